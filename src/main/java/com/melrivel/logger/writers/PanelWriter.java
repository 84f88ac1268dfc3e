/*
 * Sends each entry's text and a newline to its own LogWriterPanel. The panel is created in each
 * constructor and exposed through getPanel for the GUI to place. actuallyWriteLog runs on the
 * writer thread.
 */
package com.melrivel.logger.writers;

import com.melrivel.logger.LogEntry;
import com.melrivel.logger.gui.LogWriterPanel;

public class PanelWriter extends AbstractLogWriter{

    private LogWriterPanel panel;
    
    public PanelWriter(){
        // The panel is created before start so that run never sees a null panel.
        panel = new LogWriterPanel();
        start();
    }
    
    public PanelWriter(boolean enabled){        
        panel = new LogWriterPanel();
        setEnabled(enabled);
        start();
    }

    public LogWriterPanel getPanel(){
        return panel;
    }

    public void actuallyWriteLog(LogEntry logEntry) {
        panel.writeToTextArea(logEntry.toString()+"\n");
    }
    
    /**
     * Does nothing for the panel writer.  Here only because of base class considerations
     */
    public void cleanUpLogWriter() {
        //The PanelWriter has no actual thing it needs to clean up
    }
}
