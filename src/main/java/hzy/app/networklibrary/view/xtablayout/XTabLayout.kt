package hzy.app.networklibrary.view.xtablayout

import android.content.Context
import android.support.design.widget.TabLayout
import android.util.AttributeSet

/** The design library's tab strip, titled from the pager adapter. */
class XTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TabLayout(context, attrs)
