/*
 * Builds a fragment page lazily. onAttach takes the host as a BaseActivity, onCreate registers
 * with EventBus, and onCreateView inflates into mView and marks the root as not yet built.
 * initRootLayout() then runs initView followed by initData, once per created view. pageNum and
 * isLastPage hold paging state for subclasses, and onDestroy cancels the requests in disposables
 * and unregisters.
 */
package hzy.app.networklibrary.base

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

/**
 * Lazily built page: onCreateView inflates getLayoutId() into mView; initRootLayout() builds the
 * views and loads the data once, when the page is visible.
 */
abstract class BaseFragment : Fragment(), BaseView {
    /**
     * The JvmName renames keep the property accessors from clashing with the hand-written getters
     * and setters below, which share those JVM names.
     */
    @get:JvmName("mContextProp")
    lateinit var mContext: BaseActivity
    @get:JvmName("mViewProp")
    lateinit var mView: View
    @get:JvmName("isInitViewProp")
    var isInitView = false
        private set
    @get:JvmName("isInitRootProp")
    var isInitRoot = false
        private set
    @get:JvmName("pageNumProp")
    @set:JvmName("pageNumSet")
    var pageNum = 1
    @get:JvmName("isLastPageProp")
    @set:JvmName("isLastPageSet")
    var isLastPage = false
    override val disposables = CompositeDisposable()

    @get:JvmName("isUserVisibleProp")
    val isUserVisible: Boolean
        get() = userVisibleHint && (parentFragment?.let { it is BaseFragment && it.isUserVisible() } ?: true)

    fun getMContext(): BaseActivity = mContext
    fun getMView(): View = mView
    fun isInitView() = isInitView
    fun isInitRoot() = isInitRoot
    fun isUserVisible() = isUserVisible
    fun getPageNum() = pageNum
    fun setPageNum(pageNum: Int) {
        this.pageNum = pageNum
    }
    fun isLastPage() = isLastPage
    fun setLastPage(isLastPage: Boolean) {
        this.isLastPage = isLastPage
    }

    abstract fun getLayoutId(): Int
    abstract fun initView(mView: View)
    abstract fun initData()
    override fun retry() {}
    open fun clickBottomRefresh() {}
    open fun requestSearchData(isFirst: Boolean) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a BaseActivity throws ClassCastException here.
        mContext = context as BaseActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BaseActivity.registerEventBus(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(getLayoutId(), container, false)
        isInitView = true
        // Reset so that a view created again after destruction gets initView and initData again on
        // the next initRootLayout().
        isInitRoot = false
        return mView
    }

    fun initRootLayout() {
        if (isInitRoot) return
        isInitRoot = true
        initView(mView)
        initData()
    }

    override fun onDestroy() {
        disposables.clear()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
