/*
 * Starts the app with storage permissions denied or granted, and answers the permission request by
 * calling onRequestPermissionsResult directly. A grant loads the memo list. A denial brings up a
 * dialog, where OK asks again and cancel finishes the activity.
 */
package com.minerix.notepad.txt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

/** Job 1: the storage permissions at launch. */
public class LaunchTest extends AppTest {
    /**
     * The order matters, because assertArrayEquals compares the requested permissions position by
     * position.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void withPermissionsTheListLoads() throws Exception {
        memo("a.txt", "alpha", 1000);
        start();
        assertEquals(Collections.singletonList("a.txt"), listed());
        assertEquals(1, activity.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void grantedOnRequestTheListLoads() throws Exception {
        // Takes back the grant that setUpApp gives every test.
        shadowOf(app).denyPermissions(STORAGE);
        memo("a.txt", "alpha", 1000);
        start();
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // No list has been loaded before the grant.
        assertNull(activity.fileInformationHolders);
        // Granted on the app as well, not only in the result array passed below.
        shadowOf(app).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED});
        settle();
        assertEquals(Collections.singletonList("a.txt"), listed());
    }

    @Test
    public void refusedOkAsksAgainAndCancelCloses() throws Exception {
        shadowOf(app).denyPermissions(STORAGE);
        start();
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        activity.onRequestPermissionsResult(0, STORAGE, denied);
        settle();
        assertEquals(string(R.string.no_permission), message());
        press(DialogInterface.BUTTON_POSITIVE);
        // A new request object shows that OK asked again.
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        assertFalse(activity.isFinishing());
        activity.onRequestPermissionsResult(0, STORAGE, denied);
        settle();
        // The second denial brings the dialog back, and this time it is cancelled.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }
}
