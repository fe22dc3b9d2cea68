/*
 * Builds a withdrawal screen that sends an amount, account and name to one of two server
 * endpoints, chosen by an entry type passed in through the fragment arguments. The layout is built
 * lazily the first time the fragment is visible. initView wires the inputs, and initData starts
 * two requests: one fills the fee-ratio tip, the other fills the available amount. The confirm
 * button checks the fields of whichever account layout is visible, saves or clears the remembered
 * account details, and then calls requestTixian. On success, requestTixian posts an update event
 * and finishes the host.
 */
package solsatra.hzy.app.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout

import solsatra.hzy.app.R

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getBindYhkAccount
import hzy.app.networklibrary.util.getBindYhkName
import hzy.app.networklibrary.util.getBindZfbAccount
import hzy.app.networklibrary.util.getBindZfbName
import hzy.app.networklibrary.util.getRemeberYhk
import hzy.app.networklibrary.util.getRemeberZfb
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setBindYhkAccount
import hzy.app.networklibrary.util.setBindYhkName
import hzy.app.networklibrary.util.setBindZfbAccount
import hzy.app.networklibrary.util.setBindZfbName
import hzy.app.networklibrary.util.setRemeberYhk
import hzy.app.networklibrary.util.setRemeberZfb
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import java.math.RoundingMode
import java.text.DecimalFormat

class TixianFragment : BaseFragment() {

    /**
     * Read in onCreate from the "entryType" argument and defaults to 0 when no arguments are set,
     * so a fragment created without newInstance acts as ENTRY_TYPE_YUE.
     */
    private var entryType: Int = 0//来源哪些布局 0:余额提现  1:待付金提现

    companion object {
        const val ENTRY_TYPE_YUE = 0
        const val ENTRY_TYPE_DAIFU = 1

        /**
         * The bundle key must match the one read in onCreate; any int other than 1 is handled like
         * ENTRY_TYPE_YUE, because every branch below tests only for 1.
         */
        fun newInstance(entryType: Int): TixianFragment {
            var fragment = TixianFragment()
            var bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Gives the base class root_layout as the container for its empty state; this relies on mView
     * already being inflated.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            entryType = it.getInt("entryType", 0)
        }
    }

