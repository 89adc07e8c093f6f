package com.melvevo.reddit.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Hands the feed widget's list to a WidgetListFactory built from the adapter intent that
 * WidgetProvider sets on the widget.
 */
public class ListService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetListFactory(getApplicationContext(), intent);
    }
}
