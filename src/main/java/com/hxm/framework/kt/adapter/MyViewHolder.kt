package com.hxm.framework.kt.adapter

/** The row holder that BaseRecyclerAdapter.convert receives. */
typealias MyViewHolder = hzy.app.networklibrary.util.MainViewHolder
