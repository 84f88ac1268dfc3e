/*
 * Menu action that clears the log in the shared LogWriterFrame, fetching that frame on each click.
 */
package com.melrivel.logger.listeners;

import com.melrivel.logger.gui.LogWriterFrame;

public class ClearLogActionListener implements java.awt.event.ActionListener
{
    public void actionPerformed(java.awt.event.ActionEvent e) {
    	LogWriterFrame frame = LogWriterFrame.getInstance();
    	frame.clearLog();
    }
}
