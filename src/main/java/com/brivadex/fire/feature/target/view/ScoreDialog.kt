/*
 * Shows a shooting result card and can save a picture of it to the device gallery. The figures
 * come from the Player in the arguments unless preview is set. Save screenshots the content view
 * and writes it as a JPEG to temp.jpg in the app's files directory. saveMediaToStorage then copies
 * those bytes into shared Pictures storage, toasts the outcome and dismisses on success.
 */
package com.brivadex.fire.feature.target.view

import android.content.ContentValues
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import com.brivadex.fire.R
import com.brivadex.fire.databinding.DialogScoreBinding
import com.brivadex.fire.feature.base.BaseDialogFragment
import com.brivadex.fire.feature.base.appctx.appCtx
import com.brivadex.fire.feature.base.viewbinding.screenshot
import com.brivadex.fire.feature.base.viewbinding.toastOnUi
import com.brivadex.fire.feature.base.viewbinding.viewBindingFragment
import com.brivadex.fire.feature.target.bean.Player
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

class ScoreDialog() :
    BaseDialogFragment(R.layout.dialog_score) {
    /**
     * The values go into the arguments Bundle, so a dialog rebuilt after rotation or a restore has them.
     */
    constructor(preview: Boolean, player: Player?) : this() {
        arguments = Bundle().apply {
            putBoolean("preview", preview)
            putParcelable("player", player)
        }
    }
    val preview get() = requireArguments().getBoolean("preview")
    val player get() = requireArguments().getParcelable<Player>("player")
    private val binding by viewBindingFragment { DialogScoreBinding.bind(requireView()) }

    override fun onDialogFragmentCreated(view: View, savedInstanceState: Bundle?) {
        // In preview mode initData gets null, so the text views keep whatever the layout gives
        // them.
        if (preview) {
            initData(null)
        } else {
            initData(player)
        }
        // With a transparent window background, only what the layout itself draws is visible
        // around the content.
        dialog?.window?.run {
            setBackgroundDrawableResource(android.R.color.transparent)
        }
        binding.cancel.setOnClickListener {
            dismiss()
        }
        binding.save.setOnClickListener {
            val bitmap = binding.content.screenshot()
            // When screenshot returns null, nothing is saved and no toast is shown.
            bitmap?.let {
                // The same temp.jpg is overwritten on every Save press.
                val temp = File(appCtx.filesDir, "temp.jpg")
                val out = BufferedOutputStream(FileOutputStream(temp))
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
                out.close()
                saveMediaToStorage(temp)
            }
        }
    }

    private fun initData(player: Player?) {
        player?.apply {
            // toInt truncates toward zero, so a realScore of 87.9 shows as 87.
            binding.score.text = realScore.toInt().toString()
            // time is in milliseconds, so 12345 becomes "12.345 s". Formatting follows the default
            // locale, so the decimal separator may be a comma.
            binding.time.text = String.format("%.3f s", time / 1000f)
            binding.shootCount.text = shootCount.toString()
            binding.pts.text = totalScore.toString()
            binding.hitFactor.text = String.format("%.3f", hitFactor)
        }
    }

    private fun saveMediaToStorage(bitmap: File): Boolean {
        // The millisecond timestamp prefixes the temp file's name, so 12345 gives "12345temp.jpg",
        // and saves made at different milliseconds get different names.
        val imageName = "${System.currentTimeMillis()}${bitmap.name}"
        var fos: OutputStream? = null
        // From Android 10 (Q) on, the image goes through MediaStore into Pictures. Older versions
        // write straight into the public Pictures directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context?.contentResolver?.also { resolver ->
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, imageName)
                    // DATE_ADDED is in seconds and DATE_TAKEN in milliseconds, which is why only
                    // the first is divided.
                    put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000L)
                    put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis())
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                val imageUri =
                    resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                // A null resolver or a null insert result leaves fos null, which leads to the
                // error toast below.
                fos = imageUri?.let { resolver.openOutputStream(it) }
            }
        } else {
            val imagesDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath
            val image = File(imagesDir, imageName)
            fos = FileOutputStream(image)
        }
        // use closes the stream after the copy. The whole temp file is read into memory and
        // written in one call.
        fos?.use {
            it.write(bitmap.readBytes())
            toastOnUi(R.string.save_success)
            dismiss()
        } ?: let {
            toastOnUi(R.string.save_error)
            return false
        }
        return true
    }
}
