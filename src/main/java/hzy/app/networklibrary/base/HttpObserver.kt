package hzy.app.networklibrary.base

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/** Routes a response to next() when its code is 200, otherwise (or on failure) to error(). */
abstract class HttpObserver<T>(val mContext: BaseActivity) : Observer<BaseResponse<T>> {
    abstract fun next(t: BaseResponse<T>)
    abstract fun error(errorInfo: String?)

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: BaseResponse<T>) {
        if (t.code == BaseRequestUtil.SUCCESS_CODE) next(t) else error(t.msg)
    }

    override fun onError(e: Throwable) {
        error(if (e is java.io.IOException) "网络连接失败" else e.message)
    }

    override fun onComplete() {}
}
