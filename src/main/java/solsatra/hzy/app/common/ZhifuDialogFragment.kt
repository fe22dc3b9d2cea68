/*
 * Shows a payment-method picker dialog. newInstance packs the amount, display mode, points flag
 * and cancelability into the arguments, and onCreate reads them back. initView then wires the
 * views: tapping the Alipay, WeChat or balance row moves the single highlight and sets paymentType
 * to 0, 1 or 2. Confirm hands paymentType to mOnDismissListener.onConfirmClick before dismissing.
 * onStart sizes the dialog to the measured height of the root layout.
 */
package solsatra.hzy.app.common

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout

import solsatra.hzy.app.R

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.util.getjiFen
import hzy.app.networklibrary.view.TextViewApp

/**
 * description: 支付方式的dialog
 */
class ZhifuDialogFragment : BaseDialogFragment() {


    /**
     * 金额
     */
    private var money: Double = 0.0

    /**
     * 为 TYPE_YUE_ZHIFU 时显示余额支付方式
     */
    private var type: Int = 0


    /**
     * 是否可点击外部或返回键关闭
     */
    private var isCancel: Boolean = true


    /**
     * 0 支付宝
     * 1 微信
     * 2 余额
     */
    public var paymentType: Int = 0

    /**
     * Only matters when type is TYPE_YUE_ZHIFU: when true, the balance row gets a second line
     * showing the points total.
     */
    private var isShowjifen: Boolean = false


    override fun getEmptyLayout(): View {
        return getMView()!!.findViewById(R.id.root_layout)
    }

    /**
     * Without arguments the defaults stay: money 0.0, type 0 (no balance row) and isCancel true.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            money = args.getDouble("money")
            type = args.getInt("type")
            isCancel = args.getBoolean("isCancel")
            isShowjifen = args.getBoolean("isShowjifen")

        }

    }

    /**
     * Builds the root and runs initData only once isInitView() is true, the fragment becomes
     * visible and isInitRoot() is still false.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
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

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_dialog_zhifu

    }

    override fun initView(mView: View) {

        // Outside taps close the dialog only when isCancel is true; the key listener below does
        // the same for the back key.
        dialog.setCanceledOnTouchOutside(isCancel)
        // 不可取消时拦截返回键
        dialog.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        })

        mView.findViewById<ImageButton>(R.id.back_img).setOnClickListener {
            // Taps for which AppUtil.isFastClick() returns true are ignored, so a rapid double tap
            // cannot dismiss twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()

        }
        // The listener receives the choice before dismiss(), so paymentType still holds the last
        // tapped row.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(paymentType)
            dismiss()

        }


        // Example: with type 1 and isShowjifen true, the row reads "余额(balance)" and "积分(points)"
        // on two lines. For any other type the row is GONE, so paymentType can only become 0 or 1.
        if (type == TYPE_YUE_ZHIFU) {
            mView.findViewById<TextViewApp>(R.id.jifen_zhifu).visibility=View.VISIBLE
            mView.findViewById<View>(R.id.jifen_zhifu_view_tip).visibility=View.VISIBLE
            if (isShowjifen){
                mView.findViewById<TextViewApp>(R.id.jifen_zhifu).text = "余额(" + AppUtil.formatPriceWithRmb(getBanlance(mContext!!)) +")\n积分("+AppUtil.formatPrice(getjiFen(mContext!!)) + ")"

            }else{
                mView.findViewById<TextViewApp>(R.id.jifen_zhifu).text = "余额(" + AppUtil.formatPriceWithRmb(getBanlance(mContext!!)) + ")"

            }
        }else{
            mView.findViewById<TextViewApp>(R.id.jifen_zhifu).visibility=View.GONE
            mView.findViewById<View>(R.id.jifen_zhifu_view_tip).visibility=View.GONE
        }




        mView.findViewById<TextViewApp>(R.id.money_text).text = AppUtil.formatPriceWithRmb(money)
        // Alipay starts highlighted, which matches paymentType's initial value of 0.
        mView.findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = true


        // Each of the three row handlers clears the other two rows and selects its own. This keeps
        // exactly one row highlighted and paymentType in step with the highlight.
        mView.findViewById<TextViewApp>(R.id.zhifubao_zhifu).setOnClickListener {
            mView.findViewById<TextViewApp>(R.id.weixin_zhifu).isSelected = false
            mView.findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = true
            mView.findViewById<TextViewApp>(R.id.jifen_zhifu).isSelected = false
            paymentType = 0

        }

        mView.findViewById<TextViewApp>(R.id.weixin_zhifu).setOnClickListener {

            mView.findViewById<TextViewApp>(R.id.weixin_zhifu).isSelected = true
            mView.findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = false
            mView.findViewById<TextViewApp>(R.id.jifen_zhifu).isSelected = false
            paymentType = 1

        }

        mView.findViewById<TextViewApp>(R.id.jifen_zhifu).setOnClickListener {

            mView.findViewById<TextViewApp>(R.id.weixin_zhifu).isSelected = false
            mView.findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = false
            mView.findViewById<TextViewApp>(R.id.jifen_zhifu).isSelected = true
            paymentType = 2

        }


    }


    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the layout's natural
        // content height. That height becomes the dialog height.
        getMView()!!.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(getMView()!!.findViewById<LinearLayout>(R.id.root_layout).measuredHeight)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()

    }

    private fun initData() {
    }


    companion object {
        const val TYPE_YUE_ZHIFU = 1


        /**
         * Example: newInstance(9.9, TYPE_YUE_ZHIFU, true) shows ¥-formatted 9.9 with a
         * balance-and-points row and stays cancelable. The keys must match those read in onCreate.
         */
        fun newInstance(money: Double,type: Int=0,isShowjifen: Boolean=false,isCancel: Boolean=true): ZhifuDialogFragment {
            val args = Bundle()
            val fragment = ZhifuDialogFragment()
            args.putDouble("money", money)
            args.putInt("type", type)
            args.putBoolean("isShowjifen", isShowjifen)
            args.putBoolean("isCancel", isCancel)
            fragment.arguments = args
            return fragment

        }
    }
}
