/*
 * Pairs a value with an int type code, both held in package-visible fields.
 */
package netflix.util.db;

public class SpecificSqlValue {
    int type;
    Object data;
    public SpecificSqlValue(Object data, int type) {
        super();
        this.type = type;
        this.data = data;
    }
}
