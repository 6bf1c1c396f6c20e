/*
 * Bottom-sheet dialog that shows seven coloured target icons on a wheel and returns the picked
 * type code and drawable through a callback. Callers chain setSelectIndex and setCallback before
 * the view is created. selectIndex is read once in onDialogFragmentCreated, so changing it later
 * does not move the wheel. Tapping Done turns the wheel index into a code and a drawable, calls
 * the callback, then dismisses.
 */
package com.brivadex.fire.feature.target.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.brivadex.fire.R
import com.brivadex.fire.databinding.DialogTargetTypeColorBinding
import com.brivadex.fire.feature.base.BaseBottomDialogFragment
import com.brivadex.fire.feature.base.viewbinding.viewBindingFragment

class TargetColorDialog : BaseBottomDialogFragment(R.layout.dialog_target_type_color) {
    private val binding by viewBindingFragment(DialogTargetTypeColorBinding::bind)
    /**
     * Optional: if it is never set, Done only dismisses.
     */
    private var callback: ((Int, Int) -> Unit)? = null
    private var selectIndex = 0
    override fun onDialogFragmentCreated(view: View, savedInstanceState: Bundle?) {
        binding.wheelView.setOffset(3)
        val list = arrayListOf("0", "1", "2", "3", "4", "5", "6")
        // The factory gets each item string and matches it by value against list, so "0" through
        // "6" each get their own icon and any other string falls back to blue.
        binding.wheelView.setOnWheelViewCreateItemViewListener {
            LayoutInflater.from(requireContext()).inflate(R.layout.item_target_type_color, binding.wheelView, false).apply {
                val icon = findViewById<ImageView>(R.id.icon)!!
                val imgRes = when (it) {
                    list[0] -> R.drawable.ic_target_green
                    list[1] -> R.drawable.ic_target_blue
                    list[2] -> R.drawable.ic_target_orange
                    list[3] -> R.drawable.ic_target_purple
                    list[4] -> R.drawable.ic_target_young
                    list[5] -> R.drawable.ic_train_end_target
                    list[6] -> R.drawable.ic_end_target_red
                    else -> R.drawable.ic_target_blue
                }
                icon.setImageResource(imgRes)
            }
        }
        binding.wheelView.items = list
        binding.wheelView.setSelection(selectIndex)
        binding.btnDone.setOnClickListener {
            // Index n gives n + 1 (for example, index 3 gives 4). Index 1 and any out-of-range
            // index fall to else and give 2, so indexes 0..6 map to 1..7.
            val type = when (binding.wheelView.selectedIndex) {
                0 -> 1
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 6
                6 -> 7
                else -> 2
            }
            // Follows the same order as the item icons. An out-of-range index gets the train-end
            // icon rather than the factory's blue default.
            val resource = when (binding.wheelView.selectedIndex) {
                0 -> R.drawable.ic_target_green
                1 -> R.drawable.ic_target_blue
                2 -> R.drawable.ic_target_orange
                3 -> R.drawable.ic_target_purple
                4 -> R.drawable.ic_target_young
                5 -> R.drawable.ic_train_end_target
                6 -> R.drawable.ic_end_target_red
                else -> R.drawable.ic_train_end_target
            }
            callback?.invoke(type, resource)
            // dismissAllowingStateLoss dismisses without throwing even if the host's state is
            // already saved.
            this.dismissAllowingStateLoss()
        }
    }

    /**
     * Returns the dialog itself so calls can be chained.
     */
    fun setSelectIndex(index: Int) = apply {
        selectIndex = index
    }

    fun setCallback(callback: (Int, Int) -> Unit) = apply {
        this.callback = callback
    }
}
