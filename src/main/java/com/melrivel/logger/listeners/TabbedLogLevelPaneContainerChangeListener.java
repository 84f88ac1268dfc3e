/*
 * Tab change action: makes the level whose tab was selected the one that Save Log As and Clear Log
 * act on in the shared LogWriterFrame.
 */
package com.melrivel.logger.listeners;

import com.melrivel.logger.gui.LogWriterFrame;
import com.melrivel.logger.gui.TabbedLogLevelPane;

import javax.swing.JTabbedPane;

public class TabbedLogLevelPaneContainerChangeListener implements javax.swing.event.ChangeListener
{
    public void stateChanged(javax.swing.event.ChangeEvent e) {
    	JTabbedPane tabs = (JTabbedPane)e.getSource();
    	LogWriterFrame.getInstance().setShownPane((TabbedLogLevelPane)tabs.getSelectedComponent());
    }
}
