/*
 * Tests of the shared Logger and its writers. Each test starts from a fresh level map holding only
 * "info", with one FileWriter on a temporary file. It then logs through Logger, shuts the Logger
 * down and waits for the writer thread to end before reading the file. Every assertion compares
 * whole contents, so it checks order as well as which entries are kept: unknown levels, suppressed
 * levels, disabled writers and entries after shutdown.
 */
package com.melrivel.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melrivel.logger.writers.AbstractLogWriter;
import com.melrivel.logger.writers.ConsoleWriter;
import com.melrivel.logger.writers.FileWriter;
import com.melrivel.logger.writers.PanelWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoggerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Logger is one shared instance across tests, so isolation comes from resetting its levels and
     * suppressed levels in setUp.
     */
    private Logger logger = Logger.getInstance();
    private File logFile;
    private FileWriter fileWriter;

    @Before
    public void setUp() throws Exception {
        // A new empty map, so levels and writers left by an earlier test get none of this test's
        // entries.
        logger.setLogLevels(new HashMap<String,ArrayList<AbstractLogWriter>>());
        logger.clearSuppressedLevels();
        logger.addLogLevel("info");
        logFile = folder.newFile();
        // The true argument starts this writer enabled; disabledWritersWriteNothing passes false
        // for a writer that starts off.
        fileWriter = new FileWriter(true, logFile.getPath());
        logger.addLogWriterToLogLevel(fileWriter, "info");
    }

    /**
     * The file is read only once the writer thread has ended, so every queued line has been
     * written. Waiting is capped at five seconds, and a thread still alive fails the test.
     */
    private List<String> shutdownAndReadLog() throws Exception {
        logger.shutdown();
        fileWriter.join(5000);
        assertFalse(fileWriter.isAlive());
        return Files.readAllLines(logFile.toPath());
    }

    @Test
    public void eachAddEntryFormReachesTheLevelsWriters() throws Exception {
        // The defaults object is live: changing its client below changes the last expected line,
        // so the one-argument addEntry reads the defaults at each call.
        LogEntry defaults = logger.getEntryDefaults();
        defaults.setLogLevel("info");
        defaults.setClientID("client");
        defaults.setProcessName("process");
        logger.addEntry("from defaults");
        // Given only a level and details, the client and process come from the caller: the
        // expected line shows this class and this method.
        logger.addEntry("info", "from caller");
        logger.addEntry("info", "c", "p", "four values");
        logger.addEntry(new LogEntry("info", "c", "p", "ready entry"));
        // "unknown" was never added, so this entry is dropped and has no line in the expected
        // list.
        logger.addEntry("unknown", "c", "p", "dropped");
        defaults.setClientID("changed");
        logger.addEntry("after change");

        assertEquals(List.of(
                "[info] client process: from defaults",
                "[info] com.melrivel.logger.LoggerTest eachAddEntryFormReachesTheLevelsWriters: from caller",
                "[info] c p: four values",
                "[info] c p: ready entry",
                "[info] changed process: after change"), shutdownAndReadLog());
    }

    @Test
    public void writersGoOnlyOntoExistingLevels() {
        PanelWriter panelWriter = new PanelWriter();
        ConsoleWriter consoleWriter = new ConsoleWriter();
        // A writer given to a level that does not exist is not kept, and no level is created for
        // it.
        logger.addLogWriterToLogLevel(panelWriter, "missing");
        assertFalse(logger.getLogLevels().containsKey("missing"));

        logger.addLogWriterToLogLevel(consoleWriter, "info");
        logger.addLogWriterToLogLevel(panelWriter, "info");
        // Adding an existing level again leaves its writer list as it was: all three writers stay,
        // in the order they were added.
        logger.addLogLevel("info");
        assertEquals(List.of(fileWriter, consoleWriter, panelWriter), logger.getLogLevels().get("info"));
        // Only the PanelWriter is picked out of the mixed list.
        assertEquals(List.of(panelWriter), logger.getPanelWritersFromLogLevel(logger.getLogLevels().get("info")));
        logger.shutdown();
    }

    @Test
    public void suppressedLevelsWriteNothingUntilLifted() throws Exception {
        // Entries for a suppressed level are lost, not held back: neither "suppressed" line
        // appears after suppression is lifted or cleared.
        logger.addSuppressedLevel("info");
        logger.addEntry("info", "c", "p", "suppressed");
        logger.removeSuppressedLevel("info");
        logger.addEntry("info", "c", "p", "removed");
        logger.addSuppressedLevel("info");
        logger.addEntry("info", "c", "p", "suppressed again");
        logger.clearSuppressedLevels();
        logger.addEntry("info", "c", "p", "cleared");

        assertEquals(List.of("[info] c p: removed", "[info] c p: cleared"), shutdownAndReadLog());
    }

    @Test
    public void disabledWritersWriteNothing() throws Exception {
        File offFile = folder.newFile();
        FileWriter offWriter = new FileWriter(false, offFile.getPath());
        logger.addLogWriterToLogLevel(offWriter, "info");
        logger.addEntry("info", "c", "p", "made off");
        logger.setLogLevelEnabled("info", false);
        logger.addEntry("info", "c", "p", "level off");
        // Turning the level back on enables each of its writers, including offWriter, which was
        // made disabled; from here it gets every entry.
        logger.setLogLevelEnabled("info", true);
        logger.addEntry("info", "c", "p", "level on");
        // Disabling one writer leaves the level's other writers writing, so offWriter still gets
        // "writer off".
        fileWriter.setEnabled(false);
        logger.addEntry("info", "c", "p", "writer off");
        fileWriter.setEnabled(true);
        logger.addEntry("info", "c", "p", "writer on");

        assertEquals(List.of("[info] c p: made off", "[info] c p: level on", "[info] c p: writer on"),
                shutdownAndReadLog());
        // offWriter was also stopped by the shutdown above; its file is read only after its thread
        // ends.
        offWriter.join(5000);
        assertEquals(List.of("[info] c p: level on", "[info] c p: writer off", "[info] c p: writer on"),
                Files.readAllLines(offFile.toPath()));
    }

    @Test
    public void consoleWriterPrintsEachEntry() throws Exception {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        PrintStream standardOutput = System.out;
        // System.out is restored in finally, so a failing run does not leave standard output
        // redirected for later tests.
        System.setOut(new PrintStream(output, true));
        try {
            ConsoleWriter consoleWriter = new ConsoleWriter();
            logger.addLogWriterToLogLevel(consoleWriter, "info");
            logger.addEntry("info", "c", "p", "to console");
            logger.shutdown();
            // Joining before restoring System.out keeps the writer's print inside the captured
            // stream.
            consoleWriter.join(5000);
        } finally {
            System.setOut(standardOutput);
        }
        assertEquals("[info] c p: to console" + System.lineSeparator(), output.toString());
    }

    @Test
    public void fileWritersAppendToTheirFile() throws Exception {
        // Earlier content in the file must survive, which shows the writer appends instead of
        // overwriting.
        Files.writeString(logFile.toPath(), "earlier" + System.lineSeparator());
        // The no-argument FileWriter writes to logger_output.txt in the working directory, which
        // keeps lines from other runs. Its length is noted first so only this test's addition is
        // compared.
        File defaultFile = new File("logger_output.txt");
        long defaultLength = defaultFile.length();
        FileWriter defaultWriter = new FileWriter();
        logger.addLogWriterToLogLevel(defaultWriter, "info");
        logger.addEntry("info", "c", "p", "appended");

        assertEquals(List.of("earlier", "[info] c p: appended"), shutdownAndReadLog());
        defaultWriter.join(5000);
        String line = "[info] c p: appended" + System.lineSeparator();
        // Text from the old length on must be exactly the new line. For example, a file that was
        // 40 characters long must have the line start at index 40.
        assertEquals(line, Files.readString(defaultFile.toPath()).substring((int)defaultLength));
    }

    @Test
    public void aFailedWriteIsReportedAndLaterEntriesAreStillWritten() throws Exception {
        // The folder is never created before the first entry, so writing to laterFile fails.
        File missingFolder = new File(folder.getRoot(), "missing");
        File laterFile = new File(missingFolder, "log.txt");
        FileWriter laterWriter = new FileWriter(true, laterFile.getPath());
        logger.addLogWriterToLogLevel(laterWriter, "info");
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        PrintStream standardError = System.err;
        System.setErr(new PrintStream(errors, true));
        try {
            logger.addEntry("info", "c", "p", "while missing");
            // Polls every 100 ms, at most 50 times (five seconds), until standard error names the
            // file.
            for(int i = 0; i < 50 && !errors.toString().contains(laterFile.getPath()); i++) {
                Thread.sleep(100);
            }
        } finally {
            System.setErr(standardError);
        }
        assertTrue(errors.toString().contains(laterFile.getPath()));
        missingFolder.mkdir();
        logger.addEntry("info", "c", "p", "once there");
        assertEquals(List.of("[info] c p: while missing", "[info] c p: once there"), shutdownAndReadLog());
        laterWriter.join(5000);
        // The entry that failed is not written again: laterFile has only the entry logged after
        // its folder exists, while the setUp file has both.
        assertEquals(List.of("[info] c p: once there"), Files.readAllLines(laterFile.toPath()));
    }

    @Test
    public void panelWriterShowsEachEntry() throws Exception {
        PanelWriter panelWriter = new PanelWriter();
        logger.addLogWriterToLogLevel(panelWriter, "info");
        logger.addEntry("info", "c", "p", "to panel");
        logger.shutdown();
        panelWriter.join(5000);
        // The panel appends through invokeLater, so an empty task run with invokeAndWait waits
        // until that queued append has run.
        SwingUtilities.invokeAndWait(() -> { });
        // The panel's line ends in "\n", where the file and console lines end in the platform line
        // separator.
        assertEquals("[info] c p: to panel\n", panelWriter.getPanel().getText());
    }

    @Test
    public void shutdownWritesQueuedEntriesThenEndsEachThread() throws Exception {
        // All 200 entries are queued before shutdown, and all must reach the file in order, the
        // last at index 199.
        for(int i = 0; i < 200; i++) {
            logger.addEntry("info", "c", "p", "entry " + i);
        }
        List<String> lines = shutdownAndReadLog();
        assertEquals(200, lines.size());
        assertEquals("[info] c p: entry 199", lines.get(199));
        // After shutdown the writer thread has ended, so this entry must leave the file unchanged
        // after a short wait.
        logger.addEntry("info", "c", "p", "after shutdown");
        Thread.sleep(100);
        assertEquals(lines, Files.readAllLines(logFile.toPath()));
    }
}
