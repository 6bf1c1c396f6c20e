/*
 * Property delegates that build a ViewBinding lazily for an activity or fragment, plus helpers
 * that find the view to bind. Each factory wraps a binder function in one of two holders.
 * ActivityViewBindingProperty keeps its first binding for good. FragmentViewBindingProperty binds
 * again whenever the fragment's view object changes. The first read must come once the view
 * exists: after setContentView for activities, and between onCreateView and onDestroyView for
 * fragments.
 */
@file:JvmName("ViewBindingDelegates")

package com.brivadex.fire.feature.base.viewbinding

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The view set by setContentView: the first child of android.R.id.content.
 */
fun findRootView(activity: Activity): View {
    val content = activity.findViewById<ViewGroup>(android.R.id.content)
    // Falls back to the window's decor view when the content frame has no child yet, such as
    // before setContentView.
    return content?.getChildAt(0) ?: activity.window.decorView
}

/**
 * This and the function above both compile to a static findRootView(Activity), so this one needs a
 * different Java name.
 */
@JvmName("rootViewOf")
fun Activity.findRootView(): View = findRootView(this)

/**
 * Binds on first read and keeps the binding for the activity's lifetime.
 */
class ActivityViewBindingProperty<A : Activity, T : ViewBinding>(
    private val viewBinder: (A) -> T
) : ReadOnlyProperty<A, T> {
    // Never cleared, so the binding lasts as long as the delegate does.
    private var binding: T? = null

    override fun getValue(thisRef: A, property: KProperty<*>): T =
        binding ?: viewBinder(thisRef).also { binding = it }
}

/**
 * Binds on read and binds again once the fragment has a new view.
 */
class FragmentViewBindingProperty<F : Fragment, T : ViewBinding>(
    private val viewBinder: (F) -> T
) : ReadOnlyProperty<F, T> {
    private var binding: T? = null
    private var boundView: View? = null

    override fun getValue(thisRef: F, property: KProperty<*>): T {
        val view = thisRef.view
        // Compares identity, not equality. After onDestroyView and a new onCreateView the view
        // object differs, so the stale binding is replaced.
        binding?.let { if (boundView === view) return it }
        return viewBinder(thisRef).also {
            binding = it
            boundView = view
        }
    }
}

/** `viewBindingActivity { activity -> XBinding.bind(activity.findRootView()) }` */
fun <A : Activity, T : ViewBinding> viewBindingActivity(viewBinder: (A) -> T): ReadOnlyProperty<A, T> =
    ActivityViewBindingProperty(viewBinder)

/** `viewBindingActivity(this) { activity -> ... }` */
@Suppress("UNUSED_PARAMETER")
fun <A : Activity, T : ViewBinding> viewBindingActivity(activity: A, viewBinder: (A) -> T): ReadOnlyProperty<A, T> =
    ActivityViewBindingProperty(viewBinder)

/** `viewBindingActivity(XBinding::bind)`: binds the content root view. */
@JvmName("viewBindingActivityFactory")
fun <A : Activity, T : ViewBinding> viewBindingActivity(
    vbFactory: (View) -> T,
    viewProvider: (A) -> View = ::findRootView
): ReadOnlyProperty<A, T> = ActivityViewBindingProperty { vbFactory(viewProvider(it)) }

/** `viewBindingActivity<XBinding> { it.findRootView() ... }` */
@JvmName("viewBindingActivityOf")
fun <T : ViewBinding> Activity.viewBindingActivity(viewBinder: (Activity) -> T): ReadOnlyProperty<Activity, T> =
    ActivityViewBindingProperty(viewBinder)

/** `viewBindingActivity<XBinding>()`: calls the generated static XBinding.bind(View). */
inline fun <reified T : ViewBinding> Activity.viewBindingActivity(): ReadOnlyProperty<Activity, T> {
    // The reflection lookup runs once, when the delegate is created. bind is static, hence the
    // null receiver, and the cast to T is unchecked.
    val bind = T::class.java.getMethod("bind", View::class.java)
    return ActivityViewBindingProperty { bind.invoke(null, findRootView(it)) as T }
}

/** `viewBindingFragment { fragment -> XBinding.bind(fragment.requireView()) }` */
fun <F : Fragment, T : ViewBinding> viewBindingFragment(viewBinder: (F) -> T): ReadOnlyProperty<F, T> =
    FragmentViewBindingProperty(viewBinder)

/** `viewBindingFragment(XBinding::bind)`: binds the fragment's view. */
@JvmName("viewBindingFragmentFactory")
fun <F : Fragment, T : ViewBinding> viewBindingFragment(
    vbFactory: (View) -> T,
    viewProvider: (F) -> View = Fragment::requireView
): ReadOnlyProperty<F, T> = FragmentViewBindingProperty { vbFactory(viewProvider(it)) }
