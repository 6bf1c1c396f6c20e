/*
 * Screen for binding a phone number or email to the account, where the "type" intent extra picks
 * the mode: 1 shows and requires the area-code button, and any other value hides it. Send
 * validates the input, asks SettingViewModel for a verification code and, on success, starts a
 * 60-second countdown. OK validates account and code, calls bind and, on success, posts
 * "reloadUserInfo" before finishing. The view model's loading flag shows or hides the spinner
 * throughout.
 */
package com.brivadex.fire.feature.user

import android.os.Bundle
import androidx.activity.viewModels
import com.jeremyliao.liveeventbus.LiveEventBus
import com.brivadex.fire.R
import com.brivadex.fire.databinding.ActivityBindBinding
import com.brivadex.fire.feature.base.BaseActivity
import com.brivadex.fire.feature.base.viewbinding.findRootView
import com.brivadex.fire.feature.base.viewbinding.gone
import com.brivadex.fire.feature.base.viewbinding.toastOnUi
import com.brivadex.fire.feature.base.viewbinding.viewBindingActivity
import com.brivadex.fire.feature.base.viewbinding.visible
import com.brivadex.fire.feature.setting.model.SettingViewModel
import com.brivadex.fire.feature.user.view.SelectAreaDialog
import com.brivadex.fire.shared.widget.finishWithAnim
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** 绑定电话号码或邮箱 */
class BindActivity : BaseActivity(R.layout.activity_bind) {

    override fun onBackPressed() {
        super.onBackPressed()
        finishWithAnim()
    }

    /**
     * Kept so a new countdown cancels the running one rather than two loops writing the button
     * text at once.
     */
    private var countDownJob: Job? = null

    /**
     * Set true when a countdown starts and false after its final tick.
     */
    private var isCountDown = false

    private val binding by viewBindingActivity<ActivityBindBinding> {
        ActivityBindBinding.bind(it.findRootView())
    }

    private val viewModel: SettingViewModel by viewModels()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // A missing extra gives 0, the email mode, and the code request below sends vcodeType "5"
        // for 0 and "4" for any other value.
        val type = intent.getIntExtra("type", 0)
        if (type == 1) {
            binding.btnArea.visible()
            binding.tvTitle.setText(R.string.bind_phone)
        } else {
            binding.btnArea.gone()
            binding.tvTitle.setText(R.string.bind_email)
        }
        viewModel.showLoadingLiveData.observe(this) {
            binding.spinKit.visible(it)
        }
        binding.back.setOnClickListener {
            finishWithAnim()
        }
        binding.btnArea.setOnClickListener {
            SelectAreaDialog()
                .setCallback {
                    // The button's own text stores the chosen area code, and both click handlers
                    // read it back from there.
                    binding.btnArea.text = it.internationalAreaCode
                }
                .show(supportFragmentManager, null)
        }
        binding.btnSend.setOnClickListener {
            val account = binding.account.text.toString()
            val area = binding.btnArea.text.toString()
            when {
                account.isBlank() -> {
                    toastOnUi(R.string.input_phone_or_email)
                }
                // An empty area only blocks the request in phone mode (type 1).
                area.isBlank() && type == 1 -> {
                    toastOnUi(R.string.select_area)
                }
                else -> {
                    // The area code is always included, even in email mode, carrying whatever text
                    // the button holds.
                    val map = mapOf(
                        "account" to account,
                        "internationalAreaCode" to area,
                        "vcodeType" to if (type == 0) {
                            "5"
                        } else {
                            "4"
                        },
                        "language" to "en",
                    )
                    // The countdown starts only in the first callback, so a failed request leaves
                    // the send button enabled.
                    viewModel.getVerificationCode(map, {
                        countdown()
                    }, {
                        toastOnUi(getString(R.string.get_code_error))
                    })
                }
            }
        }
        binding.btnOk.setOnClickListener {
            val account = binding.account.text.toString()
            val area = binding.btnArea.text.toString()
            val code = binding.code.text.toString()
            when {
                account.isBlank() -> {
                    toastOnUi(R.string.input_phone_or_email)
                }
                area.isBlank() && type == 1 -> {
                    toastOnUi(R.string.select_area)
                }
                code.isBlank() -> {
                    toastOnUi(R.string.input_v_code)
                }
                else -> {
                    // Only account and code are sent, so the area code is checked above but not
                    // passed to bind.
                    val map = mapOf(
                        "account" to account,
                        "verificationCode" to code,
                    )
                    viewModel.bind(map, {
                        // Posted before finish so any observers of "reloadUserInfo" can refresh
                        // the user data after a successful bind.
                        LiveEventBus.get<Unit>("reloadUserInfo").post(Unit)
                        finish()
                    }, {
                        toastOnUi(getString(R.string.save_error))
                    })
                }
            }
        }
    }


    /**
     * Iterations 0 to 59 show "59s" down to "0s", each held for one second, so the button stays
     * disabled for about 60 seconds in total.
     */
    fun countdown() {
        countDownJob?.cancel()
        isCountDown = true
        binding.btnSend.isEnabled = false
        countDownJob = launch {
            repeat(60) {
                binding.btnSend.text = "${60 - (it + 1)}s"
                delay(1000)
                // True only on iteration 59, after its delay, which then re-enables the button and
                // restores the send label.
                if (it + 1 == 60) {
                    binding.btnSend.isEnabled = true
                    binding.btnSend.text = getString(R.string.send)
                    isCountDown = false
                }
            }
        }
    }
}
