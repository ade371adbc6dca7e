// Stand-in for the Umeng analytics SDK, which cannot be had here: there is no analytics service,
// so every call does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum EScenarioType { E_UM_NORMAL }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
