/*
 * Builds the settings screen: on creation it reads the new-version flag from the launching intent,
 * sets the version label and badge, and wires each row to its target screen. Several rows and
 * labels depend on AppConfig.language, which is read once here, so they only change when the
 * screen is built again. Choosing a language writes the new code to AppConfig, reapplies the app
 * configuration, relaunches MainActivity in a fresh task and ends the process, so every screen
 * comes back up under the new locale.
 */
package com.brivadex.fire.feature.setting.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager
import com.brivadex.fire.R
import com.brivadex.fire.databinding.ActivitySettingBinding
import com.brivadex.fire.feature.base.BaseActivity
import com.brivadex.fire.feature.base.appctx.appCtx
import com.brivadex.fire.feature.base.viewbinding.findRootView
import com.brivadex.fire.feature.base.viewbinding.gone
import com.brivadex.fire.feature.base.viewbinding.viewBindingActivity
import com.brivadex.fire.feature.base.viewbinding.visible
import com.brivadex.fire.feature.main.view.MainActivity
import com.brivadex.fire.feature.ota.OtaScanActivity
import com.brivadex.fire.feature.setting.Auth
import com.brivadex.fire.feature.user.HelpActivity
import com.brivadex.fire.feature.user.UserAgreementActivity
import com.brivadex.fire.feature.user.ZHAgreementActivity
import com.brivadex.fire.feature.user.ZHPrivacyActivity
import com.brivadex.fire.shared.AppConfig
import com.brivadex.fire.shared.util.LanguageUtils
import com.brivadex.fire.shared.util.Logger
import com.brivadex.fire.shared.widget.finishWithAnim
import net.lucode.hackware.magicindicator.buildins.UIUtil
import java.util.Date

class SettingActivity : BaseActivity(R.layout.activity_setting) {

    private val TAG = SettingActivity::class.java.simpleName

    private val binding by viewBindingActivity<ActivitySettingBinding> {
        ActivitySettingBinding.bind(it.findRootView())
    }
    /**
     * Filled from intent extras in onActivityCreated; the flag stays false when the caller passes
     * no NEW_APP_VERSION extra.
     */
    private var newAppVersion = false
    private var newAppUrl = ""


