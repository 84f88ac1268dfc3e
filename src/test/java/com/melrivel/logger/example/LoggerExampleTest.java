/*
 * Runs the example on one "info" line and one "unknown" line. It checks that the viewer is showing
 * and that the shared logger_output.txt ends with the info line.
 */
package com.melrivel.logger.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melrivel.logger.gui.LogWriterFrame;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

public class LoggerExampleTest {

    @Test
    public void exampleLogsTypedLinesAndOpensTheViewer() throws Exception {
        String run = UUID.randomUUID().toString();
        String typed = "info " + run + " typed\nunknown " + run + " dropped\n";
        LoggerExample.run(new ByteArrayInputStream(typed.getBytes()));

        assertTrue(LogWriterFrame.getInstance().isShowing());
        List<String> lines = Files.readAllLines(Path.of("logger_output.txt"));
        // Client and process come from the caller of addEntry, here LoggerExample and run. The
        // random id keeps an older line from passing.
        assertEquals("[info] " + LoggerExample.class.getName() + " run: " + run + " typed", lines.get(lines.size() - 1));
    }
}
