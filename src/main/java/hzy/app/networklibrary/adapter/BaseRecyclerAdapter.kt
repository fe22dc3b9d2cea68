/*
 * Binds a list to RecyclerView rows that all share one layout. onCreateViewHolder inflates
 * layoutId and passes the view to getViewHolder. onBindViewHolder wires the optional click
 * listener, then calls initView and convert for the row. A null list behaves as an empty one.
 */
package hzy.app.networklibrary.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.util.MainViewHolder

/**
 * Adapter over a list with one row layout. Subclasses either bind in initView(holder, position)
 * or in convert(holder, item); both are called for every row.
 */
abstract class BaseRecyclerAdapter<T>(private val layoutId: Int, private val mList: List<T>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onRVItemClickListener: OnRVItemClickListener? = null
    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    open fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)
    open fun initView(holder: RecyclerView.ViewHolder, position: Int) {}
    open fun convert(holder: MainViewHolder?, info: T) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            getViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The listener is read at bind time, so one set after rows are on screen reaches them only
        // on their next bind. The click reports holder.adapterPosition at tap time rather than the
        // position bound here.
        onItemClickListener?.let { listener ->
            holder.itemView.setOnClickListener { listener.onItemClickListener(holder.adapterPosition, holder) }
        }
        initView(holder, position)
        // convert runs only for MainViewHolder holders with a non-null list. A getViewHolder
        // override that returns another holder type gets initView alone.
        if (holder is MainViewHolder && mList != null) convert(holder, mList[position])
    }

    override fun getItemCount() = mList?.size ?: 0

    /** The row's position in the list, -1 while it is being removed. */
    fun getRealPosition(holder: RecyclerView.ViewHolder) = holder.adapterPosition

    interface OnItemClickListener {
        fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder)
    }

    interface OnRVItemClickListener {
        fun onItemClick(context: Context, view: View?, position: Int)
    }
}
