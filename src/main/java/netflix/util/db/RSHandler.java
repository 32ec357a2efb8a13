package netflix.util.db;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import oracle.sql.CLOB;

/**
 * Subclasses fill recordData in processRecords. getRSValue applies the per-column number types and
 * optional CLOB materialization.
 */
public abstract class RSHandler {
    public abstract void processRecords(ResultSet rs) throws SQLException; 	

    /**
     * Get the record data.
     *
     * @return data, the class of which is implementation dependent
     */
    public Object getData() {
        return recordData;
    }

    /**
     * Set the size of data to be processed. This function
     * allows the number of records to be set. Must be set before
     * calling processRecords() or getData().
     *
     * @param size number of records to be processed
     */
    public void setSize(int size) {
        dataSize = size;
    }

    /**
     * The size of data to be processed.
     *
     * @return size
     */
    public int getSize() {
        return dataSize;
    }

    /**
     * Subclasses in this package replace this with 50 or with a caller-given count.
     */
    protected int dataSize = 10;  // the default number of records to retrieve

    /**
     * Subclass holder, generally represented by an array or vector.
     */
    protected Object recordData;

    /** default LOB I/O buffer size */
    private static final int DEFAULT_CLOB_IO_BUFFER_SIZE = 1024;

    // RSHandler Class specific support for materializing full in-memory CLOBs
    /** flag indicating that CLOBs should be materialized in-memory */
    private boolean materializeClobs = false;

    /** I/O buffer size to use with CLOB materialization */
    private int clobIOBufferSize;

    // value type classes...
    private static final int BIG_DECIMAL_CLASS = 0;
    /**
     * The codes are indexes into classNames, so the two must keep the same order.
     */
    private static final int BIG_INTEGER_CLASS = 1;
    private static final int BYTE_CLASS = 2;
    private static final int DOUBLE_CLASS = 3;
    private static final int FLOAT_CLASS = 4;
    private static final int INTEGER_CLASS = 5;
    private static final int LONG_CLASS = 6;
    private static final int SHORT_CLASS = 7;

    /**
     * The trailing comma is legal Java and adds no element.
     */
    private static final String classNames[] =
        {"BigDecimal", "BigInteger", "Byte", "Double", "Float", "Integer", "Long", "Short",};

    // support for class specific Number types for Oracle NUMBER columns
    // NOTE: first column starts at index 1, and array index starts at 0!
    private ArrayList keyType = null;

    /** the default column type */
    private static final int DEFAULT_COLUMN_TYPE = INTEGER_CLASS;

    /**
     * Get the value type code for the given column. The classes are defined in the
     * javadoc for setColumnValueType(int,String).
     * 
     * @param column column index
     * @return <code>INTEGER_CLASS</code> if no column type has been assigned to column index
     */
    private int getColumnValueTypeCode(int column) {
        // Columns are 1-based and stored at index column - 1. With a list present, a column of 0
        // or less throws IndexOutOfBoundsException.
        if(keyType == null) {
            return DEFAULT_COLUMN_TYPE;
        }
        
        // Columns past the end of the list, and null gaps, read as Integer.
        if(column > keyType.size()) {
            return DEFAULT_COLUMN_TYPE;
        }
        
        if( keyType.get(column - 1) == null) {
            return DEFAULT_COLUMN_TYPE;
        }
        
        return ( ( Integer ) keyType.get(column - 1)).intValue();
    }

    /**
     * Get the value type class name for the given column. The classes are defined in the
     * javadoc for setColumnValueType(int,String).
     * 
     * @param column column index
     * @return class name dependent
     */
    public String getColumnValueType(int column) {
        return classNames[getColumnValueTypeCode(column)];
    }

    /**
     * Set the type code for a column. The column value will be boxed
     * to the correct class, and corresponding number type value. This is
     * particularly useful when Oracle "number" columns without a defined
     * scale are assigned to Java Integer or Float objects.<p>
     * 
     * Although OracleTypes.NUMBER can be used to discover the metadata, the
     * tests necessary to process the results are overbearing. This forces this
     * to be done at compile time, not runtime.
     * 
     * @param column column to update
     * @param typeCode type code
     */
    private void setColumnValueTypeCode(int column, int typeCode) {
        // The capacity is only a hint; the padding loop below does the actual growth.
        if(keyType == null) {
            keyType = new ArrayList(column);
        } else {
            keyType.ensureCapacity(column);
        }
        
        int iterate;
        
        // Pads with nulls up to index column - 2. For example, an empty list with column 3 gets
        // nulls at 0 and 1, then the code is added at index 2.
        for(iterate = keyType.size(); iterate < (column - 1); iterate++) {
            keyType.add(iterate, null);
        }
        
        // Setting a column that already has a slot overwrites its code.
        if (column <= keyType.size()) {
            keyType.set(column - 1, new Integer(typeCode));
        } else {
            keyType.add(column - 1, new Integer(typeCode));
        }
    }

    /**
     * Set the class type for a column. The column value will be boxed
     * to the correct class, and corresponding number type value. This is
     * particularly useful when Oracle "number" columns without a defined
     * scale are assigned to Java Integer or Float objects.<p>
     * 
     * Although OracleTypes.NUMBER can be used to discover the metadata, the
     * tests necessary to process the results are overbearing. This forces this
     * to be done at compile time, not runtime.<p>
     * 
     * @param column column to update
     * @param name typename, one of: "BigDecimal", "BigInteger", "Byte", "Double",
     * "Float", "Integer", "Long", or "Short".
     */
    public void setColumnValueType(int column, String name) {
        // Names must match exactly, case included. A null name throws NullPointerException.
        for(int i = 0; i < classNames.length; i++) {
            if(name.equals(classNames[i])) {
                setColumnValueTypeCode(column, i);
                return;
            }
        }

        throw new IllegalArgumentException("Invalid numeric class type: " + name);
    }

