/*
 * Shows ContentInfo rows with a name and a formatted duration, each with a send and a share
 * button. Send passes the item's path to the onSendClick callback given by the owner. setItems
 * copies the given list into the adapter's own list and redraws every row.
 */
package com.almefen.app.floatwindow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemMessageBinding
import app.entity.ContentInfo
import com.lorsalin.video.base.BaseViewHolderWithBinding
import com.lorsalin.video.common.DensityUtil
import com.almefen.app.audio.AudioPlayer

class MessageAdapter(
    private val onSendClick: (path: String) -> Unit
) : RecyclerView.Adapter<BaseViewHolderWithBinding<ItemMessageBinding>>() {
    /**
     * The adapter keeps its own copy of the list. Later changes to the caller's list have no
     * effect until setItems is called again.
     */
    private val items = mutableListOf<ContentInfo>()

    override fun onBindViewHolder(
        holder: BaseViewHolderWithBinding<ItemMessageBinding>,
        position: Int
    ) {
        val item = items[position]
        with(holder.binding) {
            title.text = item.name
            duration.text = DensityUtil.formatDuration(item.duration)
            // Listeners are set again on every bind and capture that bind's item, so a recycled
            // holder never acts on the row it showed before.
            send.setOnClickListener { onSendItemClick(item, it) }
            share.setOnClickListener { onShareItemClick(item, it) }
        }
    }

    private fun onSendItemClick(
        item: ContentInfo,
        v: View
    ) {
        // Only the path is passed on; the name and duration stay in the adapter.
        onSendClick(item.path)
    }

    /**
     * Plays item.path through AudioPlayer. Nothing goes to onSendClick from this button.
     */
    private fun onShareItemClick(item: ContentInfo, v: View) {
        AudioPlayer.play(item.path)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolderWithBinding<ItemMessageBinding> {
        return BaseViewHolderWithBinding(
            ItemMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    fun setItems(list: List<ContentInfo>) {
        // The list is cleared and refilled in place rather than replaced, and then all rows are
        // redrawn.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
