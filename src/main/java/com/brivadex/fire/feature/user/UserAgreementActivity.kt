/*
 * Shows the user agreement in an embedded AgentWeb page. DataRepository.getAgreement is asked once
 * on creation, and only its success case is handled here. The address is chosen from the record by
 * AppConfig.language: agreementUrl for "zh", agreementUrlCt for "tw" or "hk", and agreementUrlEn
 * for any other language.
 */
package com.brivadex.fire.feature.user

import android.os.Bundle
import android.widget.FrameLayout
import com.just.agentweb.AgentWeb
import com.brivadex.fire.R
import com.brivadex.fire.data.repository.DataRepository
import com.brivadex.fire.databinding.ActivityUserAgreementBinding
import com.brivadex.fire.feature.base.BaseActivity
import com.brivadex.fire.feature.base.viewbinding.findRootView
import com.brivadex.fire.feature.base.viewbinding.viewBindingActivity
import com.brivadex.fire.shared.AppConfig
import com.brivadex.fire.shared.widget.finishWithAnim

/**
 * The agreement outside the "zh" language: its address comes from the API's agreement record, in
 * the language's variant (traditional Chinese for "tw"/"hk", English otherwise).
 */
class UserAgreementActivity : BaseActivity(R.layout.activity_user_agreement) {
    private val binding: ActivityUserAgreementBinding by viewBindingActivity { activity ->
        ActivityUserAgreementBinding.bind(activity.findRootView())
    }

    /**
     * Stays null until the agreement arrives and the page is created.
     */
    private var mAgentWeb: AgentWeb? = null

    override fun onBackPressed() {
        super.onBackPressed()
        finishWithAnim()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        binding.back.setOnClickListener { finishWithAnim() }
        DataRepository.getAgreement(this)
            .onSuccess { agreement ->
                val url = when (AppConfig.language) {
                    "zh" -> agreement.agreementUrl
                    "tw", "hk" -> agreement.agreementUrlCt
                    else -> agreement.agreementUrlEn
                }
                // The web view fills binding.content: -1 is MATCH_PARENT for both width and
                // height.
                mAgentWeb = AgentWeb.with(this)
                    .setAgentWebParent(binding.content, FrameLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator()
                    .createAgentWeb()
                    .ready()
                    .go(url)
            }
    }
}
