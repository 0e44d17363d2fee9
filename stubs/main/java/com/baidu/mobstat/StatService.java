// Stand-in for StatService of the Baidu mobile statistics SDK (com.baidu.mobstat), which no public
// registry serves: the analytics service is not rebuilt, each call only writes the event to the log.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class StatService {

    private static final String TAG = "StatService";

    public static void start(Context context) {
        Log.i(TAG, "start " + context.getPackageName());
    }

    public static void onEvent(Context context, String eventId, String label, int count, Map<String, String> attributes) {
        Log.i(TAG, "onEvent " + eventId + " label=" + label + " count=" + count + " " + attributes);
    }
}
