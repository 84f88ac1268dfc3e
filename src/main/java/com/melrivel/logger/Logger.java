/*
 * Routes log entries to per-level lists of writer threads through one shared Logger. The levels
 * map ties each level name to its writers. Each addEntry form builds or fills a LogEntry and
 * passes it to filterLogEntry, which drops entries whose level is not registered or is suppressed
 * and queues the rest on every writer of that level. The defaults entry supplies the values used
 * by the shorter addEntry forms. A level must be added with addLogLevel before writers can be
 * attached to it, and shutdown queues a stop request on each registered writer.
 */
package com.melrivel.logger;

import com.melrivel.logger.writers.AbstractLogWriter;
import com.melrivel.logger.writers.PanelWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Logger is a class you can use to quickly write entries for debugging or just plain logging
 * You can define various log levels, which each have a certain set of writers which write 
 * the data out to their respective mediums.
 */

public final class Logger {

    /**
     * The singleton instance 
     */
    private static Logger instance;

    /**
     * Stores the defaults for the logging environment.
     */
    private LogEntry defaults;
    
    /**
     * Keys are the only levels filterLogEntry accepts; an entry whose level has no key is dropped
     * without notice.
     */
    private HashMap<String,ArrayList<AbstractLogWriter>> logLevels;

    /**
     * Guards changes to the set of suppressed levels.
     */
    public static final Object lock = new Object();


    /**
     * The list of log levels that are not allowed to process messages.
     * Entries of a suppressed level are dropped before they reach any writer.
     * See addSuppressedLevel(), removeSuppressedLevel()
     * and clearSuppressedLevels().
     */
    private Set<String> suppressedLevel;

    /**
     * The constructor of the Logger class.
     * Use getInstance() to get the logger.
     * The defaults can be changed later through getEntryDefaults().
     * @param logLevel
     * @param clientID
     * @param processName
     */
    private Logger(String logLevel, String clientID, String processName) {
        // The map must exist before addLogLevel runs, because addLogLevel reads it.
        logLevels = new HashMap<String,ArrayList<AbstractLogWriter>>();
        //Start with just the default log level
        addLogLevel(logLevel);
        // The default entry gets the same level that was just registered, so addEntry(String)
        // routes to a known level.
        defaults = new LogEntry();
        defaults.setClientID(clientID);
        defaults.setLogLevel(logLevel);
        defaults.setProcessName(processName);
        defaults.setLogDetails("No details.");
        // Starts empty, so no level is suppressed until addSuppressedLevel is called.
        suppressedLevel = new HashSet<String>();
    }


    /**
    * getInstance is the static initializer.
    * Calling getInstance() for the first time will create a static copy of the object
    * and then return that.  This is the only way to get access to the object.<br/>
    * The first instance uses the "debug" level, "unnamed client" and "unknown process"
    * as its defaults.
    */
    public synchronized static Logger getInstance() {
        // The method is synchronized, so two threads calling it at the same time cannot each
        // create an instance.
        if (instance == null) {
            instance = new Logger("debug", "unnamed client", "unknown process");
        }
        return instance;
    }
    
    /**
     * Returns the defaults for this logger 
     */
    public LogEntry getEntryDefaults() {
        // Returns the live object, so setters called on it change the values later used by
        // addEntry(String) and by the stack-based addEntry.
        return defaults;
    }

    /**
     * Returns the live map, so changes made through it alter routing at once; the writers menu and
     * tab container read it as well.
     */
    public HashMap<String,ArrayList<AbstractLogWriter>> getLogLevels() {
        return logLevels;
    }
        
    /**
     * Replaces the whole map, so writers in the old map no longer receive entries and are not
     * reached by shutdown.
     */
    public void setLogLevels(HashMap<String,ArrayList<AbstractLogWriter>> logLevels) {
        this.logLevels = logLevels;
    }

    public void setLogLevelEnabled(String logLevel, boolean enabled) {
        // The level must be registered; for an unknown level get returns null and the loop below
        // throws.
        ArrayList<AbstractLogWriter> logWriters = logLevels.get(logLevel);

        for(AbstractLogWriter writer : logWriters) {
            writer.setEnabled(enabled);
        }
    }

    //Get all of the log writers for a given log level and return the panel writers
    public ArrayList getPanelWritersFromLogLevel(ArrayList<AbstractLogWriter> logWriters) {
        // Keeps only PanelWriter instances in their original order. For example, writers
        // [ConsoleWriter, PanelWriter, FileWriter] give a one-element list.
        ArrayList<PanelWriter> panelWriters = new ArrayList<PanelWriter>();

        for(AbstractLogWriter logWriter : logWriters) {
            if(logWriter instanceof PanelWriter) {
                panelWriters.add((PanelWriter)logWriter);
            }
        }

        return panelWriters;
    }

