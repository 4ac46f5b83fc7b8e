/*
 * Gives every test class a fresh Robolectric app with storage permissions granted, the app's
 * external files folder and its shared preferences, then helpers that start MainActivity, act on
 * its views and dialogs, and read back the results. Each action helper ends in settle, so work the
 * app hands to its executor or posts to the main looper is finished before the next assertion
 * runs. The fields fill in a set order: setUpApp runs before each test, then start sets controller
 * and activity, which view, click, menu, listed and row all need.
 */
package com.minerix.notepad.txt;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.android.billingclient.api.BillingClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/** Starts the app in Robolectric as a user would and drives it through its views and dialogs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    Application app;
    File dir;
    SharedPreferences prefs;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Every test starts with both grants; tests that check the permission request deny them
        // again before calling start.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // memo writes here, and the app's own lists, saves and imports in these tests are checked
        // against this same folder.
        dir = app.getExternalFilesDir(null);
        prefs = app.getSharedPreferences(Constants.Preference, Context.MODE_PRIVATE);
        BillingClient.reset();
        // FileProvider keeps each authority's root for the process; each test has a folder of its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Writes text as UTF-8 to name under dir and sets its modified time, which the list's date and
     * order depend on. Parent folders are created first, so names such as "sub/a.txt" or
     * "in/one.md" work.
     */
    File memo(String name, String text, long modified) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        file.setLastModified(modified);
        return file;
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    MainActivity start() throws Exception {
        return start(new Intent(app, MainActivity.class));
    }

    MainActivity start(Intent intent) throws Exception {
        // setup() runs the activity through create, start, resume and visible, so it is on screen
        // before settle drains its startup work.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    /** Waits for the app's executor, then runs what it and the billing and ads stand-ins posted. */
    void settle() throws Exception {
        Field field = MainActivity.class.getDeclaredField("executor");
        field.setAccessible(true);
        // Two rounds, because a task on the executor may post to the main looper and a looper task
        // may hand more work back to the executor; a single pass could leave that second step
        // undone.
        for (int i = 0; i < 2; i++) {
            // Before start, activity is null and only the looper is idled; the same happens if the
            // executor field is still null.
            ExecutorService executor = activity == null ? null : (ExecutorService) field.get(activity);
            // Blocks until this empty task has run, so on a single worker every task queued ahead
            // of it has finished.
            if (executor != null) executor.submit(() -> {}).get();
            shadowOf(getMainLooper()).idle();
        }
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    void click(int id) throws Exception {
        view(id).performClick();
        settle();
    }

    void type(String text) {
        ((TextView) view(R.id.editText_content)).setText(text);
    }

    /** Opens the more-menu and picks the entry at position. */
    void menu(int position) throws Exception {
        click(R.id.imageView_more_menu);
        ((NDSpinner) view(R.id.spinner_more_menu)).setSelection(position);
        settle();
    }

    static AlertDialog dialog() {
        // The latest dialog shown anywhere in the process; the cast throws ClassCastException if
        // that dialog is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    void press(int button) throws Exception {
        dialog().getButton(button).performClick();
        settle();
    }

    /** Picks an entry of the latest dialog's list. */
    void choose(int position) throws Exception {
        // Passes no row view, and the position doubles as the row id.
        dialog().getListView().performItemClick(null, position, position);
        settle();
    }

    static String message() {
        // The dialog's body text, found by the platform's message id.
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    void back() throws Exception {
        // Goes through the dispatcher, so the back callbacks the app registered see it as they
        // would a real back press.
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
    }

    Uri uri(File file) {
        // The authority has to match the app's FileProvider, and the cache cleared in setUpApp
        // makes it map paths under this test's dir.
        return FileProvider.getUriForFile(app, "com.minerix.notepad.txt.fileprovider", file);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    String string(int id) {
        return app.getString(id);
    }

    List<String> listed() {
        List<String> names = new ArrayList<>();
        // activity.fileInformationHolders is null until the list loads, as LaunchTest shows, so
        // calling this before then throws NullPointerException.
        for (FileInformationHolder holder : activity.fileInformationHolders) names.add(holder.fileName);
        return names;
    }

    View row(int position) throws Exception {
        settle();
        // Robolectric does no layout on its own; measuring and laying out at 480 by 800 pixels
        // makes the RecyclerView bind holders for the rows that fit. Without it
        // findViewHolderForAdapterPosition returns null.
        activity.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        activity.recyclerView.layout(0, 0, 480, 800);
        // A row outside the 800-pixel height gets no holder, and the itemView access then throws.
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }
}
