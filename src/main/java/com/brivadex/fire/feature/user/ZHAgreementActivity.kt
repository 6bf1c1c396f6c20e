/*
 * Shows a bundled HTML agreement page in an AgentWeb browser inside this screen. Both the back
 * button and the back key leave through finishWithAnim. The web view is built once, in
 * onActivityCreated.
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

class ZHAgreementActivity : BaseActivity(R.layout.activity_user_agreement) {
    /**
     * Binds lazily to the already inflated root view, so it is usable only after the constructor's
     * layout is set.
     */
    private val binding: ActivityUserAgreementBinding by viewBindingActivity { activity ->
        ActivityUserAgreementBinding.bind(activity.findRootView())
    }

    /**
     * Stays null until onActivityCreated creates the browser.
     */
    private var mAgentWeb: AgentWeb? = null

    override fun onBackPressed() {
        super.onBackPressed()
        finishWithAnim()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        binding.back.setOnClickListener { finishWithAnim() }
        // The -1 values are MATCH_PARENT, so the web view fills binding.content; the page loads
        // from the app's assets folder.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(binding.content, FrameLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go("file:///android_asset/agreement.html")
    }
}
