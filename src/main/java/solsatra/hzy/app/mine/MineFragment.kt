/*
 * Shows the user's profile and earnings page: it loads profile data and order and earnings
 * statistics through two separate requests, fills the views from them, and opens the sub-screens
 * reached from this page. onCreate reads the entry type, initView wires every click listener, and
 * requestData starts both requests. requestData runs on pull-to-refresh, when the page becomes
 * visible again, and on two EventBus events. The selected state of the two order-taking toggle
 * views holds their current on/off value, and that state decides what the next toggle request
 * sends. Views are looked up through getMView each time they are needed, so handlers must run only
 * after the root layout is built.
 */
package solsatra.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import solsatra.hzy.app.R
import solsatra.hzy.app.common.AppTipDialogFragment
import solsatra.hzy.app.common.XieyiActivity
import solsatra.hzy.app.gold.QianbaoMingxiActivity
import solsatra.hzy.app.login.LoginDealActivity
import solsatra.hzy.app.login.LoginLayoutActivity
import solsatra.hzy.app.login.LoginUtil
import solsatra.hzy.app.order.OrderSureActivity
import solsatra.hzy.app.util.isNoLoginToLogin
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setBanlance
import hzy.app.networklibrary.util.setjiFen
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 个人中心
 */
class MineFragment : BaseFragment() {
    /**
     * 入口类型
     * 0 默认
     * 1 从主页入口
     */
    private var entryType = 0


