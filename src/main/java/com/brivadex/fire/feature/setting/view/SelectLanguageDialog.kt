/*
 * Shows a bottom dialog with a wheel of language names and preselects the one that matches
 * AppConfig.language. When Done is pressed, it passes the selected wheel position to the callback
 * given through setCallback and then closes. The dialog reuses the time-selection layout and
 * binding and only changes the title. If setCallback was never called, the choice is dropped but
 * the dialog still closes.
 */
package com.brivadex.fire.feature.setting.view

import android.os.Bundle
import android.view.View
import com.brivadex.fire.R
import com.brivadex.fire.databinding.DialogSelectTimeBinding
import com.brivadex.fire.feature.base.BaseBottomDialogFragment
import com.brivadex.fire.feature.base.viewbinding.viewBindingFragment
import com.brivadex.fire.shared.AppConfig

class SelectLanguageDialog : BaseBottomDialogFragment(R.layout.dialog_select_time) {

    private var callback: ((Int) -> Unit)? = null

    private val binding by viewBindingFragment(DialogSelectTimeBinding::bind)

    override fun onDialogFragmentCreated(view: View, savedInstanceState: Bundle?) {
        val items = arrayListOf(
            "English",
            "日本語",
            "한국어",
            "Deutsch",
            "Français",
            "ภาษาไทย",
            "Português",
            "Español",
            "Polski",
            "Čeština",
            "Hungarian",
            "繁體中文",
            "简体中文",
            "Italiano"
        )
        // Maps the stored code to a display name and then to its position in items. Both "hk" and
        // "tw" map to 繁體中文. An unknown code maps to "", so indexOf returns -1 and the check falls
        // back to 0 (English). For example, "de" maps to "Deutsch", which is index 3.
        val index = items.indexOf(when (AppConfig.language) {
            "cs" -> "Čeština"
            "de" -> "Deutsch"
            "en" -> "English"
            "es" -> "Español"
            "fr" -> "Français"
            "hk" -> "繁體中文"
            "hu" -> "Hungarian"
            "it" -> "Italiano"
            "ja" -> "日本語"
            "ko" -> "한국어"
            "pl" -> "Polski"
            "pt" -> "Português"
            "th" -> "ภาษาไทย"
            "tw" -> "繁體中文"
            "zh" -> "简体中文"
            else -> ""
        }).let { if (it in items.indices) it else 0 }
        binding.title.setText(getText(R.string.language))
        binding.wheelView.apply {
            setOffset(3)
            setItems(items)
            setSelection(index)
        }
        binding.btnDone.setOnClickListener {
            binding.wheelView.selectedItem
            // The value sent is a position in items, not a language code, so the caller must
            // decode it using the same list order.
            callback?.invoke(binding.wheelView.selectedIndex)
            dismissAllowingStateLoss()
        }
    }

    /**
     * Returns the dialog itself so the call can be chained onto construction.
     */
    fun setCallback(callback: (position: Int) -> Unit): SelectLanguageDialog {
        this.callback = callback
        return this
    }

}
