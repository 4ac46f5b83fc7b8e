package com.minerix.notepad.txt;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Gives the widget's list one row per line of the memo chosen for the widget, read again on every
 * update. No memo chosen, or its file gone, gives no rows.
 */
class ListRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private final Context mContext;
    private final ArrayList<String> lines = new ArrayList<>();

    ListRemoteViewsFactory(Context context) {
        mContext = context;
    }

    @Override
    public void onCreate() {}

    @Override
    public void onDataSetChanged() {
        lines.clear();
        String fileName = mContext.getSharedPreferences(Constants.Preference, Context.MODE_PRIVATE)
                .getString(Constants.WidgetFileName, "");
        File file = new File(mContext.getExternalFilesDir(null), fileName);
        // No name gives the folder itself, which is no file either.
        if (!file.isFile()) return;
        try {
            Collections.addAll(lines, FileIOClass.readTxtFile(file).split("\n"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        lines.clear();
    }

    @Override
    public int getCount() {
        return lines.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews row = new RemoteViews(mContext.getPackageName(), R.layout.home_screen_widget_row);
        row.setTextViewText(R.id.textView_home_widget_row, lines.get(position));
        // Filled into the template HomeScreenWidgetProvider sets, so a tap opens the app.
        row.setOnClickFillInIntent(R.id.textView_home_widget_row, new Intent());
        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
