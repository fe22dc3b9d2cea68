package hzy.app.networklibrary.base

/** The server's answer: code 200 is success, msg is shown, data is the payload. */
class BaseResponse<T>(val code: Int, val msg: String, val data: T?)
