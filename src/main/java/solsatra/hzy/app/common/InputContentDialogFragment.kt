/*
 * A single-line input dialog. newInstance stores the hint, the starting text, the length limit and
 * the keyboard flags as arguments, and initView reads them back to set up the EditText. 确定 passes
 * the trimmed text to the dismiss listener.
 */
package solsatra.hzy.app.common

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import hzy.app.networklibrary.base.BaseDialogFragment
import solsatra.hzy.app.R

/** One line of input; 确定 reports onConfirmClick(content). */
class InputContentDialogFragment : BaseDialogFragment() {
    override fun getLayoutId() = R.layout.common_fragment_dialog_input

    override fun getEmptyLayout(): View? = getMView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return getMView()
    }

    override fun initView(mView: View) {
        // Without arguments an empty Bundle is used, so the hint and text are null, every flag is
        // false and the limit is 60.
        val args = arguments ?: Bundle()
        val edit = mView.findViewById<EditText>(R.id.content_edit)
        edit.hint = args.getString("editTextHit")
        // Only one keyboard type applies. Float comes before number, and number comes before
        // capitals; with isInputNumber and isInputFloat both true, decimal digits are allowed.
        edit.inputType = when {
            args.getBoolean("isInputFloat") -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            args.getBoolean("isInputNumber") -> InputType.TYPE_CLASS_NUMBER
            args.getBoolean("isKeyboardTypeCapital") -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
            else -> InputType.TYPE_CLASS_TEXT
        }
        // The filter caps typed and pasted text. The default of 60 applies only when the key is
        // absent.
        edit.filters = arrayOf(InputFilter.LengthFilter(args.getInt("editTextMaxLength", 60)))
        edit.setText(args.getString("content"))
        mView.findViewById<View>(R.id.cancel_text).setOnClickListener { dismiss() }
        mView.findViewById<View>(R.id.confirm_text).setOnClickListener {
            // Surrounding spaces are dropped, so "  12 " arrives as "12". The listener runs before
            // the dialog closes.
            mOnDismissListener?.onConfirmClick(edit.text.toString().trim())
            dismiss()
        }
    }

    companion object {
        fun newInstance(editTextHit: String, content: String, editTextMaxLength: Int, isInputNumber: Boolean, isInputFloat: Boolean,
                        isInputIdCard: Boolean = false, isKeyboardTypeCapital: Boolean = false) = InputContentDialogFragment().apply {
            arguments = Bundle().apply {
                putString("editTextHit", editTextHit)
                putString("content", content)
                putInt("editTextMaxLength", editTextMaxLength)
                putBoolean("isInputNumber", isInputNumber)
                putBoolean("isInputFloat", isInputFloat)
                putBoolean("isInputIdCard", isInputIdCard)
                putBoolean("isKeyboardTypeCapital", isKeyboardTypeCapital)
            }
        }
    }
}
