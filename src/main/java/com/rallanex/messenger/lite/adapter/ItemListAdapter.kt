/*
 * Serves as a base RecyclerView adapter over a list, where subclasses fill each row in bindItem.
 * Rows are inflated either from the single layout id given at construction or, when a
 * ViewTypeResolver is present, from the view type it returns per position, which is then used
 * directly as a layout resource id. Click and long-click listeners are attached only when a holder
 * is created, so holders made before a listener is set never receive it.
 */
package com.rallanex.messenger.lite.adapter

import android.support.v4.util.SparseArrayCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Adapter基类
 */
abstract class ItemListAdapter(private val mData: List<Any>, private var layoutId: Int) : RecyclerView.Adapter<ItemListAdapter.ViewHolder>() {

    /**
     * item点击监听
     */
    private var itemClickListener: OnItemClickListener? = null

    /**
     * item长按监听
     */
    private var itemLongClickListener: OnItemLongClickListener? = null

    /**
     * viewType解析器
     */
    private var viewTypeResolver: ViewTypeResolver? = null

    private class ItemClickListener(private val listener: OnItemClickListener,private val holder: ViewHolder) : View.OnClickListener {
        override fun onClick(view: View?) = with(listener) {
            // adapterPosition is read at click time, so the reported position follows moves since
            // binding; it is RecyclerView.NO_POSITION when the holder is pending removal.
            onItemClick(holder.itemView,holder.adapterPosition)
        }
    }

    private class ItemLongClickListener(private val listener: OnItemLongClickListener,private val holder: ViewHolder):View.OnLongClickListener {
        override fun onLongClick(view: View?): Boolean = with(listener) {
            onItemLongClick(holder.itemView,holder.adapterPosition)
            // Returning true consumes the long press, so no ordinary click fires after it.
            return true
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View,pos: Int)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(view: View,pos: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Child views are cached by id, so rebinding a recycled holder skips repeated findViewById
         * lookups.
         */
        private val viewCache = SparseArrayCompat<View>()

        fun <T : View> findView(id: Int) : T {
            var view = viewCache.get(id)
            if (null == view) {
                view = itemView.findViewById(id)
                viewCache.put(id,view)
            }
            // The cast is unchecked, so the caller's T must match the real view class or a
            // ClassCastException appears at the use site.
            return view as T
        }
    }

    interface ViewTypeResolver {
        fun resolveViewType(pos: Int): Int
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return createItemViewHolder(parent!!,viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, pos: Int) = bindItem(holder, pos)

    abstract fun bindItem(holder: ViewHolder, pos: Int)

    override fun getItemId(pos: Int): Long {
        // The id equals the position, so an item's id changes whenever items before it are
        // inserted or removed.
        return pos.toLong()
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    private fun bindClickListeners(holder: ViewHolder) {
        if (null != itemClickListener) {
            val listener = ItemClickListener(itemClickListener!!,holder)
            holder.itemView.setOnClickListener(listener)
        }
        if (null != itemLongClickListener) {
            val listener = ItemLongClickListener(itemLongClickListener!!,holder)
            holder.itemView.setOnLongClickListener(listener)
        }
    }


    /**
     * 创建ViewHolder
     */
    open fun createItemViewHolder(parent: ViewGroup,viewType: Int)
    : ViewHolder {
        var viewTypeN = viewType
        // Without a resolver, getItemViewType returns the default 0, so the constructor's layoutId
        // replaces it.
        if (viewTypeResolver == null) {
            viewTypeN = layoutId
        }
        // Passing false for attachToRoot lets RecyclerView attach the view itself while the parent
        // still supplies layout params.
        val view = LayoutInflater.from(parent.context).inflate(viewTypeN, parent, false)
        val holder = ViewHolder(view)
        bindClickListeners(holder)
        return holder
    }

    /**
     * 设置item点击
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    override fun getItemViewType(pos: Int): Int {
        if (viewTypeResolver != null) {
            return viewTypeResolver!!.resolveViewType(pos)
        }
        return super.getItemViewType(pos)
    }
}
