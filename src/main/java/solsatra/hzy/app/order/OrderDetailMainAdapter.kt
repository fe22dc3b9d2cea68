/*
 * Binds order cards on the order detail screen: each row shows one order from `list`, drawn as a
 * takeout order (type 0), an errand order (type 2) or, for any other type, a drive order.
 * `initView` does the full bind: it resets shared views to defaults, builds the goods and price
 * sub-lists through `activity`, fills addresses, distances, income and totals, and wires buttons
 * to the activity's order-action objects. `onBindViewHolder` with a non-empty payload list
 * refreshes only the time-dependent text (elapsed time, countdowns, overdue notes), so frequent
 * partial updates don't rebuild the whole card. `mAdapter` must be assigned before any row is
 * bound, because `initView` hands it to the sub-list builders.
 */
package solsatra.hzy.app.order

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout

import solsatra.hzy.app.R
import solsatra.hzy.app.util.OrderUtil

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.navi.BaiduMapNavigation
import com.baidu.mapapi.navi.NaviParaOption
import com.baidu.mapapi.utils.DistanceUtil

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.DialogUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.toYearMonthDayQianbao
import hzy.app.networklibrary.util.toYyMdHm
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

/**
 * `list` is the data that both bind paths index by position, while `listInfo` is handed to the
 * base adapter; `activity` supplies the sub-list builders, the order-action objects and
 * `mContext`, and `baseActivity` is only forwarded to the sub-list builders.
 */
