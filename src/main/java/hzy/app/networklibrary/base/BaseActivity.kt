/*
 * Gives every screen the same lifecycle. onCreate sets mContext, inflates getLayoutId(), registers
 * with EventBus and then calls initView(). onDestroy undoes this: it dismisses the loading dialog,
 * cancels the page's requests and unregisters. Requests started through BaseRequestUtil are held
 * in disposables. The runtime permission answer for REQUEST_PERMISSION is routed to
 * permissionListener.
 */
package hzy.app.networklibrary.base

import android.app.ProgressDialog
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusException

/**
 * Base of every screen: sets the layout, registers the screen with EventBus before initView() (sticky
 * events reach it first), keeps the loading dialog and the page's requests.
 */
abstract class BaseActivity : AppCompatActivity(), BaseView {
    lateinit var mContext: BaseActivity
    override val disposables = CompositeDisposable()
    private var loadingDialog: ProgressDialog? = null
    /** Answers the permission request StringUtil.requestPermissions made: granted once when all are, else each denial. */
    var permissionListener: BasePermission? = null

    abstract fun getLayoutId(): Int
    abstract fun initView()
    override fun retry() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned first so that initView, and anything it starts, can read mContext.
        mContext = this
        setContentView(getLayoutId())
        registerEventBus(this)
        initView()
    }

    fun showDialogLoading(isShow: Boolean) {
        if (!isShow) return dissDialogLoading()
        if (isFinishing) return
        // One dialog per screen, created on first use and reused afterwards. A finishing screen
        // never shows it.
        val dialog = loadingDialog ?: ProgressDialog(this).also { loadingDialog = it }
        dialog.setMessage("加载中...")
        dialog.show()
    }

    fun dissDialogLoading() {
        loadingDialog?.dismiss()
    }

    override fun onDestroy() {
        dissDialogLoading()
        // clear() disposes the pending requests, so their callbacks don't touch this screen's
        // views after it is gone.
        disposables.clear()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val listener = permissionListener ?: return
        if (requestCode != REQUEST_PERMISSION) return
        // On a full grant, only the first permission's name is passed. An empty grantResults falls
        // through to the loop, where getOrNull gives null and every permission counts as denied.
        // Each denial is then split by whether the rationale may still be shown.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) return listener.grantPermission(permissions.first())
        permissions.forEachIndexed { index, permission ->
            when {
                grantResults.getOrNull(index) == PackageManager.PERMISSION_GRANTED -> {}
                ActivityCompat.shouldShowRequestPermissionRationale(this, permission) -> listener.deniedAskPermission(permission)
                else -> listener.deniedNoAskPermission(permission)
            }
        }
    }

    companion object {
        const val REQUEST_PERMISSION = 1001

        /** Registers pages that have @Subscribe methods; pages without any are left out. */
        fun registerEventBus(subscriber: Any) {
            try {
                if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber)
            } catch (e: EventBusException) {
            }
        }
    }
}
