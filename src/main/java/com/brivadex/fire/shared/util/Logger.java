package com.brivadex.fire.shared.util;

import android.util.Log;

/**
 * 日志输出管理类
 */
public final class Logger {

    /**
     * The private constructor leaves only the static methods for use.
     */
    private Logger() {
    }

    /**
     * Send a DEBUG log message.
     *
     * @param msg 输出的信息
     */
    public static void d(String msg) {
        // All three levels share one fixed tag, so filter the log by that tag to see these
        // messages.
        Log.d("======>>>>", msg);
    }

    /**
     * Send an ERROR log message.
     *
     * @param msg 输出的信息
     */
    public static void e(String msg) {
        Log.e("======>>>>", msg);
    }

    /**
     * Send a WARN log message.
     *
     * @param msg 输出的信息
     */
    public static void w(String msg) {
        Log.w("======>>>>", msg);
    }
}
