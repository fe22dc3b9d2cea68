/*
 * Collects a rider or driver certification form, prefills it from the user's existing record and
 * submits it as a new or updated certification. The photos are picked through onActivityResult,
 * which keys on request codes, and are kept in the headIcon fields for preview and checking.
 * Confirm runs the checks and then starts a chain of uploads that continues in eventInfo, driven
 * by the request code of each PhotoSelectEvent. The chain ends in requestUpdateInfo. The
 * visibility of the licence sections, set once in initView, decides which checks run and which
 * upload steps the chain takes.
 */
package solsatra.hzy.app.mine.upload

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import solsatra.hzy.app.R
import solsatra.hzy.app.mine.UpdateUserInfoActivity

import cn.luck.picture.lib.PictureSelector

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.LayoutPhotoUpload
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.LayoutTextWithContentVertical
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UploadInfoFragment : BaseFragment() {

    /**
     * Read from the arguments in onCreate. initView treats any value other than ENTRY_TYPE_DAIJIA
     * as rider, while initViewData and requestUpdateInfo take the rider branch only for exactly 0.
     */
    private var entryType = 0 //0骑手入口 1代驾入口

    /**
     * Stays 0 until requestData finds an existing certification record. requestUpdateInfo sends an
     * update carrying this id when it is nonzero and an add request otherwise.
     */
    private var renzhengId = 0//认证id



    /**
     * Request codes handed to the driving-licence upload view so its picks come back separate from
     * codes 1 and 2 of the ID card view. onActivityResult and eventInfo act only on the front
     * code.
     */
    private val jiashizengRequestTypeJust = 10
    private val jiashizengRequestTypeBack = 11

    /**
     * Image paths picked locally or taken from the loaded record. An empty string means nothing is
     * chosen, and the confirm checks test for that. The submitted images are read from the upload
     * views instead.
     */
    private var headIconJust = ""
    private var headIconBack = ""
    private var headIconJszJust = ""

    companion object {
        const val ENTRY_TYPE_QISHOU = 0
        const val ENTRY_TYPE_DAIJIA = 1

        /**
         * Stores the entry type under the same "entryType" key that onCreate reads back.
         */
        fun newInstance(entryType: Int): UploadInfoFragment {
            val fragment = UploadInfoFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_upload_info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            entryType = args.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * Builds the root layout the first time the page becomes visible, and only after the views
     * exist, so a fragment in a pager does not load before it is shown.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser)
            if (!isInitRoot())
                initRootLayout()
    }

    /**
     * Covers the page that is already visible when its view is created, which setUserVisibleHint
     * alone would miss.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible())
            initRootLayout()
        return mView
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    /**
     * Sets up labels, photo slots and click handlers for the entry type, then wires the confirm
     * button that starts the submit chain.
     */
    override fun initView(mView: View) {
        //默认隐藏营业执照上传
        mView.findViewById<LinearLayout>(R.id.yyzz_layout).visibility = View.GONE

        // The driver branch shows the licence-class field and the licence photo section. Their
        // visibility is read later by the confirm checks and by eventInfo, so it decides whether a
        // licence upload step is inserted before submitting.
        if (entryType != ENTRY_TYPE_DAIJIA) {
            mView.findViewById<ImageView>(R.id.tip_img).setBackgroundResource(R.drawable.shengqingbanner)
            mView.findViewById<LayoutTextWithContentVertical>(R.id.jiashizheng_dj).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.jiashizheng_layout).visibility = View.GONE

            mView.findViewById<TextViewApp>(R.id.confirm_text).text = "申请认证成为骑手"
            mView.findViewById<LayoutTextWithContent>(R.id.quanzhi).setTitleStr("金牌骑手")
            mView.findViewById<LayoutTextWithContent>(R.id.quanzhi).setTipText("全职骑手")

            mView.findViewById<LayoutTextWithContent>(R.id.jianzhi).setTitleStr("普通骑手")
            mView.findViewById<LayoutTextWithContent>(R.id.jianzhi).setTipText("兼职骑手")
        } else {
            mView.findViewById<ImageView>(R.id.tip_img).setBackgroundResource(R.drawable.shengqingbanner_daijia)
            mView.findViewById<LayoutTextWithContentVertical>(R.id.jiashizheng_dj).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.jiashizheng_layout).visibility = View.VISIBLE

            mView.findViewById<TextViewApp>(R.id.confirm_text).text = "申请认证成为代驾"
            mView.findViewById<LayoutTextWithContent>(R.id.quanzhi).setTitleStr("金牌代驾")
            mView.findViewById<LayoutTextWithContent>(R.id.quanzhi).setTipText("全职代驾")

            mView.findViewById<LayoutTextWithContent>(R.id.jianzhi).setTitleStr("普通代驾")
            mView.findViewById<LayoutTextWithContent>(R.id.jianzhi).setTipText("兼职代驾")
        }
        //身份证
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).initData(mContext, R.drawable.sfz_1, R.drawable.sfz_2, this)
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).renxiangmianTipText.setText("上传身份证人像面")
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).guohuimianTipText.setText("上传身份证国徽面")

        //驾驶证
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz)
                .initData(mContext, R.drawable.sfz_1, R.drawable.sfz_2, this, jiashizengRequestTypeJust, jiashizengRequestTypeBack)
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).renxiangmianTipText.setText("上传驾驶证正面")
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).guohuimianTipText.setText("上传驾驶证反面")
        // Only the front of the driving licence is collected. This matches the confirm check,
        // which requires only headIconJszJust.
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).hideGuohuiLayout()

        //手机号
        AppUtil.setNumberEdittext(mView.findViewById<LayoutTextWithContentVertical>(R.id.shoujihao)
                .contentEdit, 11)


        //点击事件
        mView.findViewById<LayoutTextWithContent>(R.id.quanzhi).isSelected = true
        // The two options act as a radio pair. requestUpdateInfo maps quanzhi being selected to
        // level 2 and anything else to level 1.
        mView.findViewById<LayoutTextWithContent>(R.id.quanzhi).setOnClickListener {
            mView.findViewById<LayoutTextWithContent>(R.id.quanzhi).isSelected = true
            mView.findViewById<LayoutTextWithContent>(R.id.jianzhi).isSelected = false
        }

        mView.findViewById<LayoutTextWithContent>(R.id.jianzhi).setOnClickListener {
            mView.findViewById<LayoutTextWithContent>(R.id.quanzhi).isSelected = false
            mView.findViewById<LayoutTextWithContent>(R.id.jianzhi).isSelected = true
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // Ignores rapid repeat taps so the upload chain is not started twice.
            if (!AppUtil.isFastClick()) {
                // Each text check returns at the first empty field, so the order of these lines
                // decides which missing field is reported.
                if (mView.findViewById<LayoutTextWithContentVertical>(R.id.xingming).getContentIsEmpty(mContext)) return@setOnClickListener
                if (mView.findViewById<LayoutTextWithContentVertical>(R.id.shoujihao).getContentIsEmpty(mContext)) return@setOnClickListener
                // The licence-class field is required only when it is shown, that is, for the
                // driver entry.
                if (mView.findViewById<LayoutTextWithContentVertical>(R.id.jiashizheng_dj).visibility == View.VISIBLE && mView.findViewById<LayoutTextWithContentVertical>(R.id.jiashizheng_dj).getContentIsEmpty(mContext)) return@setOnClickListener
                if (mView.findViewById<LayoutTextWithContentVertical>(R.id.shenfenzheng).getContentIsEmpty(mContext)) return@setOnClickListener

                if (headIconJust.isEmpty()) {
                    showToast(mContext, "请上传身份证人像面")
                    return@setOnClickListener
                }
                if (headIconBack.isEmpty()) {
                    showToast(mContext, "请上传身份证国徽面")
                    return@setOnClickListener
                }
                if (mView.findViewById<LinearLayout>(R.id.yyzz_layout).visibility == View.VISIBLE){
                    // currentRealImgListSize counts the images held by the photo-select view. Zero
                    // or less blocks submission while the business-licence section is visible.
                    if (mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).currentRealImgListSize <= 0) {
                        showToast(mContext, "请上传营业执照")
                        return@setOnClickListener
                    }
                }
                if (mView.findViewById<LinearLayout>(R.id.jiashizheng_layout).visibility == View.VISIBLE && headIconJszJust.isEmpty()) {
                    showToast(mContext, "请上传驾驶证正面")
                    return@setOnClickListener
                }
                // The first link of the chain: uploads the ID card photos. Submission continues in
                // eventInfo when a PhotoSelectEvent with code 1 arrives.
                mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).requestUploadPhoto(mContext, this)
            }
        }
    }

    /**
     * Shows the loading state and then fetches the existing record. retry repeats the same two
     * steps.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Fetches the current user's info. On success the common handler runs first and the form is
     * filled only if data is non-null, so an empty response leaves the defaults from initView.
     * Failures go to the common error handler.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfoQs(getUserId(mContext)),
                mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@UploadInfoFragment, null)
                t.data?.let {
                    initViewData(it)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@UploadInfoFragment, errorInfo, null)
            }
        })
    }

    /**
     * Picks the horseman record for entry type 0 and the replace-drive record otherwise. Level 2
     * selects quanzhi and level 1 selects jianzhi, and the unselected option is hidden so an
     * existing level cannot be switched. Example: level 1 gives jianzhi selected and quanzhi GONE.
     * Any other level clears both selections and hides neither.
     */
    private fun initViewData(info: PersonInfoBean) {
        if (entryType == ENTRY_TYPE_QISHOU) {
            info.horsemanAuthentication?.let {
                renzhengId = it.id
                mView.findViewById<LayoutTextWithContent>(R.id.quanzhi).isSelected = if (it.level == 2) true else false
                mView.findViewById<LayoutTextWithContent>(R.id.jianzhi).isSelected = if (it.level == 1) true else false

                if (mView.findViewById<LayoutTextWithContent>(R.id.quanzhi).isSelected)
                    mView.findViewById<LayoutTextWithContent>(R.id.jianzhi).visibility = View.GONE
                if (mView.findViewById<LayoutTextWithContent>(R.id.jianzhi).isSelected)
                    mView.findViewById<LayoutTextWithContent>(R.id.quanzhi).visibility = View.GONE

                mView.findViewById<LayoutTextWithContentVertical>(R.id.xingming).setContentStr(it.nickname)
                mView.findViewById<LayoutTextWithContentVertical>(R.id.shoujihao).setContentStr(it.phone)
                mView.findViewById<LayoutTextWithContentVertical>(R.id.shenfenzheng).setContentStr(it.cardNo)
                // Null images become "" so the confirm checks read them as missing rather than
                // failing.
                headIconJust = it.cardFront ?: ""
                headIconBack = it.cardBack ?: ""
                mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).setData(headIconJust, headIconBack)
            }

        } else {
            info.replaceDriveAuthentication?.let {
                renzhengId = it.id
                mView.findViewById<LayoutTextWithContent>(R.id.quanzhi).isSelected = if (it.level == 2) true else false
                mView.findViewById<LayoutTextWithContent>(R.id.jianzhi).isSelected = if (it.level == 1) true else false

                if (mView.findViewById<LayoutTextWithContent>(R.id.quanzhi).isSelected)
                    mView.findViewById<LayoutTextWithContent>(R.id.jianzhi).visibility = View.GONE
                if (mView.findViewById<LayoutTextWithContent>(R.id.jianzhi).isSelected)
                    mView.findViewById<LayoutTextWithContent>(R.id.quanzhi).visibility = View.GONE

                mView.findViewById<LayoutTextWithContentVertical>(R.id.xingming).setContentStr(it.nickname)
                mView.findViewById<LayoutTextWithContentVertical>(R.id.shoujihao).setContentStr(it.phone)
                // The driver record also fills the licence class and the licence front. The back
                // slot gets "" because only the front is collected.
                mView.findViewById<LayoutTextWithContentVertical>(R.id.jiashizheng_dj).setContentStr(it.driveCertificateLevel)
                mView.findViewById<LayoutTextWithContentVertical>(R.id.shenfenzheng).setContentStr(it.cardNo)
                headIconJust = it.cardFront ?: ""
                headIconBack = it.cardBack ?: ""
                mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).setData(headIconJust, headIconBack)
                headIconJszJust = it.driveCertificateMain ?: ""
                mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).setData(headIconJszJust, "")
            }
        }
    }

    /**
     * Handles a result only when it is RESULT_OK and has data. Code 188 builds a PhotoListBean
     * list from every picked path for the business-licence selector. The single-image codes read
     * element 0, so they expect at least one result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {
                val picList = PictureSelector.obtainMultipleResult(data)
                val imgList: ArrayList<PhotoListBean> = arrayListOf()
                picList.forEach {
                    val bean = PhotoListBean()
                    bean.photoPath = it.path
                    imgList.add(bean)
                }
                mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(mContext, imgList, null)
            } else {
                // A pick for either ID side re-renders both sides from the fields, so the other
                // side's current image is kept.
                when (requestCode) {
                    1 -> {
                        headIconJust = PictureSelector.obtainMultipleResult(data)[0].path
                        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).setData(headIconJust, headIconBack)
                    }
                    2 -> {
                        headIconBack = PictureSelector.obtainMultipleResult(data)[0].path
                        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).setData(headIconJust, headIconBack)
                    }
                    jiashizengRequestTypeJust -> {
                        headIconJszJust = PictureSelector.obtainMultipleResult(data)[0].path
                        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).setData(headIconJszJust, "")
                    }
                }
            }
        }
    }

    /**
     * Advances the upload chain one step for each code. Rider without licence sections: code 1
     * leads straight to submit. Driver: code 1 uploads the licence front, code 10 then submits.
     * When the business-licence section is visible, code 1 uploads it first, and code 188 then
     * goes on to the licence upload or to submit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        if (event.requestCode == 188) {
            if (mView.findViewById<LinearLayout>(R.id.jiashizheng_layout).visibility != View.VISIBLE) {
                requestUpdateInfo()
            } else
                mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz)
                    .requestUploadPhoto(mContext, this)
        } else if (event.requestCode == 1) {
            if (mView.findViewById<LinearLayout>(R.id.yyzz_layout).visibility == View.VISIBLE)
                mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(mContext, this)
            else {
                if (mView.findViewById<LinearLayout>(R.id.jiashizheng_layout).visibility != View.VISIBLE) {
                    requestUpdateInfo()
                } else
                    mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz)
                            .requestUploadPhoto(mContext, this)
            }
        } else if (event.requestCode == jiashizengRequestTypeJust) {
            requestUpdateInfo()
        }
    }

    /**
     * Shows a blocking loading dialog, then sends every form value read from the views. The level
     * is 2 when quanzhi is selected and 1 otherwise. The licence class and licence image are null
     * for entry type 0. The final argument is 1 for entry type 0 and 2 otherwise.
     */
    private fun requestUpdateInfo() {
        mContext.showDialogLoading(true)
        if (renzhengId != 0) {
            BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.updateRenzhengQs(renzhengId, getUserId(mContext), getUserId(mContext),
                    if (mView.findViewById<LayoutTextWithContent>(R.id.quanzhi).isSelected) 2 else 1,
                    mView.findViewById<LayoutTextWithContentVertical>(R.id.xingming).getContentTextStr(),
                    mView.findViewById<LayoutTextWithContentVertical>(R.id.shoujihao).getContentTextStr(),
                    mView.findViewById<LayoutTextWithContentVertical>(R.id.shenfenzheng).getContentTextStr(),
                    mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).headIconJust,
                    mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).headIconBack,
                    if (entryType == 0) {
                        null
                    } else {
                        mView.findViewById<LayoutTextWithContentVertical>(R.id.jiashizheng_dj).getContentTextStr()
                    },
                    if (entryType != 0) {
                        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).headIconJust
                    } else {
                        null
                    },
                    if (entryType == 0) {
                        1
                    } else {
                        2
                    }
            ), mContext, this, object : HttpObserver<String>(mContext) {
                // On success the common handler runs with the extra argument 1, then an
                // UpdateUserInfoEvent tagged with UpdateUserInfoActivity's class name is posted,
                // the server message is shown and the host activity is closed.
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@UploadInfoFragment, null, 1)
                    EventBusUtil.post(UpdateUserInfoEvent(UpdateUserInfoActivity::class.java.name))
                    showToastCenterText(mContext, t.msg)
                    mContext.finish()
                }

                // Failures go to the common error handler with the same extra argument 1, and the
                // form stays open for another attempt.
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@UploadInfoFragment, errorInfo, null, 1)
                }
            })
        } else {
            // Same arguments as the update branch minus the leading record id, used when no
            // certification record was loaded.
            BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.addRenzhengQs(getUserId(mContext), getUserId(mContext),
                    if (mView.findViewById<LayoutTextWithContent>(R.id.quanzhi).isSelected) 2 else 1,
                    mView.findViewById<LayoutTextWithContentVertical>(R.id.xingming).getContentTextStr(),
                    mView.findViewById<LayoutTextWithContentVertical>(R.id.shoujihao).getContentTextStr(),
                    mView.findViewById<LayoutTextWithContentVertical>(R.id.shenfenzheng).getContentTextStr(),
                    mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).headIconJust,
                    mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).headIconBack,
                    if (entryType == 0) {
                        null
                    } else {
                        mView.findViewById<LayoutTextWithContentVertical>(R.id.jiashizheng_dj).getContentTextStr()
                    },
                    if (entryType != 0) {
                        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).headIconJust
                    } else {
                        null
                    },
                    if (entryType == 0) {
                        1
                    } else {
                        2
                    }
            ), mContext, this, object : HttpObserver<String>(mContext) {
                // Same success steps as the update branch: refresh notice, server message, then
                // the host activity closes.
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@UploadInfoFragment, null, 1)
                    EventBusUtil.post(UpdateUserInfoEvent(UpdateUserInfoActivity::class.java.name))
                    showToastCenterText(mContext, t.msg)
                    mContext.finish()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@UploadInfoFragment, errorInfo, null, 1)
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
