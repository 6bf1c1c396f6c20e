/*
 * Bottom-sheet dialog that offers two target types on a wheel and returns a type code with the
 * chosen label through a callback. The labels are "+10" and "+20" when GlobalData.deviceType is
 * DEVICE_TYPE_SENTRY2, otherwise the iron-plate and humanoid strings. The device type is read each
 * time the view is created. No initial selection is set, so the wheel opens at its own default.
 */
package com.brivadex.fire.feature.target.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brivadex.fire.R
import com.brivadex.fire.data.DeviceType
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.databinding.DialogTargetTypeBinding
import com.brivadex.fire.feature.base.BaseBottomDialogFragment
import com.brivadex.fire.feature.base.viewbinding.viewBindingFragment

class TargetTypeDialog : BaseBottomDialogFragment(R.layout.dialog_target_type) {
    private val binding by viewBindingFragment(DialogTargetTypeBinding::bind)
    private var callback: ((Int, String) -> Unit)? = null
    override fun onDialogFragmentCreated(view: View, savedInstanceState: Bundle?) {
        binding.wheelView.setOffset(3)
        val list = if (GlobalData.deviceType == DeviceType.DEVICE_TYPE_SENTRY2) {
            arrayListOf("+10", "+20")
        } else {
            arrayListOf(getString(R.string.ironplate), getString(R.string.humanoid))
        }
        binding.wheelView.setOnWheelViewCreateItemViewListener {
            LayoutInflater.from(requireContext()).inflate(R.layout.item_target_type, binding.wheelView, false).apply {
                val icon = findViewById<ImageView>(R.id.icon)!!
                val text = findViewById<TextView>(R.id.text)!!
                // Matches by label, giving green for the first entry, blue for the second and
                // orange for anything else.
                val imgRes = when (it) {
                    list[0] -> R.drawable.ic_target_green
                    list[1] -> R.drawable.ic_target_blue
                    else -> R.drawable.ic_target_orange
                }
                icon.setImageResource(imgRes)
                text.text = it
            }
        }
        binding.wheelView.items = list
        binding.btnDone.setOnClickListener {
            // Index 1 reports 1, and index 0 (or any other) reports 2, so the first entry gives 2
            // and the second gives 1.
            val type = if (binding.wheelView.selectedIndex == 1) 1 else 2
            // The label passed back depends on device type, for example "+20" on SENTRY2 versus
            // the humanoid string elsewhere.
            callback?.invoke(type, binding.wheelView.selectedItem)
            this.dismissAllowingStateLoss()
        }
    }

    fun setCallback(callback: (Int, String) -> Unit) = apply {
        this.callback = callback
    }

}
