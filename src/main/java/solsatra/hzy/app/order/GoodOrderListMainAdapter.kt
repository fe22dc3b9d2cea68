/*
 * Binds each goods-order card by indexing the list passed in, not the base adapter's data, so the
 * two must stay in step. The nested goods go to the fragment's initMainItemRecyclerAdapter,
 * OrderUtil decides from the status which action buttons show and what they say, and each button
 * gets a listener that carries the order and its position.
 */
package solsatra.hzy.app.order

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.toYearMonthDayQianbao
import hzy.app.networklibrary.view.TextViewApp
import solsatra.hzy.app.R
import solsatra.hzy.app.util.OrderUtil

/**
 * A goods-order card of GoodOrderListFragment: its goods, status, total, the selection mark in
 * manage mode, and the actions (view, cancel or delete, pay or confirm receipt).
 */
class GoodOrderListMainAdapter(
    val fragment: GoodOrderListFragment,
    private val list: ArrayList<OrderInfoBean>,
    private val baseActivity: BaseActivity,
    private val outAdapter: BaseRecyclerAdapter<OrderInfoBean>?,
    layoutId: Int,
    data: MutableList<OrderInfoBean>
) : BaseRecyclerAdapter<OrderInfoBean>(layoutId, data) {

    /**
     * position must be a valid index into list, or list[position] throws.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MainViewHolder) return
        val itemBean = list[position]
        holder.itemView.apply {
            // The inner adapter is given outAdapter when one was supplied, and this adapter
            // otherwise.
            fragment.initMainItemRecyclerAdapter(baseActivity, findViewById(R.id.recycler_view_order_item), itemBean.goodsList, itemBean, list,
                    outAdapter ?: this@GoodOrderListMainAdapter)
            // The selection mark appears only while isShowBianjiBase is set, and its selected
            // state mirrors isSelectBase.
            findViewById<ImageView>(R.id.select_img).visibility = if (itemBean.isShowBianjiBase) View.VISIBLE else View.GONE
            findViewById<ImageView>(R.id.select_img).isSelected = itemBean.isSelectBase
            findViewById<TextViewApp>(R.id.duihuanshijian_text).text = "下单时间：" + itemBean.createTime.toYearMonthDayQianbao()
            findViewById<TextViewApp>(R.id.order_status_text_order).text = OrderUtil.getStatusTipText(itemBean.status, itemBean.paymentStatus)
            findViewById<TextViewApp>(R.id.order_status_text_order).setTextColor(OrderUtil.getStatusColorTip(baseActivity, itemBean.status))
            findViewById<LinearLayout>(R.id.total_price_layout).visibility = View.VISIBLE
            findViewById<TextViewApp>(R.id.total_price_text_tip).text = "实付:"
            findViewById<TextViewApp>(R.id.total_price_text_order).text = AppUtil.formatPriceWithRmb(itemBean.actualPaymentSum)
            findViewById<TextViewApp>(R.id.action_text1_order).apply {
                text = "查看订单"
                setOnClickListener(OrderDetailClickListener(this@GoodOrderListMainAdapter, itemBean, position))
            }
            findViewById<TextViewApp>(R.id.action_text2_order).apply {
                // Shown when the status allows cancel or delete; if both hold, the label reads
                // 取消订单 because cancel is checked first.
                visibility = if (OrderUtil.isCanCancel(itemBean.status) || OrderUtil.isCanDelete(itemBean.status)) View.VISIBLE else View.GONE
                text = if (OrderUtil.isCanCancel(itemBean.status)) "取消订单" else "删除订单"
                // The listener is set even while the view is GONE, so a recycled row always
                // carries the current order and position.
                setOnClickListener(OrderCancelClickListener(this@GoodOrderListMainAdapter, itemBean, position))
            }
            findViewById<TextViewApp>(R.id.action_text3_order).apply {
                // Shown while awaiting receipt or payment; awaiting receipt wins the label, so a
                // status that matches both reads 确认收货.
                visibility = if (OrderUtil.isWaitShouhuo(itemBean.status) || OrderUtil.isWaitPayOrder(itemBean.status)) View.VISIBLE else View.GONE
                text = if (OrderUtil.isWaitShouhuo(itemBean.status)) "确认收货" else "支付订单"
                setOnClickListener(OrderPayClickListener(this@GoodOrderListMainAdapter, itemBean, position))
            }
        }
    }
}
