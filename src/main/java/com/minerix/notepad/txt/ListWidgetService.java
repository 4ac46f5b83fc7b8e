/*
 * Hands the widget list a ListRemoteViewsFactory built on the application context, whatever intent
 * comes in.
 */
package com.minerix.notepad.txt;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class ListWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new ListRemoteViewsFactory(this.getApplicationContext());
    }
}
