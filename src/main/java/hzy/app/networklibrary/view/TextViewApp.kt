/*
 * Open subclasses of the AppCompat text view and edit text, with the two-argument constructor used
 * by layout inflation, so app code can extend them.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

open class TextViewApp @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)

open class EditTextApp @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs)
