/*
 * Shows one group's categories as a paged three-column grid, with the group id read from the
 * fragment arguments. The first display and pull-to-refresh reset to page 1 and replace the list.
 * Load-more appends the next page. Each request runs in the lifecycle scope, and the page number
 * only advances when a non-empty page arrives. When the adapter holds nothing, the list switches
 * to a linear placeholder and goes back to the grid once data exists.
 */
package com.almefen.app.home

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentVoicePkgGroupBinding
import com.lorsalin.video.base.BaseFragment
import com.lorsalin.video.base.EmptyAdapter
import com.lorsalin.video.common.DensityUtil
import com.lorsalin.video.net.requestSimple
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.almefen.app.net.api
import kotlinx.coroutines.launch

/**
 * 语音包分组列表
 */
class VoicePkgGroupFragment : BaseFragment() {

	private val binding by lazy { FragmentVoicePkgGroupBinding.inflate(layoutInflater) }
	/**
	 * This stays 0 when no arguments are set. onCreate fills it before onCreateView uses it.
	 */
	private var groupId: Long = 0
	private val adapter by lazy { VoicePkgGroupAdapter() }
	/**
	 * The 1-based number of the next page to request.
	 */
	private var page = 1

	private fun setupViews() {
		binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
			override fun onRefresh(refreshLayout: RefreshLayout) {
				// 重置page为1，并刷新数据列表
				page = 1; loadData(true)
			}
			override fun onLoadMore(refreshLayout: RefreshLayout) {
				loadData(false)
			}
		})
		binding.recyclerView.layoutManager = GridLayoutManager(hostActivity, 3)
		binding.recyclerView.adapter = adapter
		// The binding outlives the view, so a rebuilt view keeps its one decoration and reloads from
		// the first page.
		if (binding.recyclerView.itemDecorationCount == 0) binding.recyclerView.addItemDecoration(GridSpacingDecoration())
		page = 1; loadData(true)
	}

	private fun loadData(isReplace: Boolean) {
		lifecycleScope.launch {
			// A null result is treated like an empty page.
			val items = requestSimple(api.getCategories(groupId, page, 20)) ?: emptyList()
			// 当本次返回的list为空时，页面不会产生变化；当本次返回的list不为空时，需要page++，以加载下一页数据
			if (items.isNotEmpty()) {
				++page
				// 判断是否是刷新页面，是则执行重置list的逻辑
				if (isReplace) {
					adapter.replaceItems(items)
					// The last argument marks the end of the data when a page is short, so 14
					// items out of 20 stop further load-more.
					binding.refreshLayout.finishRefresh(0, true, items.size < 20)
				} else {
					// 否则，执行加载更多的逻辑
					adapter.addItems(items)
					binding.refreshLayout.finishLoadMore(0, true, items.size < 20)
				}
			} else {
				// Both indicators are closed because an empty result may come from either refresh
				// or load-more.
				binding.refreshLayout.finishRefresh();  binding.refreshLayout.finishLoadMore()
			}
			// 如果Adapter是空数据，则显示空白页
			if (DensityUtil.isEmpty(adapter)) {
				binding.recyclerView.layoutManager = LinearLayoutManager(hostActivity)
				binding.recyclerView.adapter = EmptyAdapter()
			} else if (binding.recyclerView.adapter != adapter) {
				binding.recyclerView.layoutManager = GridLayoutManager(hostActivity, 3)
				binding.recyclerView.adapter = adapter
			}
		}
	}

	/**
	 * 网格分割线
	 */
	class GridSpacingDecoration : RecyclerView.ItemDecoration() {
		private val spacing = DensityUtil.dp(15f).toInt()
		/**
		 * Each column gets 4/3 of the spacing in horizontal insets, so all cells stay equal width
		 * and each gap is one full spacing. With 45 px the columns get 45+15, 30+30 and 15+45.
		 */
		override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
			super.getItemOffsets(outRect, view, parent, state)
			val position = parent.getChildAdapterPosition(view)
			val total = 3 // 每行显示3个item
			outRect.top = spacing / 2
			outRect.bottom = spacing / 2
			when (position % total) {
				0 -> {
					// 第一个item
					outRect.left = spacing
					outRect.right = spacing / 3
				}
				2 -> {
					// 最后一个item
					outRect.left = spacing / 3
					outRect.right = spacing
				}
				else -> {
					// 其余的居中，左右间隔
					val left = spacing * 2 / 3
					outRect.left = left
					outRect.right = left
				}
			}
		}
	}

	override fun onCreate(bundle: Bundle?) {
		super.onCreate(bundle)
		// Reads the key written by newInstance.
		arguments?.run { groupId = getLong("id") }
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		setupViews(); return binding.root
	}

	companion object {
		/**
		 * 创建fragment实例对象
		 * @param id 分组ID
		 */
		fun newInstance(id: Long): VoicePkgGroupFragment {
			val fragment = VoicePkgGroupFragment()
			val bundle = Bundle()
			bundle.putLong("id", id)
			fragment.arguments = bundle
			return fragment
		}
	}
}
