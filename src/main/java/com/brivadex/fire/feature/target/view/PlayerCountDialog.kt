/*
 * Shows a bottom-sheet wheel picker over a list of number strings and hands the chosen one to a
 * callback, as an Int, when Done is pressed. Build it with get, which stores the list in the
 * arguments, then chain setCallback before showing it.
 */
package com.brivadex.fire.feature.target.view

import android.os.Bundle
import android.view.View
import com.brivadex.fire.R
import com.brivadex.fire.databinding.DialogPlayCountBinding
import com.brivadex.fire.feature.base.BaseBottomDialogFragment
import com.brivadex.fire.feature.base.viewbinding.viewBindingFragment

class PlayerCountDialog : BaseBottomDialogFragment(R.layout.dialog_play_count) {
    private val binding by viewBindingFragment { DialogPlayCountBinding.bind(requireView()) }
    private var callback: ((Int) -> Unit)? = null

    override fun onDialogFragmentCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws if the dialog was not built through get.
        val data = requireArguments().getStringArrayList("data")
        val wheelView = binding.wheelView
        wheelView.setOffset(3)
        wheelView.setItems(data)

        binding.btnDone.setOnClickListener {
            val selectedItem = binding.wheelView.selectedItem
            // Each item must be an integer string, or toInt throws. The callback lives only in
            // this instance, so after the system recreates the dialog it is null and Done just
            // dismisses.
            callback?.invoke(selectedItem.toInt())
            dismiss()
        }

    }

    fun setCallback(callback: (Int) -> Unit): PlayerCountDialog {
        this.callback = callback
        return this
    }

    companion object {
        fun get(data: ArrayList<String>): PlayerCountDialog {
            val arg = Bundle()
            arg.putStringArrayList("data", data)
            return PlayerCountDialog().apply {
                arguments = arg
            }
        }
    }
}