    /**
     * When the fragment is not yet visible, the root layout is left uninitialised here, and
     * setUserVisibleHint builds it later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Visibility hints can arrive before onCreateView; the isInitView guard skips them, and
     * isInitRoot keeps repeated hints from building the root layout twice.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_tixian
    }

    @SuppressLint("SetTextI18n")
    override fun initView(mView: View) {
        // The limit of 11 is passed as given to AppUtil; the amount field is later filled with a
        // whole number by the tixian_layout tap.
        AppUtil.setNumberEdittext(mView.findViewById(R.id.content_edit) as EditText, 11)
        mView.findViewById<TextViewApp>(R.id.money_tip_text).text = AppUtil.getRMBTip()

        // Each remember toggle starts from the stored flag and only flips its selected state on
        // tap; nothing is saved until confirm calls saveAccountName.
        mView.findViewById<TextViewApp>(R.id.baocun_tip_text).isSelected = getRemeberZfb(mContext)
        mView.findViewById<TextViewApp>(R.id.baocun_tip_text).setOnClickListener {
            mView.findViewById<TextViewApp>(R.id.baocun_tip_text).isSelected = !mView.findViewById<TextViewApp>(R.id.baocun_tip_text).isSelected
        }
        mView.findViewById<TextViewApp>(R.id.baocun_tip_text_yhk).isSelected = getRemeberYhk(mContext)
        mView.findViewById<TextViewApp>(R.id.baocun_tip_text_yhk).setOnClickListener {
            mView.findViewById<TextViewApp>(R.id.baocun_tip_text_yhk).isSelected = !mView.findViewById<TextViewApp>(R.id.baocun_tip_text_yhk).isSelected
        }
        // The fee tip is hidden only for entry type 1, although requestTixianBili still sets its
        // text in every case.
        mView.findViewById<TextViewApp>(R.id.tixian_shoufei_tip_text).visibility = if (entryType == 1) View.GONE else View.VISIBLE

        // Fills both account layouts from stored values, so switching between zfb and yhk shows
        // each one's last remembered details.
        showAccountName()

        // The fast-click check drops repeated taps, so a double tap does not send two withdrawal
        // requests.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The tab handlers below always show exactly one of zfb_info_layout and
            // yhk_info_layout, so only one of these two validation blocks runs; the first empty
            // field found shows its own hint as the toast.
            if (mView.findViewById<LinearLayout>(R.id.zfb_info_layout).visibility == View.VISIBLE) {
                if (mView.findViewById<EditTextApp>(R.id.content_edit).text.isNullOrEmpty()) {
                    mContext.showToast(mView.findViewById<EditTextApp>(R.id.content_edit).hint.toString())
                    return@setOnClickListener
                }
                if (mView.findViewById<EditTextApp>(R.id.account_edit).text.isNullOrEmpty()) {
                    mContext.showToast(mView.findViewById<EditTextApp>(R.id.account_edit).hint.toString())
                    return@setOnClickListener
                }
                if (mView.findViewById<EditTextApp>(R.id.name_edit).text.isNullOrEmpty()) {
                    mContext.showToast(mView.findViewById<EditTextApp>(R.id.name_edit).hint.toString())
                    return@setOnClickListener
                }
            }
            // The amount field is shared by both layouts and is checked in each block; an amount
            // of "0" passes here, because only emptiness is tested.
            if (mView.findViewById<LinearLayout>(R.id.yhk_info_layout).visibility == View.VISIBLE) {
                if (mView.findViewById<EditTextApp>(R.id.content_edit).text.isNullOrEmpty()) {
                    mContext.showToast(mView.findViewById<EditTextApp>(R.id.content_edit).hint.toString())
                    return@setOnClickListener
                }
                if (mView.findViewById<EditTextApp>(R.id.account_edit_yhk).text.isNullOrEmpty()) {
                    mContext.showToast(mView.findViewById<EditTextApp>(R.id.account_edit_yhk).hint.toString())
                    return@setOnClickListener
                }
                if (mView.findViewById<EditTextApp>(R.id.name_edit_yhk).text.isNullOrEmpty()) {
                    mContext.showToast(mView.findViewById<EditTextApp>(R.id.name_edit_yhk).hint.toString())
                    return@setOnClickListener
                }
            }

            // Saving happens before the request is sent, so remembered details are kept even when
            // the withdrawal then fails.
            saveAccountName()
            requestTixian()
        }

        // 提现到支付宝或银行卡
        mView.findViewById<TextViewApp>(R.id.tixiandaozfb).isSelected = true
        // This default must match the initial value of accountType and the visible layout, because
        // requestTixian reads both.
        mView.findViewById<TextViewApp>(R.id.tixiandaoyhk).isSelected = false
        mView.findViewById<LinearLayout>(R.id.zfb_info_layout).visibility = View.VISIBLE
        mView.findViewById<LinearLayout>(R.id.yhk_info_layout).visibility = View.GONE
        accountType = 0
        // Each tab handler sets the selected state, layout visibility and accountType together, so
        // the account type sent to the server agrees with the fields read for account and name.
        mView.findViewById<TextViewApp>(R.id.tixiandaozfb).setOnClickListener {
            mView.findViewById<TextViewApp>(R.id.tixiandaozfb).isSelected = true
            mView.findViewById<TextViewApp>(R.id.tixiandaoyhk).isSelected = false
            mView.findViewById<LinearLayout>(R.id.zfb_info_layout).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.yhk_info_layout).visibility = View.GONE
            accountType = 0
        }
        mView.findViewById<TextViewApp>(R.id.tixiandaoyhk).setOnClickListener {
            mView.findViewById<TextViewApp>(R.id.tixiandaozfb).isSelected = false
            mView.findViewById<TextViewApp>(R.id.tixiandaoyhk).isSelected = true
            mView.findViewById<LinearLayout>(R.id.zfb_info_layout).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.yhk_info_layout).visibility = View.VISIBLE
            accountType = 1
        }
    }

    /**
     * Moves each cursor to the end of the filled text; an empty stored value gives
     * setSelection(0).
     */
    private fun showAccountName() {
        // 支付宝
        var savedData = getBindZfbAccount(mContext)
        var savedName = getBindZfbName(mContext)
        mView.findViewById<EditTextApp>(R.id.account_edit).setText(savedData)
        mView.findViewById<EditTextApp>(R.id.account_edit).setSelection(savedData.length)
        mView.findViewById<EditTextApp>(R.id.name_edit).setText(savedName)
        mView.findViewById<EditTextApp>(R.id.name_edit).setSelection(savedName.length)
        // 银行卡
        savedData = getBindYhkAccount(mContext)
        savedName = getBindYhkName(mContext)
        mView.findViewById<EditTextApp>(R.id.account_edit_yhk).setText(savedData)
        mView.findViewById<EditTextApp>(R.id.account_edit_yhk).setSelection(savedData.length)
        mView.findViewById<EditTextApp>(R.id.name_edit_yhk).setText(savedName)
        mView.findViewById<EditTextApp>(R.id.name_edit_yhk).setSelection(savedName.length)
    }

