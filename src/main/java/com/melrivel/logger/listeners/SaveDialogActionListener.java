/*
 * Menu action that asks the shared LogWriterFrame, fetched on each click, to run its save-as step.
 */
package com.melrivel.logger.listeners;

import com.melrivel.logger.gui.LogWriterFrame;

public class SaveDialogActionListener implements java.awt.event.ActionListener
{
    public void actionPerformed(java.awt.event.ActionEvent e) {
    	LogWriterFrame frame = LogWriterFrame.getInstance();
    	frame.saveLogAs();
    }
}
