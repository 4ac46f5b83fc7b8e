/*
 * Builds each home-screen widget: a list filled through ListWidgetService, a refresh image that
 * broadcasts an update back to this provider, and taps that open MainActivity. onReceive catches
 * that update broadcast, marks the list data as changed and rebuilds the views through onUpdate.
 */
package com.minerix.notepad.txt;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

public class HomeScreenWidgetProvider extends AppWidgetProvider {

    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {
        // A broadcast with no extras carries no widget ids, so nothing is refreshed.
        Bundle extras = intent.getExtras();
        if(extras != null) {
            int[] widgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Only an update action that carries ids goes on; any other broadcast is dropped here.
            if(widgetIds != null && intent.getAction() != null
                    && intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
                // Makes each widget's list adapter reload its data before the views are rebuilt.
                appWidgetManager.notifyAppWidgetViewDataChanged(widgetIds, R.id.listView_home_widget);
                this.onUpdate(context, appWidgetManager, widgetIds);
            }
        }
    }

    @Override
    public void onUpdate(@NonNull Context context, @NonNull AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each widget gets its own views, but its refresh intent carries the full id array, so one
        // tap refreshes every widget passed in.
        for(int appWidgetId : appWidgetIds){
            // 1. widget layout
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.home_screen_widget_layout);
            // 2. list view service
            Intent intentListWidgetService = new Intent(context, ListWidgetService.class);
            remoteViews.setRemoteAdapter(R.id.listView_home_widget, intentListWidgetService);
            // 3. refresh image intent
            Intent intentWidget = new Intent(context, HomeScreenWidgetProvider.class);
            intentWidget.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intentWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            // Request code 0 with FLAG_UPDATE_CURRENT means every widget shares one broadcast
            // PendingIntent, and its extras are replaced by the latest id array.
            PendingIntent pendingIntentWidget = PendingIntent.getBroadcast(context, 0, intentWidget, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.imageView_home_widget_refresh, pendingIntentWidget);
            // 4. launch app intent
            Intent intentApp = new Intent(context, MainActivity.class);
            // Request code 1 keeps this activity PendingIntent apart from the refresh broadcast,
            // which uses code 0.
            PendingIntent pendingIntentApp = PendingIntent.getActivity(context, 1, intentApp, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.relativeLayout_home_widget_container, pendingIntentApp);
            // The same launch intent is the template for list rows, so a tap on a row also opens
            // MainActivity.
            remoteViews.setPendingIntentTemplate(R.id.listView_home_widget, pendingIntentApp);
            // 5. build "remote" widget
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
        // Runs only after every widget has been given its views.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }
}
