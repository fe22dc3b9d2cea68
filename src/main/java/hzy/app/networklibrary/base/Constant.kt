package hzy.app.networklibrary.base

object Constant {
    /** Customer-service phone, replaced by the server's setting when it arrives. */
    @JvmField
    var KEFU_PHONE = ""
    const val DIR_IMG = "img/"
}
