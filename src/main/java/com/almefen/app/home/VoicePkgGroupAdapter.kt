/*
 * Shows category cards, one per list entry, binding cover, play count, name and entry count onto
 * each holder, and opens the detail screen for a card when it is tapped. Callers either swap the
 * whole list with a full redraw or append a page with a range-insert notice, so rows already on
 * screen keep their state.
 */
package com.almefen.app.home

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.VoicePkgGroupBinding
import app.entity.Category
import com.lorsalin.video.base.BaseViewHolderWithBinding
import com.lorsalin.video.common.DensityUtil
import java.text.DecimalFormat

class VoicePkgGroupAdapter : RecyclerView.Adapter<BaseViewHolderWithBinding<VoicePkgGroupBinding>>() {
	@SuppressLint("NotifyDataSetChanged")
	fun replaceItems(items: List<Category>) {
		this.items.clear()
		this.items.addAll(items)
		notifyDataSetChanged()
	}
	fun addItems(items: List<Category>) {
		// The old size is taken before appending because it is where the new range starts: with 20
		// rows and 20 more, rows 20 to 39 are announced.
		val length = this.items.size
		this.items.addAll(items)
		notifyItemRangeInserted(length, items.size)
	}
	private val items = ArrayList<Category>()
	private fun openDetail(item: Category, view: View) {
		VoicePkgDetailActivity.start(view.context, item)
	}
	private val countFormat = DecimalFormat("#.#")
	override fun getItemCount(): Int { return items.size }
	override fun onBindViewHolder(holder: BaseViewHolderWithBinding<VoicePkgGroupBinding>, index: Int) {
		val item = items[index];  val ui = holder.binding
		DensityUtil.loadImage(ui.cover, item.cover)
		// The count is shown in units of ten thousand with at most one decimal, so 12345 becomes
		// "1.2万" and 20000 becomes "2万".
		ui.playCount.text = countFormat.format(item.playCount / 10000f) + "万"
		ui.groupName.text = item.name
		ui.listCount.text = "${item.count}条"
		// The listener is set again on every bind so a recycled view opens the category it now
		// shows.
		holder.itemView.setOnClickListener { v -> openDetail(item, v) }
	}
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolderWithBinding<VoicePkgGroupBinding> {
		val binding = VoicePkgGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
		return BaseViewHolderWithBinding(binding)
	}
}