    /**
     * An unticked toggle stores "" for both the account and the name, so the next showAccountName
     * leaves those fields blank. Both toggles are saved, whichever layout is visible.
     */
    internal fun saveAccountName() {
        setRemeberZfb(mContext, mView.findViewById<TextViewApp>(R.id.baocun_tip_text).isSelected)
        setBindZfbAccount(mContext, if (mView.findViewById<TextViewApp>(R.id.baocun_tip_text).isSelected) mView.findViewById<EditTextApp>(R.id.account_edit).text.toString() else "")
        setBindZfbName(mContext, if (mView.findViewById<TextViewApp>(R.id.baocun_tip_text).isSelected) mView.findViewById<EditTextApp>(R.id.name_edit).text.toString() else "")
        setRemeberYhk(mContext, mView.findViewById<TextViewApp>(R.id.baocun_tip_text_yhk).isSelected)
        setBindYhkAccount(mContext, if (mView.findViewById<TextViewApp>(R.id.baocun_tip_text_yhk).isSelected) mView.findViewById<EditTextApp>(R.id.account_edit_yhk).text.toString() else "")
        setBindYhkName(mContext, if (mView.findViewById<TextViewApp>(R.id.baocun_tip_text_yhk).isSelected) mView.findViewById<EditTextApp>(R.id.name_edit_yhk).text.toString() else "")
    }

    /**
     * Runs both network requests; neither depends on the other, so they may finish in either
     * order.
     */
    override fun initData() {
        requestData()
    }

