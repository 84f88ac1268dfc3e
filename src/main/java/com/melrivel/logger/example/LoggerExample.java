/*
 * Example start. Registers the debug, info and error levels, each with a console, a file and a
 * panel writer, and a database writer when LOGGER_DB_HOST is set, then opens the viewer. Each line
 * read from standard input is "level details" and is logged with addEntry(level, details). At the
 * end of input the writers are shut down and waited for, and the program exits.
 */
package com.melrivel.logger.example;

import com.melrivel.logger.Logger;
import com.melrivel.logger.gui.LogWriterFrame;
import com.melrivel.logger.writers.AbstractLogWriter;
import com.melrivel.logger.writers.ConsoleWriter;
import com.melrivel.logger.writers.DBWriter;
import com.melrivel.logger.writers.FileWriter;
import com.melrivel.logger.writers.PanelWriter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.SwingUtilities;

public class LoggerExample {

    public static void main(String[] args) throws Exception {
        run(System.in);
        System.exit(0);
    }

    static void run(InputStream input) throws Exception {
        Logger logger = Logger.getInstance();
        for(String logLevel : new String[] {"debug", "info", "error"}) {
            logger.addLogLevel(logLevel);
            addNamedWriter(logger, logLevel, new ConsoleWriter(), "Console");
            addNamedWriter(logger, logLevel, new FileWriter(), "File");
            addNamedWriter(logger, logLevel, new PanelWriter(), "Panel");
            DBWriter dbWriter = createDBWriter();
            if(dbWriter != null) {
                addNamedWriter(logger, logLevel, dbWriter, "Database");
            }
        }
        // The viewer is a snapshot of the levels, so it is made once they are set up.
        SwingUtilities.invokeAndWait(() -> LogWriterFrame.getInstance().setVisible(true));

        BufferedReader in = new BufferedReader(new InputStreamReader(input));
        String line;
        while((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+", 2);
            if(!words[0].isEmpty()) {
                logger.addEntry(words[0], words.length > 1 ? words[1] : "");
            }
        }

        logger.shutdown();
        for(ArrayList<AbstractLogWriter> logWriters : logger.getLogLevels().values()) {
            for(AbstractLogWriter logWriter : logWriters) {
                logWriter.join();
            }
        }
    }

    // The viewer's Writers menu labels each writer with its thread name.
    private static void addNamedWriter(Logger logger, String logLevel, AbstractLogWriter logWriter, String name) {
        logWriter.setName(name);
        logger.addLogWriterToLogLevel(logWriter, logLevel);
    }

    /**
     * A DBWriter set from the LOGGER_DB_HOST, LOGGER_DB_PORT, LOGGER_DB_NAME, LOGGER_DB_USER,
     * LOGGER_DB_PASSWORD and LOGGER_DB_TABLE environment variables, or null when LOGGER_DB_HOST
     * is not set. Without LOGGER_DB_PORT the default port is used.
     */
    public static DBWriter createDBWriter() {
        Map<String,String> env = System.getenv();
        if(env.get("LOGGER_DB_HOST") == null) {
            return null;
        }
        DBWriter dbWriter = new DBWriter();
        dbWriter.setHost(env.get("LOGGER_DB_HOST"));
        dbWriter.setPort(env.getOrDefault("LOGGER_DB_PORT", ""));
        dbWriter.setDb(env.getOrDefault("LOGGER_DB_NAME", "logger"));
        dbWriter.setUsername(env.getOrDefault("LOGGER_DB_USER", ""));
        dbWriter.setPassword(env.getOrDefault("LOGGER_DB_PASSWORD", ""));
        dbWriter.setTable(env.getOrDefault("LOGGER_DB_TABLE", "log_entries"));
        return dbWriter;
    }
}
