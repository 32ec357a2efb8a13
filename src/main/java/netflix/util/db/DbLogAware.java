package netflix.util.db;

/** Receives a logger for database messages */ 
interface DbLogAware {
    /**
     * Package-private; implementations receive the logger for database messages.
     */
    public void setDbLogger( DbLogger dbLogger );
}
