/*
 * View and text helpers. Toasts skip null or empty messages. Margin and size setters do nothing on
 * a missing view or unsuitable layout params. A photo preview hands one address to the system
 * viewer, and two date formats are provided. Each plain function marked @JvmName forwards to its
 * extension twin. An extension compiles to a static method taking its receiver first, so without
 * the JVM name the two would clash.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import hzy.app.networklibrary.base.BaseActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Context.showToast(msg: String?) {
    if (!msg.isNullOrEmpty()) Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

@JvmName("showToastPlain")
fun showToast(mContext: Context, msg: String?) = mContext.showToast(msg)

fun Context.showToastCenterText(msg: String?) {
    if (msg.isNullOrEmpty()) return
    val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
    // CENTER gravity with zero offsets puts the toast in the middle of the screen.
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.show()
}

@JvmName("showToastCenterTextPlain")
fun showToastCenterText(mContext: Context, msg: String?) = mContext.showToastCenterText(msg)

fun View.viewSetLayoutParamsMarginLinear(left: Int, top: Int, right: Int, bottom: Int) {
    // Only LinearLayout params get these margins here. Any other type, or none at all, leaves the
    // view untouched.
    val lp = layoutParams as? LinearLayout.LayoutParams ?: return
    lp.setMargins(left, top, right, bottom)
    // Assigning layoutParams back makes the view request a new layout, so the new margins take
    // effect.
    layoutParams = lp
}

@JvmName("viewSetLayoutParamsMarginLinearPlain")
fun viewSetLayoutParamsMarginLinear(view: View?, left: Int, top: Int, right: Int, bottom: Int) {
    view?.viewSetLayoutParamsMarginLinear(left, top, right, bottom)
}

fun viewSetLayoutParamsWh(view: View?, width: Int, height: Int) {
    // A null view, or a view without layout params, returns without change.
    val lp = view?.layoutParams ?: return
    lp.width = width
    lp.height = height
    view.layoutParams = lp
}

/**
 * Only the layout manager is assigned; the recycler's other settings are left as they are.
 */
fun initRecyclerStaggerGridLayoutManager(manager: StaggeredGridLayoutManager, recyclerView: RecyclerView) {
    recyclerView.layoutManager = manager
}

/** What the image preview needs of one photo: its address. */
fun getImageInfo(mContext: BaseActivity, url: String, imageView: ImageView?): Any = url

/** Shows the photo at position in the system's image viewer. */
fun startPreviewImageActivity(mContext: BaseActivity, imageInfos: ArrayList<Any>, position: Int) {
    // An index outside the list returns without starting anything. The element's toString is used
    // as the address, and getImageInfo supplies the url itself.
    val url = imageInfos.getOrNull(position)?.toString() ?: return
    mContext.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "image/*"))
}

/**
 * Four-digit year down to minutes, in the device's default time zone. toYyMdHm below is the same
 * with a two-digit year.
 */
fun Long.toYearMonthDayQianbao(): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(this))

fun Long.toYyMdHm(): String = SimpleDateFormat("yy-MM-dd HH:mm", Locale.CHINA).format(Date(this))
