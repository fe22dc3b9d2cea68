/*
 * Loads the signed-in user's profile, shows the avatar, nickname, phone and two certification
 * statuses, and saves an edited avatar, nickname and phone back to the server. initView wires the
 * confirm button and the avatar row, then initData fetches a PersonInfoBean through requestData,
 * and initViewData renders it. The headIcon field is the shared state: initViewData fills it with
 * the server value, onActivityResult replaces it with a picked local file path, and uploadPhoto
 * swaps that path for the uploaded OSS file name before requestUpdateData sends it. A successful
 * save posts an UpdateUserInfoEvent tagged with this class name and finishes. eventInfo refetches
 * the profile when an event with that tag arrives.
 */
package solsatra.hzy.app.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import solsatra.hzy.app.R
import solsatra.hzy.app.base.AppBaseActivity
import solsatra.hzy.app.common.InputContentDialogFragment
import solsatra.hzy.app.mine.upload.UploadInfoActivity
import solsatra.hzy.app.util.isNoLoginToLogin

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.config.PictureMimeType

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView
import hzy.app.pickerview.wheelview.TimePickerView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * UpdateUserInfoActivity
 *
 * 我的信息  修改
 */
class UpdateUserInfoActivity : AppBaseActivity() {

    /**
     * Index into mListSex of the last chosen sex, passed to the picker as its starting position; 0
     * selects the first entry.
     */
    private var optionSex = 0
    /**
     * Filled on first use by changeSex, not at construction.
     */
    private val mListSex = ArrayList<String>()

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_userinfo_update
    }

    override fun getEmptyLayout(): View {
        return findViewById<NestedScrollView>(R.id.root_layout)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * 弹出底部弹窗
     */
    private fun openInputContentDialog(textView: TextView,
                                       maxLength: Int = 60,
                                       isInputNumber: Boolean = false,
                                       isInputFloat: Boolean = false
    ) {
        // Returns early on a rapid repeat tap, so two input dialogs are not stacked.
        if (AppUtil.isFastClick()) {
            return
        }
        // The dialog is seeded with the view's hint and current text, plus the length and numeric
        // limits. With the defaults, it allows up to 60 characters of free text.
        val inputContentDialogFragment = InputContentDialogFragment.newInstance(
                textView.hint.toString(),
                textView.text.toString(),
                maxLength,
                isInputNumber,
                isInputFloat
        )
        // Only a confirmed entry is written back into the same TextView. Nothing is sent to the
        // server from here.
        inputContentDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                textView.text = content
            }
        })
        inputContentDialogFragment.show(supportFragmentManager, InputContentDialogFragment::class.java.name)
    }


    override fun onResume() {
        super.onResume()

    }


    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("编辑资料")

        // Saving requires a non-empty headIcon. Because initViewData turns a null server avatar
        // into "", a user with no avatar must pick one before the save can proceed.
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (headIcon.isEmpty()) {
                    this@UpdateUserInfoActivity.showToast("请上传头像")
                    return;
                }
                AppUtil.hideInput(this@UpdateUserInfoActivity);

                // uploadPhoto decides whether headIcon still needs uploading before the profile
                // update request is made.
                uploadPhoto(headIcon);
            }
        })

        initClickPhoto()

        AppUtil.setNumberEditNoLimit(findViewById<LayoutTextWithContent>(R.id.lianxidianhua).contentEdit, 11)

        // Runs after the listeners are set, so the views are already wired when the fetch result
        // is rendered into them.
        initData()
    }


    /**
     * 性别
     */
    private fun changeSex(textView: TextView) {
        AppUtil.hideInput(mContext)
        // The list is built only once, so reopening the picker does not add duplicate entries.
        if (mListSex.isEmpty()) {
            mListSex.add("男")
            mListSex.add("女")
        }

        // The picker opens at optionSex. A selection writes the label and stores its index, so
        // choosing the second entry sets optionSex to 1 and the next opening starts there.
        PickerDialogUtil.initStringPickerView(mContext, optionSex, mListSex, object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                textView.text = mListSex[options1]
                optionSex = options1
            }
        }, "选择性别", R.color.black).show()
    }

    /**
     * 出生年月
     */
    private fun changeDate(textView: TextView) {
        AppUtil.hideInput(mContext)

        // The default wheel position is twelve years before now. If the view already holds text,
        // that text is parsed with the yyyy-MM-dd pattern instead, and SimpleDateFormat.parse
        // throws if the text does not match that pattern.
        val mContentStr = textView.text.toString()
        val startDate = Calendar.getInstance()
        startDate.add(Calendar.YEAR, -12)//开始时间12年前
        val format1 = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        if (!TextUtils.isEmpty(mContentStr)) {
            //设置起始时间
            startDate.time = format1.parse(mContentStr)
        }

        //设置范围
        val rangDate_Old = Calendar.getInstance()
        // Calendar months are zero-based, so 0 means January. The earliest selectable day is the
        // first day of 1900, and the time-of-day fields keep the current time.
        rangDate_Old.set(1900, 0, 1)
        //设置范围
        val rangDate_New = Calendar.getInstance()
        // The latest selectable day is six years before now, so the range always ends six years
        // back from the current date.
        rangDate_New.add(Calendar.YEAR, -6)


        PickerDialogUtil.initTimePickView(mContext, object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                // The chosen date is formatted with the same pattern that is parsed above, so
                // reopening the picker starts at the saved value.
                val mTime = format1.format(date)
                textView.text = mTime
            }
        }, startDate, rangDate_Old, rangDate_New, "选择生日").show()
    }

    /**
     * Same steps as retry: show the loading state, then fetch the profile.
     */
    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }


    /**
     * 赋值
     */
    private var headIcon: String = ""//头像
    /**
     * Overwrites headIcon with the server avatar, or with "" when the server sends null. This
     * discards any image picked but not yet saved, including when eventInfo triggers a refetch.
     */
    private fun initViewData(bean: PersonInfoBean) {
        headIcon = bean.headIcon ?: ""
        findViewById<HeaderWithViewLayout>(R.id.header_icon).setHeadIcon(headIcon)
        findViewById<LayoutTextWithContent>(R.id.nicheng).setContentStr(bean.nickname)
        findViewById<LayoutTextWithContent>(R.id.lianxidianhua).setContentStr(bean.tel)

        // Status mapping: 0 means under review, 1 means approved, and any other value means
        // rejected. When approved, level 2 shows the gold label and any other level shows the
        // ordinary label. A null certification object shows "not certified".
        val qishouShenheBean = bean.horsemanAuthentication
        if (qishouShenheBean != null) {
            when (qishouShenheBean.status) {
                0 -> {
                    findViewById<LayoutTextWithContent>(R.id.qishourenzheng).setContentStr("审核中")
                }
                1 -> {
                    if (qishouShenheBean.level == 2) {
                        findViewById<LayoutTextWithContent>(R.id.qishourenzheng).setContentStr("金牌骑手")
                    } else {
                        findViewById<LayoutTextWithContent>(R.id.qishourenzheng).setContentStr("普通骑手")
                    }
                }
                else -> {
                    findViewById<LayoutTextWithContent>(R.id.qishourenzheng).setContentStr("审核未通过")
                }
            }
        } else {
            findViewById<LayoutTextWithContent>(R.id.qishourenzheng).setContentStr("未认证")
        }

        // Same mapping as the rider block above, applied to the driving certification and its own
        // row.
        val daijiaShenheBean = bean.replaceDriveAuthentication
        if (daijiaShenheBean != null) {
            when (daijiaShenheBean.status) {
                0 -> {
                    findViewById<LayoutTextWithContent>(R.id.daijiarenzheng).setContentStr("审核中")
                }
                1 -> {
                    if (daijiaShenheBean.level == 2) {
                        findViewById<LayoutTextWithContent>(R.id.daijiarenzheng).setContentStr("金牌代驾")
                    } else {
                        findViewById<LayoutTextWithContent>(R.id.daijiarenzheng).setContentStr("普通代驾")
                    }
                }
                else -> {
                    findViewById<LayoutTextWithContent>(R.id.daijiarenzheng).setContentStr("审核未通过")
                }
            }
        } else {
            findViewById<LayoutTextWithContent>(R.id.daijiarenzheng).setContentStr("未认证")
        }

        // The click listeners are reassigned on every successful fetch; each new assignment
        // replaces the previous listener. The numeric argument selects the application type: 0 for
        // rider and 1 for driving.
        findViewById<LayoutTextWithContent>(R.id.qishourenzheng).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                UploadInfoActivity.newInstance(mContext, 0, "骑手认证申请")
            }
        })
        findViewById<LayoutTextWithContent>(R.id.daijiarenzheng).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                UploadInfoActivity.newInstance(mContext, 1, "代驾认证申请")
            }
        })

    }


    /**
     * Only events whose eventType equals this class's name trigger a refetch. That is the tag
     * requestUpdateData posts after a successful save.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent){
        if(event.eventType == UpdateUserInfoActivity::class.java.name){
            requestData()
        }
    }


    /**
     * 网络请求
     */
    private fun requestData() {
        // Fetches the profile by the id from getUserId. nextInfoCommon runs before rendering, and
        // a response with null data leaves the views as they were.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfoQs(getUserId(mContext)), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@UpdateUserInfoActivity, null)
                val data = t.data
                if (data != null) {
                    initViewData(data)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@UpdateUserInfoActivity, errorInfo, null)
            }
        })

    }

    /**
     * 修改资料
     */
    private fun requestUpdateData() {
        // Sends the current headIcon together with the nickname and phone texts as they are at the
        // moment of the call. headIcon is either an http URL kept from the server or the OSS file
        // name set by uploadPhoto.
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.updateUserInfoQs(
                getUserId(mContext),
                headIcon,
                findViewById<LayoutTextWithContent>(R.id.nicheng).getContentTextStr(),
                findViewById<LayoutTextWithContent>(R.id.lianxidianhua).getContentTextStr()

        ), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@UpdateUserInfoActivity, null, 1)
                mContext.showToastCenterText(t.msg)
                // Tags the event with this class's name, which is the value eventInfo filters on.
                EventBusUtil.post(UpdateUserInfoEvent(UpdateUserInfoActivity::class.java.name))
                finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@UpdateUserInfoActivity, errorInfo, null, 1)
            }
        })

    }


    /**
     * 头像
     */
    private fun initClickPhoto() {
        findViewById<LinearLayout>(R.id.header_icon_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // 188 is the request code that onActivityResult checks, so both places must use
                // the same number.
                initPictureSelector(188)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores any result that is not request 188, not RESULT_OK, or has null data.
        if (data != null && requestCode == 188 && resultCode == Activity.RESULT_OK) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            // In single-selection mode the list normally holds one item. If several image items
            // arrive, the last one wins. Items whose type does not contain "image"
            // (case-insensitive) leave headIcon unchanged.
            for (item in selectList) {
                val type = item.pictureType
                if (type.contains("image", true)) {
                    //图片
                    headIcon = if (item.isCut) item.cutPath else item.path
                    findViewById<HeaderWithViewLayout>(R.id.header_icon).setHeadIcon(headIcon)
                }
            }
        }
    }


    /**
     * 裁剪
     */
    private fun initPictureSelector(mRequestCode: Int) {
        // The gallery opens only from grantPermission, after the read and write storage
        // permissions are requested. Both denial paths show the same explanation dialog.
        StringUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(permission: String) {
                // Opens a single-image gallery with the camera allowed, GIFs excluded, free-style
                // cropping enabled and compression turned off.
                PictureSelector.create(mContext as Activity?)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .imageSpanCount(3)
                        .isCamera(true)
                        .isGif(false)
                        .isZoomAnim(true)
                        .enableCrop(true)
                        .freeStyleCropEnabled(true)
                        .showCropFrame(true)
                        .showCropGrid(false)
                        .compress(false)
                        .synOrAsy(true)
                        .minimumCompressSize(100)
                        .forResult(mRequestCode)
            }

            override fun deniedAskPermission(permission: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity?, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(permission: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity?, getString(R.string.duxie_quxian_jujue_tip_text))
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE,//读写权限
                Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private fun uploadPhoto(imageUrl: String) {
        // The loading dialog is shown first. On the direct-update path and the upload-success path
        // it stays up, and it is closed only in the shown onFail branch.
        showDialogLoading(true)
        // A case-insensitive "http" prefix marks an avatar already hosted remotely, such as the
        // unchanged server value. That case skips the upload and goes straight to the update;
        // anything else is treated as a local path and uploaded under Constant.DIR_IMG.
        if (imageUrl.startsWith("http", true)) {
            requestUpdateData()
            return
        }
        OSSUploadUtil.uploadOss(mContext as Activity, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
            override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                LogUtil.show("=======current=======$current===========currentSize======$currentSize" +
                        "==========totalSize=======$totalSize" + "========" + Thread.currentThread().name, this@UpdateUserInfoActivity)
            }

            override fun onSuccess(fileName: String, filePath: String) {
                LogUtil.show("====fileName=====$fileName" + "=======filePath=======$filePath" + "========" + Thread.currentThread().name, this@UpdateUserInfoActivity)
                // headIcon is replaced with the uploaded file name before requestUpdateData,
                // because that request reads headIcon when it is built.
                headIcon = fileName
                requestUpdateData()
            }

            override fun onFail() {
                LogUtil.show("========" + Thread.currentThread().name, this@UpdateUserInfoActivity)
                showDialogLoading(false)
                this@UpdateUserInfoActivity.showToast("上传图片失败")
            }
        })
    }

    companion object {
        fun newInstance(mContext: BaseActivity) {
            // requires a logged-in user, otherwise the login flow is opened
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            // The intent carries no extras. The screen finds the user through getUserId when it
            // loads.
            mContext.startActivity(Intent(mContext, UpdateUserInfoActivity::class.java))
        }
    }

}
