/*
 * The log viewer window, one shared instance. It holds the menu bar and one tab per log level,
 * both built from the Logger's levels when the frame is first made, so it is made after the levels
 * and writers are set up. Save Log As and Clear Log act on the level whose tab is shown.
 */
package com.melrivel.logger.gui;

import com.melrivel.logger.Logger;

import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class LogWriterFrame extends javax.swing.JFrame {

    private static LogWriterFrame instance;

    private TabbedLogLevelPane shownPane;

    private LogWriterFrame() {
        Logger logger = Logger.getInstance();
        setTitle("Log Viewer");
        setJMenuBar(new LogWriterFrameMenuBar());
        TabbedLogLevelPaneContainer container = new TabbedLogLevelPaneContainer(logger.getLogLevels(), logger);
        add(container);
        shownPane = (TabbedLogLevelPane)container.getSelectedComponent();
        setSize(640, 480);
    }

    public synchronized static LogWriterFrame getInstance() {
        if (instance == null) {
            instance = new LogWriterFrame();
        }
        return instance;
    }

    public void setShownPane(TabbedLogLevelPane shownPane) {
        this.shownPane = shownPane;
    }

    /**
     * Asks for a file and writes the shown level's log to it.
     */
    public void saveLogAs() {
        JFileChooser chooser = new JFileChooser();
        if(chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            try {
                Files.writeString(chooser.getSelectedFile().toPath(), shownPane.getLogText());
            } catch(IOException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Save Log As", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    public void clearLog() {
        shownPane.clearLog();
    }
}
