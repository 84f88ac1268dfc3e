/*
 * The panel a PanelWriter writes to: a read-only text area in a scroll pane. writeToTextArea is
 * called from the writer thread, so the text area is only touched on the Swing event thread.
 */
package com.melrivel.logger.gui;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class LogWriterPanel extends javax.swing.JPanel {

    private JTextArea textArea = new JTextArea();

    public LogWriterPanel() {
        super(new BorderLayout());
        textArea.setEditable(false);
        add(new JScrollPane(textArea), BorderLayout.CENTER);
    }

    public void writeToTextArea(String text) {
        SwingUtilities.invokeLater(() -> textArea.append(text));
    }

    public String getText() {
        return textArea.getText();
    }

    public void clear() {
        textArea.setText("");
    }
}
