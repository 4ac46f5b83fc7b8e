/*
 * Calls FileIOClass directly, with no activity started. The tests cover how writeTxtMemo picks a
 * file name, rewrites line breaks, keeps a backup and updates the widget's file name. They also
 * cover how readTxtFile and getMemoFileList treat missing files, and how uriToFile names the copy
 * of a document.
 */
package com.minerix.notepad.txt;

import static org.junit.Assert.*;

import android.net.Uri;

import org.junit.Test;

import java.io.File;

/** The naming, backup and reading rules that saving, listing and importing rest on. */
public class FileIOClassTest extends AppTest {

    @Test
    public void newMemosAreNamedByTimestampOrByTheirFirstLine() throws Exception {
        // Both kinds of break become CRLF: "a\nb\rc" is written as "a\r\nb\r\nc".
        File saved = FileIOClass.writeTxtMemo(app, "a\nb\rc", null, null);
        assertTrue(saved.getName().matches("\\d{14}\\.txt"));
        assertEquals("a\r\nb\r\nc", read(saved));
        // Saved again within the second: the new name is the old one.
        assertEquals("again", read(FileIOClass.writeTxtMemo(app, "again", saved, saved.getName())));
        prefs.edit().putBoolean(Constants.SET_FIRST_LINE_TO_FILE_NAME_ALL, true).apply();
        // With naming by the first line turned on, a new memo without a name takes "first" from
        // its first line.
        assertEquals("first.txt", FileIOClass.writeTxtMemo(app, "first\nsecond", null, null).getName());
        File digits = memo("12345.txt", "old", 0);
        // Only the written text is checked here, and CRLF joins the lines again.
        assertEquals("12345\r\nnew", read(FileIOClass.writeTxtMemo(app, "12345\nnew", digits, digits.getName())));
        File stamped = memo("20200101000000.txt", "old", 0);
        // A name made of a stamp gives way to the first line, cut to twenty characters, and the
        // stamped file is deleted.
        assertEquals("Groceries for the we.txt", FileIOClass.writeTxtMemo(app,
                "Groceries for the week ahead", stamped, stamped.getName()).getName());
        assertFalse(stamped.exists());
    }

    @Test
    public void aKeptNameKeepsOneBackupOfTheOldText() throws Exception {
        File memo = memo("todo.txt", "v1", 0);
        FileIOClass.writeTxtMemo(app, "v2", memo, "todo.txt");
        // Two saves under a kept name leave one .bak, and it holds the text from just before the
        // last save, v2 rather than v1.
        FileIOClass.writeTxtMemo(app, "v3", memo, "todo.txt");
        assertEquals("v3", read(memo));
        assertEquals("v2", read(new File(dir, "todo.txt.bak")));
        // A name that is passed in is used as it is, even without .txt.
        assertEquals("notes.md", FileIOClass.writeTxtMemo(app, "x", null, "notes.md").getName());
    }

    @Test
    public void aNewTimestampDropsTheOldFileAndBackupAndTheWidgetFollows() throws Exception {
        File old = memo("20200101000000.txt", "old", 0);
        File bak = memo("20200101000000.txt.bak", "older", 0);
        prefs.edit().putString(Constants.WidgetFileName, old.getName()).apply();
        File saved = FileIOClass.writeTxtMemo(app, "new", old, old.getName());
        assertFalse(old.exists());
        assertFalse(bak.exists());
        // The widget's chosen file name follows the memo to its new stamp.
        assertEquals(saved.getName(), prefs.getString(Constants.WidgetFileName, ""));

        File other = memo("20200202000000.txt", "other", 0);
        // A different memo getting a new stamp leaves the widget's file name alone.
        FileIOClass.writeTxtMemo(app, "changed", other, other.getName());
        assertEquals(saved.getName(), prefs.getString(Constants.WidgetFileName, ""));
    }

    @Test
    public void readTxtFileJoinsLinesWithoutTheLastBreak() throws Exception {
        // CRLF breaks come back as \n, and the final break is dropped.
        assertEquals("a\nb", FileIOClass.readTxtFile(memo("a.txt", "a\r\nb\r\n", 0)));
        assertEquals("", FileIOClass.readTxtFile(memo("empty.txt", "", 0)));
        // A missing file reads as empty text instead of throwing.
        assertEquals("", FileIOClass.readTxtFile(new File(dir, "missing.txt")));
        // A folder that does not exist gives an empty list.
        assertTrue(FileIOClass.getMemoFileList(new File(dir, "missing").getPath()).isEmpty());
    }

    @Test
    public void uriToFileCopiesUnderTheDisplayNameWithATxtExtension() throws Exception {
        // A file already exists under the copy's name, and uriToFile writes over it.
        memo("a.tar.txt", "overwritten", 0);
        // Only the last extension of the display name "a.tar.gz" is replaced, which gives
        // "a.tar.txt".
        File copy = FileIOClass.uriToFile(app, uri(memo("in/a.tar.gz", "archive", 0)), dir);
        assertEquals(new File(dir, "a.tar.txt"), copy);
        assertEquals("archive", read(copy));
        // A display name with no extension gets .txt added.
        assertEquals("readme.txt", FileIOClass.uriToFile(app, uri(memo("in/readme", "r", 0)), dir).getName());
        // A content uri for a file that does not exist gives null.
        assertNull(FileIOClass.uriToFile(app, uri(new File(dir, "in/gone.md")), dir));
        // A file uri gives no display name.
        assertNull(FileIOClass.uriToFile(app, Uri.fromFile(memo("in/plain.md", "p", 0)), dir));
    }
}
