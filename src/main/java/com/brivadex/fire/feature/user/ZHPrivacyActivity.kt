/*
 * Follows the same flow as the agreement screen but loads privacy.html. Its layout is read through
 * ActivityUserAgreementBinding, so that layout needs views with the ids back and content.
 */
package com.brivadex.fire.feature.user

import android.os.Bundle
import android.widget.FrameLayout
import com.just.agentweb.AgentWeb
import com.brivadex.fire.R
import com.brivadex.fire.databinding.ActivityUserAgreementBinding
import com.brivadex.fire.feature.base.BaseActivity
import com.brivadex.fire.feature.base.viewbinding.findRootView
import com.brivadex.fire.feature.base.viewbinding.viewBindingActivity
import com.brivadex.fire.shared.widget.finishWithAnim

class ZHPrivacyActivity : BaseActivity(R.layout.activity_privacy) {

    private val binding: ActivityUserAgreementBinding by viewBindingActivity { activity ->
        ActivityUserAgreementBinding.bind(activity.findRootView())
    }
    private var mAgentWeb: AgentWeb? = null

    override fun onBackPressed() {
        super.onBackPressed()
        finishWithAnim()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        binding.back.setOnClickListener { finishWithAnim() }
        // Using -1 in both dimensions (MATCH_PARENT) makes the web view fill binding.content.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(binding.content, FrameLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go("file:///android_asset/privacy.html")
    }
}
