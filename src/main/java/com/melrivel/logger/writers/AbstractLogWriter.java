/*
 * Base class for log writers. Each writer is a thread that drains its own unbounded blocking
 * queue. Producers on any thread call addToQueue, and run takes entries in arrival order and
 * passes each to the subclass's actuallyWriteLog. An IOException from a write is printed and the
 * loop goes on with the next entry. The loop ends at the shutdown marker or on interruption, and
 * cleanUpLogWriter runs after either.
 * The shown subclasses start the thread in their constructors.
 */
package com.melrivel.logger.writers;

import com.melrivel.logger.LogEntry;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class AbstractLogWriter extends Thread {

    /**
     * The marker is compared by identity, so another LogEntry with the same content never stops
     * the thread; each writer has its own marker.
     */
    private final LogEntry SHUTDOWN_REQUEST = new LogEntry();

    private volatile boolean enabled = true;
    private final BlockingQueue<LogEntry> logQueue = new LinkedBlockingQueue<LogEntry>();

    public final void shutdown() {
        // The marker goes behind entries already queued, so they are written first; the queue is
        // unbounded, so add does not block.
        logQueue.add(SHUTDOWN_REQUEST);
    }

	public final boolean isEnabled(){
		return enabled;
	}

	public final void setEnabled(boolean enabled){
		this.enabled = enabled;
	}

     /**
     * addToQueue does not write to the log writer itself, but rather 
     * it adds the log entry to a queue waiting to be written to the
     * log writer. An entry given while the writer is disabled is dropped.
     * @param logEntry The LogEntry to be added to the queue
     */
    public final void addToQueue(LogEntry logEntry) {
        if (enabled) {
            logQueue.add(logEntry);
        }
    }
    /**
     * Write the output to whatever writer you're writing to.
     * get anything you need from the logEntry and then use it!
     * @param logEntry
     * @throws java.io.IOException If writing fails; the entry is lost and the writer thread goes on.
     */
    public abstract void actuallyWriteLog(LogEntry logEntry) throws IOException;

    public void run() {
        try {
            do {
                // take blocks until an entry arrives, so an idle writer waits without polling.
                LogEntry logEntry = logQueue.take();
                if (logEntry == SHUTDOWN_REQUEST) {
                    break;
                }
                // An IOException thrown here is printed, and the entries still queued are written.
                try {
                    actuallyWriteLog(logEntry);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } while (true);
        } catch (InterruptedException ex) {
        } finally {
            // The finally block runs on every exit path, including a normal shutdown.
            cleanUpLogWriter();
        }
    }

    /**
     * Called whenever the writer thread stops, whether by shutdown,
     * interruption or error.  Release any resources here.
     */
    public abstract void cleanUpLogWriter();

}
