/*
 * Shared helpers: a lazily built main-thread Handler and Gson, a List type for Gson, a JSON check,
 * visibility and snapshot helpers for views, toasts that switch to the main thread, dp and sp
 * conversion against the system display metrics, and typed reads and writes of the app's default
 * SharedPreferences. Apart from the two lazy singletons the helpers keep no state, so call order
 * does not matter.
 */
@file:JvmName("ViewExtensions")

package com.brivadex.fire.feature.base.viewbinding

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** Handler on the main looper. */
val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

val GSON: Gson by lazy { Gson() }

/**
 * The type `List<clazz>`, for Gson.fromJson of a JSON array.
 */
class ParameterizedTypeImpl(private val clazz: Class<*>) : ParameterizedType {
    /**
     * Together these three describe List<clazz>: ParameterizedTypeImpl(User::class.java) stands
     * for List<User>, and the null owner marks a top-level type.
     */
    override fun getRawType(): Type = List::class.java
    override fun getOwnerType(): Type? = null
    override fun getActualTypeArguments(): Array<Type> = arrayOf(clazz)
}

/** True for a JSON object or array text. */
fun String?.isJson(): Boolean {
    if (isNullOrBlank()) return false
    // Any parse error becomes false. A JSON primitive such as "42" parses but is neither an object
    // nor an array, so it gives false too.
    return runCatching {
        val element = JsonParser.parseString(this)
        element.isJsonObject || element.isJsonArray
    }.getOrDefault(false)
}

fun View.visible() {
    visibility = View.VISIBLE
}

/** VISIBLE when [visible] is true, otherwise GONE. */
fun View.visible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/** Draws the laid-out view into a bitmap; null when it has no size yet. */
fun View.screenshot(): Bitmap? {
    // A zero size would make createBitmap throw, hence the early return. At ARGB_8888 a 100x200
    // view needs 100*200*4 = 80,000 bytes.
    if (width <= 0 || height <= 0) return null
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    return bitmap
}

/** Shows a short toast; may be called from any thread. */
fun Context.toastOnUi(message: String?) {
    val show = { Toast.makeText(this, message, Toast.LENGTH_SHORT).show() }
    // On the main thread the toast shows at once. From any other thread it is posted to
    // mainHandler and shows after the work already queued there.
    if (Looper.myLooper() == Looper.getMainLooper()) show() else mainHandler.post(show)
}

fun Context.toastOnUi(@StringRes message: Int) = toastOnUi(getString(message))

/**
 * The extension above also compiles to a static toastOnUi(Context, String), so this one needs a
 * different Java name.
 */
@JvmName("toastOnUiOf")
fun toastOnUi(context: Context, message: String?) = context.toastOnUi(message)

fun Fragment.toastOnUi(message: String?) = requireContext().toastOnUi(message)

fun Fragment.toastOnUi(@StringRes message: Int) = requireContext().toastOnUi(message)

/**
 * Uses the system display metrics rather than those of a context, so app-level density overrides
 * do not apply.
 */
private fun applyDimension(unit: Int, value: Float): Float =
    TypedValue.applyDimension(unit, value, Resources.getSystem().displayMetrics)

/**
 * toInt truncates: at density 2.75, 10.dp is 27.5 and becomes 27.
 */
val Int.dp: Int get() = applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat()).toInt()

val Float.dp: Float get() = applyDimension(TypedValue.COMPLEX_UNIT_DIP, this)

val Float.sp: Float get() = applyDimension(TypedValue.COMPLEX_UNIT_SP, this)

/**
 * The getter of Int.dp is already a static getDp(int), so both overloads take the Java name dpOf.
 */
@JvmName("dpOf")
fun getDp(value: Int): Int = value.dp

@JvmName("dpOf")
fun getDp(value: Float): Float = value.dp

fun getSp(value: Int): Int = applyDimension(TypedValue.COMPLEX_UNIT_SP, value.toFloat()).toInt()

fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

/** The default SharedPreferences file (the one PreferenceManager.getDefaultSharedPreferences opens). */
private val Context.prefs get() = getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE)

fun Context.getPrefInt(key: String, defValue: Int = 0): Int = prefs.getInt(key, defValue)

/**
 * apply writes to disk asynchronously, but a getPref call that follows already sees the new value.
 */
fun Context.putPrefInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

fun Context.getPrefString(key: String, defValue: String? = null): String? = prefs.getString(key, defValue)

fun Context.putPrefString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

fun Context.getPrefBoolean(key: String, defValue: Boolean = false): Boolean = prefs.getBoolean(key, defValue)

fun Context.putPrefBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
