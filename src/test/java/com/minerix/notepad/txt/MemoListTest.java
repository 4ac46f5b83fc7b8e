/*
 * Checks which files the list shows and what a row looks like. It also covers the first-run offer
 * to copy memos from a TextFileNotepad folder on external storage into the app's folder. OK copies
 * what it can and clears the first-run flag, while cancel finishes the activity and leaves the
 * flag set.
 */
package com.minerix.notepad.txt;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/** Job 2: the memo list, and the first run's copy of the old folder. */
public class MemoListTest extends AppTest {

    @Test
    public void listsTxtMemosOfTheFolderAndSubfoldersInTheSavedOrder() throws Exception {
        memo("b.txt", "one\ntwo\nthree", 2000);
        memo("sub/a.txt", "alpha", 3000);
        // Only .txt files are listed, so this backup and notes.md stay out even though their times
        // are the newest.
        memo("b.txt.bak", "old", 4000);
        memo("notes.md", "not a memo", 4000);
        // The saved sort order, by name ascending, decides the order of the rows.
        prefs.edit().putInt(Constants.SortOrder, MainActivity.SORT_ORDER_NAME_ASC).apply();
        start();
        // sub/a.txt is listed by its bare file name.
        assertEquals(Arrays.asList("a.txt", "b.txt"), listed());
        View row = row(1);
        TextView content = row.findViewById(R.id.textView_memo_content);
        assertEquals("one\ntwo\nthree", content.getText().toString());
        // The row holds the whole text but shows at most two lines of it.
        assertEquals(2, content.getMaxLines());
        // The date is the modified time formatted as yy/MM/dd in the default locale.
        assertEquals(new SimpleDateFormat("yy/MM/dd", Locale.getDefault()).format(new Date(2000)),
                ((TextView) row.findViewById(R.id.textView_time)).getText().toString());
        assertEquals(View.GONE, view(R.id.textView_no_memo).getVisibility());
    }

    @Test
    public void noMemoShowsTheNoMemoText() throws Exception {
        start();
        assertEquals(View.VISIBLE, view(R.id.textView_no_memo).getVisibility());
    }

    @Test
    public void firstRunCopiesTheOldFolderOnOk() throws Exception {
        File old = new File(Environment.getExternalStorageDirectory(), "TextFileNotepad/old.txt");
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), "kept".getBytes());
        // A folder of the same name stands in the way of this copy.
        Files.write(new File(old.getParentFile(), "blocked.txt").toPath(), "lost".getBytes());
        // A folder named blocked.txt now sits in dir.
        new File(dir, "blocked.txt").mkdirs();
        start();
        assertEquals(string(R.string.google_policy_changed), message());
        press(DialogInterface.BUTTON_POSITIVE);
        // The file that failed brings the error toast, but the rest is still copied.
        assertEquals(string(R.string.error_20), toast());
        assertFalse(dialog().isShowing());
        assertEquals("kept", read(new File(dir, "old.txt")));
        assertEquals(Collections.singletonList("old.txt"), listed());
        // The first-run flag is cleared once the copy has run.
        assertFalse(prefs.getBoolean(Constants.FIRST_RUN_TO_COPY, true));
    }

    @Test
    public void firstRunCancelClosesTheApp() throws Exception {
        // The old folder exists but holds nothing, and the copy offer still appears.
        new File(Environment.getExternalStorageDirectory(), "TextFileNotepad").mkdirs();
        start();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        // Cancel leaves the first-run flag set.
        assertTrue(prefs.getBoolean(Constants.FIRST_RUN_TO_COPY, true));
    }
}
