/*
 * Menu action that hides the shared LogWriterFrame with setVisible(false), which leaves it
 * available to be shown again.
 */
package com.melrivel.logger.listeners;

import com.melrivel.logger.gui.LogWriterFrame;

public class HideFrameActionListener implements java.awt.event.ActionListener
{
    public void actionPerformed(java.awt.event.ActionEvent e) {
    	LogWriterFrame frame = LogWriterFrame.getInstance();
    	frame.setVisible(false);
    }
}
