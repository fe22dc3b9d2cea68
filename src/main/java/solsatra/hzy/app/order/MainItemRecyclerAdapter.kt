/*
 * Binds each goods row of an order to its layout: the first photo or a placeholder with rounded
 * corners, the name, and a price line whose form depends on the code that goodType returns for the
 * item. Code 0 shows only the integral with a points label. Code 1 shows the price with the
 * currency tip. Any other code shows the price plus a bracketed line giving the integral used. A
 * divider is shown under every row except the last.
 */
package solsatra.hzy.app.order

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import solsatra.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp

/**
 * Rows are read from list, not from the data handed to the base class, and radius is passed to
 * every image load for the corner rounding.
 */
class MainItemRecyclerAdapter (private val goodType: (GoodInfoBean) -> Int,
                                     private val list: ArrayList<GoodInfoBean>,
                                     private val radius: Int,
                                     layoutId: Int,
                                     data: List<GoodInfoBean>?)
    : BaseRecyclerAdapter<GoodInfoBean>(layoutId, data) {
    /**
     * initView binds only holders of type MainViewHolder, so this must keep returning one.
     */
    override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
        return MainViewHolder(itemView)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {

            // position indexes list directly, so list must hold at least as many items as the
            // adapter reports.
            val itemInfo = list[position]

            holder.itemView.apply {
                // Set only by the fallback branch below and read afterwards to decide whether the
                // integral hint line appears.
                var isPlus = false
                // With 3 items, positions 0 and 1 show the divider and position 2 hides it; a
                // single item never shows it.
                findViewById<View>(R.id.view_tip_order_item).visibility = if (list.size > 1 && position != list.size - 1){
                    View.VISIBLE
                }else{
                    View.GONE
                }
                // Only the first parsed photo is used; an empty result falls back to the bundled
                // placeholder.
                StringUtil.getPhotoRealList(itemInfo.photo).run {
                    if(!isEmpty()){
                        setImageURLRound(findViewById<ImageView>(R.id.content_img_order_item), this[0], radius)
                    }else{
                        setImageURLRound(findViewById<ImageView>(R.id.content_img_order_item), R.drawable.default_placeholder, radius)
                    }

                }

                findViewById<TextViewApp>(R.id.title_text_order_item).run {
                    text = itemInfo.name
                }

                // The currency tip text is always filled in, but each type branch below decides
                // whether it is visible.
                findViewById<TextViewApp>(R.id.money_tip_text_order_item).run {
                    text = AppUtil.getRMBTip()
                }

                // Every branch sets the visibility of both tips explicitly, so a reused row view
                // does not keep the layout of the item it showed before.
                when(goodType(itemInfo)){
                    0 -> {
                        findViewById<TextViewApp>(R.id.money_tip_text_order_item).visibility = View.GONE
                        findViewById<TextViewApp>(R.id.price_text_order_item).run {
                            text = AppUtil.formatPrice(itemInfo.integral)
                        }
                        findViewById<TextViewApp>(R.id.jifen_tip_text_order_item).run {
                            visibility = View.VISIBLE
                            text = "积分"
                        }
                    }
                    1 -> {
                        findViewById<TextViewApp>(R.id.money_tip_text_order_item).visibility = View.VISIBLE
                        findViewById<TextViewApp>(R.id.price_text_order_item).run {
                            text = AppUtil.formatPrice(itemInfo.price)
                        }
                        findViewById<TextViewApp>(R.id.jifen_tip_text_order_item).run {
                            visibility = View.INVISIBLE
                        }
                    }
                    else -> {
                        findViewById<TextViewApp>(R.id.money_tip_text_order_item).visibility = View.VISIBLE
                        findViewById<TextViewApp>(R.id.price_text_order_item).run {
                            text = AppUtil.formatPrice(itemInfo.price)
                        }
                        findViewById<TextViewApp>(R.id.jifen_tip_text_order_item).run {
                            visibility = View.INVISIBLE
                        }
                        isPlus = true
                    }
                }

                // Hidden when isPlus is false, so a reused row loses the hint.
                findViewById<TextViewApp>(R.id.jifen_money_tip_text_order_item).run {
                    if (isPlus){
                        visibility = View.VISIBLE
                        text = "（使用${AppUtil.formatPrice(itemInfo.integral)}积分）"
                    }else{
                        visibility = View.GONE
                    }
                }



            }
        }

    }
}
