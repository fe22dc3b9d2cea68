/*
 * Holds one cached Retrofit HttpApi and the plumbing around its calls. init() stores the
 * application context and the base URL, and getHttpApi() builds the client lazily.
 * requestApiEntity subscribes a call and forwards its results to an HttpObserver. nextInfoCommon
 * and errorInfoCommon reset the page's dialog, refresh state and state view after a success or a
 * failure.
 */
package hzy.app.networklibrary.base

import android.content.Context
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.util.showToast
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Runs the backend calls (IO thread, result on the main thread, bound to the page) and the shared
 * handling of their results: loading dialog, refresh state and the page's empty/error view.
 */
object BaseRequestUtil {
    const val SUCCESS_CODE = 200
    private lateinit var appContext: Context
    /** The backend's address; MyApplication sets it from the base_url setting. */
    var baseUrl = ""
        set(value) {
            field = value
            // Dropping the cached client makes the next getHttpApi() build one against the new
            // address.
            api = null
        }
    private var api: HttpApi? = null

    fun init(context: Context, baseUrl: String) {
        // Must run before the first request, because the interceptor reads the lateinit appContext
        // on every call.
        appContext = context.applicationContext
        this.baseUrl = baseUrl
    }

    /**
     * Retrofit rejects a base URL whose path does not end in '/'. The token header is read per
     * request, so a new token is sent without rebuilding the client.
     */
    fun getHttpApi(): HttpApi = api ?: Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient.Builder().addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("token", getToken(appContext)).build())
            }.build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(HttpApi::class.java).also { api = it }

    val httpApi: HttpApi
        /**
         * Renamed on the JVM so this getter does not clash with getHttpApi().
         */
        @JvmName("httpApiProp") get() = getHttpApi()

    fun requestApiString(observable: Observable<BaseResponse<String>>, mContext: BaseActivity, baseView: BaseView, observer: HttpObserver<String>) =
            requestApiEntity(observable, mContext, baseView, observer)

    fun <T> requestApiPageList(observable: Observable<BaseResponse<BasePageInfoBean<T>>>, mContext: BaseActivity, baseView: BaseView, observer: HttpObserver<BasePageInfoBean<T>>) =
            requestApiEntity(observable, mContext, baseView, observer)

    fun <T> requestApiEntity(observable: Observable<BaseResponse<T>>, mContext: BaseActivity, baseView: BaseView, observer: HttpObserver<T>) {
        // The subscription joins the page's disposables, so the page's onDestroy cancels it. Only
        // onNext and onError reach the observer.
        baseView.disposables.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ observer.onNext(it) }, { observer.onError(it) }))
    }

    /** refreshType 1: an action behind the loading dialog; 0: a page load (state view and refresh). */
    fun nextInfoCommon(mContext: BaseActivity, baseView: BaseView, mView: SmartRefreshLayout?, refreshType: Int = 0) {
        mContext.dissDialogLoading()
        mView?.finishRefresh()
        mView?.finishLoadmore()
        // With refreshType 1 the state view is left as it was.
        if (refreshType == 0) baseView.hideEmptyView()
    }

    fun errorInfoCommon(mContext: BaseActivity, baseView: BaseView, errorInfo: String?, mView: SmartRefreshLayout?, refreshType: Int = 0) {
        mContext.dissDialogLoading()
        mView?.finishRefresh()
        mView?.finishLoadmore()
        mContext.showToast(errorInfo)
        // Every failure toasts errorInfo. With refreshType 0 the state view also shows it with
        // tap-to-retry; a null message falls back to BaseView's default failure text.
        if (refreshType == 0) baseView.showEmptyErrorView(errorInfo)
    }
}
