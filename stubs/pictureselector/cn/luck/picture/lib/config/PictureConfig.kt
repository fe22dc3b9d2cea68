// Stand-in for PictureSelector 2.x under cn.luck.picture.lib: selection modes and mime kinds.
package cn.luck.picture.lib.config

object PictureConfig {
    const val SINGLE = 1
    const val MULTIPLE = 2
}

object PictureMimeType {
    @JvmStatic
    fun ofImage() = 1
}
