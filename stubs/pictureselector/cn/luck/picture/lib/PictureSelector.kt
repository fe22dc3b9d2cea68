// Stand-in for PictureSelector 2.x under cn.luck.picture.lib (not served under that package): the
// pick goes through the system's picker Intent, and its result is read back into LocalMedia.
package cn.luck.picture.lib

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.entity.LocalMedia

class PictureSelector private constructor(private val activity: Activity?, private val fragment: Fragment?) {
    fun openGallery(mimeType: Int) = PictureSelectionModel(this, mimeType)

    internal fun start(intent: Intent, requestCode: Int) {
        if (fragment != null) fragment.startActivityForResult(intent, requestCode) else activity?.startActivityForResult(intent, requestCode)
    }

    companion object {
        @JvmStatic
        fun create(activity: Activity?) = PictureSelector(activity, null)

        @JvmStatic
        fun create(fragment: Fragment) = PictureSelector(null, fragment)

        /** The picked items: each content address of the picker's answer. */
        @JvmStatic
        fun obtainMultipleResult(data: Intent?): List<LocalMedia> {
            if (data == null) return emptyList()
            val clip = data.clipData
            val uris = if (clip != null) (0 until clip.itemCount).map { clip.getItemAt(it).uri } else listOfNotNull(data.data)
            val type = data.type ?: "image/*"
            return uris.map { LocalMedia(it.toString(), type) }
        }
    }
}

/** The options of one pick; forResult starts the system picker. */
class PictureSelectionModel(private val selector: PictureSelector, mimeType: Int) {
    private var selectionMode = PictureConfig.MULTIPLE

    /**
     * Every option except selectionMode is ignored here and returns this unchanged, unlike
     * PictureSelector, where each one sets the pick's configuration.
     */
    fun theme(themeStyleId: Int) = this
    fun selectionMode(mode: Int) = apply { selectionMode = mode }
    fun previewImage(enable: Boolean) = this
    fun imageSpanCount(count: Int) = this
    fun isCamera(enable: Boolean) = this
    fun isGif(enable: Boolean) = this
    fun isZoomAnim(enable: Boolean) = this
    fun enableCrop(enable: Boolean) = this
    fun freeStyleCropEnabled(enable: Boolean) = this
    fun showCropFrame(enable: Boolean) = this
    fun showCropGrid(enable: Boolean) = this
    fun compress(enable: Boolean) = this
    fun synOrAsy(enable: Boolean) = this
    fun minimumCompressSize(size: Int) = this

    fun forResult(requestCode: Int) {
        // Starts the system's ACTION_GET_CONTENT picker, where PictureSelector opens its own
        // gallery screen.
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE)
        selector.start(intent, requestCode)
    }
}
