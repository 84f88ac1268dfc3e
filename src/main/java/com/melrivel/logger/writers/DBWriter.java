/*
 * Inserts each entry as a row into a MySQL table over JDBC. The connection settings are plain
 * fields set through setters and read at the first write. The connection and the prepared INSERT
 * are created on that first write and again whenever the connection is found closed, and are
 * otherwise reused. cleanUpLogWriter closes both when the thread stops.
 */
package com.melrivel.logger.writers;

import com.melrivel.logger.LogEntry;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DBWriter extends AbstractLogWriter
{
        private String table;
	private String db;
	private String host;
	private String username;
	private String password;
	private String port;

	private Connection con=null;
	private PreparedStatement pstmt;

	public String getDb() {
		return db;
	}

	public void setDb(String db) {
		this.db = db;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * A null argument fails when it is unboxed for setEnabled.
	 */
	public DBWriter(Boolean enabled){
		setEnabled(enabled);
		start();
	}

	public DBWriter(){
		this(true);
	}

	public void actuallyWriteLog(LogEntry logEntry) {
	    String hasPort="";
	    if(getPort().length() != 0) { hasPort = ":";}
	    try {
		System.out.println("DBWriter: Loaded driver class.");
		if(con == null || con.isClosed())
		{
		    String url = String.format( "jdbc:mysql://%s%s%s" , getHost(), hasPort, getPort() );
		    // A missing driver class throws here, the outer catch prints it, and the entry is
		    // lost.
		    Class.forName("com.mysql.jdbc.Driver");
		    String connectionString = String.format("%s/%s",url,getDb());
		    con = DriverManager.getConnection(connectionString,getUsername(),getPassword());
		    // The old statement belongs to the closed connection, so it is closed before a new one
		    // is prepared.
		    if(pstmt != null)
		    { 
			pstmt.close();
		    }
		    // Only the table name goes into the SQL text; the four entry values are bound as
		    // parameters below.
		    // If preparing fails, the connection is closed so that the next write connects and
		    // prepares again.
		    try {
			pstmt = con.prepareStatement(
			    String.format("INSERT INTO %s (log_level, client_id, process_name, log_details) VALUES (?,?,?,?)",getTable())
			    );
		    } catch(SQLException ex) {
			con.close();
			throw ex;
		    }
		}
		try {
		    pstmt.setString(1,logEntry.getLogLevel());
		    pstmt.setString(2,logEntry.getClientID());
		    pstmt.setString(3,logEntry.getProcessName());
		    pstmt.setString(4,logEntry.getLogDetails());
		    pstmt.executeUpdate();
		} catch(SQLException s) {
		    // A failed insert is reported and the entry dropped; nothing is rethrown, so the
		    // writer thread keeps running.
		    System.out.println("DBWriter: SQL Statement not executed.");
		    System.out.println(s);
		}
	    } catch (Exception e) {
		// Connection, driver and prepare errors end up here; the next write tries to connect again
		// because con stays null or closed.
		e.printStackTrace();
	    }
	}

	/*
	 * Closes the statement and the connection when the writer stops
	 */
	public void cleanUpLogWriter(){
            // The statement is closed before the connection, and pstmt is set to null even if its
            // close throws.
            try{
            	if(pstmt != null)
            	{
            		pstmt.close();
            	}
            } catch(SQLException ex) {
            	//the connection is still closed below
			} finally {
            	pstmt = null;
                if(con != null){
                    try {
                        con.close();
                    } catch(SQLException e){
                        con = null;
                    }
                }
			}
		}//end of cleanUpLogWriter()


}
