/*
 * Lists categories as cover-and-title rows, keeps one row marked as selected, and reports the
 * chosen category id to the caller. setItems swaps in a new list and redraws. A tap stores the
 * row's current position, redraws every row so the selected title moves, and only then calls
 * onSelect.
 */
package com.almefen.app.floatwindow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemChannelBinding
import app.entity.Category
import com.lorsalin.video.base.BaseViewHolderWithBinding
import com.lorsalin.video.common.DensityUtil

class ChannelSelectAdapter(
    private val onSelect: (categoryId: Long) -> Unit
) : RecyclerView.Adapter<BaseViewHolderWithBinding<ItemChannelBinding>>() {
    private var items = emptyList<Category>()
    /**
     * Starts at 0, so the first row shows as selected before any tap. setItems does not reset it,
     * so after a shorter list is set it may point past the end and no row is selected.
     */
    private var selectedPosition = 0

    override fun onBindViewHolder(
        holder: BaseViewHolderWithBinding<ItemChannelBinding>,
        position: Int
    ) {
        val item = items[position]
        with(holder.binding) {
            DensityUtil.loadImage(cover, item.cover)
            title.text = item.name
            title.isSelected = selectedPosition == position
        }

        holder.itemView.setOnClickListener {
            onItemClick(holder, item, it)
        }
    }

    private fun onItemClick(
        holder: BaseViewHolderWithBinding<ItemChannelBinding>, item: Category, v: View
    ) {
        // This reads the holder's position at click time instead of the position captured at bind,
        // which may be out of date by the time of the click.
        selectedPosition = holder.bindingAdapterPosition
        notifyDataSetChanged()
        onSelect(item.id)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolderWithBinding<ItemChannelBinding> {
        return BaseViewHolderWithBinding(
            ItemChannelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    fun setItems(value: List<Category>) {
        items = value
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
