/*
 * Appends each entry's text and the platform line separator to a file. The file is opened in
 * append mode and closed for every entry, so each line is flushed as it is written. The default
 * name is relative to the working directory. An IOException from a write loses that entry, and
 * the base class prints it and goes on.
 */
package com.melrivel.logger.writers;

import com.melrivel.logger.LogEntry;

import java.io.BufferedWriter;
import java.io.IOException;

public class FileWriter extends AbstractLogWriter {

    String filename = "logger_output.txt";

    public FileWriter(boolean enabled){        
        setEnabled(enabled);
        start();
    }

    /**
     * The filename is set after the thread starts. An empty name keeps the default.
     */
    public FileWriter(boolean enabled, String filename){
        setEnabled(enabled);
        start();
        setFilename(filename);
    }

    public FileWriter(){
        start();
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        //Change the name of the file,
        //but not to a zero-length string
        if(filename.length() != 0) {
            this.filename = filename;
        }
    }

    public void actuallyWriteLog(LogEntry logEntry) throws IOException {
        // The true argument opens the file in append mode, so earlier log lines are kept.
        // try-with-resources closes the file even when the write fails.
        try (BufferedWriter out = new BufferedWriter(new java.io.FileWriter(filename, true))) {
            out.write(logEntry.toString()+System.getProperty("line.separator"));
        }
    }

    /**
     * Does nothing for the file writer.  Here only because of base class considerations
     */
    public void cleanUpLogWriter() {
        //FileWriter has no remaining structures to clean up
    }

}
