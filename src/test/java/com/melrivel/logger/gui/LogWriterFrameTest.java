/*
 * Tests of the shared viewer window and its menus. LogWriterFrame builds its tabs and menus from
 * the Logger's levels when it is first made, so openViewer adds the writers before asking for the
 * frame. All tests then share that one frame, its tab pane and these three writers. Swing
 * components are read and changed on the event thread through invokeAndWait.
 */
package com.melrivel.logger.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melrivel.logger.Logger;
import com.melrivel.logger.writers.ConsoleWriter;
import com.melrivel.logger.writers.PanelWriter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogWriterFrameTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Logger logger = Logger.getInstance();
    private static PanelWriter debugPanel = new PanelWriter();
    private static PanelWriter infoPanel = new PanelWriter();
    private static ConsoleWriter infoConsole = new ConsoleWriter();
    /**
     * Set inside openViewer on the event thread, then read by every test.
     */
    private static LogWriterFrame frame;
    private static JTabbedPane tabs;

    @BeforeClass
    public static void openViewer() throws Exception {
        logger.addLogLevel("info");
        logger.addLogWriterToLogLevel(debugPanel, "debug");
        logger.addLogWriterToLogLevel(infoPanel, "info");
        logger.addLogWriterToLogLevel(infoConsole, "info");
        SwingUtilities.invokeAndWait(() -> {
            frame = LogWriterFrame.getInstance();
            frame.setVisible(true);
            // The frame's first content component is the tab container it adds.
            tabs = (JTabbedPane)frame.getContentPane().getComponent(0);
        });
    }

    private static JMenuItem menuItem(String menu, String item) {
        // "File" selects the first menu; any other name selects the second, the Writers menu.
        JMenu found = frame.getJMenuBar().getMenu(menu.equals("File") ? 0 : 1);
        for(Component component : found.getMenuComponents()) {
            // Each menu component is cast to JMenuItem, so the searched menus must hold items
            // only.
            if(((JMenuItem)component).getText().equals(item)) {
                return (JMenuItem)component;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /**
     * Selecting the tab fires the change listener, which makes that level the one the File menu
     * acts on. The wait loop then runs empty event-thread tasks for up to five seconds, until both
     * panels show text. Because it waits for both panels, each caller logs both "debug" and
     * "info".
     */
    private static void showTabAndLog(String logLevel, String... levelsToLog) throws Exception {
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(tabs.indexOfTab(logLevel)));
        for(String level : levelsToLog) {
            logger.addEntry(level, "c", "p", level + " entry");
        }
        long end = System.currentTimeMillis() + 5000;
        while(System.currentTimeMillis() < end
                && (debugPanel.getPanel().getText().isEmpty() || infoPanel.getPanel().getText().isEmpty())) {
            SwingUtilities.invokeAndWait(() -> { });
        }
    }

    @Test
    public void viewerHasATabAndAWritersSubmenuPerLevel() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(2, tabs.getTabCount());
            // Each panel's parent is the tab's TabbedLogLevelPane, which adds the panels directly.
            assertEquals(tabs.getComponentAt(tabs.indexOfTab("debug")), debugPanel.getPanel().getParent());
            assertEquals(tabs.getComponentAt(tabs.indexOfTab("info")), infoPanel.getPanel().getParent());
            JMenu infoMenu = (JMenu)menuItem("Writers", "info");
            // "debug" has only its panel writer, so its submenu has one item.
            assertEquals(1, ((JMenu)menuItem("Writers", "debug")).getItemCount());
            // Items are labelled with the writers' thread names, in the order the writers were
            // added to the level.
            assertEquals(infoPanel.getName(), infoMenu.getItem(0).getText());
            assertEquals(infoConsole.getName(), infoMenu.getItem(1).getText());
        });
    }

    @Test
    public void writersCheckBoxTurnsItsWriterOffAndOn() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Item 1 of the info submenu belongs to infoConsole, the second writer added to
            // "info".
            JCheckBoxMenuItem checkBox = (JCheckBoxMenuItem)((JMenu)menuItem("Writers", "info")).getItem(1);
            assertTrue(checkBox.isSelected());
            checkBox.doClick();
            assertFalse(checkBox.isSelected());
            assertFalse(infoConsole.isEnabled());
            // The second click turns the writer back on, so later tests see the console writer
            // enabled.
            checkBox.doClick();
            assertTrue(infoConsole.isEnabled());
        });
    }

    @Test
    public void saveLogAsWritesTheShownLevelsLog() throws Exception {
        showTabAndLog("info", "debug", "info");
        File saved = new File(folder.getRoot(), "saved.txt");
        // The save dialog is modal, so the click waits until the dialog closes. It is queued with
        // invokeLater so this thread stays free to find the dialog and approve it.
        SwingUtilities.invokeLater(() -> menuItem("File", "Save Log As").doClick());
        JFileChooser chooser = null;
        // Polls every 100 ms, for up to ten seconds, for a showing window other than the frame,
        // and searches it for the chooser.
        long end = System.currentTimeMillis() + 10000;
        while(chooser == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            for(Window window : Window.getWindows()) {
                if(window != frame && window.isShowing()) {
                    chooser = findChooser(window);
                }
            }
        }
        JFileChooser dialogChooser = chooser;
        SwingUtilities.invokeAndWait(() -> {
            dialogChooser.setSelectedFile(saved);
            dialogChooser.approveSelection();
        });
        // The file is written after the dialog closes; an empty task queued behind it waits for
        // that write before the file is read.
        SwingUtilities.invokeAndWait(() -> { });
        // The saved file is exactly the info panel's text, although a debug entry was also logged.
        assertEquals(infoPanel.getPanel().getText(), Files.readString(saved.toPath()));
        assertTrue(Files.readString(saved.toPath()).contains("info entry"));
        assertFalse(Files.readString(saved.toPath()).contains("debug entry"));
    }

    /**
     * Searches depth first; each Swing component is a Container, so the cast holds for the
     * dialog's contents.
     */
    private static JFileChooser findChooser(Container container) {
        for(Component component : container.getComponents()) {
            JFileChooser chooser = component instanceof JFileChooser ? (JFileChooser)component
                    : findChooser((Container)component);
            if(chooser != null) {
                return chooser;
            }
        }
        return null;
    }

    @Test
    public void clearLogEmptiesOnlyTheShownLevelsLog() throws Exception {
        showTabAndLog("debug", "debug", "info");
        SwingUtilities.invokeAndWait(() -> {
            // With the debug tab shown, only the debug panel is emptied and the info panel keeps
            // its text.
            menuItem("File", "Clear Log").doClick();
            assertEquals("", debugPanel.getPanel().getText());
            assertFalse(infoPanel.getPanel().getText().isEmpty());
        });
    }

    @Test
    public void hideViewerHidesTheWindowUntilShownAgain() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            menuItem("File", "Hide Viewer").doClick();
            assertFalse(frame.isVisible());
            // The frame is shown again, so tests run after this one still find it visible.
            frame.setVisible(true);
            assertTrue(frame.isShowing());
        });
    }
}