    public void addLogLevel(String logLevel) {
        // Adding an existing level keeps its writers rather than replacing them with an empty
        // list.
        if(!logLevels.containsKey(logLevel)) {
            logLevels.put(logLevel, new ArrayList<AbstractLogWriter>());
        }
    }
    //Add a log writer to an existing log level
    public void addLogWriterToLogLevel(AbstractLogWriter logWriter, String logLevel) {
        //If it really does exist, then add it in
        if(logLevels.containsKey(logLevel)) {
            // A writer is added only if its level already exists. Adding the same writer twice
            // makes it queue every entry twice.
            ArrayList logWriters = logLevels.get(logLevel);
            logWriters.add(logWriter);
        }
    }
    
    /**
     * Suppress messages from a certain level.  This 
     * will prevent them from being written out.
     * @param level The name of the level to suppress.
     */
    public void addSuppressedLevel(String level){
    	// Each of the three mutators locks the same public static object, so they never
    	// interleave.
    	synchronized(Logger.lock){
    		suppressedLevel.add(level);
    	}
    }
    
    /**
     * This removes a suppressed level from being, well, suppressed.
     * @param level The name of the level to reenable.
     */
    public void removeSuppressedLevel(String level){
    	synchronized(Logger.lock){
    		suppressedLevel.remove(level);
    	}
    }
    
    /**
     * Removes all currently suppressed levels.
     */
    public void clearSuppressedLevels(){
    	synchronized(Logger.lock){
    		suppressedLevel.clear();
    	}
    }

    /**
     * Add an entry with the given level and details; the client ID and
     * process name are taken from the calling class and method.
     * @param logLevel
     * @param logDetails
     */
    public void addEntry(String logLevel, String logDetails) {
    	// The setters below act on the object returned by copy(), not on defaults itself.
    	LogEntry logEntry = getEntryDefaults().copy();

    	logEntry.setLogDetails(logDetails);
    	logEntry.setLogLevel(logLevel);
    	StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
    	/* Get the class and method of the calling function.
    	 * Elements 0 and 1 are Thread.getStackTrace and addEntry,
    	 * so element 2 is the caller.
    	 */
    	logEntry.setClientID(stackTraceElements[2].getClassName());
    	// For example, a call from method print of a class Report gives Report's full class name
    	// as client ID and print as the process name.
    	logEntry.setProcessName(stackTraceElements[2].getMethodName());
    	// This calls filterLogEntry directly, so the stack index stays at 2; going through another
    	// addEntry overload would add a frame between this method and the caller.
    	filterLogEntry(logEntry);
    }


    public void addEntry(String logLevel, String clientID, String processName, String logDetails) {
        // The constructor takes its arguments in the order level, client, process, details.
        addEntry(new LogEntry(logLevel, clientID, processName, logDetails));
    }
    
    /**
     * Add an entry using the defaults for everything except the details.
     * @param logDetails
     */
    public void addEntry(String logDetails) {
        // Defaults are read at each call, so changes made through getEntryDefaults apply to later
        // entries.
        LogEntry def = getEntryDefaults();
        addEntry(new LogEntry(def.getLogLevel(), def.getClientID(), def.getProcessName(), logDetails));
    }

    /**
    * addEntry queues the LogEntry object on every writer of its log level
    * @param logEntry is the entry you would like added to the queues of the Log Writers
    */
    public void addEntry(LogEntry logEntry) {
        // Every public addEntry form ends in filterLogEntry.
        filterLogEntry(logEntry);
    }

    /**
    * shutdown is used to cleanly shutdown all instantiated Log Writers
    */

    public void shutdown() {
        // Only queues stop requests and does not wait. Entries queued before the request are still
        // written, and entries added afterwards sit behind it and are never written.
        for(String logLevel : logLevels.keySet()) {
            ArrayList<AbstractLogWriter> logWriters = logLevels.get(logLevel);

            for(AbstractLogWriter logWriter : logWriters) {
                logWriter.shutdown();
            }
        }
    }

    public void filterLogEntry(LogEntry logEntry) {
        // Both checks use the entry's current level. An unregistered level and a suppressed level
        // are dropped the same way.
        // The suppressed set is read under the lock its mutators hold.
        boolean suppressed;
        synchronized(Logger.lock){
        	suppressed = suppressedLevel.contains(logEntry.getLogLevel());
        }
        if(logLevels.containsKey(logEntry.getLogLevel()) &&
        		!suppressed) {

            ArrayList<AbstractLogWriter> logWriters = logLevels.get(logEntry.getLogLevel());

            for(AbstractLogWriter logWriter: logWriters) {
                // The same LogEntry object is handed to each writer rather than a separate one.
                logWriter.addToQueue(logEntry);
            }
        }
    }
}
// vim:ts=4:tw=150:showmatch:expandtab
