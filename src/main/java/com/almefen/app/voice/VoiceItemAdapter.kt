/*
 * Shows VoiceItem rows in a RecyclerView and keeps the selected ones in a set that survives
 * rebinding. Each bind reads that set to show or hide the select view and installs a click
 * handler. Clicks go through handleItemClick, which checks the optional selectionAllowed gate,
 * updates the set in multi- or single-select mode, redraws all rows and notifies the listener for
 * that mode. setItems and selectFirstItem reset the selection to the first entry.
 */
package com.almefen.app.voice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.VoiceItemBinding
import com.lorsalin.video.base.BaseViewHolderWithBinding
import com.lorsalin.video.common.DensityUtil

class VoiceItemAdapter(private val multiSelect: Boolean = false) :
    RecyclerView.Adapter<BaseViewHolderWithBinding<VoiceItemBinding>>() {
    private var onItemClickListener: ((VoiceItem) -> Unit)? = null
    private var selectionAllowed: (() -> Boolean)? = null
    private var onSelectionChangedListener: ((Set<VoiceItem>) -> Unit)? = null
    private var items: List<VoiceItem> = emptyList()
    private val selected = mutableSetOf<VoiceItem>()

    /**
     * A null gate lets clicks through. Multi-select toggles the item and reports the whole set
     * through onSelectionChangedListener only. Single-select replaces the set with this item and
     * calls onItemClickListener only, even when the item was already selected.
     */
    private fun handleItemClick(value: VoiceItem, view: View) {
        // Clicks are ignored while this returns false
        if (selectionAllowed?.invoke() == false) {
            return
        }
        if (multiSelect) {
            if (selected.contains(value)) {
                selected.remove(value)
            } else {
                selected.add(value)
            }
            notifyDataSetChanged()
            onSelectionChangedListener?.invoke(selected)
        } else {
            selected.clear()
            selected.add(value)
            notifyDataSetChanged()
            onItemClickListener?.invoke(value)
        }
    }

    fun selectAll(list: List<VoiceItem>) {
        selected.clear()
        selected.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Returns the live set, so callers see later changes to it.
     */
    fun getSelected(): Set<VoiceItem> = selected

    /**
     * mutableSetOf keeps insertion order, so this is the earliest added item. It throws
     * NoSuchElementException when nothing is selected, for example after setItems(emptyList()).
     */
    fun getFirstSelected() = selected.first()

    override fun onBindViewHolder(holder: BaseViewHolderWithBinding<VoiceItemBinding>, position: Int) {
        val value: VoiceItem = items[position]
        holder.binding.icon.setImageResource(value.iconRes)
        holder.binding.name.setText(value.title)
        DensityUtil.setVisible(holder.binding.select, selected.contains(value))
        holder.itemView.setOnClickListener { handleItemClick(value, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolderWithBinding<VoiceItemBinding> {
        return BaseViewHolderWithBinding(VoiceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun selectFirstItem() {
        selected.clear()
        items.firstOrNull()?.let {
            selected.add(it)
        }
        notifyDataSetChanged()
    }

    /**
     * The selection resets to the new list's first item, or to nothing when the list is empty.
     */
    fun setItems(value: List<VoiceItem>) {
        selected.clear()
        value.firstOrNull()?.let {
            selected.add(it)
        }
        notifyDataSetChanged()
        items = value
    }

    fun setOnItemClickListener(onItemClickListener: ((VoiceItem) -> Unit)?) {
        this.onItemClickListener = onItemClickListener
    }

    fun setSelectionAllowed(selectionAllowed: (() -> Boolean)?) {
        this.selectionAllowed = selectionAllowed
    }

    fun setOnSelectionChangedListener(onSelectionChangedListener: ((Set<VoiceItem>) -> Unit)?) {
        this.onSelectionChangedListener = onSelectionChangedListener
    }
}
