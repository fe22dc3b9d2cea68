/*
 * Shows a dialog where the user picks up to four photos and, for one entry type, enters a price,
 * then uploads the photos and hands the order id, photo and price text to the dismiss listener.
 * newInstance packs the arguments, onCreate reads them back, and onCreateView builds the layout so
 * initView can set cancel behaviour, the picker, the title and the confirm checks. Confirm starts
 * an upload whose result comes back as a PhotoSelectEvent; eventInfo matches it to this instance
 * and request code 188, reports it and dismisses. onActivityResult feeds picked media into the
 * same picker under request code 188, so the picker setup, eventInfo and onActivityResult must all
 * use the same code.
 */
package solsatra.hzy.app.order

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import solsatra.hzy.app.R
import solsatra.hzy.app.common.InputContentDialogFragment

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.entity.LocalMedia

import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DaimaiPhotoDialogFragment : BaseDialogFragment() {
    /**
     * When false, neither a touch outside nor the back key closes the dialog.
     */
    private var isCancel: Boolean = true
    private var orderId: String = ""
    /**
     * A value of 0.0 leaves the price field empty rather than showing a formatted zero.
     */
    private var price: Double = 0.0
    /**
     * Picks the title, whether the price field is shown and which checks confirm applies.
     */
    var entryType: Int = 0

    override fun getEmptyLayout(): View = getMView()!!.findViewById(R.id.root_layout)

    companion object {
        // The keys written here must match the ones onCreate reads, so the values come back when
        // the fragment is recreated from its arguments.
        fun newInstance(entryType: Int, orderId: String, price: Double, isCancel: Boolean = true): DaimaiPhotoDialogFragment {
            val args = Bundle()
            val fragment =
                DaimaiPhotoDialogFragment()
            args.putInt("entryType", entryType)
            args.putBoolean("isCancel", isCancel)
            args.putString("orderId", orderId)
            args.putDouble("price", price)
            fragment.arguments = args
            return fragment
        }

        const val ENTRY_TYPE_DAIGOU = 0
        const val ENTRY_TYPE_QUHUO = 1
        const val ENTRY_TYPE_SONGDA = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments bundle, the field defaults above stay in place, for example entryType
        // 0.
        arguments?.run {
            entryType = getInt("entryType")
            isCancel = getBoolean("isCancel")
            orderId = getString("orderId")
            price = getDouble("price")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //isVisibleToUser 是view对用户是“可见”还是“不可见”。第一次初始化Fragment时会调用setUserVisibleHint()方法，且参数为false，之后每一次Fragment页面的切换都会调用一次setUserVisibleHint()。
        if (!isInitView()) {//页面还没有初始化，直接跳出即可
            return
        }
        // Builds the root and data only once, the first time the page becomes visible after its
        // view exists.
        if (isVisibleToUser && !isInitRoot()) {//相当于Fragment的onResume
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return getMView()
    }

    private fun initData() {
    }

    override fun initView(mView: View) {
        // Uses the same flag as the back-key listener below, so both ways of dismissing follow the
        // isCancel argument.
        dialog.setCanceledOnTouchOutside(isCancel)
        dialog.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                // Only the back key is consumed, and only when cancelling is off; every other key
                // falls through.
                true // 返回 true 拦截事件
            } else {
                false
            }
        }
        // Request code 188 here has to match the checks in onActivityResult and eventInfo, or
        // picked photos and upload results would be ignored.
        mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select)
            .initData(
                mContext = getMContext()!!,
                maxPhotoNum = 4,
                mRequestCode = 188,
                mPhotoList = null,
                maxWidth = AppUtil.getDisplayW(),
                maxHeight = 4,
                resId = R.drawable.default_add_img,
                mFragment = this,
                isCrop = false,
                showImgRightDeleteTip = false,
                openFloatUploadLogic = false,
                showRedStar = false,
                isGlideCircle = true
            )
        mView.findViewById<TextViewApp>(R.id.price_edit).text=             if ( price==0.0 ) "" else AppUtil.formatPrice(price)
        mView.findViewById<TextViewApp>(R.id.price_edit).setOnClickListener {
            // The input dialog allows at most 11 characters with numeric, decimal input.
            openInputContentDialog(mView.findViewById<TextViewApp>(R.id.price_edit),11,true,true)
        }
        // For these two types the price field is hidden but its text is still read and reported by
        // eventInfo.
        if (entryType==ENTRY_TYPE_QUHUO) {
            mView.findViewById<TextViewApp>(R.id.title_tip_text).text="上传取货照片"
            mView.findViewById<TextViewApp>(R.id.price_edit).visibility = View.GONE
        }else if (entryType== ENTRY_TYPE_SONGDA) {
            mView.findViewById<TextViewApp>(R.id.title_tip_text).text="上传送货照片"
            mView.findViewById<TextViewApp>(R.id.price_edit).visibility = View.GONE
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // A rapid repeat tap is dropped, so one press cannot start two uploads.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // For ENTRY_TYPE_DAIGOU, photos and price must appear together: 0 photos with price
            // "12" shows the upload toast, 2 photos with no price shows the price toast, and 0
            // photos with no price goes on to the upload.
            if (entryType==ENTRY_TYPE_DAIGOU){
                if (mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select)
                        .currentRealImgListSize <=0 ) {
                    // 没有图片但已填写价格时，提示上传
                    if (!mView.findViewById<TextViewApp>(R.id.price_edit)
                            .text.isNullOrEmpty()) {
                        getMContext()!!.showToast("请上传图片")
                        return@setOnClickListener
                    }
                }else{
                    if (mView.findViewById<TextViewApp>(R.id.price_edit)
                            .text.isNullOrEmpty()) {
                        getMContext()!!.showToast("请输入商品价格")
                        return@setOnClickListener
                    }
                }
            }else{
                if (mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select)
                        .currentRealImgListSize <=0 ) {
                    // 如果没有图片，则提示上传
                    getMContext()!!.showToast("请上传图片")
                    return@setOnClickListener
                }
            }
            // The upload runs asynchronously; closing the dialog waits for the matching
            // PhotoSelectEvent in eventInfo.
            mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(
                getMContext()!!,
                this
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.order_fragment_item_daigou_photo
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//主线程
    fun eventInfo(event: PhotoSelectEvent) {
        // Compares against this instance's hashCode as a string so that events meant for other
        // screens on the shared bus are ignored.
        if (this.hashCode().toString() == event.eventType
            && event.requestCode == 188
        ) {
            // The price is passed as raw field text, so it can be an empty string.
            mOnDismissListener?.onConfirmClick(
                orderId = orderId,
                photo = getMView()!!.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select)
                    .getPhoto(),
                price = getMView()!!.findViewById<TextViewApp>(R.id.price_edit).text.toString()
            )
            dismiss()
        }
    }

    fun openInputContentDialog(
        textView: TextView,
        editTextMaxLength: Int = 60,
        isInputNumber: Boolean = false,
        isInputFloat: Boolean = false,
    ) {
        // The edited text is written back into the given TextView only when the input dialog is
        // confirmed.
        if (AppUtil.isFastClick()) {
            return
        }
        with(
            InputContentDialogFragment.newInstance(
                editTextHit = textView.hint.toString(),
                content = textView.text.toString(),
                editTextMaxLength = editTextMaxLength,
                isInputNumber = isInputNumber,
                isInputFloat = isInputFloat,
                isInputIdCard = false,
                isKeyboardTypeCapital = false
            )
        ) {
            setClearAlpha(false)
            setMOnDismissListener(object : OnDismissListener {
                override fun onConfirmClick(content: String) {
                    textView.text = content
                }
            })
            // Using the child fragment manager ties the input dialog to this dialog's lifecycle.
            show(this@DaimaiPhotoDialogFragment.childFragmentManager, InputContentDialogFragment::class.java.name)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            // -1 is Activity.RESULT_OK, so a cancelled picker leaves the current photos as they
            // are.
            when (resultCode) {
                -1 -> {
                    when (requestCode) {
                        188 -> {
                            // Each selected item's path becomes a PhotoListBean, and the new list
                            // replaces the picker's photos through setData with no real image
                            // list.
                            val photos: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                            val localPictureList = ArrayList<PhotoListBean>()
                            photos.forEach {
                                localPictureList.add(PhotoListBean().apply {
                                    photoPath = it.path
                                })
                            }
                            getMView()!!.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select)
                                .setData(
                                    mContext = getMContext()!!,
                                    mPhotoList = localPictureList,
                                    realImgList = null,
                                    showImgRightDeleteTip = false,
                                    fragment = this
                                )
                        }
                    }
                }
            }
        }
    }

    override fun onStart() {
        // This clears sticky events from the shared default bus for the whole app, not only those
        // meant for this dialog.
        EventBus.getDefault().removeAllStickyEvents();//清空sticky事件
        super.onStart()

        // 重新测量 dialog 高度
        getMView()!!.findViewById<LinearLayout>(R.id.root_layout).measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        setDialogHeight(getMView()!!.findViewById<LinearLayout>(R.id.root_layout).measuredHeight)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    override fun retry() {
        super.retry()
    }
}
