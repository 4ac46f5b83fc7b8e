/*
 * Works on memos whose modified times of 3000, 2000 and 1000 put them in rows 0, 1 and 2.
 * Selection and deletion are checked through the recycler adapter's select mode and selected
 * count. Search is checked through the search field, the case toggle and the adapter's item count.
 */
package com.minerix.notepad.txt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;

import java.io.File;
import java.util.Collections;

/** Jobs 6 and 7: deleting selected rows, and search. */
public class ListTest extends AppTest {

    @Test
    public void selectedRowsAreDeletedAndBackLeavesSelectMode() throws Exception {
        File a = memo("a.txt", "a", 3000);
        File b = memo("b.txt", "b", 2000);
        File c = memo("c.txt", "c", 1000);
        start();
        // With nothing selected, the trash icon only shows a toast.
        click(R.id.imageView_delete);
        assertEquals(string(R.string.select_delete_file), toast());
        row(0).performLongClick();
        row(1).performClick();
        row(2).performClick();
        // A second click on row 2 takes it back out of the selection, which leaves two rows
        // selected.
        row(2).performClick();
        assertEquals(2, activity.recyclerMemoAdapter.getSelectedCount());
        click(R.id.imageView_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue(c.exists());
        assertEquals(Collections.singletonList("c.txt"), listed());
        assertFalse(activity.recyclerMemoAdapter.getSelectMode());

        row(0).performLongClick();
        // Back in select mode leaves select mode and clears the selection, without finishing the
        // activity.
        back();
        assertFalse(activity.recyclerMemoAdapter.getSelectMode());
        assertEquals(0, activity.recyclerMemoAdapter.getSelectedCount());
        assertFalse(activity.isFinishing());
    }

    private void search(String query) throws Exception {
        EditText field = view(R.id.editText_search);
        field.setText(query);
        // Pressing Enter sends the query.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    private int resId(int imageViewId) {
        // The drawable resource the icon was created from, read through Robolectric's drawable
        // shadow.
        return shadowOf(((ImageView) view(imageViewId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void searchFiltersByContentWithTheCaseToggleAndBackRestores() throws Exception {
        memo("a.txt", "Shopping MILK", 3000);
        memo("b.txt", "nothing here", 2000);
        memo("c.txt", "milkshake", 1000);
        start();
        click(R.id.imageView_search);
        assertEquals(View.VISIBLE, view(R.id.relativeLayout_search).getVisibility());
        search("milk");
        // The search ignores case by default, so "Shopping MILK" and "milkshake" both match and
        // "nothing here" does not.
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());

        click(R.id.imageView_search_sensitive);
        assertEquals(string(R.string.search_case_sensitive), toast());
        assertEquals(R.drawable.ic_baseline_radio_button_checked_white_24, resId(R.id.imageView_search_sensitive));
        search("milk");
        // Matching case, only "milkshake" contains "milk".
        assertEquals(1, activity.recyclerView.getAdapter().getItemCount());
        click(R.id.imageView_search_sensitive);
        assertEquals(string(R.string.search_case_sensitive_false), toast());
        assertEquals(R.drawable.ic_baseline_radio_button_unchecked_white_24, resId(R.id.imageView_search_sensitive));

        // Leaving search shows all three memos again and brings back the menu bar.
        click(R.id.imageView_search_back);
        assertEquals(3, activity.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view(R.id.relativeLayout_menu).getVisibility());
    }
}
