/*
 * Handles the confirm press of a password change. When stored password data exists, it parses the
 * saved device list and flags an old password that does not match. It then passes both texts to
 * onExit only when all three error flags are clear. When no stored data exists, it just dismisses
 * the dialog.
 */
package com.brivadex.fire.shared.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.brivadex.fire.data.ble.bean.BlePwdBean
import com.brivadex.fire.feature.base.viewbinding.GSON
import com.brivadex.fire.shared.AppConfig

class ModifyPasswordConfirmAction(
    private val deviceMacAddress: String,
    private val onExit: Function2<String, String, Unit>,
    private val onDismiss: Function0<Unit>,
    private val oldPassState: MutableState<TextFieldValue>,
    private val newPassState: MutableState<TextFieldValue>,
    private val oldErrorCheck: MutableState<Boolean>,
    private val oldErrorRex: MutableState<Boolean>,
    private val newErrorRex: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        if (AppConfig.blePwdData != null) {
            val oldPassword = oldPassState.value.text
            val newPassword = newPassState.value.text
            // The stored JSON is parsed again into a list of BlePwdBean, using PwdListTypeToken,
            // on every press.
            val pwdList: ArrayList<BlePwdBean> = GSON.fromJson(
                AppConfig.blePwdData,
                PwdListTypeToken().type
            )
            // Compare the entered old password with the one stored for this device
            val index = pwdList.indexOf(BlePwdBean(deviceMacAddress, ""))
            // The flag is only ever raised here; an empty list or an unknown device leaves the old
            // password unchecked.
            if (pwdList.size > 0 && index >= 0 && !oldPassword.equals(pwdList[index].pwd)) {
                oldErrorCheck.value = true
            }
            if (
                !oldErrorRex.value
                && !oldErrorCheck.value
                && !newErrorRex.value
            ) {
                onExit(oldPassword, newPassword)
            }
        } else {
            onDismiss()
        }
    }
}
