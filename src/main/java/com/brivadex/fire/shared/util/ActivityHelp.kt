/*
 * Keeps a process-wide list of created activities as weak references, plus the activity most
 * recently resumed, both driven by the lifecycle callbacks below once this object is registered
 * with the application. Creation adds an entry, destruction removes it, resume sets the current
 * activity and stop clears it. Callers can count entries, test for a class, and finish given
 * instances, all instances of some classes, or everything. Only the finishAll variants lock on the
 * class object.
 */
package com.brivadex.fire.shared.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Activities are held only through weak references, so this static object does not keep them
 * alive.
 */
@SuppressLint("StaticFieldLeak")
object ActivityHelp : Application.ActivityLifecycleCallbacks {
    /**
     * Set on resume and cleared on stop only if it still points at the stopping activity.
     */
    private var currentActivity: WeakReference<Activity?>? = null
    /**
     * Kept in creation order; an entry whose activity was collected stays here and is still
     * counted by size.
     */
    private val activities: MutableList<WeakReference<Activity?>> = ArrayList()

    fun size(): Int {
        return activities.size
    }

    fun getCurrentActivity(): Activity? {
        return currentActivity?.get()
    }

    /**
     * Matches the exact runtime class, so a subclass instance does not count.
     */
    fun isExist(activityClass: Class<*>): Boolean {
        for (activityWeakReference in activities) {
            val activity = activityWeakReference.get()
            if (activity?.javaClass == activityClass) {
                return true
            }
        }
        return false
    }

    fun add(activity: Activity) {
        activities.add(WeakReference(activity))
    }

    /**
     * Compares by identity and drops only the first match; the break also stops iteration right
     * after the list is changed.
     */
    fun remove(activity: Activity) {
        for (i in activities.indices) {
            val activityWeakReference = activities[i]
            if (activityWeakReference.get() != null && activityWeakReference.get() === activity) {
                activities.remove(activityWeakReference)
                break
            }
        }
    }

    /**
     * Drops every instance of that exact class from the list without finishing any of them.
     */
    fun remove(activityClass: Class<*>) {
        val iterator = activities.iterator()
        while (iterator.hasNext()) {
            val reference = iterator.next()
            val activity = reference.get()
            if (activity?.javaClass == activityClass) {
                iterator.remove()
            }
        }
    }

    /**
     * Finishes only the given instances; their entries leave the list later, when
     * onActivityDestroyed runs.
     */
    fun finishActivity(vararg activities: Activity) {
        val count = activities.size
        for (index in 0 until count) {
            val activity = activities[index]
            activity.finish()
        }
    }

    /**
     * Collects matches in a first pass and finishes them in a second; the inner break adds each
     * reference at most once even if a class is passed twice.
     */
    fun finishActivity(vararg activityClasses: Class<*>) {
        val matchedList: MutableList<WeakReference<Activity?>> = ArrayList()
        val allList = ActivityHelp.activities
        val allIterator = allList.iterator()
        while (allIterator.hasNext()) {
            val reference = allIterator.next()
            val classCount = activityClasses.size
            for (index in 0 until classCount) {
                val activityClass = activityClasses[index]
                val activity = reference.get()
                if (activity?.javaClass == activityClass) {
                    matchedList.add(reference)
                    break
                }
            }
        }
        val matchedIterator = matchedList.iterator()
        while (matchedIterator.hasNext()) {
            val activity = matchedIterator.next().get()
            activity?.finish()
        }
    }

    /**
     * Empties the list while finishing, so the later onActivityDestroyed calls find nothing to
     * remove.
     */
    fun finishAll() {
        synchronized(ActivityHelp::class.java) {
            var iterator: MutableIterator<WeakReference<Activity?>>
            iterator = activities.iterator()
            while (iterator.hasNext()) {
                val context = iterator.next()
                iterator.remove()
                val activity = context.get()
                activity?.finish()
            }
        }
    }

    fun finishAll(excludeActivityClass: Class<*>) {
        synchronized(ActivityHelp::class.java) {
            var iterator: MutableIterator<WeakReference<Activity?>>
            iterator = activities.iterator()
            while (iterator.hasNext()) {
                val context = iterator.next()
                // Excluded activities stay listed and alive; cleared references have a null class,
                // so they are removed.
                if (context.get()?.javaClass == excludeActivityClass) continue
                iterator.remove()
                val activity = context.get()
                activity?.finish()
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityHelp.add(activity)
        // Re-applies the configured language to the new activity when its current configuration
        // differs.
        if (!LanguageUtils.isSameWithSetting(activity)) {
            LanguageUtils.setConfiguration(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        // The next activity is resumed before the previous one stops, so an unconditional clear
        // would wipe the new current activity.
        if (currentActivity?.get() === activity) currentActivity = null
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityHelp.remove(activity)
    }
}
