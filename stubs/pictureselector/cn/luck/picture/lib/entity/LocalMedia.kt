// Stand-in for PictureSelector 2.x under cn.luck.picture.lib: one picked item (no cropping here,
// so cutPath is the picked path).
package cn.luck.picture.lib.entity

class LocalMedia(val path: String, val pictureType: String) {
    val cutPath: String
        get() = path
    val isCut: Boolean
        get() = false
}
