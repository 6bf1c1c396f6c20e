/*
 * Edits the signed-in user's avatar, nickname and sex, then submits them through SettingViewModel.
 * The form is filled from AppConfig.user when one is present. The avatar location is kept in
 * filepath, which starts as the stored picture and is replaced when an image is picked. Saving
 * checks the nickname, then sends sex and nickname as string params together with filepath. The
 * loading spinner follows the view model's loading state, and the screen closes on success.
 */
package com.brivadex.fire.feature.user

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.permissionx.guolindev.PermissionX
import com.brivadex.fire.R
import com.brivadex.fire.databinding.ActivityInfoBinding
import com.brivadex.fire.feature.base.BaseActivity
import com.brivadex.fire.feature.base.utils.ImageLoader
import com.brivadex.fire.feature.base.utils.RealPathUtil
import com.brivadex.fire.feature.base.viewbinding.toastOnUi
import com.brivadex.fire.feature.base.viewbinding.viewBindingActivity
import com.brivadex.fire.feature.base.viewbinding.visible
import com.brivadex.fire.feature.setting.model.SettingViewModel
import com.brivadex.fire.shared.AppConfig
import com.brivadex.fire.shared.widget.finishWithAnim

class InfoActivity : BaseActivity(R.layout.activity_info) {
    private val binding by viewBindingActivity(ActivityInfoBinding::bind)
    private val viewModel by viewModels<SettingViewModel>()

    /**
     * Holds either the current userPic value or a path resolved from a picked content Uri; it
     * stays null if there is no user and nothing was picked.
     */
    private var filepath: String? = null
    /**
     * A cancelled pick gives a null Uri and leaves the previous avatar and path untouched.
     */
    private val pickActivity =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            if (uri == null) return@registerForActivityResult
            filepath = RealPathUtil.getPath(this, uri)
            ImageLoader.load(this, filepath).into(binding.avatar)
        }

    override fun onBackPressed() {
        super.onBackPressed()
        finishWithAnim()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // 1. 初始化UI
        AppConfig.user?.let { user ->
            filepath = user.userPic
            ImageLoader.load(this, user.userPic, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar)
                .into(binding.avatar)
            binding.nickname.setText(user.nickName)

            // Stored sex codes map 1 to male, 2 to female, and anything else to the secrecy
            // option.
            binding.radioGroup.check(when (user.sex) {
                1 -> R.id.rb_male
                2 -> R.id.rb_female
                else -> R.id.rb_secrecy
            })
        }

        // 2. 编辑信息
        viewModel.showLoadingLiveData.observe(this){ show-> binding.spinKit.visible(show)  }
        binding.btnOk.setOnClickListener {
            val nickname = binding.nickname.text.toString().trim()
            // This reverses the mapping above, so the secrecy button submits 0; a stored code such
            // as 3 would be saved back as 0.
            val sex = when (binding.radioGroup.checkedRadioButtonId) {
                R.id.rb_male -> 1
                R.id.rb_female -> 2
                else -> 0
            }
            // The input is trimmed first, so a nickname of only spaces counts as empty, and
            // nothing is sent.
            if (nickname.isEmpty()) {
                toastOnUi(R.string.nickname_hint)
            } else {
                val params = hashMapOf("sex" to sex.toString(), "nickName" to nickname)
                Log.d("TAG", "onActivityCreated: $filepath")
                viewModel.updateUserInfo(filepath, params, {
                    finish()
                }, {
                    toastOnUi(getString(R.string.save_error))
                })
            }
        }

        // 头像
        binding.infoLayout.setOnClickListener {
            // The permission request runs 500 ms after the tap. The picker opens only if both
            // storage permissions are granted; a denial shows nothing.
            mainHandler.postDelayed({
                PermissionX.init(this)
                    .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    .request { allGranted, _, _ ->
                        if (allGranted) {
                            pickActivity.launch("image/*")
                        }
                    }
            }, 500)
        }
        binding.btnBack.setOnClickListener { finishWithAnim() }
    }
}
