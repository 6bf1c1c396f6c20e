package com.jieli.jl_bt_ota.util;

import android.util.Log;

/** Stand-in for the JieLi OTA SDK's logger. */
public final class JL_Log {
    private JL_Log() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
