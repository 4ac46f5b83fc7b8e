package com.minerix.notepad.txt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** Job 18: the home-screen widget shows the memo chosen for it. */
public class WidgetTest extends AppTest {

    private RemoteViewsService.RemoteViewsFactory factory() {
        RemoteViewsService.RemoteViewsFactory factory =
                Robolectric.setupService(ListWidgetService.class).onGetViewFactory(new Intent());
        factory.onCreate();
        factory.onDataSetChanged();
        return factory;
    }

    @Test
    public void anUpdateDrawsTheWidgetAndItsListShowsTheChosenMemo() throws Exception {
        memo("w.txt", "one\ntwo\nthree", 1000);
        prefs.edit().putString(Constants.WidgetFileName, "w.txt").apply();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = 7;
        shadowOf(manager).bindAppWidgetId(id, new ComponentName(app, HomeScreenWidgetProvider.class));
        assertNull(shadowOf(manager).getViewFor(id));
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setClass(app, HomeScreenWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        settle();
        View widget = shadowOf(manager).getViewFor(id);

        RemoteViewsService.RemoteViewsFactory factory = factory();
        assertEquals(3, factory.getCount());
        View row = factory.getViewAt(1).apply(app, new FrameLayout(app));
        assertEquals("two", ((TextView) row).getText().toString());

        widget.findViewById(R.id.imageView_home_widget_refresh).performClick();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent refresh = broadcasts.get(broadcasts.size() - 1);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, refresh.getAction());
        assertArrayEquals(new int[]{id}, refresh.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
        widget.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noMemoChosenOrItsFileGoneGivesNoRows() throws Exception {
        assertEquals(0, factory().getCount());
        prefs.edit().putString(Constants.WidgetFileName, "gone.txt").apply();
        assertEquals(0, factory().getCount());
    }
}
