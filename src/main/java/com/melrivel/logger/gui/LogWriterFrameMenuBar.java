/*
 * Builds the log viewer's menu bar. The File menu has save, clear and hide items, whose listeners
 * act on the shared LogWriterFrame. The Writers menu has one submenu per log level and one check
 * box per writer, and each check box toggles that writer's enabled flag. The Writers menu is a
 * snapshot of the Logger's level map taken at construction, so levels or writers added later
 * appear only if buildWritersMenu is called again and its result is added.
 */
package com.melrivel.logger.gui;

import com.melrivel.logger.Logger;
import com.melrivel.logger.listeners.ClearLogActionListener;
import com.melrivel.logger.listeners.HideFrameActionListener;
import com.melrivel.logger.listeners.SaveDialogActionListener;
import com.melrivel.logger.listeners.WriterMenuActionListener;
import com.melrivel.logger.writers.AbstractLogWriter;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

public class LogWriterFrameMenuBar extends javax.swing.JMenuBar
{
    private javax.swing.JMenu file;
    private javax.swing.JMenuItem save;
    private javax.swing.JMenuItem clear;
    private javax.swing.JMenuItem close;

    private Logger logger; 

    public LogWriterFrameMenuBar() {
        
        // initComponents must run first because addListeners attaches to the items it creates.
        initComponents();
        addListeners();
    }

    private void addListeners(){
	    close.addActionListener(new HideFrameActionListener());
	    save.addActionListener(new SaveDialogActionListener());
	    clear.addActionListener(new ClearLogActionListener());
   }

   private void initComponents(){
        file = new javax.swing.JMenu();
        save = new javax.swing.JMenuItem();
        clear = new javax.swing.JMenuItem();
        close = new javax.swing.JMenuItem();

        // Must be set before buildWritersMenu is called a few lines below, because that method
        // reads logger.
        logger = Logger.getInstance();

        file.setText("File");

        clear.setText("Clear Log");
        close.setText("Hide Viewer");
        save.setText("Save Log As");
        
        file.add(save);
        file.add(clear);
        file.add(close);

        add(file);
        add(buildWritersMenu());
        close.setVisible(true);
        save.setVisible(true);
        clear.setVisible(true);
        file.setVisible(true);
        setVisible(true);
   }

    public JMenu buildWritersMenu(){
        JMenu writersMenu = new JMenu();
        writersMenu.setText("Writers");
        HashMap<String,ArrayList<AbstractLogWriter>> logLevels = logger.getLogLevels();

        // With a null map the Writers menu is returned empty instead of failing.
        if(logLevels != null) {

        	//We're going through each log level, building a sub-menu for each
        	//and then adding in the menu items for each one
	        for(String logLevel : logLevels.keySet()){
	            ArrayList<AbstractLogWriter> logWriters = logLevels.get(logLevel);
        	    JMenu logLevelMenu = new JMenu();
        	    logLevelMenu.setText(logLevel);
        	    for(AbstractLogWriter logWriter : logWriters){
        	        JCheckBoxMenuItem logWriterMenuItem = new JCheckBoxMenuItem();
                    logWriterMenuItem.setText(logWriter.getName());
        	        // The check box starts with the writer's current flag; each click then flips
        	        // the flag through the listener.
        	        logWriterMenuItem.setSelected(logWriter.isEnabled());
                    WriterMenuActionListener writerActionListener = new WriterMenuActionListener(logWriter);
        	        logWriterMenuItem.addActionListener(writerActionListener);
        	        logWriterMenuItem.setVisible(true);
        	        logLevelMenu.add(logWriterMenuItem);
        	    }
                logLevelMenu.setVisible(true);
        	    writersMenu.add(logLevelMenu);
            }

        }

        writersMenu.setVisible(true);
        return writersMenu;
   }
    
}
