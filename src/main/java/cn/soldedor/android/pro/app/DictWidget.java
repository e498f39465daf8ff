/*
 * Binds two views of the home-screen widget to activities: tapping the search image opens
 * QuickSearchActivity, and tapping the search box opens SplashActivity.
 */
package cn.soldedor.android.pro.app;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.activity.QuickSearchActivity;
import cn.soldedor.android.pro.activity.SplashActivity;

/**
 * Widget代理类
 */
public class DictWidget extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // Both PendingIntents use request code 0, but their intents name different activities, so
        // the system keeps them as separate pending intents.
        Intent intent1 = new Intent(context, SplashActivity.class);
        PendingIntent pendingIntent1 = PendingIntent.getActivity(context, 0,
                intent1, 0);
        Intent intent2 = new Intent(context, QuickSearchActivity.class);
        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 0,
                intent2, 0);
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.words_widget);
        views.setOnClickPendingIntent(R.id.search_img, pendingIntent2);
        views.setOnClickPendingIntent(R.id.search_box, pendingIntent1);
        // One RemoteViews is applied to every widget id passed in, so all widget instances get the
        // same click targets.
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
