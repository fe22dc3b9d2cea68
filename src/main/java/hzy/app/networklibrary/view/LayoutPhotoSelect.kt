/*
 * Keeps a capped list of local photos and shows each as a 72dp thumbnail, with an add button while
 * there is room. The add button opens the picture selector from the fragment given to initData.
 * requestUploadPhoto uploads the photos one after another through OSSUploadUtil and collects the
 * returned file names. When all have succeeded, it closes the loading dialog and posts the event.
 * getPhoto then joins the collected names. initData has to come first, since it sets the cap, the
 * request code and the add button.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.support.v4.app.Fragment
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.config.PictureMimeType
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

/**
 * A row of picked photos and an add button that opens the picture selector. requestUploadPhoto
 * uploads them in turn and then posts PhotoSelectEvent(host's hash code, request code).
 */
class LayoutPhotoSelect @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * Cap on shown photos; it stays 1 until initData sets it.
     */
    private var maxPhotoNum = 1
    private var mRequestCode = 0
    private var mFragment: Fragment? = null
    /**
     * Local photos shown as thumbnails and uploaded by requestUploadPhoto.
     */
    private val photoList = ArrayList<PhotoListBean>()
    /**
     * Returned file names, in upload order.
     */
    private val uploaded = ArrayList<String>()
    private val addImage = ImageView(context)
    /**
     * Counts the photos shown, not the ones uploaded.
     */
    val currentRealImgListSize: Int
        get() = photoList.size

    /**
     * Must run before setData or any upload: it sets the cap and the request code, and gives the
     * add button its image and click.
     */
    fun initData(mContext: BaseActivity, maxPhotoNum: Int, mRequestCode: Int, mPhotoList: ArrayList<PhotoListBean>?, maxWidth: Int, maxHeight: Int,
                 resId: Int, mFragment: Fragment, isCrop: Boolean, showImgRightDeleteTip: Boolean, openFloatUploadLogic: Boolean,
                 showRedStar: Boolean, isGlideCircle: Boolean) {
        this.maxPhotoNum = maxPhotoNum
        this.mRequestCode = mRequestCode
        this.mFragment = mFragment
        addImage.setImageResource(resId)
        addImage.setOnClickListener {
            // Selection mode follows the cap: a cap above 1 allows multiple picks, otherwise
            // single. The selector result carries mRequestCode.
            PictureSelector.create(mFragment).openGallery(PictureMimeType.ofImage())
                    .selectionMode(if (maxPhotoNum > 1) PictureConfig.MULTIPLE else PictureConfig.SINGLE).forResult(mRequestCode)
        }
        setData(mContext, mPhotoList ?: ArrayList(), null)
    }

    fun setData(mContext: BaseActivity, mPhotoList: ArrayList<PhotoListBean>, realImgList: List<String>?, showImgRightDeleteTip: Boolean = true, fragment: Fragment? = null) {
        photoList.clear()
        // Only the first maxPhotoNum photos are kept. For example, 5 photos with a cap of 3 show 3
        // and no add button, while 2 of 3 show 2 plus the button.
        photoList.addAll(mPhotoList.take(maxPhotoNum))
        // removeAllViews also detaches addImage, so it has no parent when it is added again below.
        removeAllViews()
        val size = (resources.displayMetrics.density * 72).toInt()
        photoList.forEach { photo ->
            val image = ImageView(context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            image.setImageURLRound(photo.photoPath, 0)
            addView(image, LayoutParams(size, size))
        }
        if (photoList.size < maxPhotoNum) addView(addImage, LayoutParams(size, size))
    }

    /** The uploaded photos' addresses, comma separated. */
    fun getPhoto() = uploaded.joinToString(",")

    fun requestUploadPhoto(mContext: BaseActivity, fragment: Fragment) {
        // Cleared first, so a retry does not keep names from an earlier attempt.
        uploaded.clear()
        mContext.showDialogLoading(true)
        uploadNext(mContext, fragment, 0)
    }

    private fun uploadNext(mContext: BaseActivity, fragment: Fragment, index: Int) {
        // Past the last photo, or at once for an empty list, the loading dialog closes and the
        // event is posted. With an empty list, getPhoto then gives "".
        if (index >= photoList.size) {
            mContext.showDialogLoading(false)
            // The event id is the hash code, as a string, of the fragment passed here, not of the
            // one stored by initData.
            EventBusUtil.post(PhotoSelectEvent(fragment.hashCode().toString(), mRequestCode))
            return
        }
        OSSUploadUtil.uploadOss(mContext, photoList[index].photoPath, Constant.DIR_IMG, object : OSSUploadProgressCallback {
            override fun onUploading(current: Int, currentSize: String, totalSize: String) {}

            override fun onSuccess(fileName: String, filePath: String) {
                uploaded.add(fileName)
                // The next upload starts only from this success, so photos go up one at a time and
                // uploaded keeps photoList's order.
                uploadNext(mContext, fragment, index + 1)
            }

            // A failure ends the chain: no further uploads and no event. uploaded keeps the names
            // that succeeded before it.
            override fun onFail() {
                mContext.showDialogLoading(false)
                mContext.showToast("图片上传失败")
            }
        })
    }
}
