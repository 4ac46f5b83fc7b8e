/*
 * Exercises more-menu entry 1, which exports when one row is selected or the editor is open and
 * imports when nothing is selected. request takes the next intent the activity started for a
 * result and checks its action. The test then hands a result back with receiveResult, as the
 * document picker would, and reads the files that were written.
 */
package com.minerix.notepad.txt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

/** Job 9: export to and import from documents (menu 1). */
public class ImportExportTest extends AppTest {

    private Intent request(String action) {
        // Returns null when nothing was started, and reading .intent then throws, which is why
        // twoSelectedRowsAreRefused checks for null directly.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(action, request.getAction());
        return request;
    }

    @Test
    public void aSelectedRowIsWrittenToTheReturnedDocument() throws Exception {
        memo("a.txt", "export me", 1000);
        // An empty file under dir; its FileProvider uri is handed back as the document that was
        // picked.
        File document = memo("out/doc", "", 0);
        start();
        // A long click turns on select mode with this row selected.
        row(0).performLongClick();
        menu(1);
        Intent request = request(Intent.ACTION_CREATE_DOCUMENT);
        // The suggested document name is the memo's file name.
        assertEquals("a.txt", request.getStringExtra(Intent.EXTRA_TITLE));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri(document)));
        settle();
        assertEquals("export me", read(document));
        assertEquals(string(R.string.saved), toast());
    }

    @Test
    public void theEditorTextOfANewMemoIsExported() throws Exception {
        File document = memo("out/doc", "", 0);
        start();
        click(R.id.imageView_add);
        type("fresh");
        // The editor is open, so its unsaved text is exported.
        menu(1);
        shadowOf(activity).receiveResult(request(Intent.ACTION_CREATE_DOCUMENT), Activity.RESULT_OK,
                new Intent().setData(uri(document)));
        settle();
        assertEquals("fresh", read(document));
    }

    @Test
    public void withNothingSelectedDocumentsAreImportedAsTxt() throws Exception {
        File one = memo("in/one.md", "first", 0);
        File two = memo("in/two", "second", 0);
        File three = memo("in/three.text", "third", 0);
        start();
        menu(1);
        Intent request = request(Intent.ACTION_OPEN_DOCUMENT);
        // Several documents may be picked at once.
        assertTrue(request.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // A single pick comes back as the intent's data.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri(one)));
        settle();
        // one.md is imported into dir as one.txt.
        assertEquals("first", read(new File(dir, "one.txt")));

        menu(1);
        Intent several = new Intent();
        // Several picks come back as clip data, one item per document, with no data uri set.
        several.setClipData(new ClipData("docs", new String[]{"text/plain"}, new ClipData.Item(uri(two))));
        several.getClipData().addItem(new ClipData.Item(uri(three)));
        shadowOf(activity).receiveResult(request(Intent.ACTION_OPEN_DOCUMENT), Activity.RESULT_OK, several);
        settle();
        // A name with no extension gets .txt, and .text is replaced by .txt.
        assertEquals("second", read(new File(dir, "two.txt")));
        assertEquals("third", read(new File(dir, "three.txt")));
        assertTrue(listed().containsAll(Arrays.asList("one.txt", "two.txt", "three.txt")));
        assertEquals(3, activity.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void twoSelectedRowsAreRefused() throws Exception {
        memo("a.txt", "a", 2000);
        memo("b.txt", "b", 1000);
        start();
        row(0).performLongClick();
        // In select mode a plain click adds a row to the selection, so two rows are selected.
        row(1).performClick();
        menu(1);
        assertEquals(string(R.string.selected_export_2_more), toast());
        // No picker was started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
