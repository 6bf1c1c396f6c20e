/*
 * Shows a bottom-sheet wheel picker for a whole number of seconds and reports the pick as an Int
 * through a callback chained with setCallback. Unlike the player-count picker, it reads its
 * arguments leniently and falls back to "1" through "10" when none are given, so it also works
 * when made with the plain constructor.
 */
package com.brivadex.fire.feature.target.view

import android.os.Bundle
import android.view.View
import com.brivadex.fire.R
import com.brivadex.fire.databinding.DialogSelectTimeBinding
import com.brivadex.fire.feature.base.BaseBottomDialogFragment
import com.brivadex.fire.feature.base.viewbinding.viewBindingFragment

class SelectTimeDialog : BaseBottomDialogFragment(R.layout.dialog_select_time) {
    private val binding by viewBindingFragment { DialogSelectTimeBinding.bind(requireView()) }
    private var callback: ((Int) -> Unit)? = null

    override fun onDialogFragmentCreated(view: View, savedInstanceState: Bundle?) {
        var data = arguments?.getStringArrayList("data")
        if (data == null) {
            data = arrayListOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10")
        }
        val wheelView = binding.wheelView
        wheelView.setOffset(3)
        wheelView.setUnit("s")
        wheelView.setItems(data)
        binding.btnDone.setOnClickListener {
            val selectedItem = binding.wheelView.selectedItem
            // Items must parse as integers. When no callback is set, Done only closes the dialog.
            callback?.invoke(selectedItem.toInt())
            // dismissAllowingStateLoss does not throw if the host has already saved its state.
            dismissAllowingStateLoss()
        }
    }

    fun setCallback(callback: (Int) -> Unit): SelectTimeDialog {
        this.callback = callback
        return this
    }

    companion object {
        fun getInstance(data: ArrayList<String>): SelectTimeDialog {
            val arg = Bundle()
            arg.putStringArrayList("data", data)
            return SelectTimeDialog().apply {
                arguments = arg
            }
        }
    }

}