class OrderDetailMainAdapter
(
    val activity: OrderDetailActivity,
    private val list: ArrayList<OrderInfoBean>,
    private val baseActivity: BaseActivity,
    layoutId: Int,
    listInfo: MutableList<OrderInfoBean>
) : BaseRecyclerAdapter<OrderInfoBean>(layoutId, listInfo) {

    // Passed to both sub-list builders in `initView`, so it must be assigned after construction
    // and before the first full bind; reading an unassigned lateinit property throws
    // `UninitializedPropertyAccessException`.
    lateinit var mAdapter: BaseRecyclerAdapter<OrderInfoBean>


    // `initView` only binds rows whose holder is a `MainViewHolder`, so any other holder type
    // returned here would leave rows unfilled.
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }


    // Partial-refresh entry point: any non-empty payload list is treated the same way, and only
    // countdowns, elapsed times and status texts are rewritten, while labels, addresses and click
    // listeners set by `initView` stay as they are.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        LogUtil.show("payloads:${payloads.size}", "onBindViewHolder")
        // RecyclerView passes an empty payload list for a normal bind, so that case goes to the
        // two-argument bind instead of the partial path below.
        if (payloads.isEmpty()) {
            //局部刷新为空就执行全部刷新
            onBindViewHolder(holder, position)
        } else {
            // 未给刷新策略，在这里直接刷新
            val realPosition: Int = getRealPosition(holder)
            // The holder may no longer map to a valid row by the time the payload arrives, so a
            // negative position from `getRealPosition` ends the refresh with nothing changed.
            if (realPosition < 0) {
                return
            }
            // Guards the upper end as well, so `list.get` cannot throw if the list shrank after
            // the refresh was posted.
            if (realPosition > list.size - 1) return
            val holderView = holder.itemView
            val orderInfoItem = list.get(realPosition)
            // Elapsed time since `createTime` is shown for every type except 3; for example, an
            // order created 90,000 ms ago passes 90,000 to `formatTimeMsToHMSChina`, while a zero
            // or negative difference (stored time at or ahead of the device clock) hides the
            // field.
            if (orderInfoItem.type != 3) {
                var time = System.currentTimeMillis() - orderInfoItem.createTime
                if (time > 0) {
                    holderView.findViewById<TextViewApp>(R.id.order_time_text).visibility = View.VISIBLE
                    holderView.findViewById<TextViewApp>(R.id.order_time_text).text =
                        FormatTimeUtil.formatTimeMsToHMSChina(time)
                } else {

                    holderView.findViewById<TextViewApp>(R.id.order_time_text).visibility = View.GONE

                }
            } else {
                //代驾
                holderView.findViewById<TextViewApp>(R.id.order_time_text).visibility = View.GONE
            }
            // Dispatches on order type exactly as `initView` does: 0 and 2 have their own
            // branches, and every other value, including 3, falls into the drive branch.
            when (orderInfoItem.type) {
                0 -> {
                    //外卖

                    val orderTakeOutDetail = orderInfoItem.orderTakeOutDetail
                    // Status 0 uses the single `action_text` button, while statuses 1 to 3 and 10
                    // use `action_text2` inside `action_layout_parent`; a status not listed hides
                    // both.
                    when (orderTakeOutDetail.runStatus) {
                        0 -> {
                            holderView.findViewById<TextViewApp>(R.id.action_text).text = "抢单"
                            holderView.findViewById<TextViewApp>(R.id.action_text).visibility = View.VISIBLE
                        }
                        1 -> {
                            holderView.findViewById<TextViewApp>(R.id.action_text2).text = "抢单"
                            holderView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility =
                                View.VISIBLE
                            // A fixed transfer window of 5 × 60 × 1000 = 300,000 ms, counted from
                            // `transferTime`.
                            val time = 5 * 60 * 1000L
                            var timeTemp = System.currentTimeMillis() - (orderInfoItem.transferTime)
                            // Counts as outside the window when less than 1 ms or more than
                            // 299,999 ms has passed; for example, a transfer made 120,000 ms ago
                            // is inside, and 300,000 − 120,000 = 180,000 ms is formatted as the
                            // remaining time.
                            if (1 > timeTemp || (time - 1) < timeTemp) {
                                holderView.findViewById<TextViewApp>(R.id.action_text2).visibility = View.VISIBLE
                                holderView.findViewById<TextViewApp>(R.id.status_tip_text).text = "转让已过期"


                            } else {
                                holderView.findViewById<TextViewApp>(R.id.action_text2).visibility = View.VISIBLE

                                holderView.findViewById<TextViewApp>(R.id.status_tip_text).text =
                                    "剩余转让时间" + FormatTimeUtil.formatTimeMsToHMSChina(time - timeTemp)
                            }
                        }

                        // During pickup, the transfer block is shown only within 300,000 ms of
                        // `horsemanReceiveTime`, with the time left to transfer as its text.
                        2 -> {
                            holderView.findViewById<TextViewApp>(R.id.action_text2).text = "取餐完成"
                            holderView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility =
                                View.VISIBLE

                            val time = 5 * 60 * 1000L
                            // For example, if the rider accepted 60,000 ms ago, `timeTemp` is
                            // 60,000, the block is visible and 240,000 ms remain; after 300,000 ms
                            // the block is hidden.
                            var timeTemp = System.currentTimeMillis() - (orderInfoItem.orderTakeOutDetail.horsemanReceiveTime)
                            if (1 > timeTemp || (time - 1) < timeTemp) {
                                holderView.findViewById<LinearLayout>(R.id.zhuandan_layout_parent).visibility = View.GONE
                            } else {
                                holderView.findViewById<LinearLayout>(R.id.zhuandan_layout_parent).visibility =
                                    View.VISIBLE
                                holderView.findViewById<TextViewApp>(R.id.zhuandan_time_tip_text).text =
                                    FormatTimeUtil.formatTimeMsToHMSChina(time - timeTemp)
                            }

                        }
                        // Delivering: shows how long is left before `createTime +
                        // deliveryDuration` minutes passes, or an overdue message once that moment
                        // is reached.
                        3 -> {

                            holderView.findViewById<TextViewApp>(R.id.action_text2).text = "送餐完成"
                            holderView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility =
                                View.VISIBLE
                            holderView.findViewById<TextViewApp>(R.id.status_tip_text).text = "超时提醒"

                            // `deliveryDuration` is in minutes: a value of 30 gives 30 × 60 × 1000
                            // = 1,800,000 ms.
                            val deliveryDuration = (orderInfoItem.orderTakeOutDetail.deliveryDuration * 60 * 1000).toLong()
                            val time =
                                orderInfoItem.createTime + deliveryDuration - System.currentTimeMillis()

                            // With a 30-minute duration on an order created 10 minutes ago, `time`
                            // is 1,800,000 − 600,000 = 1,200,000 ms and goes to `getMinuteByMs`;
                            // zero or less shows the overdue text.
                            if(time>0){
                                holderView.findViewById<TextViewApp>(R.id.status_tip_content_text).text =
                                    "即将在" + FormatTimeUtil.getMinuteByMs(time) + "分钟后超时"

                            }else{

                                holderView.findViewById<TextViewApp>(R.id.status_tip_content_text).text =
                                    "订单已超时"
                            }

                        }
                        // Status 10 keeps the action container visible but hides both the elapsed
                        // time and the button inside it.
                        10 -> {

                            holderView.findViewById<TextViewApp>(R.id.order_time_text).visibility = View.GONE

                            holderView.findViewById<TextViewApp>(R.id.action_text2).text = "查看详情"
                            holderView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility =
                                View.VISIBLE
                            holderView.findViewById<TextViewApp>(R.id.action_text2).visibility = View.GONE

                        }
                        else -> {
                            // Any status not handled above hides the elapsed time and both action
                            // controls.
                            holderView.findViewById<TextViewApp>(R.id.order_time_text).visibility = View.GONE

                            holderView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility = View.GONE
                            holderView.findViewById<TextViewApp>(R.id.action_text).visibility = View.GONE
                        }
                    }
                }

                // Errand orders follow the same status scheme as takeout, with pickup labels in
                // place of meal labels.
                2 -> {
                    //跑腿
                    when (orderInfoItem.orderRunErrandDetail.runStatus) {
                        0 -> {
                            holderView.findViewById<TextViewApp>(R.id.action_text).text = "抢单"
                            holderView.findViewById<TextViewApp>(R.id.action_text).visibility = View.VISIBLE
                        }
                        1 -> {
                            holderView.findViewById<TextViewApp>(R.id.action_text2).text = "抢单"
                            holderView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility =
                                View.VISIBLE
                            val time = 5 * 60 * 1000L
                            var timeTemp = System.currentTimeMillis() - (orderInfoItem.transferTime)
                            if (1 > timeTemp || (time - 1) < timeTemp) {
                                holderView.findViewById<TextViewApp>(R.id.action_text2).visibility = View.VISIBLE
                                holderView.findViewById<TextViewApp>(R.id.status_tip_text).text = "转让已过期"


                            } else {
                                holderView.findViewById<TextViewApp>(R.id.action_text2).visibility = View.VISIBLE

                                holderView.findViewById<TextViewApp>(R.id.status_tip_text).text =
                                    "剩余转让时间" + FormatTimeUtil.formatTimeMsToHMSChina(time - timeTemp)
                            }
                        }

                        2 -> {
                            holderView.findViewById<TextViewApp>(R.id.action_text2).text = "取货完成"
                            holderView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility =
                                View.VISIBLE

                            val time = 5 * 60 * 1000L
                            var timeTemp = System.currentTimeMillis() - (orderInfoItem.orderRunErrandDetail.horsemanReceiveTime)
                            // Same 1 to 299,999 ms window, written as an inclusive range, and the
                            // transfer block is further limited to orders with no `takeGoodsPics`
                            // yet; in all other cases it is hidden.
                            if (1 <= timeTemp && timeTemp <= (time - 1)) {
                                if (orderInfoItem.orderRunErrandDetail.takeGoodsPics.isNullOrEmpty()) {


                                    // `time` is a non-null Long, so this `let` block always runs
                                    // and shows the block with the time left.
                                    time.let {
                                        holderView.findViewById<LinearLayout>(R.id.zhuandan_layout_parent).visibility =
                                            View.VISIBLE
                                        holderView.findViewById<TextViewApp>(R.id.zhuandan_time_tip_text).text =
                                            FormatTimeUtil.formatTimeMsToHMSChina(time - timeTemp)
                                    }
                                } else {
                                    holderView.findViewById<LinearLayout>(R.id.zhuandan_layout_parent).visibility =
                                        View.GONE
                                }
                            } else {
                                holderView.findViewById<LinearLayout>(R.id.zhuandan_layout_parent).visibility =
                                    View.GONE
                            }

                        }
                        3 -> {

                            holderView.findViewById<TextViewApp>(R.id.action_text2).text = "送货完成"
                            holderView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility =
                                View.VISIBLE

                            // Minutes to milliseconds, for example 45 → 2,700,000 ms, which is
                            // then measured against `createTime`.
                            val deliveryDuration = (orderInfoItem.orderRunErrandDetail.deliveryDuration * 60 * 1000).toLong()
                            val time =
                                orderInfoItem.createTime + deliveryDuration - System.currentTimeMillis()

                            // Positive means time is left before the delivery deadline; zero or
                            // negative switches to the overdue text.
                            if(time>0){
                                holderView.findViewById<TextViewApp>(R.id.status_tip_content_text).text =
                                    "即将在" + FormatTimeUtil.getMinuteByMs(time) + "分钟后超时"

                            }else{

                                holderView.findViewById<TextViewApp>(R.id.status_tip_content_text).text =
                                    "订单已超时"
                            }
                        }
                        10 -> {

                            holderView.findViewById<TextViewApp>(R.id.order_time_text).visibility = View.GONE

                            holderView.findViewById<TextViewApp>(R.id.action_text2).text = "查看详情"
                            holderView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility =
                                View.VISIBLE
                            holderView.findViewById<TextViewApp>(R.id.action_text2).visibility = View.GONE

                        }
                        else -> {
                            holderView.findViewById<TextViewApp>(R.id.order_time_text).visibility = View.GONE

                            holderView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility = View.GONE
                            holderView.findViewById<TextViewApp>(R.id.action_text).visibility = View.GONE
                        }
                    }

                }
                else -> {
                    // 代驾
                    when (orderInfoItem.orderReplaceDriveDetail.runStatus) {
                        // The drive branch also handles type 3 and any other type not matched
                        // above, keyed on `orderReplaceDriveDetail.runStatus`.
                        0 -> {
                            holderView.findViewById<TextViewApp>(R.id.action_text).text = "抢单"
                            holderView.findViewById<TextViewApp>(R.id.action_text).visibility = View.VISIBLE
                        }
                        // Unlike the other two types in this partial path, the drive transfer case
                        // also rewrites the "transferred by" line with
                        // `transferHorsemanInfo.nickname`.
                        1 -> {
                            holderView.findViewById<TextViewApp>(R.id.action_text2).text = "抢单"
                            holderView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility =
                                View.VISIBLE
                            val time = 5 * 60 * 1000L
                            var timeTemp = System.currentTimeMillis() - (orderInfoItem.transferTime)
                            if (1 > timeTemp || (time - 1) < timeTemp) {
                                holderView.findViewById<TextViewApp>(R.id.action_text2).visibility = View.VISIBLE
                                holderView.findViewById<TextViewApp>(R.id.status_tip_text).text = "转让已过期"


                            } else {
                                holderView.findViewById<TextViewApp>(R.id.action_text2).visibility = View.VISIBLE

                                holderView.findViewById<TextViewApp>(R.id.status_tip_text).text =
                                    "剩余转让时间" + FormatTimeUtil.formatTimeMsToHMSChina(time - timeTemp)
                            }
                            holderView.findViewById<TextViewApp>(R.id.status_tip_content_text).text =
                                "由【" + orderInfoItem.transferHorsemanInfo.nickname + "】转让"

                        }
                        // Status 2 only relabels the action button; the transfer block stays
                        // hidden in both outcomes, while its countdown text is still updated
                        // inside the window.
                        2 -> {
                            holderView.findViewById<TextViewApp>(R.id.action_text2).text = "到达出发地"
                            holderView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility =
                                View.VISIBLE
                            val time = 5 * 60 * 1000L
                            var timeTemp = System.currentTimeMillis() - (orderInfoItem.orderReplaceDriveDetail.horsemanReceiveTime)
                            if (1 > timeTemp || (time - 1) < timeTemp) {
                                holderView.findViewById<LinearLayout>(R.id.zhuandan_layout_parent).visibility = View.GONE
                            } else {
                                holderView.findViewById<LinearLayout>(R.id.zhuandan_layout_parent).visibility =
                                    View.GONE
                                holderView.findViewById<TextViewApp>(R.id.zhuandan_time_tip_text).text =
                                    FormatTimeUtil.formatTimeMsToHMSChina(time - timeTemp)
                            }
                        }
                        // While driving, shows the time since `startTime`; for example, 3,725,000
                        // ms elapsed is passed to `formatTimeMsToHmsmEn`.
                        3 -> {

                            holderView.findViewById<TextViewApp>(R.id.action_text2).text = "到达目的地"
                            holderView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility =
                                View.VISIBLE

                            holderView.findViewById<TextViewApp>(R.id.status_tip_content_text).text =
                                FormatTimeUtil.formatTimeMsToHmsmEn(System.currentTimeMillis() - orderInfoItem.orderReplaceDriveDetail.startTime)
                        }
                        // Status 4 hides the action button and shows the arrival time taken from
                        // `arriveTime`.
                        4 -> {

                            holderView.findViewById<TextViewApp>(R.id.action_text2).text = "查看详情"
                            holderView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility = View.VISIBLE
                            holderView.findViewById<TextViewApp>(R.id.action_text2).visibility = View.GONE
                            holderView.findViewById<TextViewApp>(R.id.status_tip_text).text = "到达时间"
                            holderView.findViewById<TextViewApp>(R.id.status_tip_content_text).text =
                                orderInfoItem.orderReplaceDriveDetail.arriveTime.toYearMonthDayQianbao()

                        }
                        // Status 10 shows the order-level `endTime`, not a field of the drive
                        // detail, as the completion time.
                        10 -> {

                            holderView.findViewById<TextViewApp>(R.id.action_text2).text = "查看详情"
                            holderView.findViewById<TextViewApp>(R.id.action_text2).visibility = View.GONE
                            holderView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility = View.VISIBLE
                            holderView.findViewById<TextViewApp>(R.id.status_tip_text).text = "完成时间"
                            holderView.findViewById<TextViewApp>(R.id.status_tip_content_text).text =
                                orderInfoItem.endTime.toYearMonthDayQianbao()

                        }
                        else -> {
                            holderView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility = View.GONE
                            holderView.findViewById<TextViewApp>(R.id.action_text).visibility = View.GONE
                        }
                    }

                }
            }
        }

    }


    // Full bind for one row: resets shared views, fills the sub-lists and common fields, runs a
    // branch per order type, then fills totals, discount and remark; the branches rely on the
    // reset block having run first.
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is MainViewHolder) {

            // Unlike the partial path, there is no bounds check here, so `position` must be a
            // valid index into `list`.
            val orderInfoItem = list.get(position)
            val itemView = holder.itemView


            // Goods sub-list; the builder receives the whole `list` and `mAdapter` along with this
            // order's `goodsList`.
            activity.initMainGoodItemRecyclerAdapter(
                baseActivity,
                itemView.findViewById(R.id.recycler_view_order_item),
                orderInfoItem.goodsList,
                orderInfoItem,
                list,
                mAdapter
            )

            // Price-line sub-list, built the same way from `priceList`.
            activity.initMainPriceItemRecyclerAdapter(
                baseActivity,
                itemView.findViewById(R.id.recycler_view_price_item),
                orderInfoItem.priceList,
                orderInfoItem,
                list,
                mAdapter
            )

            // The divider shows only when both goods and price lists have entries; otherwise
            // INVISIBLE keeps its space in the layout.
            itemView.findViewById<View>(R.id.good_view_temp).visibility =
                    if (!(orderInfoItem.goodsList.isEmpty()) && !(orderInfoItem.priceList.isEmpty())) {
                        View.VISIBLE
                    } else {
                        View.INVISIBLE
                    }

            // Rows are recycled, so every view that a branch below may hide or reveal is first
            // reset to a known default; without this, state from an earlier order would carry over
            // to this one.
            itemView.findViewById<FrameLayout>(R.id.address_view_tip_layout).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.address_quhuo_item_layout).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.address_quhuo_layout).visibility = View.VISIBLE

            itemView.findViewById<TextViewApp>(R.id.action_text).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.action_text2).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.zhuandan_layout_parent).visibility = View.GONE
            // Same elapsed-time rule as the partial path: shown for every type except 3, and
            // hidden when the difference is not positive.
            if (orderInfoItem.type != 3) {
                val time = System.currentTimeMillis()-orderInfoItem.createTime
                if (time > 0) {
                    itemView.findViewById<TextViewApp>(R.id.order_time_text).visibility = View.VISIBLE
                    itemView.findViewById<TextViewApp>(R.id.order_time_text).text =
                        FormatTimeUtil.formatTimeMsToHMSChina(time)
                } else {

                    itemView.findViewById<TextViewApp>(R.id.order_time_text).visibility = View.GONE

                }
            } else {
                //代驾
                itemView.findViewById<TextViewApp>(R.id.order_time_text).visibility = View.GONE
            }
            // Errand-only sections start hidden; only the errand branch reveals them.
            itemView.findViewById<LinearLayout>(R.id.paotui_info_layout).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.qujianshijian_layout).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.good_photo_price_layout).visibility = View.GONE
            // This view is looked up on the activity rather than on the row, so every bound row
            // hides the activity's pickup-code section.
            activity.findViewById<LinearLayout>(R.id.qujianma_layout).visibility = View.GONE

            // Local helpers capturing this row's `orderInfoItem`; each sets one click listener,
            // and every type branch below calls all four.
            fun initViewClick1() {
                // Opens the phone dialog with the shop's number, read through a safe call on
                // `shopInfo`, so a missing shop passes null.
                itemView.findViewById<ImageButton>(R.id.phone_shop_imgbtn).setOnClickListener {
                    DialogUtil.showPhoneDialog(
                        activity.mContext,
                        orderInfoItem.shopInfo?.telNumber
                    )
                }
            }

            fun initViewClick2() {
                // Navigation starts from the stored location given by `getLatitude`/`getLongitude`
                // and ends at the shop's `lat`/`lon`.
                itemView.findViewById<ImageButton>(R.id.daohang_quhuo_img).setOnClickListener {
                    // 打开百度地图导航到商家
                    BaiduMapNavigation.openBaiduMapNavi(
                        NaviParaOption()
                            .startPoint(LatLng(getLatitude(activity.mContext), getLongitude(activity.mContext)))
                            .startName("我的位置")
                            .endPoint(LatLng(orderInfoItem.shopInfo.lat, orderInfoItem.shopInfo.lon))
                            .endName("商家地址"),
                        activity.mContext
                    )
                }
            }

            fun initViewClick3() {
                // Phone dialog for the receiver, using `linkTel` through a safe call on
                // `orderReceiverAddressInfo`.
                itemView.findViewById<ImageButton>(R.id.phone_user_imgbtn).setOnClickListener {
                    DialogUtil.showPhoneDialog(
                        activity.mContext,
                        orderInfoItem.orderReceiverAddressInfo?.linkTel
                    )
                }
            }

            fun initViewClick4() {
                // Navigation from the stored location to the receiver's coordinates.
                itemView.findViewById<ImageButton>(R.id.daohang_songhuo_img).setOnClickListener {
                    // 打开百度地图导航到收货地址
                    BaiduMapNavigation.openBaiduMapNavi(
                        NaviParaOption()
                            .startPoint(LatLng(getLatitude(activity.mContext), getLongitude(activity.mContext)))
                            .startName("我的位置")
                            .endPoint(
                                LatLng(
                                    orderInfoItem.orderReceiverAddressInfo.lat,
                                    orderInfoItem.orderReceiverAddressInfo.lon
                                )
                            )
                            .endName("收货地址"),
                        activity.mContext
                    )
                }
            }

            // Same type split as the partial path: 0 is takeout, 2 is errand, and everything else
            // is treated as a drive order.
            when (orderInfoItem.type) {
                0 -> {
                    //外卖
                    itemView.findViewById<TextViewApp>(R.id.qishoukede_money_tip_text).text = AppUtil.rMBTip
                    // Rider income comes from the takeout detail and is formatted by
                    // `AppUtil.formatPrice`.
                    itemView.findViewById<TextViewApp>(R.id.qishoukede_price_text).text =
                        AppUtil.formatPrice(orderInfoItem.orderTakeOutDetail.horsemanIncome).toString()



                    // Sets the left drawable explicitly because the drive branch clears it, and a
                    // recycled row may arrive without it.
                    itemView.findViewById<TextViewApp>(R.id.songda_time_text).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ddzx_qwsj, 0, 0, 0)
                    // `time` is both the highlighted fragment and part of `strTip`, so
                    // `putStrSearch` receives the fragment and the full sentence together with the
                    // highlight color.
                    var time =
                        "${AppUtil.formatPrice(orderInfoItem.orderTakeOutDetail.deliveryDuration)}分钟内"
                    var strTip = "期望${time}送达"
                    itemView.findViewById<TextViewApp>(R.id.songda_time_text).text =
                        AppUtil.putStrSearch(
                            activity.mContext,
                            time,
                            strTip,
                            R.color.main_color
                        )
                    // All four click helpers are wired, so the shop and receiver phone and
                    // navigation buttons work on takeout rows.
                    initViewClick1()
                    initViewClick2()
                    initViewClick3()
                    initViewClick4()


                    // The current position from the stored location values is the origin for both
                    // distance texts.
                    var latLng = LatLng(
                        getLatitude(activity.mContext),
                        getLongitude(activity.mContext)
                    )


                    // `DistanceUtil.getDistance` returns metres, so `div(1000)` gives kilometres:
                    // 2,500 m becomes 2.5 before formatting, and "km" is appended.
                    itemView.findViewById<TextViewApp>(R.id.shop_juli_text).text =
                        AppUtil.formatPrice(
                            DistanceUtil.getDistance(
                                latLng,
                                LatLng(orderInfoItem.shopInfo.lat, orderInfoItem.shopInfo.lon)
                            ).div(1000)
                        ) + "km"

                    itemView.findViewById<TextViewApp>(R.id.shop_name_text).text = orderInfoItem.shopInfo.name
                    itemView.findViewById<TextViewApp>(R.id.shop_address_text).text = orderInfoItem.shopInfo.address
                    itemView.findViewById<TextViewApp>(R.id.quhuo_tip_text).text = "取货"



                    // Rebuilt from the same stored values for the receiver distance.
                    latLng = LatLng(
                        getLatitude(activity.mContext),
                        getLongitude(activity.mContext)
                    )


                    itemView.findViewById<TextViewApp>(R.id.user_juli_text).text = AppUtil.formatPrice(
                        DistanceUtil.getDistance(
                            latLng,
                            LatLng(
                                orderInfoItem.orderReceiverAddressInfo.lat,
                                orderInfoItem.orderReceiverAddressInfo.lon
                            )
                        ).div(1000)
                    ) + "km"
                    itemView.findViewById<TextViewApp>(R.id.user_name_text).text =
                        orderInfoItem.orderReceiverAddressInfo.linkman
                    // The receiver's address is shown as area followed by street address, with no
                    // separator.
                    itemView.findViewById<TextViewApp>(R.id.user_address_text).text =
                        orderInfoItem.orderReceiverAddressInfo.area +
                                orderInfoItem.orderReceiverAddressInfo.address
                    itemView.findViewById<TextViewApp>(R.id.songhuo_tip_text).text = "收货"

                    // Takeout rows show the shop's sequence number on the main-color badge; errand
                    // rows use a fixed label on yellow, and drive rows one on blue.
                    itemView.findViewById<TextViewApp>(R.id.order_bianhao_text).text = orderInfoItem.orderTakeOutDetail.shopIndex.toString()
                    itemView.findViewById<TextViewApp>(R.id.order_bianhao_text).setBackgroundResource(R.drawable.corner_big_bg_maincolor)
                    // Sets the label, visibility and click action for each takeout status; the
                    // countdown parts match the partial path so later refreshes stay consistent.
                    when (orderInfoItem.orderTakeOutDetail.runStatus) {
                        0 -> {
                            itemView.findViewById<TextViewApp>(R.id.action_text).text = "抢单"
                            itemView.findViewById<TextViewApp>(R.id.action_text).visibility = View.VISIBLE
                            // The listener captures `position` at bind time, and `snatchOrder`
                            // receives it with the order id.
                            itemView.findViewById<TextViewApp>(R.id.action_text).setOnClickListener {

                                activity.responAppointLogic().snatchOrder(orderInfoItem.id, position)
                            }
                        }
                        1 -> {
                            itemView.findViewById<TextViewApp>(R.id.action_text2).text = "抢单"
                            itemView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility =
                                View.VISIBLE
                            itemView.findViewById<TextViewApp>(R.id.action_text2).setOnClickListener {

                                activity.responAppointLogic().snatchOrder(orderInfoItem.id, position)
                            }
                            // Same 300,000 ms transfer window as in the partial path.
                            val time = 5 * 60 * 1000L
                            var timeTemp = System.currentTimeMillis() - (orderInfoItem.transferTime)
                            if (1 > timeTemp || (time - 1) < timeTemp) {
                                itemView.findViewById<TextViewApp>(R.id.action_text2).visibility = View.VISIBLE
                                itemView.findViewById<TextViewApp>(R.id.status_tip_text).text = "转让已过期"


                            } else {
                                itemView.findViewById<TextViewApp>(R.id.action_text2).visibility = View.VISIBLE

                                itemView.findViewById<TextViewApp>(R.id.status_tip_text).text =
                                    "剩余转让时间" + FormatTimeUtil.formatTimeMsToHMSChina(time - timeTemp)
                            }
                            // Names the rider who transferred the order, from
                            // `transferHorsemanInfo.nickname`.
                            itemView.findViewById<TextViewApp>(R.id.status_tip_content_text).text =
                                "由【" + orderInfoItem.transferHorsemanInfo.nickname + "】转让"
                        }

                        2 -> {
                            itemView.findViewById<TextViewApp>(R.id.action_text2).text = "取餐完成"
                            itemView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility =
                                View.VISIBLE
                            itemView.findViewById<TextViewApp>(R.id.action_text2).setOnClickListener {

                            }
                            itemView.findViewById<TextViewApp>(R.id.status_tip_text).text = "取餐提醒"
                            // Adds the "meal ready" prefix only when `isMealPreparation` is
                            // non-zero; zero leaves just the request to pick up soon.
                            itemView.findViewById<TextViewApp>(R.id.status_tip_content_text).text =
                                "${if (orderInfoItem.orderTakeOutDetail.isMealPreparation != 0) "商家备餐完成," else ""}请您尽快到店取餐"

                            // Inside the 1 to 299,999 ms window since the rider accepted, the
                            // transfer block shows the time left; outside it the block stays
                            // hidden.
                            val time = 5 * 60 * 1000L
                            var timeTemp = System.currentTimeMillis() - (orderInfoItem.orderTakeOutDetail.horsemanReceiveTime)
                            if (1 > timeTemp || (time - 1) < timeTemp) {
                                itemView.findViewById<LinearLayout>(R.id.zhuandan_layout_parent).visibility = View.GONE
                            } else {
                                itemView.findViewById<LinearLayout>(R.id.zhuandan_layout_parent).visibility =
                                    View.VISIBLE
                                itemView.findViewById<TextViewApp>(R.id.zhuandan_time_tip_text).text =
                                    FormatTimeUtil.formatTimeMsToHMSChina(time - timeTemp)
                            }
                            itemView.findViewById<TextViewApp>(R.id.zhuandan_tip_text).text =
                                "你可在剩余时间内进行转单求助"
                            itemView.findViewById<TextViewApp>(R.id.zhuandan_text).text =
                                "转单"
                            // The transfer button hands the order id and bound position to
                            // `zhuandanOrder`.
                            itemView.findViewById<TextViewApp>(R.id.zhuandan_text).setOnClickListener {
                                activity.responAppointLogic()
                                    .zhuandanOrder(orderInfoItem.id, position)
                            }
                        }
                        3 -> {

                            itemView.findViewById<TextViewApp>(R.id.action_text2).text = "送餐完成"
                            itemView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility =
                                View.VISIBLE
                            itemView.findViewById<TextViewApp>(R.id.action_text2).setOnClickListener {



                                // Finishing delivery goes through `oderFinishTakeOut` with the
                                // order id and bound position.
                                activity.responAppOrderOperatorLogic().oderFinishTakeOut(
                                    orderInfoItem.id,
                                    position
                                )
                            }
                            itemView.findViewById<TextViewApp>(R.id.status_tip_text).text = "超时提醒"


                            // Same minutes-to-milliseconds conversion as the partial path, written
                            // in a different order: a duration of 20 gives 1000 × 1,200 =
                            // 1,200,000 ms.
                            val deliveryDuration = 1000 * (orderInfoItem.orderTakeOutDetail.deliveryDuration * 60)
                            val time =
                                orderInfoItem.createTime + deliveryDuration - System.currentTimeMillis()

                            // Positive means the deadline is still ahead and the minutes left are
                            // shown; otherwise the overdue text.
                            if(time>0){
                                itemView.findViewById<TextViewApp>(R.id.status_tip_content_text).text =
                                    "即将在" + FormatTimeUtil.getMinuteByMs(time) + "分钟后超时"

                            }else{

                                itemView.findViewById<TextViewApp>(R.id.status_tip_content_text).text =
                                    "订单已超时"
                            }
                        }
                        // Finished orders hide the elapsed time and the button, and show `endTime`
                        // as the delivery time.
                        10 -> {

                            itemView.findViewById<TextViewApp>(R.id.order_time_text).visibility = View.GONE

                            itemView.findViewById<TextViewApp>(R.id.action_text2).text = "查看详情"
                            itemView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility =
                                View.VISIBLE
                            itemView.findViewById<TextViewApp>(R.id.action_text2).visibility = View.GONE
                            itemView.findViewById<TextViewApp>(R.id.status_tip_text).text = "送达时间"

                            itemView.findViewById<TextViewApp>(R.id.status_tip_content_text).text =
                                orderInfoItem.endTime.toYearMonthDayQianbao()
                        }
                        else -> {
                            // Statuses not handled above hide the elapsed time and both action
                            // controls.
                            itemView.findViewById<TextViewApp>(R.id.order_time_text).visibility = View.GONE

                            itemView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility = View.GONE
                            itemView.findViewById<TextViewApp>(R.id.action_text).visibility = View.GONE
                        }
                    }

                }

                // Errand branch: fills item info, income and expected time, then lays out
                // addresses by errand sub-type before handling `runStatus`.
                2 -> {
                    //跑腿
                    activity.findViewById<LinearLayout>(R.id.qujianma_layout).visibility = View.GONE
                    // The activity's pickup-code view gets `pickUpCode`, or empty text when it is
                    // null, while its layout stays hidden.
                    activity.findViewById<TextViewApp>(R.id.qujianma).text = orderInfoItem.orderRunErrandDetail.pickUpCode ?: ""

                    itemView.findViewById<LinearLayout>(R.id.paotui_info_layout).visibility = View.VISIBLE
                    // A null or empty `goodsInfo` shows a placeholder instead of a blank line.
                    itemView.findViewById<TextViewApp>(R.id.paotui_info_text).text =
                        if (orderInfoItem.orderRunErrandDetail.goodsInfo.isNullOrEmpty()) "无" else orderInfoItem.orderRunErrandDetail.goodsInfo
                    itemView.findViewById<LinearLayout>(R.id.qujianshijian_layout).visibility = View.GONE
                    itemView.findViewById<TextViewApp>(R.id.qishoukede_money_tip_text).text = AppUtil.rMBTip
                    itemView.findViewById<TextViewApp>(R.id.qishoukede_price_text).text =
                        AppUtil.formatPrice(orderInfoItem.orderRunErrandDetail.horsemanIncome).toString()



                    // Same left drawable and highlighted expected-time sentence as takeout, using
                    // the errand detail's duration.
                    itemView.findViewById<TextViewApp>(R.id.songda_time_text).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ddzx_qwsj, 0, 0, 0)
                    var time =
                        "${AppUtil.formatPrice(orderInfoItem.orderRunErrandDetail.deliveryDuration)}分钟内"
                    var strTip = "期望${time}送达"
                    itemView.findViewById<TextViewApp>(R.id.songda_time_text).text =
                        AppUtil.putStrSearch(
                            activity.mContext,
                            time,
                            strTip,
                            R.color.main_color
                        )
                    // The same four click helpers as the other branches, so they read `shopInfo`
                    // and `orderReceiverAddressInfo` on errand rows too.
                    initViewClick1()
                    initViewClick2()
                    initViewClick3()
                    initViewClick4()
                    itemView.findViewById<LinearLayout>(R.id.good_photo_price_layout).visibility = View.GONE

                    // The errand sub-type decides which address blocks appear: 3 shows only the
                    // destination, 2 shows a purchase address with optional photos, and any other
                    // value shows full pickup and delivery addresses.
                    when (orderInfoItem.orderRunErrandDetail.type) {

                        3 -> {
                            //代货


                            itemView.findViewById<LinearLayout>(R.id.address_quhuo_layout).visibility = View.GONE
                            // Sub-type 3 hides the pickup block and its divider, so only the
                            // receiver address block remains, relabelled below.
                            itemView.findViewById<FrameLayout>(R.id.address_view_tip_layout).visibility = View.GONE

                            val latLng = LatLng(
                                getLatitude(activity.mContext),
                                getLongitude(activity.mContext)
                            )


                            // Distance in km from the stored location to the receiver, computed
                            // the same way as in the takeout branch.
                            itemView.findViewById<TextViewApp>(R.id.user_juli_text).text =
                                AppUtil.formatPrice(
                                    DistanceUtil.getDistance(
                                        latLng,
                                        LatLng(
                                            orderInfoItem.orderReceiverAddressInfo.lat,
                                            orderInfoItem.orderReceiverAddressInfo.lon
                                        )
                                    ).div(1000)
                                ) + "km"
                            itemView.findViewById<TextViewApp>(R.id.user_name_text).text =
                                orderInfoItem.orderReceiverAddressInfo.linkman

                            itemView.findViewById<TextViewApp>(R.id.user_address_text).text =
                                orderInfoItem.orderReceiverAddressInfo.area +
                                        orderInfoItem.orderReceiverAddressInfo.address
                            itemView.findViewById<TextViewApp>(R.id.songhuo_tip_text).text = "代办点"
                        }
                        2 -> {
                            //代购
                            itemView.findViewById<LinearLayout>(R.id.address_quhuo_item_layout).visibility = View.GONE
                            itemView.findViewById<TextViewApp>(R.id.shop_juli_text).text = "代购"
                            // A non-zero `purchasingAgentAddrType` shows `purchasingAgentAddr`, or
                            // a "not filled" placeholder when it is null or empty; zero shows the
                            // "buy nearby" text instead.
                            itemView.findViewById<TextViewApp>(R.id.shop_address_text).text =
                                if (orderInfoItem.orderRunErrandDetail.purchasingAgentAddrType != 0)
                                    if (orderInfoItem.orderRunErrandDetail.purchasingAgentAddr.isNullOrEmpty())
                                        "未填写" else orderInfoItem.orderRunErrandDetail.purchasingAgentAddr
                                else
                                    "就近购买"

                            itemView.findViewById<TextViewApp>(R.id.quhuo_tip_text).text = "地址"



                            val latLng = LatLng(
                                getLatitude(activity.mContext),
                                getLongitude(activity.mContext)
                            )


                            itemView.findViewById<TextViewApp>(R.id.user_juli_text).text =
                                AppUtil.formatPrice(
                                    DistanceUtil.getDistance(
                                        latLng,
                                        LatLng(
                                            orderInfoItem.orderReceiverAddressInfo.lat,
                                            orderInfoItem.orderReceiverAddressInfo.lon
                                        )
                                    ).div(1000)
                                ) + "km"
                            itemView.findViewById<TextViewApp>(R.id.user_name_text).text =
                                orderInfoItem.orderReceiverAddressInfo.linkman

                            itemView.findViewById<TextViewApp>(R.id.user_address_text).text =
                                orderInfoItem.orderReceiverAddressInfo.area +
                                        orderInfoItem.orderReceiverAddressInfo.address
                            itemView.findViewById<TextViewApp>(R.id.songhuo_tip_text).text = "收货"



                            // The photo and price section appears only when `takeGoodsPics` parses
                            // to at least one photo; a null or empty field, or an empty parsed
                            // list, hides it.
                            if(orderInfoItem.orderRunErrandDetail.takeGoodsPics.isNullOrEmpty()){
                                itemView.findViewById<LinearLayout>(R.id.good_photo_price_layout).visibility = View.GONE
                            }else{
                                // This local `list` shadows the adapter's `list` field inside this
                                // block.
                                var list = AppUtil.getPhotoRealList(orderInfoItem.orderRunErrandDetail.takeGoodsPics)
                                if(list.isNotEmpty()){

                                    itemView.findViewById<LinearLayout>(R.id.good_photo_price_layout).visibility = View.VISIBLE
                                    // Photo grid for the parsed list, then goods price and payment
                                    // state from `OrderUtil.getPaymentType` on type and status.
                                    activity.initMainPhotoRecyclerAdapter(
                                        activity.mContext,
                                        itemView.findViewById<RecyclerView>(R.id.recycler_view_photo),
                                        list
                                    )
                                    itemView.findViewById<TextViewApp>(R.id.good_price_text).text =
                                        AppUtil.formatPriceWithRmb(orderInfoItem.orderRunErrandDetail.goodsPrice)
                                    itemView.findViewById<TextViewApp>(R.id.zhifu_status_text).text =
                                        OrderUtil.getPaymentType(orderInfoItem.orderRunErrandDetail.goodsPaymentType, orderInfoItem.orderRunErrandDetail.goodsPaymentStatus)
                                }else{
                                    itemView.findViewById<LinearLayout>(R.id.good_photo_price_layout).visibility = View.GONE
                                }
                            }


                        }


                        else -> {

                            // Other sub-types show the pickup time; a null `takeTime` gives null
                            // text because of the safe call.
                            itemView.findViewById<LinearLayout>(R.id.qujianshijian_layout).visibility = View.VISIBLE
                            itemView.findViewById<TextViewApp>(R.id.qujianshijian_order_detail).text =
                                orderInfoItem.orderRunErrandDetail.takeTime?.toYyMdHm()
                            var latLng = LatLng(
                                getLatitude(activity.mContext),
                                getLongitude(activity.mContext)
                            )


                            // Pickup distance uses `orderTakeAddrInfo` coordinates, unlike
                            // takeout, which uses the shop.
                            itemView.findViewById<TextViewApp>(R.id.shop_juli_text).text =
                                AppUtil.formatPrice(
                                    DistanceUtil.getDistance(
                                        latLng,
                                        LatLng(
                                            orderInfoItem.orderTakeAddrInfo.lat,
                                            orderInfoItem.orderTakeAddrInfo.lon
                                        )
                                    ).div(1000)
                                ) + "km"

                            itemView.findViewById<TextViewApp>(R.id.shop_name_text).text =
                                orderInfoItem.orderTakeAddrInfo.linkman
                            itemView.findViewById<TextViewApp>(R.id.shop_address_text).text =
                                orderInfoItem.orderTakeAddrInfo.area + orderInfoItem.orderTakeAddrInfo.address
                            itemView.findViewById<TextViewApp>(R.id.quhuo_tip_text).text = "取货"



                            // Rebuilt from the stored location for the receiver distance.
                            latLng = LatLng(
                                getLatitude(activity.mContext),
                                getLongitude(activity.mContext)
                            )


                            itemView.findViewById<TextViewApp>(R.id.user_juli_text).text =
                                AppUtil.formatPrice(
                                    DistanceUtil.getDistance(
                                        latLng,
                                        LatLng(
                                            orderInfoItem.orderReceiverAddressInfo.lat,
                                            orderInfoItem.orderReceiverAddressInfo.lon
                                        )
                                    ).div(1000)
                                ) + "km"
                            itemView.findViewById<TextViewApp>(R.id.user_name_text).text =
                                orderInfoItem.orderReceiverAddressInfo.linkman
                            itemView.findViewById<TextViewApp>(R.id.user_address_text).text =
                                orderInfoItem.orderReceiverAddressInfo.area +
                                        orderInfoItem.orderReceiverAddressInfo.address
                            itemView.findViewById<TextViewApp>(R.id.songhuo_tip_text).text = "收货"


                        }
                    }
                    // Fixed badge text on a yellow background marks errand rows, replacing the
                    // shop index used by takeout.
                    itemView.findViewById<TextViewApp>(R.id.order_bianhao_text).text = "跑"
                    itemView.findViewById<TextViewApp>(R.id.order_bianhao_text).setBackgroundResource(R.drawable.corner_big_bg_yellow)
                    // Same status scheme as takeout; the countdown parts match the partial path.
                    when (orderInfoItem.orderRunErrandDetail.runStatus) {
                        0 -> {
                            itemView.findViewById<TextViewApp>(R.id.action_text).text = "抢单"
                            itemView.findViewById<TextViewApp>(R.id.action_text).visibility = View.VISIBLE
                            itemView.findViewById<TextViewApp>(R.id.action_text).setOnClickListener {

                                // Grabbing an open errand order uses the same `snatchOrder` call
                                // as takeout.
                                activity.responAppointLogic().snatchOrder(orderInfoItem.id, position)
                            }
                        }
                        1 -> {
                            itemView.findViewById<TextViewApp>(R.id.action_text2).text = "抢单"
                            itemView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility =
                                View.VISIBLE
                            itemView.findViewById<TextViewApp>(R.id.action_text2).setOnClickListener {

                                activity.responAppointLogic().snatchOrder(orderInfoItem.id, position)
                            }
                            val time = 5 * 60 * 1000L
                            var timeTemp = System.currentTimeMillis() - (orderInfoItem.transferTime)
                            if (1 > timeTemp || (time - 1) < timeTemp) {
                                itemView.findViewById<TextViewApp>(R.id.action_text2).visibility = View.VISIBLE
                                itemView.findViewById<TextViewApp>(R.id.status_tip_text).text = "转让已过期"


                            } else {
                                itemView.findViewById<TextViewApp>(R.id.action_text2).visibility = View.VISIBLE

                                itemView.findViewById<TextViewApp>(R.id.status_tip_text).text =
                                    "剩余转让时间" + FormatTimeUtil.formatTimeMsToHMSChina(time - timeTemp)
                            }
                            itemView.findViewById<TextViewApp>(R.id.status_tip_content_text).text =
                                "由【" + orderInfoItem.transferHorsemanInfo.nickname + "】转让"
                        }

                        2 -> {
                            itemView.findViewById<TextViewApp>(R.id.action_text2).text = "取货完成"
                            itemView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility =
                                View.VISIBLE
                            // "Pickup done" on errand orders calls `oderFinishTakeOut`, the same
                            // call used for delivery done.
                            itemView.findViewById<TextViewApp>(R.id.action_text2).setOnClickListener {

                                activity.responAppOrderOperatorLogic().oderFinishTakeOut(
                                    orderInfoItem.id,
                                    position
                                )
                            }
                            itemView.findViewById<TextViewApp>(R.id.status_tip_text).text = "取货提醒"
                            itemView.findViewById<TextViewApp>(R.id.status_tip_content_text).text = "请您尽快取货"

                            val time = 5 * 60 * 1000L
                            var timeTemp = System.currentTimeMillis() - (orderInfoItem.orderRunErrandDetail.horsemanReceiveTime)
                            // The transfer block is hidden outside the 1 to 299,999 ms window or
                            // once `takeGoodsPics` has entries; only inside the window with no
                            // photos does it show the time left.
                            if (1 > timeTemp || (time - 1) < timeTemp) {
                                itemView.findViewById<LinearLayout>(R.id.zhuandan_layout_parent).visibility = View.GONE
                            }else if (!orderInfoItem.orderRunErrandDetail.takeGoodsPics.isNullOrEmpty()) {
                                itemView.findViewById<LinearLayout>(R.id.zhuandan_layout_parent).visibility =
                                    View.GONE
                            }
                            else {
                                itemView.findViewById<LinearLayout>(R.id.zhuandan_layout_parent).visibility =
                                    View.VISIBLE
                                itemView.findViewById<TextViewApp>(R.id.zhuandan_time_tip_text).text =
                                    FormatTimeUtil.formatTimeMsToHMSChina(time - timeTemp)
                            }
                            itemView.findViewById<TextViewApp>(R.id.zhuandan_tip_text).text =
                                "你可在剩余时间内进行转单求助"
                            itemView.findViewById<TextViewApp>(R.id.zhuandan_text).text =
                                "转单"
                            // Transfer request with the order id and bound position.
                            itemView.findViewById<TextViewApp>(R.id.zhuandan_text).setOnClickListener {
                                activity.responAppointLogic()
                                    .zhuandanOrder(orderInfoItem.id, position)
                            }
                        }
                        3 -> {

                            itemView.findViewById<TextViewApp>(R.id.action_text2).text = "送货完成"
                            itemView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility =
                                View.VISIBLE
                            itemView.findViewById<TextViewApp>(R.id.action_text2).setOnClickListener {



                                activity.responAppOrderOperatorLogic().oderFinishTakeOut(
                                    orderInfoItem.id,
                                    position
                                )
                            }
                            itemView.findViewById<TextViewApp>(R.id.status_tip_text).text = "超时提醒"


                            // Same minutes-to-milliseconds deadline as takeout, using the errand
                            // detail's `deliveryDuration`.
                            val deliveryDuration = 1000 * (orderInfoItem.orderRunErrandDetail.deliveryDuration * 60)
                            val time =
                                orderInfoItem.createTime + deliveryDuration - System.currentTimeMillis()

                            if(time>0){
                                itemView.findViewById<TextViewApp>(R.id.status_tip_content_text).text =
                                    "即将在" + FormatTimeUtil.getMinuteByMs(time) + "分钟后超时"

                            }else{

                                itemView.findViewById<TextViewApp>(R.id.status_tip_content_text).text =
                                    "订单已超时"
                            }
                        }
                        // Finished errand orders show `endTime` and hide the elapsed time and the
                        // button.
                        10 -> {

                            itemView.findViewById<TextViewApp>(R.id.order_time_text).visibility = View.GONE

                            itemView.findViewById<TextViewApp>(R.id.action_text2).text = "查看详情"
                            itemView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility =
                                View.VISIBLE
                            itemView.findViewById<TextViewApp>(R.id.action_text2).visibility = View.GONE
                            itemView.findViewById<TextViewApp>(R.id.status_tip_text).text = "送达时间"

                            itemView.findViewById<TextViewApp>(R.id.status_tip_content_text).text =
                                orderInfoItem.endTime.toYearMonthDayQianbao()
                        }
                        else -> {
                            itemView.findViewById<TextViewApp>(R.id.order_time_text).visibility = View.GONE

                            itemView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility = View.GONE
                            itemView.findViewById<TextViewApp>(R.id.action_text).visibility = View.GONE
                        }
                    }
                }
                else -> {
                    // 代驾
                    itemView.findViewById<TextViewApp>(R.id.songda_time_text).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    // Drive rows clear the left drawable, because this view is shared with the
                    // other types, and show the name, car model and plate instead of an expected
                    // time.
                    itemView.findViewById<TextViewApp>(R.id.songda_time_text).text =
                        "${orderInfoItem.orderReplaceDriveDetail.name} · ${orderInfoItem.orderReplaceDriveDetail.carModel}-${orderInfoItem.orderReplaceDriveDetail.carNo}"
                    itemView.findViewById<TextViewApp>(R.id.qishoukede_money_tip_text).text = AppUtil.rMBTip
                    // Drive income is formatted without `.toString()`, so `formatPrice` is used
                    // directly as the text here.
                    itemView.findViewById<TextViewApp>(R.id.qishoukede_price_text).text =
                        AppUtil.formatPrice(orderInfoItem.orderReplaceDriveDetail.horsemanIncome)


                    // The same four helpers are wired here, and they read `shopInfo` and
                    // `orderReceiverAddressInfo` as on the other types.
                    initViewClick1()
                    initViewClick2()
                    initViewClick3()
                    initViewClick4()



                    var latLng = LatLng(
                        getLatitude(activity.mContext),
                        getLongitude(activity.mContext)
                    )


                    // Distance to the drive's start coordinates, in km by dividing metres by 1000.
                    itemView.findViewById<TextViewApp>(R.id.shop_juli_text).text = AppUtil.formatPrice(
                        DistanceUtil.getDistance(
                            latLng,
                            LatLng(
                                orderInfoItem.orderReplaceDriveDetail.startLat,
                                orderInfoItem.orderReplaceDriveDetail.startLon
                            )
                        ).div(1000)
                    ) + "km"
                    // The start address fills the block that other types use for the shop or
                    // pickup point.
                    itemView.findViewById<TextViewApp>(R.id.shop_name_text).text = orderInfoItem.orderReplaceDriveDetail.startAddr
                    itemView.findViewById<TextViewApp>(R.id.shop_address_text).text =
                        orderInfoItem.orderReplaceDriveDetail.startLocationAddr
                    itemView.findViewById<TextViewApp>(R.id.quhuo_tip_text).text = "出发地"




                    latLng = LatLng(
                        getLatitude(activity.mContext),
                        getLongitude(activity.mContext)
                    )


                    // Distance to the drive's end coordinates.
                    itemView.findViewById<TextViewApp>(R.id.user_juli_text).text = AppUtil.formatPrice(
                        DistanceUtil.getDistance(
                            latLng,
                            LatLng(
                                orderInfoItem.orderReplaceDriveDetail.endLat,
                                orderInfoItem.orderReplaceDriveDetail.endLon
                            )
                        ).div(1000)
                    ) + "km"
                    // The end address fills the block used for the receiver on other types.
                    itemView.findViewById<TextViewApp>(R.id.user_name_text).text = orderInfoItem.orderReplaceDriveDetail.endAddr
                    itemView.findViewById<TextViewApp>(R.id.user_address_text).text =
                        orderInfoItem.orderReplaceDriveDetail.endLocationAddr
                    itemView.findViewById<TextViewApp>(R.id.songhuo_tip_text).text = "目的地"

                    // Fixed badge text on a blue background marks drive rows.
                    itemView.findViewById<TextViewApp>(R.id.order_bianhao_text).text = "驾"
                    itemView.findViewById<TextViewApp>(R.id.order_bianhao_text).setBackgroundResource(R.drawable.corner_big_bg_blue)
                    // Drive statuses add 4 (arrived) alongside 0 to 3 and 10, and send their
                    // actions to the arrival calls on `responAppointLogic`.
                    when (orderInfoItem.orderReplaceDriveDetail.runStatus) {
                        0 -> {
                            itemView.findViewById<TextViewApp>(R.id.action_text).text = "抢单"
                            itemView.findViewById<TextViewApp>(R.id.action_text).visibility = View.VISIBLE
                            itemView.findViewById<TextViewApp>(R.id.action_text).setOnClickListener {

                                // Grabbing an open drive order uses the same `snatchOrder` call as
                                // the other types.
                                activity.responAppointLogic().snatchOrder(orderInfoItem.id, position)
                            }
                        }
                        1 -> {
                            itemView.findViewById<TextViewApp>(R.id.action_text2).text = "抢单"
                            itemView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility =
                                View.VISIBLE
                            itemView.findViewById<TextViewApp>(R.id.action_text2).setOnClickListener {

                                activity.responAppointLogic().snatchOrder(orderInfoItem.id, position)
                            }
                            // Same 300,000 ms transfer window as in the partial path.
                            val time = 5 * 60 * 1000L
                            var timeTemp = System.currentTimeMillis() - (orderInfoItem.transferTime)
                            if (1 > timeTemp || (time - 1) < timeTemp) {
                                itemView.findViewById<TextViewApp>(R.id.action_text2).visibility = View.VISIBLE
                                itemView.findViewById<TextViewApp>(R.id.status_tip_text).text = "转让已过期"


                            } else {
                                itemView.findViewById<TextViewApp>(R.id.action_text2).visibility = View.VISIBLE

                                itemView.findViewById<TextViewApp>(R.id.status_tip_text).text =
                                    "剩余转让时间" + FormatTimeUtil.formatTimeMsToHMSChina(time - timeTemp)
                            }
                            itemView.findViewById<TextViewApp>(R.id.status_tip_content_text).text =
                                "由【" + orderInfoItem.transferHorsemanInfo.nickname + "】转让"
                        }

                        2 -> {
                            itemView.findViewById<TextViewApp>(R.id.action_text2).text = "到达出发地"
                            itemView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility =
                                View.VISIBLE
                            itemView.findViewById<TextViewApp>(R.id.action_text2).setOnClickListener {


                                // "Arrived at start" sends the order id and bound position to
                                // `replaceArrivedStartPlace`.
                                activity.responAppointLogic()
                                    .replaceArrivedStartPlace(orderInfoItem.id, position)
                            }
                            itemView.findViewById<TextViewApp>(R.id.status_tip_text).text = "代驾提醒"
                            itemView.findViewById<TextViewApp>(R.id.status_tip_content_text).text =
                                "请您尽快到达出发地"

                            val time = 5 * 60 * 1000L
                            var timeTemp = System.currentTimeMillis() - (orderInfoItem.orderReplaceDriveDetail.horsemanReceiveTime)
                            // As in the partial path, the transfer block ends hidden in both
                            // outcomes for drive orders; only its countdown text is updated inside
                            // the window.
                            if (1 > timeTemp || (time - 1) < timeTemp) {
                                itemView.findViewById<LinearLayout>(R.id.zhuandan_layout_parent).visibility = View.GONE
                            } else {
                                itemView.findViewById<LinearLayout>(R.id.zhuandan_layout_parent).visibility =
                                    View.GONE
                                itemView.findViewById<TextViewApp>(R.id.zhuandan_time_tip_text).text =
                                    FormatTimeUtil.formatTimeMsToHMSChina(time - timeTemp)
                            }
                            itemView.findViewById<TextViewApp>(R.id.zhuandan_tip_text).text =
                                "你可在剩余时间内进行转单求助"
                            itemView.findViewById<TextViewApp>(R.id.zhuandan_text).text =
                                "转单"
                            // The transfer listener is still set even though the block stays
                            // hidden here.
                            itemView.findViewById<TextViewApp>(R.id.zhuandan_text).setOnClickListener {
                                activity.responAppointLogic()
                                    .zhuandanOrder(orderInfoItem.id, position)
                            }
                        }
                        3 -> {

                            itemView.findViewById<TextViewApp>(R.id.action_text2).text = "到达目的地"
                            itemView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility =
                                View.VISIBLE
                            itemView.findViewById<TextViewApp>(R.id.action_text2).setOnClickListener {



                                // "Arrived at destination" calls `replaceArrivedEndPlace` with the
                                // order id and bound position.
                                activity.responAppointLogic().replaceArrivedEndPlace(
                                    orderInfoItem.id,
                                    position
                                )
                            }
                            itemView.findViewById<TextViewApp>(R.id.status_tip_text).text = "代驾用时"

                            // Shows time since `startTime` as the drive duration; partial
                            // refreshes keep it current.
                            itemView.findViewById<TextViewApp>(R.id.status_tip_content_text).text =
                                FormatTimeUtil.formatTimeMsToHmsmEn(System.currentTimeMillis() - orderInfoItem.orderReplaceDriveDetail.startTime)
                        }
                        // Status 4 hides the action button and shows `arriveTime` as the arrival
                        // time.
                        4 -> {

                            itemView.findViewById<TextViewApp>(R.id.action_text2).text = "查看详情"
                            itemView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility = View.VISIBLE
                            itemView.findViewById<TextViewApp>(R.id.action_text2).visibility = View.GONE
                            itemView.findViewById<TextViewApp>(R.id.status_tip_text).text = "到达时间"
                            itemView.findViewById<TextViewApp>(R.id.status_tip_content_text).text =
                                orderInfoItem.orderReplaceDriveDetail.arriveTime.toYearMonthDayQianbao()
                        }
                        // Status 10 shows the order-level `endTime` as the completion time and
                        // hides the button.
                        10 -> {

                            itemView.findViewById<TextViewApp>(R.id.action_text2).text = "查看详情"
                            itemView.findViewById<TextViewApp>(R.id.action_text2).visibility = View.GONE
                            itemView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility = View.VISIBLE
                            itemView.findViewById<TextViewApp>(R.id.status_tip_text).text = "完成时间"

                            itemView.findViewById<TextViewApp>(R.id.status_tip_content_text).text =
                                orderInfoItem.endTime.toYearMonthDayQianbao()
                        }
                        else -> {
                            // Statuses not handled above hide both action controls; the elapsed
                            // time was already hidden for type 3 earlier.
                            itemView.findViewById<LinearLayout>(R.id.action_layout_parent).visibility = View.GONE
                            itemView.findViewById<TextViewApp>(R.id.action_text).visibility = View.GONE
                        }
                    }
                }
            }

            // The totals section follows for every order type, after the type branches.
            itemView.findViewById<TextViewApp>(R.id.heji_tip_text).text =
                "合计${AppUtil.rMBTip}"

            // The total shown is `actualPaymentSum`, formatted by `formatPrice`.
            itemView.findViewById<TextViewApp>(R.id.total_price_text_item).text =
                AppUtil.formatPrice(orderInfoItem.actualPaymentSum)


            // The discount line uses the sum of `discountSum` and `couponSum`: 3 + 2 = 5 shows
            // both views with 5 formatted with the currency sign, while a sum of zero or less
            // hides them.
            if (orderInfoItem.discountSum + orderInfoItem.couponSum > 0) {
                itemView.findViewById<TextViewApp>(R.id.yiyouhui_tip_text).visibility =
                    View.VISIBLE
                itemView.findViewById<TextViewApp>(R.id.yiyouhui_price_text).visibility =
                    View.VISIBLE
                itemView.findViewById<TextViewApp>(R.id.yiyouhui_tip_text).text =
                    "已优惠"


                itemView.findViewById<TextViewApp>(R.id.yiyouhui_price_text).text =
                    AppUtil.formatPriceWithRmb(orderInfoItem.discountSum + orderInfoItem.couponSum)


            } else {
                itemView.findViewById<TextViewApp>(R.id.yiyouhui_tip_text).visibility =
                    View.GONE
                itemView.findViewById<TextViewApp>(R.id.yiyouhui_price_text).visibility =
                    View.GONE
            }
            // The remark is set first, then the view is hidden when `buyerRemark` is null or
            // empty, so an empty remark never leaves a blank row.
            itemView.findViewById<LayoutTextWithContent>(R.id.beizhu_text).setContentStr(orderInfoItem.buyerRemark)
            itemView.findViewById<LayoutTextWithContent>(R.id.beizhu_text).visibility =
                if (orderInfoItem.buyerRemark.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}
