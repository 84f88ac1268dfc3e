/*
 * Prints each entry's toString to standard output on the writer thread; both constructors start
 * that thread immediately, and the first sets the enabled flag first.
 */
package com.melrivel.logger.writers;

import com.melrivel.logger.LogEntry;

public class ConsoleWriter extends AbstractLogWriter
{

    public void actuallyWriteLog(LogEntry logEntry) {
        System.out.println(logEntry);
    }

    public ConsoleWriter(boolean enabled){
        setEnabled(enabled);
        start();
    }

    public ConsoleWriter(){
        start();
    }

    /**
     * Does nothing for the console writer.  Here only because of base class considerations
     */
    public void cleanUpLogWriter() {
        //ConsoleWriters have no resources
        //to clean up
    }
}
