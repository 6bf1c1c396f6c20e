/*
 * Installs itself as the default uncaught-exception handler and keeps the previous one. On a
 * non-null throwable it shows an error toast from a new looper thread, waits two seconds, finishes
 * every tracked activity and kills the process. Only a null throwable is passed on to the previous
 * handler. It has no effect until init runs on the shared instance.
 */
package com.brivadex.fire.shared.util

import android.content.Context
import android.os.Looper
import android.os.Process
import android.widget.Toast
import com.brivadex.fire.R
import kotlin.LazyThreadSafetyMode
import kotlin.system.exitProcess

class CrashCollectHandler : Thread.UncaughtExceptionHandler {
    var mContext: Context? = null
    var mDefaultHandler: Thread.UncaughtExceptionHandler? = null
    fun init(pContext: Context) {
        mContext = pContext
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread?, e: Throwable?) {
        // handleException returns false only for a null throwable.
        if (!handleException(e) && mDefaultHandler != null) {
            mDefaultHandler!!.uncaughtException(t, e)
        } else {
            try {
                // Gives the toast time to appear before the process is killed.
                Thread.sleep(2000)
            } catch (e1: InterruptedException) {
                e1.printStackTrace()
            }
            ActivityHelp.finishAll()
            Process.killProcess(Process.myPid())
            exitProcess(0)
        }
    }

    fun handleException(ex: Throwable?): Boolean {
        if (ex == null) {
            return false
        }
        // The toast needs a looper, so show it from a fresh thread
        Thread(object : Runnable {
            override fun run() {
                Looper.prepare()
                if (mContext != null) Toast.makeText(
                    mContext, mContext!!.getString(
                        R.string.app_error
                    ), Toast.LENGTH_SHORT
                ).show()
                // Blocks this thread in its message loop until the process dies.
                Looper.loop()
            }
        }).start()
        return true
    }

    companion object {
        /**
         * Created on first access, with access synchronized so only one instance is built.
         */
        val instance: CrashCollectHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CrashCollectHandler() }
    }
}
