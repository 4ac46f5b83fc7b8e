/*
 * Drives the editor from the list: the add icon opens an empty editor, a row click opens a memo,
 * and the check icon, back, pause, undo and trash each end the session. Results are read from the
 * files in dir, the listed names, the toast and which views are visible. onlyFile asserts that dir
 * holds exactly one file, so it also proves that no stray copy or backup was left behind.
 */
package com.minerix.notepad.txt;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.preference.PreferenceManager;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;

import java.io.File;
import java.util.Collections;

/** Jobs 3 to 6: new memo, open and edit, discard, delete in the editor. */
public class EditorTest extends AppTest {

    private File onlyFile() {
        // Counts plain files only, so a folder in dir would not be counted.
        File[] files = dir.listFiles(File::isFile);
        assertEquals(1, files.length);
        return files[0];
    }

    @Test
    public void newMemoIsSavedUnderATimestampAndListed() throws Exception {
        start();
        click(R.id.imageView_add);
        assertEquals(View.VISIBLE, view(R.id.scrollView_content).getVisibility());
        type("first\nsecond");
        click(R.id.imageView_check);
        File saved = onlyFile();
        // Fourteen digits and then .txt; the exact name depends on the clock, so only its shape is
        // checked.
        assertTrue(saved.getName().matches("\\d{14}\\.txt"));
        // Line breaks are saved as CRLF, so "first\nsecond" is written as "first\r\nsecond".
        assertEquals("first\r\nsecond", read(saved));
        assertEquals(Collections.singletonList(saved.getName()), listed());
        assertEquals(1, activity.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, view(R.id.scrollView_content).getVisibility());
        assertEquals(string(R.string.saved), toast());
    }

    @Test
    public void firstLineNamesEveryNewMemoWhenSetForAll() throws Exception {
        // With this set, the first line names the file and is cut to twenty characters, so
        // "Groceries for the week ahead" gives "Groceries for the we.txt".
        prefs.edit().putBoolean(Constants.SET_FIRST_LINE_TO_FILE_NAME_ALL, true).apply();
        start();
        click(R.id.imageView_add);
        type("Groceries for the week ahead\nmilk");
        // Back saves the memo too, not only the check icon.
        back();
        assertEquals("Groceries for the we.txt", onlyFile().getName());
    }

    @Test
    public void emptyNewMemoAsksToDeleteAndWritesNothing() throws Exception {
        start();
        click(R.id.imageView_add);
        // Nothing was typed, so the check icon asks whether to delete instead of saving.
        click(R.id.imageView_check);
        assertEquals(string(R.string.delete_confirm), message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, view(R.id.scrollView_content).getVisibility());
        // dir is empty, so neither an empty memo nor a backup was written.
        assertEquals(0, dir.listFiles().length);
    }

    @Test
    public void leavingTheAppSavesTheMemo() throws Exception {
        start();
        click(R.id.imageView_add);
        type("kept on pause");
        // Pausing alone writes the memo; no save icon was pressed.
        controller.pause();
        assertEquals("kept on pause", read(onlyFile()));
    }

    @Test
    public void aTapOnTheEditorAreaFocusesTheEditor() throws Exception {
        start();
        click(R.id.imageView_add);
        // In touch mode, focus that has been cleared stays cleared rather than moving to the first
        // focusable view, so hasFocus starts out false.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        EditText editText = view(R.id.editText_content);
        editText.clearFocus();
        assertFalse(editText.hasFocus());
        View area = view(R.id.scrollView_content);
        // Below the one-line editor, where only the area takes the touch.
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        // The up lands 10 pixels right of and below the down and counts as a tap; the next pair
        // moves 300 pixels down and gives the editor no focus.
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 310, 0));
        assertTrue(editText.hasFocus());
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 600, 0));
        assertFalse(editText.hasFocus());
    }

    @Test
    public void aNamedMemoOpensAtTheSavedCursorAndKeepsItsNameAndABackup() throws Exception {
        memo("todo.txt", "buy milk", 1000);
        // The cursor position is stored in the default preferences under the file name; 4 puts it
        // just after "buy".
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("todo.txt", 4).apply();
        start();
        row(0).performClick();
        EditText editText = view(R.id.editText_content);
        assertEquals("buy milk", editText.getText().toString());
        assertEquals(4, editText.getSelectionStart());
        type("buy bread");
        click(R.id.imageView_check);
        assertEquals("buy bread", read(new File(dir, "todo.txt")));
        assertEquals("buy milk", read(new File(dir, "todo.txt.bak")));
        // The .bak file is not listed, even though it is in the same folder.
        assertEquals(Collections.singletonList("todo.txt"), listed());
    }

    @Test
    public void aTimestampMemoGetsANewTimestamp() throws Exception {
        File old = memo("20200101000000.txt", "old", 1000);
        start();
        row(0).performClick();
        type("new");
        click(R.id.imageView_check);
        // A memo named by a stamp is saved under a new stamp, and the old file is removed.
        assertFalse(old.exists());
        File saved = onlyFile();
        assertTrue(saved.getName().matches("\\d{14}\\.txt"));
        assertEquals("new", read(saved));
        assertEquals(Collections.singletonList(saved.getName()), listed());
    }

    @Test
    public void aFailedSaveKeepsTheOldFileAndTheEditorOpen() throws Exception {
        File old = memo("20200101000000.txt", "old", 1000);
        prefs.edit().putBoolean(Constants.SET_FIRST_LINE_TO_FILE_NAME_ALL, true).apply();
        start();
        row(0).performClick();
        // The first line names the file, and "12/" is a folder that isn't there.
        type("12/25 list");
        click(R.id.imageView_check);
        assertEquals(string(R.string.error_15), toast());
        // The old file still holds its text, so the failed save neither removed nor changed it.
        assertEquals("old", read(old));
        assertEquals(View.VISIBLE, view(R.id.scrollView_content).getVisibility());
    }

    @Test
    public void undoDiscardsTheEditsAfterAsking() throws Exception {
        File memo = memo("a.txt", "keep", 1000);
        start();
        row(0).performClick();
        type("changed");
        // Undo asks before it drops the edits.
        click(R.id.imageView_undo);
        assertEquals(string(R.string.exit_without_save), message());
        press(DialogInterface.BUTTON_POSITIVE);
        // A pause would save edits still held by the editor, so the file keeping "keep" shows they
        // were dropped.
        controller.pause();
        assertEquals(View.GONE, view(R.id.scrollView_content).getVisibility());
        assertEquals("keep", read(memo));
        // Only a.txt is left, so no backup was made either.
        assertEquals(1, dir.listFiles().length);
    }

    @Test
    public void trashInTheEditorDeletesTheFileAndItsBackup() throws Exception {
        File memo = memo("a.txt", "gone", 1000);
        // Deleting from the editor removes this backup along with the memo.
        File bak = memo("a.txt.bak", "older", 1000);
        start();
        row(0).performClick();
        click(R.id.imageView_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(memo.exists());
        assertFalse(bak.exists());
        assertTrue(listed().isEmpty());
        assertEquals(View.VISIBLE, view(R.id.textView_no_memo).getVisibility());
    }
}
