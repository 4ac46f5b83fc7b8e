package com.minerix.notepad.txt;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

/** Jobs 10 to 13: file name, preview lines, sort order and widget memo (menu 2 to 5). */
public class SettingsMenuTest extends AppTest {

    private void nameAs(String name) throws Exception {
        menu(2);
        ((EditText) dialog().findViewById(R.id.editText_fileName)).setText(name);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void aNewMemoIsSavedUnderTheChosenName() throws Exception {
        start();
        menu(2);
        assertEquals(string(R.string.set_file_name_in_edit), toast());
        click(R.id.imageView_add);
        type("hello");
        nameAs("12345");
        assertEquals(string(R.string.file_name_toast), toast());
        nameAs("hello note");
        click(R.id.imageView_check);
        assertEquals("hello", read(new File(dir, "hello note.txt")));
        assertEquals(1, dir.listFiles().length);
    }

    @Test
    public void theFirstLineChoiceNamesThisAndEveryNewMemo() throws Exception {
        start();
        click(R.id.imageView_add);
        type("Groceries for the week ahead\nmilk");
        menu(2);
        ((CheckBox) dialog().findViewById(R.id.checkbox_fileName)).setChecked(true);
        assertEquals("Groceries for the we",
                ((EditText) dialog().findViewById(R.id.editText_fileName)).getText().toString());
        ((CheckBox) dialog().findViewById(R.id.checkbox_fileName_to_all)).setChecked(true);
        press(DialogInterface.BUTTON_POSITIVE);
        click(R.id.imageView_check);
        assertTrue(new File(dir, "Groceries for the we.txt").exists());
        assertTrue(prefs.getBoolean(Constants.SET_FIRST_LINE_TO_FILE_NAME_ALL, false));
    }

    @Test
    public void anExistingNameIsRefusedAndARenameTakesTheWidgetAlong() throws Exception {
        File a = memo("a.txt", "alpha", 2000);
        memo("b.txt", "beta", 1000);
        prefs.edit().putString(Constants.WidgetFileName, "a.txt").apply();
        start();
        row(0).performClick();
        nameAs("b");
        assertEquals(string(R.string.file_name_exist), toast());
        nameAs("renamed");
        assertEquals("renamed.txt", prefs.getString(Constants.WidgetFileName, ""));
        click(R.id.imageView_check);
        assertFalse(a.exists());
        assertEquals("alpha", read(new File(dir, "renamed.txt")));
        assertTrue(listed().contains("renamed.txt"));
    }

    @Test
    public void previewLinesAreSavedAndUsedByTheRows() throws Exception {
        memo("a.txt", "1\n2\n3\n4\n5", 2000);
        memo("b.txt", "one", 1000);
        start();
        menu(3);
        EditText lines = dialog().findViewById(R.id.editText_preview_lines);
        assertEquals("2", lines.getText().toString());
        lines.setText("4");
        ((CheckBox) dialog().findViewById(R.id.checkbox_preview_lines)).setChecked(false);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(4, prefs.getInt(Constants.PreviewLines, 0));
        assertFalse(prefs.getBoolean(Constants.PreviewLineHeightSame, true));
        controller.pause().stop().restart();
        settle();
        assertEquals(4, ((TextView) row(0).findViewById(R.id.textView_memo_content)).getMaxLines());
        assertEquals(1, ((TextView) row(1).findViewById(R.id.textView_memo_content)).getMaxLines());
    }

    @Test
    public void aSortOrderReordersTheListAndIsSaved() throws Exception {
        memo("a.txt", "xx", 3000);
        memo("b.txt", "x", 1000);
        memo("c.txt", "xxx", 2000);
        start();
        assertEquals(Arrays.asList("a.txt", "c.txt", "b.txt"), listed());
        menu(4);
        choose(MainActivity.SORT_ORDER_SIZE_ASC);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("b.txt", "a.txt", "c.txt"), listed());
        assertEquals(MainActivity.SORT_ORDER_SIZE_ASC, prefs.getInt(Constants.SortOrder, -1));
    }

    @Test
    public void theWidgetMemoIsChosenFromTheEditorOrOneRow() throws Exception {
        memo("a.txt", "alpha", 2000);
        memo("b.txt", "beta", 1000);
        start();
        menu(5);
        assertEquals(string(R.string.selected_widget_0), toast());
        row(0).performLongClick();
        row(1).performClick();
        menu(5);
        assertEquals(string(R.string.selected_widget_2_more), toast());
        back();
        row(1).performLongClick();
        menu(5);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("b.txt", prefs.getString(Constants.WidgetFileName, ""));
        row(0).performClick();
        menu(5);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("a.txt", prefs.getString(Constants.WidgetFileName, ""));
        back();
        click(R.id.imageView_add);
        type("unsaved");
        menu(5);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(string(R.string.widget_save_first), toast());
        assertEquals("a.txt", prefs.getString(Constants.WidgetFileName, ""));
    }
}
