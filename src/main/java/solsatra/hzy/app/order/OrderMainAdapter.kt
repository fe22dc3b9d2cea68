/*
 * Binds one order card per RecyclerView row for three order families, chosen by the bean's type
 * field: 0, 2, and every other value, which reads the driving detail. A full bind in initView
 * first resets the views that some branches hide or restyle, then fills the addresses, distances,
 * badge and income, and picks the action button and status text from the family's runStatus. A
 * partial bind with a non-empty payload rewrites only the time-dependent text and visibility and
 * leaves listeners and addresses as they were. The inner listener classes turn taps into calls,
 * navigation, dialogs or view-model requests on the hosting fragment, which they share with the
 * adapter together with the list of beans.
 */
package solsatra.hzy.app.order

import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout

import solsatra.hzy.app.R

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.toYearMonthDayQianbao
import hzy.app.networklibrary.view.TextViewApp

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.order_item_order_list.view.*

class OrderMainAdapter(val fragment: OrderListFragment, val list: ArrayList<OrderInfoBean>,
                       type: Int, mData: MutableList<OrderInfoBean>) : BaseRecyclerAdapter<OrderInfoBean>(type, mData) {
    // Full bind for one row. Rows are recycled, so the method works in a fixed order: reset the
    // shared views to a baseline, set the elapsed-time label, then branch on type and on that
    // type's runStatus. Each branch shows only the views it uses and attaches fresh listeners. The
    // actions use two slots: action_text stands alone, while action_text2 sits inside
    // action_layout_parent and is seen only when the branch makes that parent visible.
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other class are left untouched, so every row type bound here must use
        // MainViewHolder.
        if (holder is MainViewHolder) {
             holder.itemView.apply {

                 // The raw position indexes the constructor's list, not the mData given to the
                 // base class, so that list must hold at least position + 1 items when this runs,
                 // or the lookup throws.
                 val infoBean = list[position]

                 // The errand branch shrinks this badge to 14sp further down. Resetting it to 18sp
                 // on every bind keeps a recycled errand row from passing the small size on to a
                 // takeout or driving row.
                 order_bianhao_text.setTextSize(TypedValue.COMPLEX_UNIT_SP,18f)//订单类型字体大小

                 // The errand subtypes hide this layout and the two pickup layouts below. All
                 // three are shown again here so that a recycled row always starts with every
                 // address block visible.
                 address_view_tip_layout.visibility = View.VISIBLE

                 address_quhuo_item_layout.visibility = View.VISIBLE

                 address_quhuo_layout.visibility = View.VISIBLE

                 // This is the action baseline: the single button and both parent layouts are
                 // hidden. action_text2 is set to visible but stays unseen until a branch shows
                 // action_layout_parent. Each runStatus branch then reveals exactly the slot it
                 // fills.
                 action_text.visibility = View.GONE
                 action_text2.visibility = View.VISIBLE
                 action_layout_parent.visibility = View.GONE
                 zhuandan_layout_parent.visibility = View.GONE

                 // This timestamp feeds only the elapsed-time label. Each countdown below calls
                 // currentTimeMillis again, so the two readings can differ by a few milliseconds.
                 val currentTime = System.currentTimeMillis()
                 // Rows of type 3 never show the elapsed label. Other rows show the time since
                 // createTime. For example, a createTime 90 000 ms in the past gives timeEnd 90
                 // 000, which goes to the formatter. A createTime equal to now or in the future
                 // gives zero or less, and the label is hidden.
                 if (infoBean.type!=3) {
                     val timeEnd: Long = currentTime - infoBean.createTime
                     if (timeEnd > 0) {
                         order_time_text.visibility = View.VISIBLE
                         order_time_text.text = FormatTimeUtil.formatTimeMsToHMSChina(timeEnd)
                     } else {
                         order_time_text.visibility = View.GONE
                     }
                 }else{
                     order_time_text.visibility = View.GONE
                 }

                 // Only 0 and 2 are matched by value. Type 3 and any unknown type fall into the
                 // final branch and read orderReplaceDriveDetail.
                 when (infoBean.type) {

                     0 -> {//外卖订单

                         // The currency tip and the rider income are set for this family from
                         // orderTakeOutDetail.horsemanIncome, formatted through formatPrice.
                         qishoukede_money_tip_text.text = AppUtil.getRMBTip()
                         qishoukede_price_text.text = AppUtil.formatPrice(infoBean.orderTakeOutDetail.horsemanIncome)

                         // The left drawable is set again here because the driving branch clears
                         // it. Without this line, a recycled driving row would lose the icon when
                         // rebound as takeout.
                         songda_time_text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ddzx_qwsj, 0, 0, 0)
                         // deliveryDuration, formatted, is joined with the minutes suffix.
                         // putStrSearch receives that piece, the full sentence and the main color,
                         // and its return value becomes the label text.
                         val songdatime = AppUtil.formatPrice(infoBean.orderTakeOutDetail.deliveryDuration) + "分钟内"
                         val songdatimeStr = "期望" + songdatime + "送达"

                         songda_time_text.text = AppUtil.putStrSearch(fragment.mContext, songdatime, songdatimeStr, R.color.main_color)

                         //打电话bt
                         phone_shop_imgbtn.setOnClickListener(
                             ShopCallListener(this@OrderMainAdapter,
                                 infoBean,
                                 position
                             )
                         )
                         //导航
                         daohang_quhuo_img.setOnClickListener(
                             ShopMapListener(this@OrderMainAdapter,
                                 infoBean,
                                 position
                             )
                         )

                         // A new listener carrying this bean and position is built on every bind.
                         // setOnClickListener replaces the previous one, so a recycled row never
                         // acts on the order it showed before. This receiver-call listener gets
                         // the fragment, while the shop listeners get the adapter.
                         phone_user_imgbtn.setOnClickListener(
                             CallReceiverListener(fragment,
                                 infoBean,
                                 position
                             )
                         )
                         daohang_songhuo_img.setOnClickListener(
                             MapSelectClickListener(this@OrderMainAdapter,
                                 infoBean,
                                 position
                             )
                         )

                         // The distance runs from the device location on the fragment's context to
                         // the shop. Baidu's DistanceUtil.getDistance returns metres, so dividing
                         // by 1000 gives kilometres before formatting: 2350 m becomes 2.35, then
                         // formatPrice output plus "km". A 0.0 reading is used as it is here,
                         // while the navigation handlers below replace it with a fixed point.
                         val start = LatLng(fragment.mContext.getLatitude(), fragment.mContext.getLongitude())
                         val end = LatLng(infoBean.shopInfo.lat, infoBean.shopInfo.lon)
                         var juli = DistanceUtil.getDistance(start, end).toDouble()

                         shop_juli_text.text = AppUtil.formatPrice((juli / 1000)) + "km"
                         shop_name_text.text = infoBean.shopInfo.name
                         shop_address_text.text = infoBean.shopInfo.address

                         quhuo_tip_text.text = "取货"

                         // This is the same calculation for the receiver address. The start point
                         // is read again from the context rather than reused, which gives the same
                         // value.
                         val start2 = LatLng(fragment.mContext.getLatitude(), fragment.mContext.getLongitude())
                         val end2 =
                             LatLng(infoBean.orderReceiverAddressInfo.lat, infoBean.orderReceiverAddressInfo.lon)
                         var juli2 = DistanceUtil.getDistance(start2, end2).toDouble()
                         user_juli_text.text = AppUtil.formatPrice((juli2 / 1000)) + "km"
                         user_name_text.text = infoBean.orderReceiverAddressInfo.linkman
                         // Area and street address are joined with no separator, in the same way
                         // in every branch that fills the receiver block.
                         user_address_text.text = infoBean.orderReceiverAddressInfo.area + infoBean.orderReceiverAddressInfo.address

                         songhuo_tip_text.text = "收货"

                         // The takeout badge shows the shop's numeric index on the main-color
                         // background. The other families put a text label and a different
                         // background here.
                         order_bianhao_text.text = infoBean.orderTakeOutDetail.shopIndex.toString()
                         order_bianhao_text.setBackgroundResource(R.drawable.corner_big_bg_maincolor)

                         // Status mapping for takeout: 0 is a plain grab on the single button. 1
                         // is a grab of a transferred order with a countdown. 2 is pickup with a
                         // transfer window. 3 is delivery with a timeout notice. 10 shows finished
                         // details. Any other value shows a details button on the single slot.
                         when (infoBean.orderTakeOutDetail.runStatus) {
                             0 -> {
                                 action_text.text = "抢单"
                                 action_text.visibility = View.VISIBLE

                                 // This listener is attached only in this branch. The partial bind
                                 // never touches listeners, so a row whose status changes needs a
                                 // full bind to get the right one.
                                 action_text.setOnClickListener(GrabOrderClickListener(this@OrderMainAdapter, infoBean, position))
                             }
                             1 -> {
                                 action_text2.text = "抢单"
                                 action_layout_parent.visibility = View.VISIBLE


                                 action_text2.setOnClickListener(GrabOrderAltClickListener(this@OrderMainAdapter, infoBean, position))
                                 // The transfer window is 5 minutes, or 300 000 ms, counted from
                                 // transferTime. Anything outside 1..299 999 ms reads as expired.
                                 // For example, a transfer 120 000 ms ago leaves 180 000 ms for
                                 // the formatter. A future transferTime gives a negative value and
                                 // also reads as expired. action_text2 stays visible in both
                                 // outcomes, so the grab button is still offered after expiry.
                                 val all_time: Long = 1000 * 60 * 5
                                 val startTimeLong: Long = infoBean.transferTime
                                 val endTimeLong: Long = System.currentTimeMillis()
                                 val passingTime: Long = endTimeLong - startTimeLong
                                 if (passingTime < 1 || passingTime > all_time - 1) {

                                     action_text2.visibility=View.VISIBLE

                                     status_tip_text.text = "转让已过期"

                                 }else{

                                     val l:Long = all_time-passingTime
                                     val timeStrEnd = FormatTimeUtil.formatTimeMsToHMSChina(l)

                                     action_text2.visibility=View.VISIBLE
                                     status_tip_text.text = "剩余转让时间" + timeStrEnd
                                 }

                                 // The transferring rider's nickname is written between fixed
                                 // brackets. The text is set after the countdown branch and does
                                 // not depend on its outcome.
                                 status_tip_content_text.text = "由【" + infoBean.transferHorsemanInfo.nickname + "】转让"

                             }
                             2 -> {

                                 // Pickup state: action_text2 becomes the pickup-done button
                                 // inside the now visible action parent.
                                 action_text2.text = "取餐完成"
                                 action_layout_parent.visibility = View.VISIBLE

                                 action_text2.setOnClickListener(PickupOrderClickListener(this@OrderMainAdapter, infoBean, position))

                                 status_tip_text.text = "取餐提醒"
                                 // The string template adds the meal-ready prefix only when
                                 // isMealPreparation is non-zero. A value of 0 leaves just the
                                 // reminder to come to the shop.
                                 status_tip_content_text.text = "${if (infoBean.orderTakeOutDetail.isMealPreparation != 0) "商家备餐完成," else ""}请您尽快到店取餐"

                                 // The transfer window is again 5 minutes, measured here from
                                 // horsemanReceiveTime. For example, an acceptance 60 000 ms ago
                                 // shows the transfer row with 240 000 ms left. After 299 999 ms,
                                 // or with a future receive time, the row stays hidden.
                                 val all_time: Long = 1000 * 60 * 5
                                 val startTimeLong: Long = infoBean.orderTakeOutDetail.horsemanReceiveTime
                                 val endTimeLong: Long = System.currentTimeMillis()
                                 val passingTime: Long = endTimeLong - startTimeLong

                                 if (passingTime < 1 || passingTime > all_time - 1) {
                                     zhuandan_layout_parent.visibility = View.GONE
                                 } else {
                                     zhuandan_layout_parent.visibility = View.VISIBLE

                                     val l: Long= all_time - passingTime
                                     val timeStrEnd: String = FormatTimeUtil.formatTimeMsToHMSChina(l)
                                     zhuandan_time_tip_text.text = timeStrEnd
                                 }

                                 // The tip, the button text and the listener are set whatever the
                                 // countdown decided. A hidden row is therefore fully prepared if
                                 // a later partial bind shows it.
                                 zhuandan_tip_text.text = "你可在剩余时间内进行转单求助"
                                 zhuandan_text.text = "转单"

                                 zhuandan_text.setOnClickListener(TransferTipClickListener(this@OrderMainAdapter, infoBean, position))

                             }
                             3 -> {

                                 action_text2.text = "送餐完成"
                                 action_layout_parent.visibility = View.VISIBLE


                                 action_text2.setOnClickListener(DeliverOrderClickListener(this@OrderMainAdapter, infoBean, position))

                                 status_tip_text.text = "超时提醒"
                                 // The deadline is createTime plus deliveryDuration minutes, not
                                 // the pickup time. For example, with a duration of 30 and
                                 // creation 10 minutes ago, the deadline is 1 800 000 ms after
                                 // createTime and 1 200 000 ms remain, which getMinuteByMs turns
                                 // into the minute count. At zero or below, the overdue text is
                                 // shown.
                                 val all_time: Long = (infoBean.orderTakeOutDetail.deliveryDuration * 60 * 1000).toLong()
                                 val startTimeLong: Long = infoBean.createTime
                                 val endTimeLongTempTotal: Long = startTimeLong + all_time
                                 val endTimeLong: Long = System.currentTimeMillis()
                                 val passingTimeLongTotal: Long = endTimeLongTempTotal - endTimeLong

                                 if (passingTimeLongTotal > 0) {
                                     status_tip_content_text.text = "即将在" + FormatTimeUtil.getMinuteByMs(passingTimeLongTotal) + "分钟后超时"
                                 }else{

                                     status_tip_content_text.text="订单已超时"

                                 }

                             }
                             10 -> {

                                 // Finished orders hide the elapsed timer that the top of the
                                 // method may have just shown. This line must run after that
                                 // block.
                                 order_time_text.visibility = View.GONE

                                 action_text2.text = "查看详情"
                                 action_layout_parent.visibility = View.VISIBLE


                                 action_text2.setOnClickListener(OpenDetailClickListener(this@OrderMainAdapter, infoBean, position))

                                 status_tip_text.text = "送达时间"
                                 // The finish time comes from the bean's top-level endTime through
                                 // the toYearMonthDayQianbao extension, not from a detail object.
                                 status_tip_content_text.text = infoBean.endTime.toYearMonthDayQianbao()

                             }
                             else -> {

                                 // Other statuses also hide the elapsed timer and use the single
                                 // button for details.
                                 order_time_text.visibility = View.GONE

                                 action_text.text = "查看详情"
                                 action_text.visibility = View.VISIBLE

                                 action_text.setOnClickListener(OpenDetailAltClickListener(this@OrderMainAdapter, infoBean, position))
                             }
                         }


                     }
                     // The errand family reads every value from orderRunErrandDetail, except the
                     // receiver block, which shares orderReceiverAddressInfo with takeout.
                     2 -> {//代取送订单

                         qishoukede_money_tip_text.text = AppUtil.getRMBTip()
                         // Income and the expected-time label are built the same way as for
                         // takeout, but from the errand detail.
                         qishoukede_price_text.text = AppUtil.formatPrice(infoBean.orderRunErrandDetail.horsemanIncome)

                         songda_time_text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ddzx_qwsj, 0, 0, 0)
                         val songdatime = AppUtil.formatPrice(infoBean.orderRunErrandDetail.deliveryDuration) + "分钟内"
                         val songdatimeStr = "期望" + songdatime + "送达"

                         songda_time_text.text = AppUtil.putStrSearch(fragment.mContext, songdatime, songdatimeStr, R.color.main_color)

                         //打电话bt
                         phone_shop_imgbtn.setOnClickListener(
                             ErrandTakeCallListener(this@OrderMainAdapter,
                                 infoBean,
                                 position
                             )
                         )
                         //导航
                         daohang_quhuo_img.setOnClickListener(
                             ErrandTakeMapListener(this@OrderMainAdapter,
                                 infoBean,
                                 position
                             )
                         )

                         // These four listeners are the errand versions for pickup call, pickup
                         // navigation, receiver call and receiver navigation. Each is rebuilt on
                         // every bind, as in the takeout branch.
                         phone_user_imgbtn.setOnClickListener(
                             ErrandReceiverCallListener(this@OrderMainAdapter,
                                 infoBean,
                                 position
                             )
                         )
                         daohang_songhuo_img.setOnClickListener(
                             ErrandReceiverMapListener(this@OrderMainAdapter,
                                 infoBean,
                                 position
                             )
                         )

                         when (infoBean.orderRunErrandDetail.type) {
                             2 -> {//代购
                                 order_bianhao_text.text = "代购"
                                 // A non-zero purchasingAgentAddrType shows the entered address,
                                 // or a placeholder when it is null or empty. Zero shows the
                                 // buy-nearby text. The item layout is hidden, and shop_juli_text
                                 // shows a label instead of a distance, so this subtype computes
                                 // no pickup distance.
                                 if (infoBean.orderRunErrandDetail.purchasingAgentAddrType != 0) {
                                     shop_address_text.text = if (infoBean.orderRunErrandDetail.purchasingAgentAddr.isNullOrEmpty()) "未填写" else infoBean.orderRunErrandDetail.purchasingAgentAddr
                                 } else {
                                     shop_address_text.text = "就近购买"
                                 }
                                 address_quhuo_item_layout.visibility = View.GONE
                                 shop_juli_text.text = "代购"
                                 quhuo_tip_text.text = "地址"

                                 val start2 = LatLng(fragment.mContext.getLatitude(), fragment.mContext.getLongitude())
                                 val end2 =
                                     LatLng(infoBean.orderReceiverAddressInfo.lat, infoBean.orderReceiverAddressInfo.lon)
                                 var juli2 = DistanceUtil.getDistance(start2, end2).toDouble()
                                 user_juli_text.text = AppUtil.formatPrice((juli2 / 1000)) + "km"
                                 user_name_text.text = infoBean.orderReceiverAddressInfo.linkman
                                 user_address_text.text = infoBean.orderReceiverAddressInfo.area + infoBean.orderReceiverAddressInfo.address

                                 songhuo_tip_text.text = "收货"
                             }
                             // This subtype hides the whole pickup block and the tip layout. Only
                             // the receiver block is filled, and its tip label is changed.
                             3 -> {//代办
                                 order_bianhao_text.text = "代办"
                                 address_quhuo_layout.visibility = View.GONE
                                 address_view_tip_layout.visibility = View.GONE

                                 val start2 = LatLng(fragment.mContext.getLatitude(), fragment.mContext.getLongitude())
                                 val end2 =
                                     LatLng(infoBean.orderReceiverAddressInfo.lat, infoBean.orderReceiverAddressInfo.lon)
                                 var juli2 = DistanceUtil.getDistance(start2, end2).toDouble()
                                 user_juli_text.text = AppUtil.formatPrice((juli2 / 1000)) + "km"
                                 user_name_text.text = infoBean.orderReceiverAddressInfo.linkman
                                 user_address_text.text = infoBean.orderReceiverAddressInfo.area + infoBean.orderReceiverAddressInfo.address

                                 songhuo_tip_text.text = "代办点"
                             }
                             else -> {//代送、代取
                                 // Only subtype value 0 gets the first label. Any other value that
                                 // reaches this branch, not only 1, gets the second.
                                 order_bianhao_text.text = if (infoBean.orderRunErrandDetail.type == 0) "代送" else "代取"

                                 val start = LatLng(fragment.mContext.getLatitude(), fragment.mContext.getLongitude())
                                 // The pickup distance uses orderTakeAddrInfo, the customer's
                                 // pickup address, rather than shopInfo as in takeout.
                                 val end = LatLng(infoBean.orderTakeAddrInfo.lat, infoBean.orderTakeAddrInfo.lon)
                                 var juli = DistanceUtil.getDistance(start, end).toDouble()

                                 shop_juli_text.text = AppUtil.formatPrice((juli / 1000)) + "km"
                                 shop_name_text.text = infoBean.orderTakeAddrInfo.linkman
                                 shop_address_text.text = infoBean.orderTakeAddrInfo.area + infoBean.orderTakeAddrInfo.address

                                 quhuo_tip_text.text = "取货"

                                 val start2 = LatLng(fragment.mContext.getLatitude(), fragment.mContext.getLongitude())
                                 val end2 =
                                     LatLng(infoBean.orderReceiverAddressInfo.lat, infoBean.orderReceiverAddressInfo.lon)
                                 var juli2 = DistanceUtil.getDistance(start2, end2).toDouble()
                                 user_juli_text.text = AppUtil.formatPrice((juli2 / 1000)) + "km"
                                 user_name_text.text = infoBean.orderReceiverAddressInfo.linkman
                                 user_address_text.text = infoBean.orderReceiverAddressInfo.area + infoBean.orderReceiverAddressInfo.address

                                 songhuo_tip_text.text = "收货"
                             }
                         }

                         // The size and yellow background are set after the subtype branch, so
                         // they apply to all errand rows. The 18sp reset at the top of initView
                         // undoes the size for other families.
                         order_bianhao_text.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
                         order_bianhao_text.setBackgroundResource(R.drawable.corner_big_bg_yellow)

                         // Errand statuses follow the takeout mapping with errand wording and
                         // listeners. One difference is at status 2, where the transfer window
                         // also depends on photos.
                         when (infoBean.orderRunErrandDetail.runStatus) {
                             0 -> {
                                 action_text.text = "抢单"
                                 action_text.visibility = View.VISIBLE

                                 action_text.setOnClickListener(ErrandGrabListener(this@OrderMainAdapter, infoBean, position))
                             }
                             1 -> {
                                 action_text2.text = "抢单"
                                 action_layout_parent.visibility = View.VISIBLE


                                 action_text2.setOnClickListener(ErrandGrabAltListener(this@OrderMainAdapter, infoBean, position))

                                 // The transfer countdown is the same as for takeout: 300 000 ms
                                 // from transferTime, with 1..299 999 ms counting as live.
                                 val all_time: Long = 1000 * 60 * 5
                                 val startTimeLong: Long = infoBean.transferTime
                                 val endTimeLong: Long = System.currentTimeMillis()
                                 val passingTime: Long = endTimeLong - startTimeLong


                                 if (passingTime < 1 || passingTime > all_time - 1) {
                                     action_text2.visibility=View.VISIBLE
                                     status_tip_text.text = "转让已过期"
                                 } else {

                                     val l = all_time-passingTime
                                     val timeStrEnd = FormatTimeUtil.formatTimeMsToHMSChina(l)

                                     action_text2.visibility=View.VISIBLE
                                     status_tip_text.text = "剩余转让时间" + timeStrEnd
                                 }

                                 status_tip_content_text.text = "由【" + infoBean.transferHorsemanInfo.nickname + "】转让"

                             }
                             2 -> {

                                 action_text2.text = "取货完成"
                                 action_layout_parent.visibility = View.VISIBLE


                                 action_text2.setOnClickListener(ErrandPickupListener(this@OrderMainAdapter, infoBean, position))

                                 status_tip_text.text = "取货提醒"
                                 status_tip_content_text.text = "请您尽快取货"

                                 val all_time: Long = 1000 * 60 * 5
                                 val startTimeLong: Long = infoBean.orderRunErrandDetail.horsemanReceiveTime
                                 val endTimeLong: Long = System.currentTimeMillis()
                                 val passingTime: Long = endTimeLong - startTimeLong

                                 // The transfer row appears only when all three tests hold: more
                                 // than 0 ms and less than 300 000 ms since acceptance, and
                                 // takeGoodsPics null or empty. Once pickup photos exist, the row
                                 // stays hidden even inside the window.
                                 if (passingTime >= 1 && passingTime <= all_time - 1 && infoBean.orderRunErrandDetail.takeGoodsPics.isNullOrEmpty()) {
                                     zhuandan_layout_parent.visibility = View.VISIBLE

                                     val l = all_time-passingTime
                                     val timeStrEnd: String = FormatTimeUtil.formatTimeMsToHMSChina(l)
                                     zhuandan_time_tip_text.text = timeStrEnd
                                 }else{
                                     zhuandan_layout_parent.visibility = View.GONE
                                 }

                                 zhuandan_tip_text.text = "你可在剩余时间内进行转单求助"
                                 zhuandan_text.text = "转单"

                                 zhuandan_text.setOnClickListener(ErrandTransferTipListener(this@OrderMainAdapter, infoBean, position))

                             }
                             3 -> {

                                 action_text2.text = "送货完成"
                                 action_layout_parent.visibility = View.VISIBLE


                                 action_text2.setOnClickListener(ErrandDeliverListener(this@OrderMainAdapter, infoBean, position))

                                 status_tip_text.text = "超时提醒"
                                 // The timeout counts from createTime plus the errand's
                                 // deliveryDuration in minutes. The worked numbers are the same as
                                 // for takeout status 3.
                                 val all_time: Long = (infoBean.orderRunErrandDetail.deliveryDuration * 60 * 1000).toLong()
                                 val startTimeLong: Long = infoBean.createTime
                                 val endTimeLongTempTotal: Long = startTimeLong + all_time
                                 val endTimeLong: Long = System.currentTimeMillis()
                                 val passingTimeLongTotal: Long = endTimeLongTempTotal - endTimeLong
                                 if (passingTimeLongTotal > 0) {
                                     status_tip_content_text.text = "即将在" + FormatTimeUtil.getMinuteByMs(passingTimeLongTotal) + "分钟后超时"
                                 }else{
                                     status_tip_content_text.text="订单已超时"
                                 }


                             }
                             // Both finished and unknown errand statuses attach OpenDetailListener
                             // with the fragment rather than the adapter.
                             10 -> {

                                 order_time_text.visibility = View.GONE

                                 action_text2.text = "查看详情"
                                 action_layout_parent.visibility = View.VISIBLE


                                 action_text2.setOnClickListener(OpenDetailListener(fragment, infoBean, position))

                                 status_tip_text.text = "送达时间"
                                 status_tip_content_text.text = infoBean.endTime.toYearMonthDayQianbao()

                             }
                             else -> {

                                 order_time_text.visibility = View.GONE

                                 action_text.text = "查看详情"
                                 action_text.visibility = View.VISIBLE

                                 action_text.setOnClickListener(OpenDetailListener(fragment, infoBean, position))
                             }
                         }

                     }
                     else -> {//代驾订单

                         // Driving rows show no left icon. The subtitle joins name, carModel and
                         // carNo with the fixed separators, so each part appears as-is in the
                         // text.
                         songda_time_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

                         val songdatime = infoBean.orderReplaceDriveDetail.name + " · " + infoBean.orderReplaceDriveDetail.carModel + "-" + infoBean.orderReplaceDriveDetail.carNo
                         songda_time_text.text = songdatime

                         qishoukede_money_tip_text.text = AppUtil.getRMBTip()
                         // The driving income uses orderReplaceDriveDetail.horsemanIncome. The
                         // call and navigation listeners below all take the fragment.
                         qishoukede_price_text.text = AppUtil.formatPrice(infoBean.orderReplaceDriveDetail.horsemanIncome)

                         //打电话bt
                         phone_shop_imgbtn.setOnClickListener(
                             CallDriverListener(fragment,
                                 infoBean,
                                 position
                             )
                         )
                         //导航
                         daohang_quhuo_img.setOnClickListener(
                             MapStartListener(fragment,
                                 infoBean,
                                 position
                             )
                         )

                         phone_user_imgbtn.setOnClickListener(
                             CallDriverAltListener(fragment,
                                 infoBean,
                                 position
                             )
                         )
                         daohang_songhuo_img.setOnClickListener(
                             MapEndListener(fragment,
                                 infoBean,
                                 position
                             )
                         )

                         // Both distances are from the device to the trip's start and end points,
                         // in metres divided by 1000. The name and address fields show the start
                         // and end texts instead of a shop or a person.
                         val start = LatLng(fragment.mContext.getLatitude(), fragment.mContext.getLongitude())
                         val end = LatLng(
                             infoBean.orderReplaceDriveDetail.startLat,
                             infoBean.orderReplaceDriveDetail.startLon
                         )
                         var juli = DistanceUtil.getDistance(start, end).toDouble()
                         shop_juli_text.text = AppUtil.formatPrice((juli / 1000)) + "km"
                         shop_name_text.text = infoBean.orderReplaceDriveDetail.startAddr
                         shop_address_text.text = infoBean.orderReplaceDriveDetail.startLocationAddr

                         quhuo_tip_text.text = "出发地"

                         val start2 = LatLng(fragment.mContext.getLatitude(), fragment.mContext.getLongitude())
                         val end2 = LatLng(
                             infoBean.orderReplaceDriveDetail.endLat,
                             infoBean.orderReplaceDriveDetail.endLon
                         )
                         var juli2 = DistanceUtil.getDistance(start2, end2).toDouble()
                         user_juli_text.text = AppUtil.formatPrice((juli2 / 1000)) + "km"
                         user_name_text.text = infoBean.orderReplaceDriveDetail.endAddr
                         user_address_text.text = infoBean.orderReplaceDriveDetail.endLocationAddr

                         songhuo_tip_text.text = "目的地"

                         // The driving badge is a fixed one-character label on the blue background
                         // and keeps the 18sp size set at the top.
                         order_bianhao_text.text = "驾"
                         order_bianhao_text.setBackgroundResource(R.drawable.corner_big_bg_blue)

                         // Driving statuses: 0 and 1 share RequestQiangdanListener. 2 is arrival
                         // at the start. 3 shows the time driven. 4 shows the arrival time. 10
                         // shows the finish time. Any other value uses the adapter-based detail
                         // listener on the single button.
                         when (infoBean.orderReplaceDriveDetail.runStatus) {
                             0 -> {
                                 action_text.text = "抢单"
                                 action_text.visibility = View.VISIBLE

                                 action_text.setOnClickListener(RequestQiangdanListener(fragment, infoBean, position))
                             }
                             1 -> {
                                 action_text2.text = "抢单"
                                 action_layout_parent.visibility = View.VISIBLE


                                 action_text2.setOnClickListener(RequestQiangdanListener(fragment, infoBean, position))

                                 // This is the same 5-minute transfer countdown from transferTime
                                 // used by the other families.
                                 val all_time: Long = 1000 * 60 * 5
                                 val startTimeLong: Long = infoBean.transferTime
                                 val endTimeLong: Long = System.currentTimeMillis()
                                 val passingTime: Long = endTimeLong - startTimeLong

                                 if (passingTime < 1 || passingTime > all_time - 1) {
                                     action_text2.visibility=View.VISIBLE
                                     status_tip_text.text = "转让已过期"
                                 } else {

                                     val l = all_time-passingTime
                                     val timeStrEnd = FormatTimeUtil.formatTimeMsToHMSChina(l)

                                     action_text2.visibility=View.VISIBLE
                                     status_tip_text.text = "剩余转让时间" + timeStrEnd
                                 }

                                 status_tip_content_text.text = "由【" + infoBean.transferHorsemanInfo.nickname + "】转让"
                             }
                             2 -> {

                                 action_text2.text = "到达出发地"
                                 action_layout_parent.visibility = View.VISIBLE


                                 action_text2.setOnClickListener(RequestChufaListener(fragment, infoBean, position))

                                 // The arrival reminder texts are fixed. The lines after them
                                 // prepare the transfer countdown text and listener for this
                                 // status.
                                 status_tip_text.text = "代驾提醒"
                                 status_tip_content_text.text = "请您尽快到达出发地"

                                 val all_time: Long = 1000 * 60 * 5
                                 val startTimeLong: Long = infoBean.orderReplaceDriveDetail.horsemanReceiveTime
                                 val endTimeLong: Long = System.currentTimeMillis()
                                 val passingTime: Long = endTimeLong - startTimeLong
                                 if (passingTime < 1 || passingTime > all_time - 1) {
                                     zhuandan_layout_parent.visibility = View.GONE
                                 } else {
                                     zhuandan_layout_parent.visibility = View.GONE

                                     val l:Long= all_time - passingTime
                                     val timeStrEnd: String = FormatTimeUtil.formatTimeMsToHMSChina(l)
                                     zhuandan_time_tip_text.text = timeStrEnd
                                 }

                                 zhuandan_tip_text.text = "你可在剩余时间内进行转单求助"
                                 zhuandan_text.text = "转单"

                                 zhuandan_text.setOnClickListener(ZhuandanTipListener(fragment, infoBean, position))

                             }

                             3 -> {

                                 action_text2.text = "到达目的地"
                                 action_layout_parent.visibility = View.VISIBLE


                                 action_text2.setOnClickListener(RequestDidaListener(fragment, infoBean, position))

                                 status_tip_text.text = "代驾用时"

                                 // The time driven is now minus startTime, formatted by
                                 // formatTimeMsToHmsmEn. For example, a start 75 minutes ago gives
                                 // 4 500 000 ms. The partial bind keeps this value current.
                                 var allTime = System.currentTimeMillis() - infoBean.orderReplaceDriveDetail.startTime
                                 var allTimeStr = FormatTimeUtil.formatTimeMsToHmsmEn(allTime)

                                 status_tip_content_text.text = allTimeStr

                             }
                             4 -> {

                                 action_text2.text = "查看详情"
                                 action_layout_parent.visibility = View.VISIBLE


                                 action_text2.setOnClickListener(OpenDetailListener(fragment, infoBean, position))

                                 status_tip_text.text = "到达时间"
                                 // Arrival uses the driving detail's own arriveTime, while status
                                 // 10 below uses the bean's endTime.
                                 status_tip_content_text.text = infoBean.orderReplaceDriveDetail.arriveTime.toYearMonthDayQianbao()

                             }
                             10 -> {

                                 action_text2.text = "查看详情"
                                 action_layout_parent.visibility = View.VISIBLE


                                 action_text2.setOnClickListener(OpenDetailListener(fragment, infoBean, position))

                                 status_tip_text.text = "完成时间"
                                 status_tip_content_text.text = infoBean.endTime.toYearMonthDayQianbao()

                             }
                             else -> {

                                 action_text.text = "查看详情"
                                 action_text.visibility = View.VISIBLE


                                 // Here the else branch passes the adapter rather than the
                                 // fragment, unlike the detail buttons of the other driving
                                 // statuses.
                                 action_text.setOnClickListener(OrderListDetailClickListener(this@OrderMainAdapter, infoBean, position))
                             }
                         }


                     }

                 }

            }
        }
    }

    // RecyclerView calls this overload for every bind. An empty payload list means a full bind
    // through the two-argument overload. Any non-empty payload takes the light path below. The
    // payload contents are only counted for the log and never inspected.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {

        // Logs the payload count under the onBindViewHolder tag on every bind, so this line runs
        // for each visible row at each refresh.
        LogUtil.show("payloads:${payloads.size}","onBindViewHolder")

        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {

            // The index comes from getRealPosition(holder), not from the position argument. Any
            // result outside 0..list.size-1, including -1, returns at once and leaves the row as
            // last bound.
            var pos = this@OrderMainAdapter.getRealPosition(holder);
            //-1就直接返回不去做什么操作
            if (pos < 0 || pos > list.size - 1) {
            return
            }

            // The light path changes only text and visibility. It attaches no listeners and
            // recomputes no distance, address or badge, so those keep the values of the last full
            // bind.
            holder.itemView.apply {

                // Reads the same fields as the full bind, but only for the time-dependent parts.
                val infoBean = list[pos]

                // The elapsed-label rule repeats the full bind exactly: type 3 is hidden, and
                // otherwise the time since createTime is shown only when it is positive.
                val currentTime = System.currentTimeMillis()

                if (infoBean.type!=3) {
                    val timeEnd: Long = currentTime - infoBean.createTime
                    if (timeEnd > 0) {
                        order_time_text.visibility = View.VISIBLE
                        order_time_text.text = FormatTimeUtil.formatTimeMsToHMSChina(timeEnd)
                    } else {
                        order_time_text.visibility = View.GONE
                    }
                }else{
                    order_time_text.visibility = View.GONE
                }

                // This mirrors the status branches of initView one for one. A status added or
                // changed there needs the same change here, or partial refreshes will show stale
                // or missing text.
                when (infoBean.type) {

                    0 -> {//外卖订单


                        when (infoBean.orderTakeOutDetail.runStatus) {
                            0 -> {
                                action_text.text = "抢单"
                                action_text.visibility = View.VISIBLE
                            }
                            1 -> {
                                action_text2.text = "抢单"
                                action_layout_parent.visibility = View.VISIBLE


                                // The transfer countdown is rewritten every refresh. The nickname
                                // line is not repeated, so it keeps the text from the full bind.
                                val all_time: Long = 1000 * 60 * 5
                                val startTimeLong: Long = infoBean.transferTime
                                val endTimeLong: Long = System.currentTimeMillis()
                                val passingTime: Long = endTimeLong - startTimeLong


                                if (passingTime < 1 || passingTime > all_time - 1) {
                                    action_text2.visibility=View.VISIBLE
                                    status_tip_text.text = "转让已过期"
                                } else {

                                    val l = all_time-passingTime
                                    var timeStrEnd = FormatTimeUtil.formatTimeMsToHMSChina(l)

                                    action_text2.visibility=View.VISIBLE
                                    status_tip_text.text = "剩余转让时间" + timeStrEnd
                                }



                            }
                            2 -> {

                                action_text2.text = "取餐完成"
                                action_layout_parent.visibility = View.VISIBLE



                                // The pickup window is recomputed so the transfer row hides itself
                                // once 299 999 ms have passed since acceptance. The row's tip and
                                // button texts come from the full bind.
                                val all_time: Long = 1000 * 60 * 5
                                val startTimeLong: Long = infoBean.orderTakeOutDetail.horsemanReceiveTime
                                val endTimeLong: Long = System.currentTimeMillis()
                                val passingTime: Long = endTimeLong - startTimeLong

                                if (passingTime < 1 || passingTime > all_time - 1) {
                                    zhuandan_layout_parent.visibility = View.GONE
                                }else{
                                    zhuandan_layout_parent.visibility = View.VISIBLE

                                    val l = all_time-passingTime
                                    var timeStrEnd: String = FormatTimeUtil.formatTimeMsToHMSChina(l)
                                    zhuandan_time_tip_text.text = timeStrEnd
                                }


                            }
                            3 -> {

                                action_text2.text = "送餐完成"
                                action_layout_parent.visibility = View.VISIBLE


                                // The timeout minutes are refreshed from the same createTime plus
                                // deliveryDuration deadline. Only the content line is set, and the
                                // heading stays from the full bind.
                                val all_time: Long = (infoBean.orderTakeOutDetail.deliveryDuration * 60 * 1000).toLong()
                                val startTimeLong: Long = infoBean.createTime
                                val endTimeLongTempTotal: Long = startTimeLong + all_time
                                val endTimeLong: Long = System.currentTimeMillis()
                                val passingTimeLongTotal: Long = endTimeLongTempTotal - endTimeLong
                                if (passingTimeLongTotal > 0) {
                                    status_tip_content_text.text = "即将在" + FormatTimeUtil.getMinuteByMs(passingTimeLongTotal) + "分钟后超时"
                                }else{
                                    status_tip_content_text.text="订单已超时"
                                }


                            }
                            10 -> {

                                // Finished takeout rows keep the elapsed label hidden even though
                                // the shared block above may have just shown it.
                                order_time_text.visibility = View.GONE

                                action_text2.text = "查看详情"
                                action_layout_parent.visibility = View.VISIBLE

                            }
                            else -> {

                                order_time_text.visibility = View.GONE

                                action_text.text = "查看详情"
                                action_text.visibility = View.VISIBLE

                            }
                        }

                    }
                    2 -> {//代取送订单

                        when (infoBean.orderRunErrandDetail.runStatus) {
                            0 -> {
                                action_text.text = "抢单"
                                action_text.visibility = View.VISIBLE
                            }
                            1 -> {
                                action_text2.text = "抢单"
                                action_layout_parent.visibility = View.VISIBLE

                                val all_time: Long = 1000 * 60 * 5
                                val startTimeLong: Long = infoBean.transferTime
                                val endTimeLong: Long = System.currentTimeMillis()
                                val passingTime: Long = endTimeLong - startTimeLong

                                if (passingTime < 1 || passingTime > all_time - 1) {

                                    action_text2.visibility=View.VISIBLE
                                    status_tip_text.text = "转让已过期"
                                } else {

                                    action_text2.visibility=View.VISIBLE

                                    val l:Long=all_time - passingTime
                                    var timeStrEnd = FormatTimeUtil.formatTimeMsToHMSChina(l)
                                    status_tip_text.text = "剩余转让时间" + timeStrEnd
                                }
                            }
                            2 -> {

                                action_text2.text = "取货完成"
                                action_layout_parent.visibility = View.VISIBLE

                                val all_time: Long = 1000 * 60 * 5
                                val startTimeLong: Long = infoBean.orderRunErrandDetail.horsemanReceiveTime
                                val endTimeLong: Long = System.currentTimeMillis()
                                val passingTime: Long = endTimeLong - startTimeLong

                                // The same three tests as the full bind decide the errand transfer
                                // row: the window is still open and no pickup photos exist. The
                                // remaining time goes straight to the formatter.
                                if (passingTime >= 1 && passingTime <= all_time - 1 && infoBean.orderRunErrandDetail.takeGoodsPics.isNullOrEmpty()) {
                                    zhuandan_layout_parent.visibility = View.VISIBLE

                                    zhuandan_time_tip_text.text = FormatTimeUtil.formatTimeMsToHMSChina(all_time - passingTime)

                                } else {
                                    zhuandan_layout_parent.visibility = View.GONE
                                }

                            }
                            3 -> {

                                action_text2.text = "送货完成"
                                action_layout_parent.visibility = View.VISIBLE


                                // The errand overdue text is refreshed from createTime plus
                                // deliveryDuration minutes.
                                val all_time: Long = (infoBean.orderRunErrandDetail.deliveryDuration * 60 * 1000).toLong()
                                val startTimeLong: Long = infoBean.createTime
                                val endTimeLongTempTotal: Long = startTimeLong + all_time
                                val endTimeLong: Long = System.currentTimeMillis()
                                val passingTimeLongTotal: Long = endTimeLongTempTotal - endTimeLong
                                if (passingTimeLongTotal > 0) {
                                    status_tip_content_text.text = "即将在" + FormatTimeUtil.getMinuteByMs(passingTimeLongTotal) + "分钟后超时"
                                }else{

                                    status_tip_content_text.text="订单已超时"

                                }

                            }
                            10 -> {

                                order_time_text.visibility = View.GONE

                                action_text2.text = "查看详情"
                                action_layout_parent.visibility = View.VISIBLE

                            }
                            else -> {

                                order_time_text.visibility = View.GONE

                                action_text.text = "查看详情"
                                action_text.visibility = View.VISIBLE

                            }
                        }


                    }
                    else -> {//代驾订单

                        when (infoBean.orderReplaceDriveDetail.runStatus) {
                            0 -> {
                                action_text.text = "抢单"
                                action_text.visibility = View.VISIBLE
                            }
                            1 -> {
                                action_text2.text = "抢单"
                                action_layout_parent.visibility = View.VISIBLE


                                val all_time: Long = 1000 * 60 * 5
                                val startTimeLong: Long = infoBean.transferTime
                                val endTimeLong: Long = System.currentTimeMillis()
                                val passingTime: Long = endTimeLong - startTimeLong

                                if (passingTime < 1 || passingTime > all_time - 1) {
                                    action_text2.visibility=View.VISIBLE
                                    status_tip_text.text = "转让已过期"
                                } else {

                                    val l = all_time-passingTime
                                    var timeStrEnd = FormatTimeUtil.formatTimeMsToHMSChina(l)

                                    action_text2.visibility=View.VISIBLE
                                    status_tip_text.text = "剩余转让时间" + timeStrEnd
                                }

                            }
                            2 -> {

                                action_text2.text = "到达出发地"
                                action_layout_parent.visibility = View.VISIBLE

                                val all_time: Long = 1000 * 60 * 5
                                val startTimeLong: Long = infoBean.orderReplaceDriveDetail.horsemanReceiveTime
                                val endTimeLong: Long = System.currentTimeMillis()
                                val passingTime: Long = endTimeLong - startTimeLong
                                if (passingTime < 1 || passingTime > all_time - 1) {
                                    zhuandan_layout_parent.visibility = View.GONE
                                } else {
                                    zhuandan_layout_parent.visibility = View.GONE

                                    val timeStrEnd: String = FormatTimeUtil.formatTimeMsToHMSChina(all_time - passingTime)

                                    zhuandan_time_tip_text.text = timeStrEnd
                                }


                            }

                            3 -> {

                                action_text2.text = "到达目的地"
                                action_layout_parent.visibility = View.VISIBLE


                                // The time driven is recomputed from startTime on each refresh.
                                // The status heading is not set here and relies on the full bind.
                                val all_time = System.currentTimeMillis() - infoBean.orderReplaceDriveDetail.startTime
                                val all_time_str = FormatTimeUtil.formatTimeMsToHmsmEn(all_time)

                                status_tip_content_text.text = all_time_str

                            }
                            // Status 4 rewrites the same fixed arrival date. The text does not
                            // change between refreshes, but the branch keeps the row's slots
                            // consistent.
                            4 -> {

                                action_text2.text = "查看详情"
                                action_layout_parent.visibility = View.VISIBLE

                                status_tip_text.text = "到达时间"
                                status_tip_content_text.text = infoBean.orderReplaceDriveDetail.arriveTime.toYearMonthDayQianbao()

                            }
                            10 -> {

                                action_text2.text = "查看详情"
                                action_layout_parent.visibility = View.VISIBLE


                                status_tip_text.text = "完成时间"
                                status_tip_content_text.text = infoBean.endTime.toYearMonthDayQianbao()

                            }
                            else -> {

                                action_text.text = "查看详情"
                                action_text.visibility = View.VISIBLE

                            }
                        }

                    }

                }



            }

        }


    }


    // Calls the shop. A null or empty shopInfo.telephone shows a toast. Otherwise the number and
    // the hosting fragment go to MyApplication.instance.callPhoneToDiag.
    inner class InitViewClick1(
            private val infoBean: OrderInfoBean,
            private val position: Int
        ) : View.OnClickListener {
            override fun onClick(v: View?) {//商家

                val telephone: String? = infoBean.shopInfo.telephone
                if (telephone == null || telephone.isEmpty()) {
                    ToastUtils.show("没有商家电话!")
                } else {
                    MyApplication.instance.callPhoneToDiag(telephone, this@OrderMainAdapter.fragment)
                }
            }
        }

    // Starts Baidu navigation from the device to the shop's coordinates, with the app name string
    // as the last argument.
    inner class InitViewClick2(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
            override fun onClick(v: View?) {//商家



                // Each axis is checked on its own. A reading of exactly 0.0 is replaced by the
                // fixed value in the code, so a zero latitude with a real longitude mixes a fixed
                // latitude with the real longitude. getLatitude is called twice when the first
                // reading is non-zero.
                val start = LatLng(if(fragment.mContext.getLatitude()==0.0){
                    34.899389
                }else{
                    fragment.mContext.getLatitude()
                }, if(fragment.mContext.getLongitude()==0.0){
                    117.11677
                }else{
                    fragment.mContext.getLongitude()
                })
                val end = LatLng(infoBean.shopInfo.lat, infoBean.shopInfo.lon)
                MyApplication.instance.openBaiduNavi(
                    start,
                    end,
                    fragment.mContext, fragment.mContext.getString(R.string.app_name)
                )
            }
        }

    // Calls the takeout receiver. A null or empty mobile number only shows a toast.
    inner class InitViewClick3(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
            override fun onClick(v: View?) {//用户
                val telephone: String? = infoBean.orderReceiverAddressInfo.mobile
                if (telephone == null || telephone.isEmpty()) {
                    ToastUtils.show("没有用户电话!")
                } else {
                    MyApplication.instance.callPhoneToDiag(telephone, this@OrderMainAdapter.fragment)
                }
            }
        }

    // Navigates from the device, with the same per-axis 0.0 replacement, to the receiver's
    // coordinates.
    inner class InitViewClick4(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
            override fun onClick(v: View?) {//用户

                val start = LatLng(if(fragment.mContext.getLatitude()==0.0){
                    34.899389
                }else{
                    fragment.mContext.getLatitude()
                }, if(fragment.mContext.getLongitude()==0.0){
                    117.11677
                }else{
                    fragment.mContext.getLongitude()
                })
                val end = LatLng(infoBean.orderReceiverAddressInfo.lat, infoBean.orderReceiverAddressInfo.lon)
                MyApplication.instance.openBaiduNavi(
                    start,
                    end,
                    fragment.mContext, fragment.mContext.getString(R.string.app_name)
                )
            }
        }

    // Sends the grab request for the bean's id through the fragment's view model, with no
    // confirmation and no fast-click guard.
    inner class InitViewClick5(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
            override fun onClick(v: View?) {//抢单1

                fragment.getMViewModel().grapUpsERL(fragment,infoBean.id)

            }
        }

    // Asks for confirmation before grabbing. The auto-transfer sentence appears only when
    // autoTransfer == 1, and a blank line stands in its place otherwise. The request is sent only
    // from the positive button. The negative lambda does nothing, and the dialog closes on either
    // button by AlertDialog's default.
    inner class InitViewClick6(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
            override fun onClick(v: View?) {//抢单2

                AlertDialog.Builder(fragment.mContext).setTitle("温馨提示！！")
                    .setMessage(
                        "确定抢单吗？\n${if (infoBean.autoTransfer == 1) "系统将于5分钟内将该订单自动转让给空闲骑手，请尽快取餐配送" else ""}\n抢单后将不可转让？\n请注意处理"
                    )
                    .setPositiveButton("确定", { dialog, which ->
                        fragment.getMViewModel().grapUpsERL(fragment,infoBean.id)

                    }).setNegativeButton("取消", { dialog, which ->

                    }).show()

            }
        }

    // Pickup done is allowed only when getJuli returns less than Constans.QUCAN_DISTANCE.
    // Otherwise a toast explains that the shop has not been reached, and no request is sent.
    inner class InitViewClick7(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
            override fun onClick(v: View?) {//取餐完成


                if (getJuli(infoBean, fragment) < Constans.QUCAN_DISTANCE) {//获得外卖距离
                   fragment.getMViewModel().takeOut(fragment,infoBean.id)

                } else {

                    ToastUtils.show("还未到达取餐地点")

                }


            }
        }

    // Asks for confirmation, then sends the transfer request for this order id through transferTu.
    inner class InitViewClick8(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
            override fun onClick(v: View?) {//转单
                AlertDialog.Builder(fragment.mContext).setTitle("温馨提示！！")
                    .setMessage("确定转单吗？\n转单请及时联系用户和商家")
                    .setPositiveButton("确定", { dialog, which ->

                        fragment.getMViewModel().transferTu(this@OrderMainAdapter.fragment, infoBean.id)
                    }).setNegativeButton("取消", { dialog, which ->

                    }).show()

            }
        }

    // Delivery done first requires getJuli below Constans.QUSONG_DISTANCE. Then, in order: if
    // communication is enabled, the completion dialog opens. If not, and the photo check fails,
    // the photo dialog opens. If the photo check passes, runStatus decides between the two-choice
    // tips dialog and the completion dialog.
    inner class InitViewClick9(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
            override fun onClick(v: View?) {//送餐完成

                if (getJuli(infoBean, fragment) < Constans.QUSONG_DISTANCE) {//获得外卖距离

                    //判断骑手是否联系过用户
                    if (!isComunicationEnabled(infoBean)) {
                        // The photo dialog receives the fragment, the order id and the whole bean.
                        if  (!isPhotoEnabled(infoBean)) {
                            DialogUtil.showScanPhotoDialog1(this@OrderMainAdapter.fragment, infoBean.id,infoBean)
                        }else{
                            // This branch is reached only when the photo check passes without
                            // communication. A status other than 3 opens the tips dialog, whose
                            // buttons lead to the confirm-or-report dialog and to the dialog fed
                            // with the receiver's area.
                            if (infoBean.orderTakeOutDetail.runStatus!=3) {
                                DialogUtils.showTips5(
                                    fragment.mContext,
                                    { dialogTemp, which ->
                                        dialogTemp.dismiss()
                                        DialogUtil.showConfirmOrReport(infoBean,fragment)
                                    },
                                    { dialogTemp, which ->
                                        dialogTemp.dismiss()
                                        DialogUtil.showOnlyChinaMan(infoBean.orderReceiverAddressInfo.area, fragment)
                                    },
                                    "提示",
                                    "请您牢记，骑手必须出示门禁码照片或与用户通话，\n提交给平台后才能进行送餐完成操作"
                                )
                            }else{
                                //已经联系过用户，已过了时间，送餐完成
                                DialogUtil.showCompleteTakeoutFromOrderList(infoBean, fragment)
                            }

                        }
                    } else {
                        //已经联系过用户，已过了时间，送餐完成
                        DialogUtil.showCompleteTakeoutFromOrderList(infoBean, fragment)
                    }

                } else {
                    ToastUtils.show("还未到达送餐地点")
                }
            }
        }

    inner class InitViewClick10(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
            override fun onClick(v: View?) {//查看详情
            }
        }

    inner class InitViewClick11(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
            override fun onClick(v: View?) {//查看详情
            }
        }

    // Calls the errand pickup contact from orderTakeAddrInfo.mobile. A null or empty value shows a
    // toast.
    inner class InitViewClick12(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
            override fun onClick(v: View?) {//商家
                val telephone: String? = infoBean.orderTakeAddrInfo.mobile
                if (telephone == null || telephone.isEmpty()) {
                    ToastUtils.show("没有商家电话!")
                } else {
                    MyApplication.instance.callPhoneToDiag(telephone, this@OrderMainAdapter.fragment)
                }
            }
        }

    // Navigates from the device, with the 0.0 replacement, to the errand pickup address.
    inner class InitViewClick13(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
            override fun onClick(v: View?) {//商家


                val start = LatLng(if(fragment.mContext.getLatitude()==0.0){
                    34.899389
                }else{
                    fragment.mContext.getLatitude()
                }, if(fragment.mContext.getLongitude()==0.0){
                    117.11677
                }else{
                    fragment.mContext.getLongitude()
                })
                val end = LatLng(infoBean.orderTakeAddrInfo.lat, infoBean.orderTakeAddrInfo.lon)
                MyApplication.instance.openBaiduNavi(
                    start,
                    end,
                    fragment.mContext, fragment.mContext.getString(R.string.app_name)
                )
            }
        }

    // Calls the errand receiver. The empty case uses a shorter toast than the takeout version.
    inner class InitViewClick14(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
            override fun onClick(v: View?) {//用户
                val telephone: String? = infoBean.orderReceiverAddressInfo.mobile
                if (telephone == null || telephone.isEmpty()) {
                    ToastUtils.show("没有用户！")
                } else {
                    MyApplication.instance.callPhoneToDiag(telephone, this@OrderMainAdapter.fragment)
                }
            }
        }

    // Navigates to the errand receiver, with the same per-axis replacement of a 0.0 device
    // reading.
    inner class InitViewClick15(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {//用户


            val start = LatLng(if(fragment.mContext.getLatitude()==0.0){
                34.899389
            }else{
                fragment.mContext.getLatitude()
            }, if(fragment.mContext.getLongitude()==0.0){
                117.11677
            }else{
                fragment.mContext.getLongitude()
            })
            val end = LatLng(infoBean.orderReceiverAddressInfo.lat, infoBean.orderReceiverAddressInfo.lon)
            MyApplication.instance.openBaiduNavi(
                start,
                end,
                fragment.mContext, fragment.mContext.getString(R.string.app_name)
            )
        }
    }

    // Sends a direct grab for an errand order through the same grapUpsERL request as takeout.
    inner class InitViewClick16(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {//抢单1

            fragment.getMViewModel().grapUpsERL(fragment,infoBean.id)

        }
    }

    // Confirms an errand grab. The message adds the auto-transfer line only when autoTransfer ==
    // 1, and the request is sent only from the positive button.
    inner class InitViewClick17(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {//抢单2

                AlertDialog.Builder(fragment.mContext).setTitle("温馨提示！！")
                    .setMessage(
                        "确定抢单吗？\n${if (infoBean.autoTransfer == 1) "系统将于5分钟内将该任务转让给空闲骑手, 请尽快取货配送" else ""}\n抢单后将不可转让\n骑手在24小时内未将任务单送达, 该任务单将送达不成功！！！\n请注意处理"
                    )
                    .setPositiveButton("确定", { dialog, which ->
                        fragment.getMViewModel().grapUpsERL(fragment,infoBean.id)
                    }).setNegativeButton("取消", { dialog, which ->

                    }).show()

        }
    }

    // Errand pickup uses the same QUCAN_DISTANCE test and the same takeOut request as takeout.
    inner class InitViewClick18(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {//取货完成

            if (getJuli(infoBean, fragment) < Constans.QUCAN_DISTANCE) {//获得外卖距离
                fragment.getMViewModel().takeOut(fragment,infoBean.id)

            } else {
                ToastUtils.show("还未到达取货地点")
            }

        }
    }

    // Confirms an errand transfer with the longer platform-rule message, then sends transferTu for
    // the order id.
    inner class InitViewClick19(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {//转单
            AlertDialog.Builder(fragment.mContext).setTitle("温馨提示！！")
                    .setMessage("根据平台规则：\n ●转单超时商家和骑手将作臵顾处理！请慎重。\n ●转单期间请勿接单！\n请及时联系商家和客户,告知骑手位置,如无法转单,请联系运营或如实取消订单！\n  确定转单吗？")
                .setPositiveButton("确定", { dialog, which ->

                    fragment.getMViewModel().transferTu(this@OrderMainAdapter.fragment, infoBean.id)
                }).setNegativeButton("取消", { dialog, which ->

                }).show()

        }
    }

    // Errand delivery checks differ in order from takeout. After the distance test, a failed photo
    // check opens the photo dialog and returns at once. Only after that is communication checked.
    inner class InitViewClick20(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {//送货完成
            if (getJuli(infoBean, fragment) < Constans.QUSONG_DISTANCE) {//获得外卖距离
                if (!isPhotoEnabled(infoBean)) {
                    DialogUtil.showScanPhotoDialog(this@OrderMainAdapter.fragment, infoBean.id)
                    return
                }

                //判断骑手是否联系过用户
                if (!isComunicationEnabled(infoBean)) {
                    // Without communication, both buttons of this tips dialog only dismiss it, so
                    // nothing is sent from here.
                    DialogUtils.showTips(fragment.mContext,
                        { dialogTemp, which ->  //确定

                            dialogTemp.dismiss()

                        }, { dialogTemp, which -> //取消

                            dialogTemp.dismiss()

                        }, "已完成餐品配送", "请您牢记，骑手必须联系用户，\n确认配送完成后才送餐完成", "配送完成"
                        , "呼叫客服", 14f
                    )

                } else {
                    // After communication, a status other than 3 opens the confirm-or-report
                    // dialog. Status 3 goes straight to the completion dialog.
                    if (infoBean.orderRunErrandDetail.runStatus != 3) {
                        DialogUtil.showConfirmOrReport(infoBean, fragment)
                    } else {
                        //已经联系过用户，已过了时间，送餐完成
                        DialogUtil.showCompleteTakeoutFromOrderList(infoBean, fragment)
                    }
                }

            } else {
                ToastUtils.show("还未到达送餐地点")
            }
        }
    }

    inner class InitViewClick21(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {//查看详情
        }
    }

    inner class InitViewClick22(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {//查看详情
        }
    }

    // Calls the driving start contact from startTelno. A null or empty value shows a toast.
    inner class InitViewClick23(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
            override fun onClick(v: View?) {//出发地联系人
                val telephone: String? = infoBean.orderReplaceDriveDetail.startTelno
                if (telephone == null || telephone.isEmpty()) {
                    ToastUtils.show("没有商家电话!")
                } else {
                    MyApplication.instance.callPhoneToDiag(telephone, this@OrderMainAdapter.fragment)
                }

            }
        }

    // Navigates from the device, with the per-axis 0.0 replacement, to the trip's start
    // coordinates.
    inner class InitViewClick24(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {//出发地


            val start = LatLng(if(fragment.mContext.getLatitude()==0.0){
                34.899389
            }else{
                fragment.mContext.getLatitude()
            }, if(fragment.mContext.getLongitude()==0.0){
                117.11677
            }else{
                fragment.mContext.getLongitude()
            })
            val end = LatLng(infoBean.orderReplaceDriveDetail.startLat, infoBean.orderReplaceDriveDetail.startLon)
            MyApplication.instance.openBaiduNavi(
                start,
                end,
                fragment.mContext, fragment.mContext.getString(R.string.app_name)
            )
        }
    }

    // Calls the driving end contact from endTelno, with the same null-or-empty toast rule.
    inner class InitViewClick25(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {//用户
            val telephone: String? = infoBean.orderReplaceDriveDetail.endTelno
            if (telephone == null || telephone.isEmpty()) {
                ToastUtils.show("没有用户电话!")
            } else {
                MyApplication.instance.callPhoneToDiag(telephone, this@OrderMainAdapter.fragment)
            }
        }
    }

    // Navigates to the trip's end coordinates, using the same fallback start point.
    inner class InitViewClick26(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {//目的地


            val start = LatLng(if(fragment.mContext.getLatitude()==0.0){
                34.899389
            }else{
                fragment.mContext.getLatitude()
            }, if(fragment.mContext.getLongitude()==0.0){
                117.11677
            }else{
                fragment.mContext.getLongitude()
            })
            val end = LatLng(infoBean.orderReplaceDriveDetail.endLat, infoBean.orderReplaceDriveDetail.endLon)
            MyApplication.instance.openBaiduNavi(
                start,
                end,
                fragment.mContext, fragment.mContext.getString(R.string.app_name)
            )
        }
    }

    // The grab runs only when AppUtil.notFastClick() returns true, so quick repeated taps send at
    // most the requests that pass that guard.
    inner class InitViewClick27(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {//抢单1

            if (AppUtil.notFastClick()) {

                fragment.getMViewModel().grapUpsERL(fragment,infoBean.id)

            }
        }
    }

    // The same fast-click guard wraps the confirmation dialog, so a quick second tap does not open
    // another dialog.
    inner class InitViewClick28(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {//抢单2

            if (AppUtil.notFastClick()) {


                AlertDialog.Builder(fragment.mContext).setTitle("温馨提示！！")
                    .setMessage(
                        "确定抢单吗？\n${if (infoBean.autoTransfer == 1) "系统将于5分钟内将该订单转让给空闲骑手, 请尽快取货配送" else ""}\n抢单后将不可转让\n骑手在24小时内未将任务单送达, 该任务单将送达不成功！！！\n请注意处理"
                    )
                    .setPositiveButton("确定", { dialog, which ->

                        fragment.getMViewModel().grapUpsERL(fragment,infoBean.id)
                    }).setNegativeButton("取消", { dialog, which ->

                    }).show()
            }

        }
    }

    // Arrival at the start reuses the QUCAN_DISTANCE test and the takeOut request with this order
    // id.
    inner class InitViewClick29(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {//到达出发地

            if (getJuli(infoBean, fragment)  < Constans.QUCAN_DISTANCE) {
                fragment.getMViewModel().takeOut(fragment,infoBean.id)

            } else {
                ToastUtils.show("还未到达出发地")
            }
        }
    }

    // Confirms a driving transfer with the platform-rule message, then sends transferTu.
    inner class InitViewClick30(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {//转单
            AlertDialog.Builder(fragment.mContext).setTitle("温馨提示！！")
                    .setMessage("根据平台规则：\n ●转单超时商家和骑手将作臵顾处理！请慎重。\n ●转单期间请勿接单！\n请及时联系商家和客户,告知骑手位置,如无法转单,请联系运营或如实取消订单！\n  确定转单吗？")
                .setPositiveButton("确定", { dialog, which ->

                    fragment.getMViewModel().transferTu(this@OrderMainAdapter.fragment, infoBean.id)
                }).setNegativeButton("取消", { dialog, which ->

                }).show()

        }
    }

    // Finishing a drive starts with a confirmation dialog. On the positive button,
    // BaiduMapLocationUtils.pointMyLine gets AppUtil.distanceRange, the fragment's context and two
    // callbacks: the first for a position in range, the second for one out of range.
    inner class InitViewClick31(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {//代驾完成

            AlertDialog.Builder(fragment.mContext).apply {
                setTitle("温馨提示")
                setMessage("请确保代为驾驶操作不违反交管法规")
                setPositiveButton("无误",{dialog, which ->

                    BaiduMapLocationUtils.pointMyLine(AppUtil.distanceRange,(fragment as Fragment).context
                           ,{//在范围之内

                        // In range, the success dialog opens first. The finish request is sent
                        // only after the timer below fires, so the dialog shows for about 1.5 s.
                        DialogUtil.showSucessComplete(infoBean,fragment)
                        // Flowable.timer emits one 0L after 1500 ms and completes, so the check on
                        // 0 passes once. The subscription is handed to addMyDispose with the
                        // fragment, and the emission is observed on the Android main thread before
                        // the dialog is closed and finishiDriverOrder is called.
                        addMyDispose(fragment,Flowable.timer(1500,TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                if (it==0L){
                                    DialogUtil.closeSucessDialog()
                                    fragment.getMViewModel().finishiDriverOrder(fragment,infoBean.id)
                                }
                            })


                    },{//不在范围之内

                        // Out of range, this dialog receives the context, the bean and the
                        // fragment, and no request is sent from here.
                        DialogUtil.showNoCompleteAndComplete(fragment.mContext,infoBean,fragment)

                    })

                })
                setNegativeButton("取消",{dialog, which ->  })
                // show() is called on the builder inside apply, which builds the dialog and shows
                // it with the two buttons set above.
                show()
            }
        }
    }

    inner class InitViewClick32(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
            override fun onClick(v: View?) {//查看详情
            }
        }

    inner class InitViewClick33(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
            override fun onClick(v: View?) {//查看详情
            }
        }

    inner class InitViewClick34(val infoBean: OrderInfoBean, val position: Int) : View.OnClickListener {
            override fun onClick(v: View?) {//查看详情
            }
        }
}

