/*
 * Loads a URL or a drawable resource into an ImageView with Glide, optionally center-cropped and
 * with rounded corners. The plain functions forward to the extensions and skip a null view.
 */
package hzy.app.networklibrary.util.image

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

private fun options(radius: Int, isCenterCrop: Boolean): RequestOptions {
    // CenterCrop comes before RoundedCorners, so the corners are cut on the already cropped
    // picture. For example, radius 8 without crop applies only RoundedCorners(8), while radius 0
    // without crop gives empty options.
    val transforms = listOfNotNull(if (isCenterCrop) CenterCrop() else null, if (radius > 0) RoundedCorners(radius) else null)
    return if (transforms.isEmpty()) RequestOptions() else RequestOptions().transforms(*transforms.toTypedArray())
}

/** Loads url into the view with corners of radius px. */
fun ImageView.setImageURLRound(url: String, radius: Int, isCenterCrop: Boolean = false) {
    Glide.with(this).load(url).apply(options(radius, isCenterCrop)).into(this)
}

fun ImageView.setImageURLRound(resId: Int, radius: Int) {
    Glide.with(this).load(resId).apply(options(radius, false)).into(this)
}

/**
 * Both plain overloads share one JVM name. Their second parameter types differ (String and Int),
 * so the JVM signatures stay distinct.
 */
@JvmName("setImageURLRoundPlain")
fun setImageURLRound(imageView: ImageView?, url: String, radius: Int) {
    imageView?.setImageURLRound(url, radius)
}

@JvmName("setImageURLRoundPlain")
fun setImageURLRound(imageView: ImageView?, resId: Int, radius: Int) {
    imageView?.setImageURLRound(resId, radius)
}
