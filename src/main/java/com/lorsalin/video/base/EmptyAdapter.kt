/*
 * Adapter that always shows exactly one EmptyView as a placeholder for an empty list. The holder
 * sets up the retry button once, when it is created, and shows the button only when a retry
 * callback was passed. Each bind picks the icon and tip text from the current network state, so
 * rebinding after a connectivity change updates the message.
 */
package com.lorsalin.video.base

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.lorsalin.video.utils.NetworkUtils
import com.lorsalin.video.view.EmptyView

class EmptyAdapter(val retryCallback: (() -> Unit)? = null) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val emptyView = holder.itemView as EmptyView
        val ctx = emptyView.context
        if (!NetworkUtils.isNetworkAvailable(ctx.applicationContext)) {
            emptyView.setIcon(R.drawable.ic_no_net)
            emptyView.setTips(ctx.getString(R.string.empty_no_net_tips))
        } else {
            emptyView.setIcon(R.drawable.ic_empty_holder)
            emptyView.setTips(ctx.getString(R.string.empty_no_data_tips))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val emptyView = EmptyView(parent.context)
        return object : RecyclerView.ViewHolder(emptyView) {
            init {
                // Match-parent width and wrap-content height keep the placeholder as wide as the
                // list.
                itemView.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                emptyView.setButtonText(parent.context.resources.getString(R.string.empty_no_net_button))
                // The listener reads retryCallback at click time; with no callback a click does
                // nothing, and the button is hidden anyway.
                emptyView.setOnRetryListener { retryCallback?.invoke() }
                emptyView.setButtonVisible(retryCallback != null)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Let the empty view span all columns of a staggered grid
        val layoutParams = holder.itemView.layoutParams
        if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            layoutParams.isFullSpan = true
        }
    }

    override fun getItemCount() = 1

}