// Item view lookups by id, resolved on every access
private val View.order_bianhao_text: TextViewApp get() = findViewById(R.id.order_bianhao_text)
/**
 * Each property casts findViewById's result to its declared type, so a layout whose view of that
 * id has another class fails with ClassCastException when the property is read. An id missing from
 * the inflated row makes the lookup return null, which fails on first use.
 */
private val View.address_view_tip_layout: FrameLayout get() = findViewById(R.id.address_view_tip_layout)
private val View.address_quhuo_item_layout: LinearLayout get() = findViewById(R.id.address_quhuo_item_layout)
private val View.address_quhuo_layout: LinearLayout get() = findViewById(R.id.address_quhuo_layout)
/**
 * Two action slots exist. action_text is shown and hidden on its own, while action_text2 is seen
 * only while action_layout_parent is visible.
 */
private val View.action_text: TextViewApp get() = findViewById(R.id.action_text)
private val View.action_text2: TextViewApp get() = findViewById(R.id.action_text2)
private val View.action_layout_parent: LinearLayout get() = findViewById(R.id.action_layout_parent)
/**
 * This parent holds the transfer countdown, the tip and the button. The bind code shows it only
 * inside the 5-minute window after acceptance.
 */
private val View.zhuandan_layout_parent: LinearLayout get() = findViewById(R.id.zhuandan_layout_parent)
private val View.order_time_text: TextViewApp get() = findViewById(R.id.order_time_text)
private val View.qishoukede_money_tip_text: TextViewApp get() = findViewById(R.id.qishoukede_money_tip_text)
private val View.qishoukede_price_text: TextViewApp get() = findViewById(R.id.qishoukede_price_text)
private val View.songda_time_text: TextViewApp get() = findViewById(R.id.songda_time_text)
private val View.phone_shop_imgbtn: ImageButton get() = findViewById(R.id.phone_shop_imgbtn)
private val View.daohang_quhuo_img: ImageButton get() = findViewById(R.id.daohang_quhuo_img)
private val View.phone_user_imgbtn: ImageButton get() = findViewById(R.id.phone_user_imgbtn)
private val View.daohang_songhuo_img: ImageButton get() = findViewById(R.id.daohang_songhuo_img)
private val View.shop_juli_text: TextViewApp get() = findViewById(R.id.shop_juli_text)
private val View.shop_name_text: TextViewApp get() = findViewById(R.id.shop_name_text)
private val View.shop_address_text: TextViewApp get() = findViewById(R.id.shop_address_text)
private val View.quhuo_tip_text: TextViewApp get() = findViewById(R.id.quhuo_tip_text)
private val View.user_juli_text: TextViewApp get() = findViewById(R.id.user_juli_text)
private val View.user_name_text: TextViewApp get() = findViewById(R.id.user_name_text)
private val View.user_address_text: TextViewApp get() = findViewById(R.id.user_address_text)
private val View.songhuo_tip_text: TextViewApp get() = findViewById(R.id.songhuo_tip_text)
/**
 * The status heading and content lines are shared by every family, so each status branch that uses
 * them must set both, or recycled text stays.
 */
private val View.status_tip_text: TextViewApp get() = findViewById(R.id.status_tip_text)
private val View.status_tip_content_text: TextViewApp get() = findViewById(R.id.status_tip_content_text)
private val View.zhuandan_time_tip_text: TextViewApp get() = findViewById(R.id.zhuandan_time_tip_text)
private val View.zhuandan_tip_text: TextViewApp get() = findViewById(R.id.zhuandan_tip_text)
private val View.zhuandan_text: TextViewApp get() = findViewById(R.id.zhuandan_text)
