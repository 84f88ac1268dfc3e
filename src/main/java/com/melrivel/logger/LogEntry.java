/*
 * One log entry: its level, the client that made it, the process it came from and its details.
 * Logger fills entries and hands them to the writers, which write toString as one line.
 */
package com.melrivel.logger;

public class LogEntry {

    private String logLevel;
    private String clientID;
    private String processName;
    private String logDetails;

    public LogEntry() {
    }

    public LogEntry(String logLevel, String clientID, String processName, String logDetails) {
        this.logLevel = logLevel;
        this.clientID = clientID;
        this.processName = processName;
        this.logDetails = logDetails;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getLogDetails() {
        return logDetails;
    }

    public void setLogDetails(String logDetails) {
        this.logDetails = logDetails;
    }

    /**
     * Returns a new entry with the same four values.
     */
    public LogEntry copy() {
        return new LogEntry(logLevel, clientID, processName, logDetails);
    }

    public String toString() {
        return "[" + logLevel + "] " + clientID + " " + processName + ": " + logDetails;
    }
}