    /**
     * Only fills the fee tip text; errors are ignored, so on failure the tip keeps its layout
     * text.
     */
    private fun requestTixianBili() {
        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.httpApi.tixianbili(),
                mContext, this,
                object : HttpObserver<KindInfoBean>(mContext) {
                    override fun next(t: BaseResponse<KindInfoBean>) {
                        val t = t.data
                        t?.let {
                            // A value of 5 gives "按照提现金额的5%进行手续费收取"; the value is inserted as it
                            // is, without formatting.
                            mView.findViewById<TextViewApp>(R.id.tixian_shoufei_tip_text).text = "按照提现金额的" + it.value + "%进行手续费收取"
                        }
                    }

                    override fun error(errorInfo: String?) {
                    }
                }
        )
    }

    /**
     * The fee-ratio request starts first, but it does not block the user info request that
     * follows.
     */
    private fun requestData() {
        requestTixianBili()
        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.httpApi.userInfoQs(getUserId(mContext)),
                mContext, this,
                object : HttpObserver<PersonInfoBean>(mContext) {
                    override fun next(t: BaseResponse<PersonInfoBean>) {
                        // The common success handling runs before the null check on data, so it
                        // happens even when the response has no PersonInfoBean.
                        BaseRequestUtil.nextInfoCommon(mContext, this@TixianFragment,
                                null, 1)

                        val t: PersonInfoBean? = t.data
                        t?.let {
                            initViewData(it)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@TixianFragment, errorInfo, null,
                                1)
                    }
                }
        )
    }

    /**
     * Called only after user info loads, so the tixian_layout shortcut is wired only after a
     * successful response.
     */
    @SuppressLint("SetTextI18n")
    private fun initViewData(info: PersonInfoBean) {
        // 余额
        var balance = 0.0
        // The entry type decides which figure is shown as the available amount: advances for
        // ENTRY_TYPE_DAIFU, balance otherwise.
        balance = if (entryType == ENTRY_TYPE_DAIFU) {
            info.advances
        } else {
            info.balance
        }

        mView.findViewById<TextViewApp>(R.id.tixian_money_text).text = "可提现:" + AppUtil.formatPriceWithRmb(balance)

        // The listener captures this balance; a later successful requestData replaces it with a
        // new one.
        mView.findViewById<LinearLayout>(R.id.tixian_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // DecimalFormat("0") with RoundingMode.DOWN drops the fraction instead of rounding, so
            // 12.99 becomes "12" and 0.5 becomes "0", and the filled amount never exceeds the
            // available figure.
            val format = DecimalFormat("0")
            format.roundingMode = RoundingMode.DOWN
            //向下取整
            val result = format.format(balance)
            mView.findViewById<EditTextApp>(R.id.content_edit).setText(result)
            mView.findViewById<EditTextApp>(R.id.content_edit).setSelection(result.length)
        }
    }

    // 提现到支付宝或银行卡 0支付宝  1银行卡
    private var accountType = 0

    /**
     * The account type, the account and name read from the visible layout, and the raw amount text
     * are sent to tixiandaifuQs for entry type 1 and to tixianQs otherwise; apart from the
     * endpoint, both branches are the same.
     */
    internal fun requestTixian() {
        // The cast requires mContext to be an Activity; the loading dialog shown next is not
        // closed in this method, only through the shared handlers in the callbacks.
        AppUtil.hideInput(mContext as Activity)
        mContext.showDialogLoading(true)
        if (entryType == ENTRY_TYPE_DAIFU) {
            BaseRequestUtil.requestApiString(
                    BaseRequestUtil.httpApi.tixiandaifuQs(
                            accountType,
                            if (mView.findViewById<LinearLayout>(R.id.zfb_info_layout).visibility == View.VISIBLE) mView.findViewById<EditTextApp>(R.id.account_edit).text.toString() else mView.findViewById<EditTextApp>(R.id.account_edit_yhk).text.toString(),
                            if (mView.findViewById<LinearLayout>(R.id.zfb_info_layout).visibility == View.VISIBLE) mView.findViewById<EditTextApp>(R.id.name_edit).text.toString() else mView.findViewById<EditTextApp>(R.id.name_edit_yhk).text.toString(),
                            mView.findViewById<EditTextApp>(R.id.content_edit).text.toString()
                    ),
                    mContext,
                    this,
                    object : HttpObserver<String>(mContext) {
                        override fun next(t: BaseResponse<String>) {
                            BaseRequestUtil.nextInfoCommon(mContext, this@TixianFragment,
                                    null, 1)
                            // Shows the server's own message as the success text, then posts the
                            // event and finishes the host, in that order.
                            mContext.showToastCenterText(t.msg)
                            EventBusUtil.post(UpdateUserInfoEvent(UpdateUserInfoActivity::class.java.name))
                            // Finishing the host closes this fragment along with it, so nothing
                            // after a success runs against this view.
                            mContext.finish()
                        }

                        override fun error(errorInfo: String?) {
                            BaseRequestUtil.errorInfoCommon(mContext, this@TixianFragment, errorInfo, null,
                                    1)
                        }
                    }
            )
        } else {
            // The same flow as the branch for entry type 1, using tixianQs; any change to field
            // selection or success handling must be made in both branches.
            BaseRequestUtil.requestApiString(
                    BaseRequestUtil.httpApi.tixianQs(
                            accountType,
                            if (mView.findViewById<LinearLayout>(R.id.zfb_info_layout).visibility == View.VISIBLE) mView.findViewById<EditTextApp>(R.id.account_edit).text.toString() else mView.findViewById<EditTextApp>(R.id.account_edit_yhk).text.toString(),
                            if (mView.findViewById<LinearLayout>(R.id.zfb_info_layout).visibility == View.VISIBLE) mView.findViewById<EditTextApp>(R.id.name_edit).text.toString() else mView.findViewById<EditTextApp>(R.id.name_edit_yhk).text.toString(),
                            mView.findViewById<EditTextApp>(R.id.content_edit).text.toString()
                    ),
                    mContext,
                    this,
                    object : HttpObserver<String>(mContext) {
                        override fun next(t: BaseResponse<String>) {
                            BaseRequestUtil.nextInfoCommon(mContext, this@TixianFragment,
                                    null, 1)
                            mContext.showToastCenterText(t.msg)
                            EventBusUtil.post(UpdateUserInfoEvent(UpdateUserInfoActivity::class.java.name))
                            mContext.finish()
                        }

                        override fun error(errorInfo: String?) {
                            BaseRequestUtil.errorInfoCommon(mContext, this@TixianFragment, errorInfo, null,
                                    1)
                        }
                    }
            )
        }
    }
}
