/*
 * Resets a password from a single Compose screen. The user enters an account, taps Send to ask
 * PasswordModel for a code, then enters the code and a new password and saves. The form fields
 * live in remembered Compose state, while the loading spinner follows the view model's LiveData
 * through an activity-level state. A 60-step countdown keeps Send disabled after each code is
 * sent.
 */
package com.brivadex.fire.feature.user

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.brivadex.fire.R
import com.brivadex.fire.feature.base.utils.StatusBarUtils
import com.brivadex.fire.feature.base.viewbinding.toastOnUi
import com.brivadex.fire.feature.user.model.PasswordModel
import com.brivadex.fire.feature.user.view.AccountPasswordInputFiled
import com.brivadex.fire.shared.view.Title
import com.brivadex.fire.shared.widget.finishWithAnim
import com.brivadex.fire.theme.MyColor
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Forgotten or reset password: a verification code is sent to the account, then the code and the
 * new password reset it (the same checks as registration).
 */
class PasswordActivity : ComponentActivity() {
    private val viewModel by viewModels<PasswordModel>()
    /**
     * Snapshot state at activity level, so the LiveData observer below triggers recomposition of
     * the spinner.
     */
    private var loading by mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.transparentStatusBar(this, false)
        viewModel.showLoadingLiveData.observe(this) { loading = it }
        setContent {
            // remember keeps these values across recompositions only, not across a configuration
            // change.
            var account by remember { mutableStateOf("") }
            var code by remember { mutableStateOf("") }
            var password by remember { mutableStateOf("") }
            // Zero means no countdown is running and Send is enabled. Any other value is the
            // number of seconds left.
            var countDown by remember { mutableStateOf(0) }
            Column(
                modifier = Modifier.fillMaxSize().background(MyColor.Color26).padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Title(stringResource(R.string.reset_password))
                Spacer(modifier = Modifier.height(20.dp))
                AccountPasswordInputFiled(false, account) { account = it }
                Spacer(modifier = Modifier.height(12.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(modifier = Modifier.weight(1f)) {
                        AccountPasswordInputFiled(false, code) { code = it }
                    }
                    // The account is checked before a code is requested, and the countdown starts
                    // only after the request succeeds.
                    TextButton(enabled = countDown == 0, onClick = {
                        if (account.isBlank()) {
                            toastOnUi(getString(R.string.phone_or_email_empty))
                            return@TextButton
                        }
                        val params = mapOf(
                            "account" to account,
                            "internationalAreaCode" to "+1",
                            "vcodeType" to "4",
                            "language" to "en",
                        )
                        viewModel.getVerificationCode(params, success = {
                            lifecycleScope.launch {
                                // Counts 60, 59, … 1 with a one-second delay after each value,
                                // then sets 0 to enable Send again, about 60 seconds in total.
                                for (i in 60 downTo 1) {
                                    countDown = i
                                    delay(1000)
                                }
                                countDown = 0
                            }
                        }, onError = { toastOnUi(getString(R.string.get_code_error)) })
                    }) {
                        Text(if (countDown == 0) stringResource(R.string.send) else "${countDown}s", color = Color.White)
                    }
                }
                Spacer(modifier = Modifier.height(12.dp))
                AccountPasswordInputFiled(true, password) { password = it }
                Spacer(modifier = Modifier.height(20.dp))
                Button(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp), onClick = {
                    val message = when {
                        account.isBlank() -> R.string.phone_or_email_empty
                        code.isBlank() -> R.string.v_code_empty
                        password.isBlank() -> R.string.pwd_not_empty
                        password.length < 6 -> R.string.password_length_tip
                        else -> 0
                    }
                    if (message != 0) {
                        toastOnUi(getString(message))
                        return@Button
                    }
                    val params = mapOf(
                        "account" to account,
                        "verificationCode" to code,
                        "password" to password,
                    )
                    viewModel.resetPassword(params, success = { finishWithAnim() }, onError = {
                        toastOnUi(getString(R.string.save_error))
                    })
                }) {
                    Text(stringResource(R.string.save))
                }
                // The spinner is shown while the view model reports loading.
                if (loading) CircularProgressIndicator(modifier = Modifier.padding(20.dp), color = Color.White)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The default back runs first, then finishWithAnim.
        super.onBackPressed()
        finishWithAnim()
    }
}
