package com.minerix.notepad.txt;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** The sort orders, the list's select mode and the menu's reselect. */
public class RulesTest extends AppTest {

    @Test
    public void everySortOrderSortsFilesAndHolders() throws Exception {
        File b = memo("b.txt", "xxx", 1000_000);
        File a = memo("A.txt", "x", 3000_000);
        File c = memo("c.txt", "xx", 2000_000);
        List<Comparator<File>> files = Arrays.asList(
                new ArraySortComparator.FileArrayListSortByNameAsc(), new ArraySortComparator.FileArrayListSortByNameDesc(),
                new ArraySortComparator.FileArrayListSortBySizeAsc(), new ArraySortComparator.FileArrayListSortBySizeDesc(),
                new ArraySortComparator.FileArrayListSortByLastModifiedAsc(),
                new ArraySortComparator.FileArrayListSortByLastModifiedDesc());
        List<Comparator<FileInformationHolder>> holders = Arrays.asList(
                new ArraySortComparator.FileInformationHolderArrayListSortByNameAsc(),
                new ArraySortComparator.FileInformationHolderArrayListSortByNameDesc(),
                new ArraySortComparator.FileInformationHolderArrayListSortBySizeAsc(),
                new ArraySortComparator.FileInformationHolderArrayListSortBySizeDesc(),
                new ArraySortComparator.FileInformationHolderArrayListSortByLastModifiedAsc(),
                new ArraySortComparator.FileInformationHolderArrayListSortByLastModifiedDesc());
        List<List<File>> expected = Arrays.asList(Arrays.asList(a, b, c), Arrays.asList(c, b, a),
                Arrays.asList(a, c, b), Arrays.asList(b, c, a), Arrays.asList(b, c, a), Arrays.asList(a, c, b));
        for (int order = 0; order < 6; order++) {
            List<File> sorted = new ArrayList<>(Arrays.asList(b, a, c));
            sorted.sort(files.get(order));
            assertEquals("order " + order, expected.get(order), sorted);
            List<FileInformationHolder> sortedHolders = new ArrayList<>();
            for (File file : Arrays.asList(b, a, c)) {
                sortedHolders.add(new FileInformationHolder(file, "", "", file.getName()));
            }
            sortedHolders.sort(holders.get(order));
            for (int i = 0; i < 3; i++) {
                assertEquals("order " + order, expected.get(order).get(i), sortedHolders.get(i).file);
            }
        }
    }

    @Test
    public void deselectingTheLastRowEndsSelectModeAndATapThenOpensTheMemo() throws Exception {
        memo("a.txt", "alpha", 1000);
        start();
        row(0).performLongClick();
        row(0).performLongClick();
        assertEquals(1, activity.recyclerMemoAdapter.getSelectedCount());
        assertTrue(row(0).isActivated());
        row(0).performClick();
        assertFalse(activity.recyclerMemoAdapter.getSelectMode());
        assertFalse(row(0).isActivated());
        row(0).performClick();
        assertEquals(View.VISIBLE, view(R.id.scrollView_content).getVisibility());
    }

    @Test
    public void theSameMenuEntryChosenAgainRunsAgain() throws Exception {
        start();
        NDSpinner spinner = view(R.id.spinner_more_menu);
        click(R.id.imageView_more_menu);
        spinner.setSelection(3, false);
        settle();
        AlertDialog first = dialog();
        press(DialogInterface.BUTTON_NEGATIVE);
        click(R.id.imageView_more_menu);
        spinner.setSelection(3, false);
        settle();
        assertNotSame(first, dialog());
        assertNotNull(dialog().findViewById(R.id.editText_preview_lines));
    }
}
