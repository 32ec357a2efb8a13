package netflix.util.db;

import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * Resolves a database name to its id through DbUtil, then obtains the DataSource from DbDriver.
 */
public class DbPoolDataSourceFactory {

	/**
	 * 
	 * Get a DataSource for use in Spring or other mechanisms that use DataSources rather than Connections.
	 * 
	 * @throws IllegalAccessException
	 * @throws NoSuchFieldException
	 * @throws SQLException
	 */
	public static DataSource getDbPoolDataSource(String db)
			throws IllegalAccessException, NoSuchFieldException, SQLException {
		return getDbPoolDataSourceById( DbUtil.toDbId(db) );
	}

	/**
	 * 
	 * Get a DataSource for use in Spring or other mechanisms that use DataSources rather than Connections. 
	 * 
	 * @throws SQLException
	 */
	public static DataSource getDbPoolDataSourceById( Integer dbInt) throws SQLException {
		return DbDriver.getDataSource( dbInt);
	}

}
