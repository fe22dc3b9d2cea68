/*
 * Shows a dialog built from getLayoutId(). onAttach keeps the host when it is a BaseActivity,
 * onCreate registers with EventBus, and onCreateView inflates the layout into mView.
 * initRootLayout() then runs initView on that view once. Dimming is applied in onStart from the
 * setClearAlpha flag, and onDestroy unregisters from EventBus.
 */
package hzy.app.networklibrary.base

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import org.greenrobot.eventbus.EventBus

/**
 * Dialog page: onCreateView inflates getLayoutId(); initRootLayout() only calls initView (each
 * dialog loads its own data). Results go to mOnDismissListener.
 */
abstract class BaseDialogFragment : DialogFragment() {
    /**
     * The JvmName renames stop the property accessors from clashing on the JVM with the
     * hand-written getMContext and setMOnDismissListener below.
     */
    @get:JvmName("mContextProp")
    var mContext: BaseActivity? = null
    @set:JvmName("mOnDismissListenerSet")
    var mOnDismissListener: OnDismissListener? = null
    private var mView: View? = null
    private var isInitView = false
    private var isInitRoot = false

    fun getMView(): View? = mView
    fun getMContext(): BaseActivity? = mContext
    fun isInitView() = isInitView
    fun isInitRoot() = isInitRoot
    fun setMOnDismissListener(listener: OnDismissListener?) {
        mOnDismissListener = listener
    }

    abstract fun getLayoutId(): Int
    abstract fun initView(mView: View)
    abstract fun getEmptyLayout(): View?
    open fun retry() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when the host activity is not a BaseActivity.
        mContext = context as? BaseActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BaseActivity.registerEventBus(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(getLayoutId(), container, false)
        isInitView = true
        return mView
    }

    fun initRootLayout() {
        if (isInitRoot) return
        isInitRoot = true
        // Needs onCreateView to have run first; before that, mView is null and this throws.
        initView(mView!!)
    }

    fun setDialogHeight(height: Int) {
        // Width is always the full screen. Before the dialog exists there is no window, so nothing
        // changes.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height)
    }

    private var isClearAlpha = false

    /** A clear (not dimmed) background behind the dialog. */
    fun setClearAlpha(isClear: Boolean) {
        isClearAlpha = isClear
    }

    override fun onStart() {
        super.onStart()
        // The flag is read here, so setClearAlpha must be called before the dialog starts to
        // affect this showing. True gives a dim of 0, false gives 0.5.
        dialog?.window?.setDimAmount(if (isClearAlpha) 0f else 0.5f)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    interface OnDismissListener {
        fun onConfirmClick() {}
        fun onConfirmClick(content: String) {}
        fun onConfirmClick(type: Int) {}
        fun onConfirmClick(orderId: String, photo: String, price: String) {}
    }
}
