package com.minerix.notepad.txt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;

import java.io.File;

/** Job 8: share from the editor or one selected row (menu 0). */
public class ShareTest extends AppTest {

    private Intent shared() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void theEditorSharesByCopyTextAndFile() throws Exception {
        memo("z.txt", "listed first", 1000);
        prefs.edit().putInt(Constants.SortOrder, MainActivity.SORT_ORDER_NAME_DESC).apply();
        start();
        click(R.id.imageView_add);
        menu(0);
        assertEquals(string(R.string.content_empty), toast());
        type("hello");
        menu(0);
        choose(0);
        assertEquals("hello", clipboard());
        menu(0);
        choose(1);
        assertEquals("hello", shared().getStringExtra(Intent.EXTRA_TEXT));
        menu(0);
        choose(2);
        Uri uri = shared().getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.minerix.notepad.txt.fileprovider", uri.getAuthority());
        assertEquals("hello", read(new File(dir, uri.getLastPathSegment())));
    }

    @Test
    public void oneSelectedRowIsSharedAndNoneOrTwoAreRefused() throws Exception {
        memo("a.txt", "alpha", 2000);
        memo("b.txt", "beta", 1000);
        start();
        menu(0);
        assertEquals(string(R.string.selected_0), toast());
        row(1).performLongClick();
        menu(0);
        choose(1);
        assertEquals("beta", shared().getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(activity.recyclerMemoAdapter.getSelectMode());
        row(0).performLongClick();
        menu(0);
        choose(0);
        assertEquals("alpha", clipboard());
        row(0).performLongClick();
        menu(0);
        choose(2);
        assertEquals(uri(memo("a.txt", "alpha", 2000)), shared().getParcelableExtra(Intent.EXTRA_STREAM));
        row(0).performLongClick();
        row(1).performClick();
        menu(0);
        assertEquals(string(R.string.selected_2_more), toast());
    }
}
