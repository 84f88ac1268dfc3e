/*
 * Tests of DBWriter against a MySQL database set by the same LOGGER_DB_* variables the example
 * reads. Without LOGGER_DB_HOST, both tests are skipped through assumeTrue rather than failing.
 * Each test starts its details with a random id and reads back only the rows whose details start
 * with it, in id order. Rows from other runs therefore do not count.
 */
package com.melrivel.logger.writers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.melrivel.logger.LogEntry;
import com.melrivel.logger.Logger;
import com.melrivel.logger.example.LoggerExample;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

public class DBWriterTest {

    private static final String NO_DATABASE =
            "LOGGER_DB_HOST and the other LOGGER_DB_* settings are not set: no database to test against";

    private static List<String> rowsOf(DBWriter dbWriter, String run) throws Exception {
        // The URL is built from the writer's own settings, so rows are read from where the writer
        // wrote them. With LOGGER_DB_PORT unset, the port part is empty.
        String url = "jdbc:mysql://" + dbWriter.getHost() + ":" + dbWriter.getPort() + "/" + dbWriter.getDb();
        List<String> rows = new ArrayList<String>();
        try(Connection con = DriverManager.getConnection(url, dbWriter.getUsername(), dbWriter.getPassword());
            PreparedStatement select = con.prepareStatement("SELECT log_level, client_id, process_name, log_details FROM "
                    + dbWriter.getTable() + " WHERE log_details LIKE ? ORDER BY id")) {
            // The trailing "%" matches any details that start with this run's id.
            select.setString(1, run + "%");
            ResultSet result = select.executeQuery();
            while(result.next()) {
                rows.add(result.getString(1) + "|" + result.getString(2) + "|" + result.getString(3) + "|" + result.getString(4));
            }
        }
        return rows;
    }

    @Test
    public void entriesBecomeRowsAndShutdownEndsTheWriter() throws Exception {
        DBWriter dbWriter = LoggerExample.createDBWriter();
        assumeTrue(NO_DATABASE, dbWriter != null);
        Logger logger = Logger.getInstance();
        logger.addLogWriterToLogLevel(dbWriter, "debug");
        String run = UUID.randomUUID().toString();
        logger.addEntry("debug", "client", "process", run + " first");
        // The two-argument form takes client and process from the caller, which gives this class's
        // name and this method's name in the expected row.
        logger.addEntry("debug", run + " second");
        logger.shutdown();
        // Waits up to 30 seconds, allowing for database round trips, then requires the thread to
        // have ended.
        dbWriter.join(30000);
        assertFalse(dbWriter.isAlive());

        assertEquals(List.of("debug|client|process|" + run + " first",
                "debug|" + DBWriterTest.class.getName() + "|entriesBecomeRowsAndShutdownEndsTheWriter|" + run + " second"),
                rowsOf(dbWriter, run));
    }

    @Test
    public void aFailedPrepareIsTriedAgainAtTheNextWrite() throws Exception {
        DBWriter dbWriter = LoggerExample.createDBWriter();
        assumeTrue(NO_DATABASE, dbWriter != null);
        String db = dbWriter.getDb();
        String table = dbWriter.getTable();
        // Statements prepared on the server fail to prepare when their table is missing.
        dbWriter.setDb(db + "?useServerPrepStmts=true&emulateUnsupportedPstmts=false");
        dbWriter.setTable("missing_table");
        String run = UUID.randomUUID().toString();
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        PrintStream standardError = System.err;
        System.setErr(new PrintStream(errors, true));
        try {
            // The entry goes straight onto this writer's queue, bypassing Logger, so no other
            // writer is involved.
            dbWriter.addToQueue(new LogEntry("debug", "client", "process", run + " lost"));
            // Polls every 100 ms, at most 100 times (ten seconds), until standard error names the
            // missing table.
            for(int i = 0; i < 100 && !errors.toString().contains("missing_table"); i++) {
                Thread.sleep(100);
            }
        } finally {
            System.setErr(standardError);
        }
        assertTrue(errors.toString().contains("missing_table"));
        // With the real table back, the next write prepares again and succeeds; the "lost" entry
        // is not written again, so only "kept" is found.
        dbWriter.setTable(table);
        dbWriter.addToQueue(new LogEntry("debug", "client", "process", run + " kept"));
        dbWriter.shutdown();
        dbWriter.join(30000);

        dbWriter.setDb(db);
        assertEquals(List.of("debug|client|process|" + run + " kept"), rowsOf(dbWriter, run));
    }
}
