/*
 * The content of one level's tab: the panels of that level's panel writers, side by side. Its log
 * is the text of those panels, which Save Log As writes out and Clear Log empties.
 */
package com.melrivel.logger.gui;

import com.melrivel.logger.writers.PanelWriter;

import java.awt.GridLayout;
import java.util.ArrayList;

public class TabbedLogLevelPane extends javax.swing.JPanel {

    private ArrayList<PanelWriter> panelWriters;

    public TabbedLogLevelPane(ArrayList<PanelWriter> panelWriters) {
        super(new GridLayout(1, 0));
        this.panelWriters = panelWriters;
        for(PanelWriter panelWriter : panelWriters) {
            add(panelWriter.getPanel());
        }
    }

    public String getLogText() {
        StringBuilder logText = new StringBuilder();
        for(PanelWriter panelWriter : panelWriters) {
            logText.append(panelWriter.getPanel().getText());
        }
        return logText.toString();
    }

    public void clearLog() {
        for(PanelWriter panelWriter : panelWriters) {
            panelWriter.getPanel().clear();
        }
    }
}