    /**
     * ENTRY_TYPE_MAIN makes initView show a spacer as tall as the status bar; any other value
     * hides it.
     */
    companion object {
        const val ENTRY_TYPE_NORMAL = 0
        const val ENTRY_TYPE_MAIN = 1
        /**
         * The value is stored under the key "entryType", which onCreate reads back, so both places
         * must use the same key.
         */
        fun newInstance(entryType: Int): MineFragment {
            val args = Bundle()
            args.putInt("entryType", entryType)
            val fragment = MineFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return getMView().findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments entryType keeps its default of 0, which is ENTRY_TYPE_NORMAL.
        if (arguments != null) {
            entryType = arguments!!.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root layout is built here, and the view returned is whatever getMView holds after
        // that call.
        initRootLayout()
        return getMView()
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_mine
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes that arrive before the view is initialised are ignored, because
        // requestData reads views through getMView.
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            // The first time the page is shown, the root layout is built; on later showings the
            // data is reloaded so the figures are current.
            if (!isInitRoot()) {
                initRootLayout()
            } else {
                requestData()
            }
        }
    }

    override fun initView(mView: View) {
        val viewTemp = mView.findViewById<View>(R.id.view_temp)
        if (entryType == ENTRY_TYPE_MAIN) {
            viewTemp.visibility = View.VISIBLE
            // The top margin equals the status bar height, so the content starts below the status
            // bar when the page is opened with ENTRY_TYPE_MAIN.
            viewSetLayoutParamsMarginLinear(
                viewTemp, 0, AppUtil.getStatusHeight(mContext),
                0, 0
            )
        } else {
            viewTemp.visibility = View.GONE
        }
        // Pull-to-refresh reruns both requests, and this same srl view is handed to their response
        // handlers.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData() }
        mView.findViewById<TextViewApp>(R.id.logout_text).setOnClickListener {
            // Every click handler on this page starts with the isFastClick check, so repeated
            // quick taps are dropped.
            if (AppUtil.isFastClick()) return@setOnClickListener
            val dialog = AppTipDialogFragment.newInstance("确定退出当前账号吗？")
            dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    super.onConfirmClick()
                    // Login info is cleared before the login screen opens and the host activity
                    // finishes, so the login screen starts from a logged-out state.
                    LoginUtil.clearLoginInfo(mContext)
                    LoginLayoutActivity.newInstance(mContext, 1, 0)
                    mContext.finish()
                }
            })
            dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
        mView.findViewById<LinearLayout>(R.id.user_info_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            UpdateUserInfoActivity.newInstance(mContext)
        }
        mView.findViewById<TextViewApp>(R.id.tixian).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            TixianActivity.newInstance(mContext)
        }
        mView.findViewById<TextViewApp>(R.id.zhanghumingxi).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ZhanghuMingxiActivity.newInstance(mContext)
        }
        mView.findViewById<TextViewApp>(R.id.mimaxiugai).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The password screen opens only when isNoLoginToLogin returns true.
            if (mContext.isNoLoginToLogin()) {
                LoginDealActivity.newInstance(mContext, "修改密码", 3, 0)
            }
        }
        mView.findViewById<TextViewApp>(R.id.zaixiankefu).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // A loading dialog is shown, then tixianbili(12) fetches a value that, when present,
            // replaces Constant.KEFU_PHONE. On failure or null data the previous KEFU_PHONE is
            // kept and the same dialog still opens.
            mContext.showDialogLoading(true)
            BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.getHttpApi().tixianbili(12),
                mContext,
                this,
                object : HttpObserver<KindInfoBean>(mContext) {
                    override fun next(t: BaseResponse<KindInfoBean>) {
                        // A null view is passed here because this request is not tied to the
                        // refresh layout.
                        BaseRequestUtil.nextInfoCommon(mContext, this@MineFragment, null, 1)
                        val bean = t.data
                        if (bean != null) {
                            Constant.KEFU_PHONE = bean.value
                        }
                        val dialog = KefuDialogFragment.newInstance()
                        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick() {
                                // KEFU_PHONE is read when confirm is tapped, so it uses whatever
                                // value the last successful fetch stored.
                                AppUtil.callPhoneToActivity(mContext, Constant.KEFU_PHONE)
                            }
                        })
                        // This dialog uses the child fragment manager, while the logout dialog
                        // uses the activity's supportFragmentManager.
                        dialog.show(childFragmentManager, KefuDialogFragment::class.java.name)
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@MineFragment, errorInfo, null, 1)
                        val dialog = KefuDialogFragment.newInstance()
                        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick() {
                                AppUtil.callPhoneToActivity(mContext, Constant.KEFU_PHONE)
                            }
                        })
                        dialog.show(childFragmentManager, KefuDialogFragment::class.java.name)
                    }

                })
        }
        mView.findViewById<TextViewApp>(R.id.yaoqinghaoyou).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            YaoqingHyActivity.newInstance(mContext)
        }
        mView.findViewById<TextViewApp>(R.id.qishuoshiysm).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            XieyiActivity.newInstance(mContext, 5, "骑手使用说明")
        }
        mView.findViewById<LinearLayout>(R.id.jinrijiedanshu_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The three statistics layouts open the same list activity and differ only in the last
            // argument: 0, 1 or 2.
            TongjiJiedanListActivity.newInstance(mContext, 0, 0)
        }
        mView.findViewById<LinearLayout>(R.id.yizhoujiedanshu_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            TongjiJiedanListActivity.newInstance(mContext, 0, 1)
        }
        mView.findViewById<LinearLayout>(R.id.yigeyuejiedanshu_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            TongjiJiedanListActivity.newInstance(mContext, 0, 2)
        }
        mView.findViewById<LinearLayout>(R.id.jirishouyi_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // This layout and zongshouyi_layout open the same screen with identical arguments.
            QianbaoMingxiActivity.newInstance(mContext, 0, "收益明细")
        }
        mView.findViewById<LinearLayout>(R.id.zongshouyi_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            QianbaoMingxiActivity.newInstance(mContext, 0, "收益明细")
        }
        mView.findViewById<LinearLayout>(R.id.yue_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The balance and advance layouts differ from the income ones only in their title, and
            // the advance layout also passes 2 instead of 0.
            QianbaoMingxiActivity.newInstance(mContext, 0, "余额明细")
        }
        mView.findViewById<LinearLayout>(R.id.daifuqianbao_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            QianbaoMingxiActivity.newInstance(mContext, 2, "垫付明细")
        }
    }

    override fun initData() {
        requestData()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        // Events that arrive before the root layout is built are dropped, because the handlers
        // look up views through getMView().
        if (!isInitRoot()) return
        // Only events whose type equals the UpdateUserInfoActivity class name reload the page;
        // events of any other type are ignored.
        if (event.getEventType() == UpdateUserInfoActivity::class.java.name) {
            requestData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: OrderSureActivity.OrderPaySuccessEvent) {
        // The same guard as above applies: a payment event that arrives before the root layout
        // exists is dropped.
        if (!isInitRoot()) return
        requestData()
    }

    private fun requestData() {
        // The statistics request and the profile request run in parallel without waiting for each
        // other, so either one may finish first; each one updates only its own views.
        requestShouyiOrderTj()

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().userInfoQs(
                userId = getUserId(mContext)
            ),
            mContext,
            this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    // refreshType 1 together with the srl view is what the common handlers
                    // receive, on success and on error alike.
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@MineFragment,
                        mView = getMView().findViewById(R.id.srl),
                        refreshType = 1
                    )
                    val bean = t.data
                    // Null data leaves every view as it was.
                    if (bean != null) {
                        initViewData(bean)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        this@MineFragment.mContext,
                        this@MineFragment,
                        errorInfo,
                        mView = getMView().findViewById(R.id.srl),
                        refreshType = 1
                    )
                }
            })
    }

    private fun requestShouyiOrderTj() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().shouyeOrderTjQs(
                userId = getUserId(mContext)
            ),
            mContext,
            this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                // This response uses the same bean type as the profile request but fills only the
                // statistics fields.
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@MineFragment,
                        mView = getMView().findViewById(R.id.srl),
                        refreshType = 1
                    )
                    val bean = t.data
                    if (bean != null) {
                        initViewDataTj(bean)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        this@MineFragment.mContext,
                        this@MineFragment,
                        errorInfo,
                        mView = getMView().findViewById(R.id.srl),
                        refreshType = 1
                    )
                }
            })
    }

    private fun initViewData(info: PersonInfoBean) {
        // integral and balance are handed to these helpers before the views are updated.
        setjiFen(mContext,info.integral)
        setBanlance(mContext,info.balance)
        getMView().findViewById<TextViewApp>(R.id.yue).let {
            it.text = AppUtil.formatPrice(info.balance)
        }
        getMView().findViewById<TextViewApp>(R.id.daifuqianbao).let {
            it.text = AppUtil.formatPrice(info.advances)
        }

        getMView().findViewById<HeaderWithViewLayout>(R.id.header_icon_layout).let {
            it.setHeadIcon(info.headIcon)
        }
        getMView().findViewById<TextViewApp>(R.id.update_name_text).let {
            it.text = info.nickname
        }
        // The tip is built from the rider part first and the driver part second, joined by a
        // space. Only a status of 1 counts, and level 2 means gold while any other level means
        // ordinary. For example, rider status 1 level 2 with driver status 1 level 1 gives "金牌骑手
        // 普通代驾". With neither, the tip stays empty.
        var statusTip=""
        val qishouTemp = info.horsemanAuthentication
        if (qishouTemp!=null){
            if (qishouTemp.status==1){
                if (qishouTemp.level==2){
                    statusTip="金牌骑手"
                }else{
                    statusTip="普通骑手"
                }
            }
        }
        val daijiaTemp = info.replaceDriveAuthentication
        if (daijiaTemp!=null){
            if (daijiaTemp.status==1){
                if (daijiaTemp.level==2){
                    statusTip=if (statusTip.isEmpty()){
                        "金牌代驾"
                    }else{
                        "$statusTip 金牌代驾"
                    }
                }else{
                    statusTip=if (statusTip.isEmpty()){
                        "普通代驾"
                    }else{
                        "$statusTip 普通代驾"
                    }
                }
            }
        }
        getMView().findViewById<TextViewApp>(R.id.status_tip_text).let {
            // The parentheses are added even when the tip is empty, but in that case the view is
            // hidden.
            it.text = "($statusTip)"
            if (statusTip.isEmpty()){
                it.visibility=View.GONE
            }else{
                it.visibility=View.VISIBLE
            }
        }
        getMView().findViewById<TextViewApp>(R.id.phone_text).let {
            it.text = info.tel
            // A null or empty phone number hides the phone view.
            it.visibility = if (info.tel.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        getMView().findViewById<TextViewApp>(R.id.waimaijiedan).let {
            // Any nonzero takeOutStatus shows the toggle as selected, that is, on. The listener is
            // reattached on each load, replacing the previous one.
            it.isSelected = info.takeOutStatus != 0
            it.setOnClickListener {

                if (AppUtil.isFastClick()) return@setOnClickListener
                requestWaimaijiedanStatus(getMView().findViewById<TextViewApp>(R.id.waimaijiedan))
            }
        }
        getMView().findViewById<TextViewApp>(R.id.daijiajiedan).let {
            // replaceDriveStatus follows the same rule: any nonzero value shows the toggle as on.
            it.isSelected = info.replaceDriveStatus != 0
            it.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                requestDaijiajiedanStatus(getMView().findViewById<TextViewApp>(R.id.daijiajiedan))
            }
        }
    }

    private fun initViewDataTj(info: PersonInfoBean) {
        getMView().findViewById<TextViewApp>(R.id.today_shouyi_num_text).let {
            it.text = AppUtil.formatPrice(info.todayIncome)
        }
        getMView().findViewById<TextViewApp>(R.id.total_shouyi_num_text).let {
            it.text = AppUtil.formatPrice(info.totalIncome)
        }
        getMView().findViewById<TextViewApp>(R.id.jinrijiedanshu).let {
            // Order counts are formatted with formatPrice as well, the same way as the money
            // values.
            it.text = AppUtil.formatPrice(info.todayOrderNum)
        }
        getMView().findViewById<TextViewApp>(R.id.yizhoujiedanshu).let {
            it.text = AppUtil.formatPrice(info.weekOrderNum)
        }
        getMView().findViewById<TextViewApp>(R.id.yigeyuejiedanshu).let {
            it.text = AppUtil.formatPrice(info.monthOrderNum)
        }
    }

    /**
     * The request asks for the opposite of the view's current state: a selected view sends 0,
     * otherwise 1. A loading dialog is shown first. The view changes only after a successful
     * response, so a failed request leaves the toggle unchanged.
     */
    private fun requestWaimaijiedanStatus(view: View) {
        mContext.showDialogLoading(true)
        val isClose = view.isSelected
        // 1 开启接单, 0 关闭接单
        val status = if (isClose) {
            0
        } else {
            1
        }
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().updateWaimaijiedanStatusQs(
                userId = getUserId(mContext),
                status = status
            ),
            mContext,
            this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@MineFragment,
                        mView = getMView().findViewById(R.id.srl),
                        refreshType = 1
                    )
                    // Example: the view is selected, so 0 is sent, and on success isSelected
                    // becomes false.
                    view.isSelected = status == 1
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        this@MineFragment.mContext,
                        this@MineFragment,
                        errorInfo,
                        mView = getMView().findViewById(R.id.srl),
                        refreshType = 1
                    )
                }
            })
    }

    /**
     * Works the same way as requestWaimaijiedanStatus, but for the driver toggle: a selected view
     * sends 0, any other sends 1, and the state flips only on success.
     */
    private fun requestDaijiajiedanStatus(view: View) {
        mContext.showDialogLoading(true)
        val isClose = view.isSelected
        // 1 开启接单, 0 关闭接单
        val status = if (isClose) {
            0
        } else {
            1
        }
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().updateDaijiajiedanStatusQs(
                userId = getUserId(mContext),
                status = status
            ),
            mContext,
            this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@MineFragment,
                        mView = getMView().findViewById(R.id.srl),
                        refreshType = 1
                    )
                    // On an error the toggle keeps its old state, because only this success path
                    // writes isSelected.
                    view.isSelected = status == 1
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        this@MineFragment.mContext,
                        this@MineFragment,
                        errorInfo,
                        mView = getMView().findViewById(R.id.srl),
                        refreshType = 1
                    )
                }
            })
    }
}