    /**
     * Make the column value (boxed, as needed).
     * 
     * @param column column index
     * @param dbValue retrieved column value
     * @return the appropriately cast value
     */
    private Object makeColumnValue(int column, Object dbValue) throws SQLException {
        // Only Number values are converted. Null and other types fall through.
        if (dbValue instanceof Number) {
            // extract the retrieved value and then the box specific type
            Number num = (Number) dbValue;
            int valueType = getColumnValueTypeCode(column);
            
            switch(valueType) {
                case RSHandler.BIG_DECIMAL_CLASS:
                   // Goes through double, so an Integer 7 becomes BigDecimal 7.0.
                   return (dbValue instanceof BigDecimal) ? num : BigDecimal.valueOf(num.doubleValue());

                case RSHandler.BIG_INTEGER_CLASS:
                   // Goes through longValue, so a fraction is dropped: 3.9 becomes 3.
                   return (dbValue instanceof BigInteger) ? num : BigInteger.valueOf(num.longValue());

                case RSHandler.BYTE_CLASS:
                   // byteValue narrows the value: 300 becomes 44.
                   return (num instanceof Byte) ? num : Byte.valueOf(num.byteValue());

                case RSHandler.DOUBLE_CLASS:
                   return (num instanceof Double) ? num : Double.valueOf(num.doubleValue());

                case RSHandler.FLOAT_CLASS:
                   return (num instanceof Float) ? num : Float.valueOf(num.floatValue());

                case RSHandler.INTEGER_CLASS:
                   return (num instanceof Integer) ? num : BasicObjectCacheWrapper.normalizedInteger(num.intValue());

                case RSHandler.LONG_CLASS:
                   return (num instanceof Long) ? num : Long.valueOf(num.longValue());

                case RSHandler.SHORT_CLASS:
                   // shortValue narrows the value: 70000 becomes 4464.
                   return (num instanceof Short) ? num : Short.valueOf(num.shortValue());

                default:
                   return num;
            }
        }

        // Applies only to oracle.sql.CLOB values while materialization is on. An IOException is
        // turned into an SQLException.
        if (materializeClobs && (dbValue instanceof CLOB)) {
            try {
                return DbUtil.materializeCLOB((CLOB) dbValue, getClobIOBufferSize());
            } catch (IOException e) {
                // wrap this sucker
                throw DbUtil.convertToSqlException(e);
            }
        }

        // all others...
        return dbValue;
    }

    /**
     * Determine if CLOBs should be materialized.
     *
     * @return <code>true</code> if CLOBs should be
     * materialized in-memory as Strings instead of
     * leaving them as CLOB instances (the default).
     *
     * @see #makeColumnValue(int,Object)
     */
    public boolean getMaterializeClobs() {
        return materializeClobs;
    }

    /**
     * Set if CLOBs should be materialized as Strings.
     * By default, CLOB data is NOT materialized during
     * RSHandler data processing (and remain as CLOB
     * database instances).
     *
     * @param materializeClobs <code>true</code> if
     * CLOBs should be materialized somewhere in submitted on the processRecords call
     * @see #makeColumnValue(int,Object)
     */
    public void setMaterializeClobs(boolean materializeClobs) {
        setMaterializeClobs(materializeClobs, DEFAULT_CLOB_IO_BUFFER_SIZE);
    }

    /**
     * Set if CLOBs should be materialized as Strings.
     * By default, CLOB data is NOT materialized during
     * RSHandler data processing (and remain as CLOB
     * database instances).
     *
     * @param materializeClobs <code>true</code> if
     * CLOBs should be materialized somewhere in submitted on the processRecords call.
     * @param ioBufferSize the size of the *characters* buffer holding materialized CLOBs
     * @see #makeColumnValue(int,Object)
     */
    public void setMaterializeClobs(boolean materializeClobs, int ioBufferSize) {
        // The size is checked even when turning materialization off. Turning it off keeps the
        // previous buffer size.
        if (ioBufferSize <= 0) {
            throw new IllegalArgumentException("Invalid IO Buffer size: " + ioBufferSize);
        }
        if (materializeClobs) {
            setClobIOBufferSize(ioBufferSize);
        }
        this.materializeClobs = materializeClobs;
    }

    /**
     * Set the CLOB I/O buffer size, used to materializing Strings from CLOBs when
     * requested.
     *
     * @param ioBufferSize the size of the *characters* buffer holding materialized CLOBs
     * @see #getClobIOBufferSize()
     * @see #setMaterializeClobs(boolean,int)
     */
    protected void setClobIOBufferSize(int ioBufferSize) {
        clobIOBufferSize = ioBufferSize;
    }

    /**
     * Get the CLOB I/O buffer size, used to materializing Strings from CLOBs when
     * requested.
     *
     * @return ioBufferSize the size of the *characters* buffer holding materialized CLOBs
     * @see #setMaterializeClobs(boolean,int)
     * @see #setClobIOBufferSize(int)
     */
    public int getClobIOBufferSize() {
        // Returns 0 until materialization has been turned on at least once.
        return clobIOBufferSize;
    }

    /**
     * Unlike getRawRSValue, this applies the column number types and CLOB materialization before
     * normalizing.
     */
    protected Object getRSValue(ResultSet rs, int column) throws SQLException {
        return BasicObjectCacheWrapper.normalizedValue(makeColumnValue(column, rs.getObject(column)));
    }

    protected Object getRawRSValue(ResultSet rs, int column) throws SQLException {
        return BasicObjectCacheWrapper.normalizedValue(rs.getObject(column));
    }

}
