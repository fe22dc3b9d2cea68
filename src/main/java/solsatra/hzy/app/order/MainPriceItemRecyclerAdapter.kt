/*
 * Fills each price row of an order by passing the row's GoodInfoBean and the activity's context to
 * the row's OrderSurePriceItemLayout.
 */
package solsatra.hzy.app.order

import android.support.v7.widget.RecyclerView
import android.view.View

import solsatra.hzy.app.R
import solsatra.hzy.app.order.view.OrderSurePriceItemLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.util.MainViewHolder

import java.util.ArrayList

/**
 * Rows are read from list, not from the items given to the base class, so both must hold the same
 * entries in the same order.
 */
class MainPriceItemRecyclerAdapter(private val activity: OrderDetailActivity, private val list: ArrayList<GoodInfoBean>, layoutId: Int, items: List<GoodInfoBean>) : BaseRecyclerAdapter<GoodInfoBean>(layoutId, items) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder
    {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int)
    {
        if (holder is MainViewHolder)
        {
            // A position past the end of list throws IndexOutOfBoundsException.
            val info = list.get(position)
            val itemView = holder.itemView
            itemView.findViewById<OrderSurePriceItemLayout>(R.id.price_item_layout).setData(activity.mContext, info)
        }
    }



}
