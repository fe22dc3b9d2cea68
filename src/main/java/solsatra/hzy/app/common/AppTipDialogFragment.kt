/*
 * A confirm dialog whose message comes from the "content" argument, set through newInstance, or
 * from an override of getContent.
 */
package solsatra.hzy.app.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hzy.app.networklibrary.base.BaseDialogFragment
import solsatra.hzy.app.R

/** A message with 取消 / 确定; 确定 reports onConfirmClick(). */
open class AppTipDialogFragment : BaseDialogFragment() {
    override fun getLayoutId() = R.layout.common_fragment_dialog_tip

    override fun getEmptyLayout(): View? = getMView()

    /**
     * Open so subclasses can build the message without using arguments; a missing argument gives
     * "".
     */
    open fun getContent() = arguments?.getString("content") ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The view is built right after super, and getMView() is returned only afterwards, so it
        // is the view initView filled.
        initRootLayout()
        return getMView()
    }

    override fun initView(mView: View) {
        mView.findViewById<TextView>(R.id.tip_content_text).text = getContent()
        mView.findViewById<View>(R.id.cancel_text).setOnClickListener { dismiss() }
        mView.findViewById<View>(R.id.confirm_text).setOnClickListener {
            // 取消 only dismisses. 确定 dismisses and then notifies the listener, if one is set.
            dismiss()
            mOnDismissListener?.onConfirmClick()
        }
    }

    companion object {
        fun newInstance(content: String) = AppTipDialogFragment().apply {
            arguments = Bundle().apply { putString("content", content) }
        }
    }
}
