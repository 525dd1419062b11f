/*
 * Checks FileUtils' static helpers. The helpers covered are: turning a "yyyy_MM_dd.log" name into
 * a number, sorting log names by that date, saving and reading a script's config under the
 * sdcard's AisDownloaded folder, and reading a log file line by line.
 */
package ui.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import api.tcapi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void strDateToNumGivesZeroForBadNames() {
        // Underscores are dropped and the digits are read as a number, so "2024_01_02.log" gives
        // 20240102.
        assertEquals(20240102L, FileUtils.strDateToNum("2024_01_02.log"));
        // The bad names are null, a name without ".log", an empty stem, non-digits, and twenty
        // digits, which are beyond the range of a long. Each of them gives 0.
        for (String bad : new String[]{null, "2024_01_02", ".log", "2024_ab.log", "99999999999999999999.log"}) {
            assertEquals(bad, 0L, FileUtils.strDateToNum(bad));
        }
    }

    @Test
    public void logsNameSortOrdersByDateAscending() {
        String[] names = {"2024_01_02.log", "2023_12_31.log", "2024_01_10.log", "2024_01_01.log"};
        FileUtils.logsNameSort(names);
        assertArrayEquals(new String[]{"2023_12_31.log", "2024_01_01.log", "2024_01_02.log", "2024_01_10.log"}, names);
    }

    @Test
    public void getConfigOfAMissingFileIsEmptyAndSaveConfigNeedsTheScriptFolder() {
        // Saving before the AisDownloaded/s1 folder exists writes nothing, so the config is still
        // empty afterwards.
        assertEquals("", FileUtils.getConfig("s1"));
        FileUtils.saveConfig("<a/>", "s1");
        assertEquals("", FileUtils.getConfig("s1"));

        new File(tcapi.getsdcardpath(), "AisDownloaded/s1").mkdirs();
        // The text comes back trimmed: "  <a/>\n" is read as "<a/>".
        FileUtils.saveConfig("  <a/>\n", "s1");
        assertEquals("<a/>", FileUtils.getConfig("s1"));
    }

    @Test
    public void readLogGivesTheLinesAndClosesTheFile() throws Exception {
        File log = File.createTempFile("read", ".log");
        Files.write(log.toPath(), "a\n\nb\n".getBytes());
        // The blank line is dropped and each kept line ends with "\n".
        assertEquals("a\nb\n", FileUtils.readLog(log.getPath()));
        // /proc/self/fd lists the process's open descriptors on Linux. If none of them resolves to
        // the log, readLog has closed it.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(log.getCanonicalPath(), fd.getCanonicalPath());
        }
    }
}