    /**
     * Runs the base back handling first, then finishes through finishWithAnim, the same exit the
     * on-screen back button uses.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finishWithAnim()
    }


    /**
     * Wires every view once per creation; visibility of the language-dependent rows is decided
     * here and not refreshed later.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        newAppVersion = intent.getBooleanExtra("NEW_APP_VERSION",false)
        newAppUrl = intent.getStringExtra("NEW_APP_URL").toString()

        binding.back.setOnClickListener{
            finishWithAnim()
        }

        // Only the new-version branch shows the indicator icon, adds the badge and makes the
        // version row clickable; otherwise the row shows the bare version text.
        if (newAppVersion) {
            val newVersion = getString(R.string.new_version_found)
            binding.tvVersion.text = "1.3.28\n$newVersion"
            binding.ivVersion.visible()

            // The badge is attached inside a global layout callback so tvVersion already has its
            // final size and position when the badge is anchored to it.
            binding.tvVersion.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
                override fun onGlobalLayout() {
                    val badgeDrawable = BadgeDrawable.create(this@SettingActivity)
                    badgeDrawable.badgeGravity = BadgeDrawable.TOP_END
                    // dip2px converts dp to pixels for the screen density, so the badge sits 10 dp
                    // left of and 10 dp below the top-end corner.
                    badgeDrawable.horizontalOffsetWithoutText = UIUtil.dip2px(this@SettingActivity, -10.0)
                    badgeDrawable.verticalOffsetWithoutText = UIUtil.dip2px(this@SettingActivity, 10.0)
                    badgeDrawable.backgroundColor = ContextCompat.getColor(this@SettingActivity,R.color.font_red)
                    badgeDrawable.isVisible = true

                    BadgeUtils.attachBadgeDrawable(badgeDrawable,binding.tvVersion)

                    // Layout passes repeat; removing the listener after the first call keeps each
                    // pass from creating and attaching another badge.
                    binding.tvVersion.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
            // Opens the store page through ACTION_VIEW, which lets the system pick an app that can
            // handle the link.
            binding.flVersion.setOnClickListener {
                Logger.d("谷歌渠道，跳转到谷歌应用市场")
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")
                startActivity(intent)
            }
        } else {
            binding.tvVersion.text = "1.3.28"
            binding.ivVersion.gone()
        }

        binding.layoutOta.setOnClickListener {
            startActivity(Intent(this, OtaScanActivity::class.java))
        }

        binding.userAgreement.setOnClickListener {
            if (AppConfig.language == "zh") {
                startActivity(Intent(this, ZHAgreementActivity::class.java))
            } else {
                startActivity(Intent(this, UserAgreementActivity::class.java))
            }
        }

        // This row is made visible only for "zh" below, and the click only acts for that language.
        binding.userPrivacy.setOnClickListener {
            if (AppConfig.language == "zh") {
                startActivity(Intent(this, ZHPrivacyActivity::class.java))
            }
        }

        // HelpActivity reads a type and a url extra; this row sends type 0, while the row below
        // sends type 1.
        binding.help.setOnClickListener {
            val intent = Intent(this, HelpActivity::class.java)
            intent.putExtra("type", 0)
            intent.putExtra("url", "https://vendor-site.example")
            startActivity(intent)
        }

        binding.icpTv.setOnClickListener {
            val intent = Intent(this, HelpActivity::class.java)
            intent.putExtra("type", 1)
            intent.putExtra("url", "https://beian.miit.gov.cn/")
            startActivity(intent)
        }

        // The registration-record row is hidden for every language other than "zh".
        if (AppConfig.language != "zh") {
            binding.icpTv.gone()
        }

        if (AppConfig.language == "zh") {
            binding.userPrivacy.visible()
        }

        // Maps the stored code to the language's own name; "tw" and "hk" share one label, and an
        // unknown code leaves the label empty.
        binding.tvLanguage.text = when (AppConfig.language) {
            "zh" -> "简体中文"
            "tw", "hk" -> "繁體中文"
            "en" -> "English"
            "ja" -> "日本語"
            "ko" -> "한국어"
            "de" -> "Deutsch"
            "fr" -> "Français"
            "th" -> "ภาษาไทย"
            "pt" -> "Português"
            "es" -> "Español"
            "pl" -> "Polski"
            "cs" -> "Čeština"
            "hu" -> "Hungarian"
            "it" -> "Italiano"
            else -> ""
        }

        binding.layoutLanguage.setOnClickListener {
            val dialog = SelectLanguageDialog()
            dialog.setCallback { index ->
                val language =
                    when (index) {
                        1 -> "ja"
                        2 -> "ko"
                        3 -> "de"
                        4 -> "fr"
                        5 -> "th"
                        6 -> "pt"
                        7 -> "es"
                        8 -> "pl"
                        9 -> "cs"
                        10 -> "hu"
                        11 -> "tw"
                        12 -> "zh"
                        13 -> "it"
                        else -> "en"
                    }
                // The code is stored before setConfiguration runs, so the configuration is applied
                // with the new language.
                AppConfig.language = language
                LanguageUtils.setConfiguration(appCtx)

                // Restart the app from MainActivity so the new locale takes effect
                val intent = Intent(this, MainActivity::class.java)
                // NEW_TASK together with CLEAR_TASK drops the current back stack, so MainActivity
                // is the only screen left; the activity is started before the process is killed so
                // the relaunch request is already sent.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
                Process.killProcess(Process.myPid())
            }

            // Shown without a fragment tag; the callback above handles the result.
            dialog.show(supportFragmentManager, null)
        }

        binding.uploadLog.setOnClickListener {
            // The upload configuration is pinned to FixedZone.zone2 rather than to a zone chosen
            // at run time.
            val config = Configuration.Builder()
                .zone(FixedZone.zone2)
                .build()

            UploadManager(config)

            Date().time.toString()
            Auth.getToken()
        }
    }
}
