package com.minerix.notepad.txt;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

import java.io.File;

/** Job 17: text shared by another app opens a new memo. */
public class ReceiveShareTest extends AppTest {
    /** Three bytes a character, so a character spans the end of the first 4096 bytes read. */
    private static final String LONG_KOREAN = "가".repeat(1500);

    private Intent share() {
        return new Intent(app, MainActivity.class).setAction(Intent.ACTION_SEND).setType("text/plain");
    }

    private String editor() {
        assertEquals(View.VISIBLE, view(R.id.scrollView_content).getVisibility());
        return ((EditText) view(R.id.editText_content)).getText().toString();
    }

    @Test
    public void sharedTextAtLaunchOpensANewMemo() throws Exception {
        start(share().putExtra(Intent.EXTRA_TEXT, "shared words"));
        assertEquals("shared words", editor());
        click(R.id.imageView_check);
        assertEquals(1, listed().size());
        assertEquals("shared words", read(activity.fileInformationHolders.get(0).file));
    }

    @Test
    public void aSharedStreamAtLaunchOpensANewMemo() throws Exception {
        start(share().putExtra(Intent.EXTRA_STREAM, uri(memo("in/sent.md", LONG_KOREAN, 0))));
        assertEquals(LONG_KOREAN, editor());
    }

    @Test
    public void aSharedStreamWhileRunningOpensANewMemo() throws Exception {
        File sent = memo("in/sent.md", LONG_KOREAN, 0);
        start();
        controller.newIntent(share().putExtra(Intent.EXTRA_STREAM, uri(sent)));
        settle();
        assertEquals(LONG_KOREAN, editor());
    }
}
