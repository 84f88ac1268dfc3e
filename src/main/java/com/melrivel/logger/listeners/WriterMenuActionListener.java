package com.melrivel.logger.listeners;

import com.melrivel.logger.writers.AbstractLogWriter;

/**
 * Menu action bound to one writer that flips that writer's enabled flag on each click. It reads
 * the flag at click time rather than the check box state.
 */
public class WriterMenuActionListener implements java.awt.event.ActionListener {
    private AbstractLogWriter logWriter;

    public WriterMenuActionListener(AbstractLogWriter logWriter){
        this.logWriter =  logWriter;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        if(logWriter.isEnabled()) {
            logWriter.setEnabled(false);
        } else {
            logWriter.setEnabled(true);
        }
    }
}
