package hzy.app.networklibrary.util

import android.support.v7.widget.RecyclerView
import android.view.View

/** Row holder; obtainView/getView look a row view up by id. */
class MainViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun <T : View> obtainView(id: Int): T = itemView.findViewById(id)
    fun getView(id: Int): View = itemView.findViewById(id)
}
