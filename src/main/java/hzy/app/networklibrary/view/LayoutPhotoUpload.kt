/*
 * Two side-by-side 100dp photo slots, each with a tip text below it; the back column can be
 * hidden. Each slot opens a single-image picker with its own request code. setData stores and
 * shows paths. requestUploadPhoto uploads the front and then, unless the back column is hidden,
 * the back. Each upload goes through OSSUploadUtil unless the value is empty or starts with http.
 * The stored values are replaced with the returned names. After the last upload, the loading
 * dialog closes and the event is posted with requestCodeJust.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.support.v4.app.Fragment
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.config.PictureMimeType
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

/**
 * Two photo slots (front and back of a card). Each opens the picture selector with its request
 * code; requestUploadPhoto uploads what is still local, then posts PhotoSelectEvent(requestCodeJust).
 */
class LayoutPhotoUpload @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val justImage = ImageView(context)
    private val backImage = ImageView(context)
    private val backLayout = LinearLayout(context)
    val renxiangmianTipText = TextView(context)
    val guohuimianTipText = TextView(context)
    /**
     * Holds a local path to upload, an address starting with http, or "" for none. After a
     * successful upload it holds the returned file name.
     */
    var headIconJust = ""
        private set
    var headIconBack = ""
        private set
    /**
     * Also the request code in the finished event, whichever slots were uploaded.
     */
    private var requestCodeJust = 1

    init {
        val justLayout = LinearLayout(context)
        justLayout.orientation = VERTICAL
        backLayout.orientation = VERTICAL
        val size = (resources.displayMetrics.density * 100).toInt()
        justLayout.addView(justImage, LayoutParams(size, size))
        justLayout.addView(renxiangmianTipText)
        backLayout.addView(backImage, LayoutParams(size, size))
        backLayout.addView(guohuimianTipText)
        // Width 0 with weight 1 on both columns splits the row evenly.
        addView(justLayout, LayoutParams(0, -2, 1f))
        addView(backLayout, LayoutParams(0, -2, 1f))
    }

    /**
     * Request codes default to 1 for the front and 2 for the back. Each slot's click opens a
     * single-image picker with its own code, so the result handler can tell the slots apart.
     */
    fun initData(mContext: BaseActivity, justPlaceholderRes: Int, backPlaceholderRes: Int, fragment: Fragment, requestCodeJust: Int = 1, requestCodeBack: Int = 2) {
        this.requestCodeJust = requestCodeJust
        justImage.setImageResource(justPlaceholderRes)
        backImage.setImageResource(backPlaceholderRes)
        justImage.setOnClickListener { pick(fragment, requestCodeJust) }
        backImage.setOnClickListener { pick(fragment, requestCodeBack) }
    }

    private fun pick(fragment: Fragment, requestCode: Int) {
        PictureSelector.create(fragment).openGallery(PictureMimeType.ofImage()).selectionMode(PictureConfig.SINGLE).forResult(requestCode)
    }

    /**
     * A hidden back column also skips the back upload in requestUploadPhoto.
     */
    fun hideGuohuiLayout() {
        backLayout.visibility = GONE
    }

    /** Shows the photos (a local path or an uploaded address; "" keeps the placeholder). */
    fun setData(just: String, back: String) {
        // The fields are set even for "", while the image keeps showing what it had.
        headIconJust = just
        headIconBack = back
        if (just.isNotEmpty()) justImage.setImageURLRound(just, 0)
        if (back.isNotEmpty()) backImage.setImageURLRound(back, 0)
    }

    fun requestUploadPhoto(mContext: BaseActivity, fragment: Fragment) {
        mContext.showDialogLoading(true)
        // Front first, then back: the back upload starts only from the front's callback, and done
        // runs after the last upload.
        upload(mContext, headIconJust) { just ->
            headIconJust = just
            // With the back column gone, done follows the front alone.
            if (backLayout.visibility == GONE) return@upload done(mContext, fragment)
            upload(mContext, headIconBack) { back ->
                headIconBack = back
                done(mContext, fragment)
            }
        }
    }

    private fun done(mContext: BaseActivity, fragment: Fragment) {
        mContext.showDialogLoading(false)
        EventBusUtil.post(PhotoSelectEvent(fragment.hashCode().toString(), requestCodeJust))
    }

    private fun upload(mContext: BaseActivity, path: String, next: (String) -> Unit) {
        // Nothing to upload for "" or an address starting with http, so next gets the path
        // unchanged, at once.
        if (path.isEmpty() || path.startsWith("http")) return next(path)
        OSSUploadUtil.uploadOss(mContext, path, Constant.DIR_IMG, object : OSSUploadProgressCallback {
            override fun onUploading(current: Int, currentSize: String, totalSize: String) {}
            override fun onSuccess(fileName: String, filePath: String) = next(fileName)
            // A failure stops the chain and no event is posted. If the front had succeeded,
            // headIconJust already holds its new name, and a retry sends that name to upload again
            // unless it starts with http.
            override fun onFail() {
                mContext.showDialogLoading(false)
                mContext.showToast("图片上传失败")
            }
        })
    }
}
