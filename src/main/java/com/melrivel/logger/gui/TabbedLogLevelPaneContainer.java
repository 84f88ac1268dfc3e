/*
 * Shows one tab per log level, titled with the level name, holding that level's panel writers;
 * index tracks the position of the tab just added so setTitleAt labels it.
 */
package com.melrivel.logger.gui;

import com.melrivel.logger.Logger;
import com.melrivel.logger.listeners.TabbedLogLevelPaneContainerChangeListener;
import com.melrivel.logger.writers.AbstractLogWriter;
import com.melrivel.logger.writers.PanelWriter;

import java.util.ArrayList;
import java.util.HashMap;

public class TabbedLogLevelPaneContainer extends javax.swing.JTabbedPane {

    TabbedLogLevelPaneContainer(HashMap<String,ArrayList<AbstractLogWriter>> logLevels,Logger logger) {
	    //Create tabs for each log level you'll be reporting for
        System.out.println("TabbedLogLevelPaneContainer: Setting the index");
        int index=0;
        // Tab order follows the HashMap's key order; a level with no panel writers still gets a
        // tab.
        for(String logLevel : logLevels.keySet()) {
            //Get the panel writers only
            ArrayList<PanelWriter> panelWriters = logger.getPanelWritersFromLogLevel(logLevels.get(logLevel));

            TabbedLogLevelPane tabbedLogLevelPane = new TabbedLogLevelPane(panelWriters);
            add(tabbedLogLevelPane);
            // The title lands on the new tab only if the pane had no tabs before this loop, so
            // that index equals the tab's position.
            setTitleAt(index,logLevel);
            index++;
        }

        addChangeListener(new TabbedLogLevelPaneContainerChangeListener());
        setVisible(true);
    }
}

//vim:ts=4:tw=120:showmatch:expandtab
