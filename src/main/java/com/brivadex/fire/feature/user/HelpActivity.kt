/*
 * Shows a web page whose address comes from the launching intent inside an embedded AgentWeb view,
 * with a back button that simply closes the screen.
 */
package com.brivadex.fire.feature.user

import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import com.just.agentweb.AgentWeb
import com.brivadex.fire.R
import com.brivadex.fire.databinding.ActivityHelperBinding
import com.brivadex.fire.feature.base.BaseActivity
import com.brivadex.fire.feature.base.viewbinding.viewBindingActivity

class HelpActivity : BaseActivity(R.layout.activity_helper) {
    private val binding by viewBindingActivity(ActivityHelperBinding::bind)
    private var mAgentWeb: AgentWeb? = null
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        binding.back.setOnClickListener { finish() }
        // A type extra of 1 clears the title text; any other value, or no extra at all (read as
        // 0), keeps the layout's title.
        if (intent.getIntExtra("type", 0) == 1) {
            binding.titleTv.text = ""
        }
        val url = intent.getStringExtra("url")
        Log.d("TAG", "onActivityCreated: $url")
        // The web view is attached to binding.content, filling it in both directions, uses the
        // library's default loading indicator, and loads the url extra as given.
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                binding.content,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
            .useDefaultIndicator()
            .createAgentWeb()
            .ready()
            .go(url)
    }
}
