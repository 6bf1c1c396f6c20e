/*
 * Runs the sign-up screen by reading the account, code, nickname and password fields, checking
 * them locally, and passing string maps to RegisterModel, which answers through success and error
 * callbacks. The send-code button starts a 60-second countdown that keeps the button disabled
 * until it ends. When AppConfig.language is "zh", a separate agreement layout is shown, and
 * registration is held back until its checkbox is ticked. If it is not ticked, a privacy dialog is
 * composed into the pDialog view. The dialog flag and the countdown live in plain fields, so the
 * Compose content is rebuilt by calling setContent again.
 */
package com.brivadex.fire.feature.user

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import com.brivadex.fire.R
import com.brivadex.fire.databinding.ActivityRegistBinding
import com.brivadex.fire.feature.base.BaseActivity
import com.brivadex.fire.feature.base.viewbinding.findRootView
import com.brivadex.fire.feature.base.viewbinding.gone
import com.brivadex.fire.feature.base.viewbinding.toastOnUi
import com.brivadex.fire.feature.base.viewbinding.viewBindingActivity
import com.brivadex.fire.feature.base.viewbinding.visible
import com.brivadex.fire.feature.user.model.RegisterModel
import com.brivadex.fire.shared.AppConfig
import com.brivadex.fire.shared.view.PrivacyDialogContent
import com.brivadex.fire.shared.widget.finishWithAnim
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RegisterActivity : BaseActivity(R.layout.activity_regist) {
    private val binding by viewBindingActivity { activity ->
        ActivityRegistBinding.bind(activity.findRootView())
    }

    /**
     * Scoped to this activity by viewModels, so the same model is kept across configuration
     * changes.
     */
    private val viewModel by viewModels<RegisterModel>()
    /**
     * Holds the running countdown so that starting a new one can cancel the old one first.
     */
    private var countDownJob: Job? = null
    private var isCountDown = false
    /**
     * Read by Content to decide whether to draw the dialog; because it is a plain Boolean,
     * changing it does not recompose anything by itself.
     */
    private var showDialog = false

    override fun onBackPressed() {
        super.onBackPressed()
        finishWithAnim()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The spinner's visibility follows the model's loading flag while this activity's
        // lifecycle is active.
        viewModel.showLoadingLiveData.observe(this) { binding.spinKit.visible(it) }
        binding.back.setOnClickListener {
            finishWithAnim()
        }

        // Chooses which agreement layout is shown; only the "zh" layout's checkbox gates the login
        // button below.
        if (AppConfig.language == "zh") {
            binding.agreeLayoutZh.visible()
            binding.agreeLayout.gone()
        } else {
            binding.agreeLayoutZh.gone()
            binding.agreeLayout.visible()
        }
        binding.zhCheck.setOnCheckedChangeListener { _, isChecked ->
        }

        binding.userAgreementZh.setOnClickListener {
            startActivity(android.content.Intent(this, ZHAgreementActivity::class.java))
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
        binding.privacyZh.setOnClickListener {
            startActivity(android.content.Intent(this, ZHPrivacyActivity::class.java))
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
        binding.userAgreement.setOnClickListener {
            startActivity(android.content.Intent(this, UserAgreementActivity::class.java))
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        // Requesting a code needs only a non-blank account; the area code, type and language
        // values are sent as fixed strings.
        binding.btnSend.setOnClickListener {
            val account = binding.account.text.toString()
            if (account.isBlank()) {
                toastOnUi(getString(R.string.phone_or_email_empty))
                return@setOnClickListener
            }

            val params = mapOf(
                "account" to account,
                "internationalAreaCode" to "+1",
                "vcodeType" to "3",
                "language" to "en"
            )

            // The countdown starts only after the model reports success, so a failed request
            // leaves the button enabled.
            viewModel.getVerificationCode(params, success =  {
                countdown()
            }, onError = {
                toastOnUi(getString(R.string.get_code_error))
            })
        }

        binding.btnLogin.setOnClickListener {

            // Confirming the dialog only ticks the checkbox, so the user must press the button
            // again to register.
            if (AppConfig.language == "zh" && !binding.zhCheck.isChecked) {
                showDialog = true
                binding.pDialog.setContent { Content() }
                return@setOnClickListener
            }

            val account = binding.account.text.toString()
            val nickName = binding.nickname.text.toString()
            val ps = binding.password.text.toString()
            val code = binding.code.text.toString()
            // The checks run in a fixed order (account, code, nickname, password, length), and
            // only the first failing one shows a toast.
            if (account.isBlank()) {
                toastOnUi(getString(R.string.phone_or_email_empty))
                return@setOnClickListener
            }
            if (code.isBlank()) {
                toastOnUi(getString(R.string.v_code_empty))
                return@setOnClickListener
            }
            if (nickName.isBlank()) {
                toastOnUi(getString(R.string.nickname_not_empty))
                return@setOnClickListener
            }

            if (ps.isBlank()) {
                toastOnUi(getString(R.string.pwd_not_empty))
                return@setOnClickListener
            }

            // For example, "abc12" (5 characters) is rejected and "abc123" passes.
            if (ps.length < 6) {
                toastOnUi(getString(R.string.password_length_tip))
                return@setOnClickListener
            }

            val params = mapOf(
                "account" to account,
                "deviceType" to "1",
                "internationalAreaCode" to "+1",
                "nickName" to nickName,
                "password" to ps,
                "verificationCode" to code
            )

            // On success the screen closes with plain finish() rather than finishWithAnim.
            viewModel.register(params, success =  {
                toastOnUi(getString(R.string.register_success))
                finish()
            }, onError = {
                toastOnUi(getString(R.string.register_failed))
            })
        }
    }

    /**
     * Disables the send button and cancels any earlier job, so two loops never write the button
     * text at once.
     */
    fun countdown() {
        countDownJob?.cancel()
        isCountDown = true
        binding.btnSend.isEnabled = false
        countDownJob = launch {
            // At i=0 the button shows "59s" and at i=59 it shows "0s"; after that last one-second
            // delay i+1 equals 60, so the button is re-enabled and its text reset, about 60
            // seconds in total.
            for (i in 0..59) {
                binding.btnSend.text = "${60 - (i + 1)}s"
                delay(1000)
                if (i + 1 == 60) {
                    binding.btnSend.isEnabled = true
                    binding.btnSend.text = getString(R.string.send)
                    isCountDown = false
                }
            }
        }
    }

    /**
     * Draws nothing while showDialog is false, so recomposing after the flag is cleared removes
     * the dialog.
     */
    @Composable
    fun Content() {
        if (showDialog) {
            // go2assets opens the agreement or privacy page by key; any other key only plays the
            // transition.
            PrivacyDialogContent(onConfirmClick = {
                binding.zhCheck.isChecked = true
                showDialog = false
                updateContent()
            }, onDismissRequest = {
                showDialog = false
                // showDialog is not observable state, so the dialog is redrawn by hand
                updateContent()
            }, go2assets = {
                if (it == "agreement") startActivity(Intent(this, ZHAgreementActivity::class.java))
                else if (it == "privacy") startActivity(Intent(this, ZHPrivacyActivity::class.java))
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            })
        }
    }

    /**
     * Replaces pDialog's composition so that Content reads showDialog again.
     */
    private fun updateContent() {
        binding.pDialog.setContent { Content() }
    }
}
