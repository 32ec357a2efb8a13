package netflix.util.db;

/**
 * Contains a piece of data and its type for use by the DB classes
 *  
 */
public class BindData {
    /** datum to be bound */
    private final Object _data;

    /** type of this datum - one of the java.sql.Types constants 
     * @see java.sql.Types
     * */
    private final int _type;

    /**
     * Creates a bind datum for the specified datum and type
     * @param data  data to be bound
     * @param type  one of the type constants from <code>java.sql.Types</code>
     * @see java.sql.Types
     */
    public BindData( Object data, int type ) {
        _data = data;
        _type = type;
    }

    /**
     * The position is passed unchanged to Db.bindParameter, so its numbering rules apply.
     */
    public void bind( Db db, int position ) {
        db.bindParameter( position, _data, _type );
    }

    public Object getData() {
        return _data;
    }

    public int getType() {
        return _type;
    }

    public String toString() {
        // Prints "null" when the data is null.
        return String.valueOf(_data);
    }
}
