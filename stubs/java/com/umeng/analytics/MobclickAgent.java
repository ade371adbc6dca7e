// Stand-in for the Umeng analytics SDK, which cannot be had here: there is no analytics service,
// so every call does nothing. a(Context) is called from onPause, b(Context) from onResume.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum EScenarioType { E_UM_NORMAL }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
