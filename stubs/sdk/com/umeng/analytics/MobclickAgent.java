// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): logs each screen's start and end locally, sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void onResume(Context context) {
        Log.d("MobclickAgent", "page start " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d("MobclickAgent", "page end " + context.getClass().getSimpleName());
    }
}
