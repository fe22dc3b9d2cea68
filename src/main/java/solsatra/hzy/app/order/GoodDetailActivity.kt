/*
 * Shows one good taken from the launching intent: the title extra fills the header, and the
 * serialized GoodInfoBean supplies the name, the price text and the first photo. newInstance packs
 * the extras that initView reads, and its Int overload maps entryType to the points flag.
 */
package solsatra.hzy.app.order

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.LayoutHeader
import solsatra.hzy.app.R
import solsatra.hzy.app.base.AppBaseActivity

/** One good of the points mall: photo, name and its price in points or money. */
class GoodDetailActivity : AppBaseActivity() {
    override fun getLayoutId() = R.layout.good_activity_detail

    override fun getEmptyLayout(): View? = findViewById(R.id.root_layout)

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(intent.getStringExtra("title") ?: "")
        // Without a GoodInfoBean extra, initView stops here and only the header title is set.
        val info = intent.getSerializableExtra("info") as? GoodInfoBean ?: return
        val isJifen = intent.getBooleanExtra("isJifen", false)
        findViewById<TextView>(R.id.name_text).text = info.name
        // In points mode only the integral is shown; otherwise a good with integral above 0 shows
        // the RMB price, " + " and the integral with 积分, while integral 0 shows the RMB price
        // alone.
        findViewById<TextView>(R.id.price_text).text = when {
            isJifen -> AppUtil.formatPrice(info.integral) + " 积分"
            info.integral > 0 -> AppUtil.formatPriceWithRmb(info.price) + " + " + AppUtil.formatPrice(info.integral) + " 积分"
            else -> AppUtil.formatPriceWithRmb(info.price)
        }
        // Only the first photo is used; an empty photo list leaves the image view untouched.
        AppUtil.getPhotoRealList(info.photo).firstOrNull()?.let { findViewById<ImageView>(R.id.image).setImageURLRound(it, 0) }
    }

    companion object {
        fun newInstance(mContext: BaseActivity, isJifen: Boolean, goodsId: String?, title: String, info: GoodInfoBean) {
            mContext.startActivity(Intent(mContext, GoodDetailActivity::class.java).putExtra("isJifen", isJifen).putExtra("goodsId", goodsId)
                    .putExtra("title", title).putExtra("info", info))
        }

        /** entryType 1 is a points-only good. */
        fun newInstance(mContext: BaseActivity, entryType: Int, goodsId: String?, title: String, info: GoodInfoBean) =
                newInstance(mContext, entryType == 1, goodsId, title, info)
    }
}
