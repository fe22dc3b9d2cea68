/*
 * Binds each order in GoodOrderDetailActivity to a row view. The order's goods go to an inner list
 * that the activity builds. The row shows the creation time, a status label and colour from
 * OrderUtil, a total in points or RMB, and up to two action buttons chosen by status. Row data is
 * read by position from the separately passed list, not from the list given to the base adapter.
 * Button taps go to ActionTwoClickListener and ActionThreeClickListener, each built with this
 * adapter and the row's order.
 */
package solsatra.hzy.app.order

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import solsatra.hzy.app.R
import solsatra.hzy.app.util.OrderUtil

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.toYearMonthDayQianbao
import hzy.app.networklibrary.view.TextViewApp

import kotlin.jvm.internal.Ref

/**
 * initView indexes list by position and also passes it to the inner item adapter, while list1 goes
 * to BaseRecyclerAdapter. The two lists must hold the rows in the same order, and list must be at
 * least as long, or binding reads the wrong order or throws.
 */
class GoodOrderDetailMainAdapter(
    val activity: GoodOrderDetailActivity,
    private val list: ArrayList<OrderInfoBean>,
    val baseActivity: BaseActivity,
    private val mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<OrderInfoBean>>,
    layoutId: Int,
    list1: MutableList<OrderInfoBean>
) : BaseRecyclerAdapter<OrderInfoBean>(layoutId, list1) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Only MainViewHolder rows are bound; any other holder type is left untouched.
        when (holder) {
            is MainViewHolder -> {
                val itemBean = list[position]
                // mAdapter.element is read on every bind rather than kept, so the ObjectRef may be
                // filled after this adapter is constructed.
                holder.itemView.apply {
                    //设置item 适配器
                    activity.initMainItemRecyclerAdapter(
                        baseActivity,
                        findViewById<RecyclerView>(R.id.recycler_view_order_item),
                        itemBean.goodsList,
                        itemBean,
                        list,
                        mAdapter.element
                    )

                    findViewById<TextViewApp>(R.id.duihuanshijian_text).text =
                        "下单时间：" + itemBean.createTime.toYearMonthDayQianbao()
                    findViewById<TextViewApp>(R.id.order_status_text_order).visibility =
                        View.VISIBLE
                    findViewById<TextViewApp>(R.id.order_status_text_order).text =
                        OrderUtil.getStatusTipText(
                            itemBean.status,
                            itemBean.paymentStatus
                        )
                    findViewById<TextViewApp>(R.id.order_status_text_order)
                        .setTextColor(
                            OrderUtil.getStatusColorTip(activity.mContext, itemBean.status)
                        )

                    var totalPrice = 0.0

                    // The total row is visible only for orders with more than one good, yet the
                    // total text below is still computed and set for every order.
                    findViewById<LinearLayout>(R.id.total_price_layout).visibility =
                        if (itemBean.goodsList.size > 1) View.VISIBLE else View.GONE

                    findViewById<TextViewApp>(R.id.total_price_text_tip).text = "总价:"
                    if (itemBean.goodsList.isNotEmpty()) {
                        // The first good's type picks the pricing for the whole order, and a
                        // quantity of 0 counts as 1. For type 0, goods of integral 100 x 2 and 50
                        // x 0 give 200 + 50 = 250, shown with a points suffix. Type 1 and every
                        // other type sum price the same way and show RMB.
                        when (activity.getGoodType(itemBean.goodsList[0])) {
                            0 -> {//积分商品
                                itemBean.goodsList.forEach { good ->
                                    totalPrice += (good.integral * if (good.numGood != 0) good.numGood else 1)
                                }
                                findViewById<TextViewApp>(R.id.total_price_text_order).text =
                                    AppUtil.formatPrice(totalPrice) + "积分"
                            }
                            1 -> {
                                itemBean.goodsList.forEach { good ->
                                    totalPrice += (good.price * if (good.numGood != 0) good.numGood else 1)
                                }
                                findViewById<TextViewApp>(R.id.total_price_text_order).text =
                                    AppUtil.formatPriceWithRmb(totalPrice)
                            }
                            else -> {
                                itemBean.goodsList.forEach { good ->
                                    totalPrice += (good.price * if (good.numGood != 0) good.numGood else 1)
                                }

                                findViewById<TextViewApp>(R.id.total_price_text_order).text =
                                    AppUtil.formatPriceWithRmb(totalPrice)
                            }
                        }
                    } else {
                        // An order with no goods shows the initial 0.0, formatted as RMB.
                        findViewById<TextViewApp>(R.id.total_price_text_order).text =
                            AppUtil.formatPriceWithRmb(totalPrice)
                    }


                    findViewById<LinearLayout>(R.id.order_action_layout).visibility = View.VISIBLE
                    // The first action is always hidden, so its label never shows.
                    findViewById<TextViewApp>(R.id.action_text1_order).apply {
                        text = "查看订单"
                        visibility = View.GONE
                    }
                    findViewById<TextViewApp>(R.id.action_text2_order).apply {
                        // Shown when the status allows cancel or delete. If both hold, the label
                        // is cancel, because isCanCancel is checked first.
                        visibility =
                            if (
                                OrderUtil.isCanCancel(itemBean.status)
                                || OrderUtil.isCanDelete(itemBean.status)
                            )
                                View.VISIBLE else View.GONE
                        text =
                            if (OrderUtil.isCanCancel(itemBean.status)) "取消订单"
                            else "删除订单"
                        isSelected = true
                        // A new listener on each bind ties the tap to this row's current order, so
                        // a recycled view does not keep an earlier order.
                        setOnClickListener(
                            ActionTwoClickListener(
                                this@GoodOrderDetailMainAdapter,
                                itemBean
                            )
                        )
                    }
                    findViewById<TextViewApp>(R.id.action_text3_order).apply {
                        // Shown while waiting for receipt or for payment. If both hold, the
                        // receipt label wins.
                        visibility =
                            if (
                                OrderUtil.isWaitShouhuo(itemBean.status)
                                || OrderUtil.isWaitPayOrder(itemBean.status)
                            )
                                View.VISIBLE else View.GONE
                        text =
                            if (OrderUtil.isWaitShouhuo(itemBean.status)) "确认收货"
                            else "支付订单"
                        isSelected = true
                        setOnClickListener(
                            ActionThreeClickListener(
                                this@GoodOrderDetailMainAdapter,
                                itemBean
                            )
                        )

                    }
                }
            }
        }
    }


}
