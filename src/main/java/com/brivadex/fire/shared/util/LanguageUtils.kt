package com.brivadex.fire.shared.util

import android.content.Context
import android.content.res.Resources
import com.brivadex.fire.shared.AppConfig
import java.util.Locale

/**
 * Applies the language chosen in AppConfig.language ("zh", "tw", "hk", "en", "ja", …) to a
 * context's resources.
 */
object LanguageUtils {
    /** The device's locale, independent of the app's setting. */
    fun getSystemLocale(): Locale = Resources.getSystem().configuration.locales[0]

    /** The locale for AppConfig.language: "tw" and "hk" are traditional Chinese, "zh" simplified. */
    private fun settingLocale(): Locale = when (val language = AppConfig.language) {
        "zh" -> Locale.SIMPLIFIED_CHINESE
        "tw" -> Locale.TRADITIONAL_CHINESE
        "hk" -> Locale("zh", "HK")
        else -> Locale(language)
    }

    fun isSameWithSetting(context: Context): Boolean {
        val current = context.resources.configuration.locales[0]
        val setting = settingLocale()
        return current.language == setting.language &&
            (setting.country.isEmpty() || current.country == setting.country)
    }

    @Suppress("DEPRECATION")
    fun setConfiguration(context: Context) {
        val locale = settingLocale()
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
