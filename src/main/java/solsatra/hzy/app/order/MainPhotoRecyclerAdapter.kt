/*
 * Shows image URLs in fixed-size rounded frames and opens a full-screen preview when one is
 * tapped. Each bind sizes the frame, loads the rounded image, hides the overlay icon and installs
 * a click handler. On a tap, the handler builds preview info for every URL in list and starts the
 * previewer at the tapped index.
 */
package solsatra.hzy.app.order

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import solsatra.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound

import java.util.ArrayList

/**
 * itemWidth and itemHeight size every frame, and radius sets the corner rounding passed to the
 * image loader.
 */
class MainPhotoRecyclerAdapter(private val list: ArrayList<String>, private val itemWidth: Int,
                               private val itemHeight: Int,
                               private val radius: Int,
                               private val mContext: BaseActivity,
                               layoutId: Int, items: List<String>) : BaseRecyclerAdapter<String>(layoutId, items) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder
    {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            val info =list.get(position)
            // The frame is resized on every bind, so a recycled view always gets the configured
            // size.
            viewSetLayoutParamsWh(itemView.findViewById<FrameLayout>(R.id.image_root_layout),itemWidth,itemHeight)
            itemView.findViewById<ImageView>(R.id.image).setImageURLRound(info,radius,true)
            // The overlay icon is always hidden for these rows.
            itemView.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.INVISIBLE
            itemView.findViewById<ImageView>(R.id.image).setOnClickListener(object : View.OnClickListener
            {
                override fun onClick(view: View?)
                {
                    // Taps that come too quickly after the last one are ignored, so only one
                    // preview opens.
                    if (AppUtil.isFastClick())
                    {
                        return
                    }
                    var imageInfos = ArrayList<Any>()
                    for (url in list)
                    {
                        // Each entry uses the tapped row's ImageView as its source view, whichever
                        // URL it describes.
                        imageInfos. add(getImageInfo(mContext,url,itemView.findViewById<ImageView>(R.id.image)))
                    }
                    // position is captured at bind time. With three URLs and a tap on the second
                    // row, the previewer gets all three and index 1.
                    startPreviewImageActivity(mContext,imageInfos,position)
                }
            })
        }
    }

}
