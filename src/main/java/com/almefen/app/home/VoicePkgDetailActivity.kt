/*
 * Shows one sound group's recordings. The list is either paged from the network or, for the
 * favorites group, taken from live data in soundDao. start launches the screen only after a VIP
 * check and passes the Category as the "group" extra. initViews reads that extra and picks the
 * mode. In network mode, the refresh listener and loadData share the page counter: a refresh
 * resets it to 1, and each non-empty response advances it. In both modes the list shows
 * EmptyAdapter while there are no items and switches back to the real adapter once data arrives.
 */
package com.almefen.app.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isGone
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.VoicePkgDetailBinding
import app.entity.Category
import com.lorsalin.video.base.BaseActivity
import com.lorsalin.video.base.EmptyAdapter
import com.lorsalin.video.common.isEmpty
import com.lorsalin.video.common.loadImage
import com.lorsalin.video.net.requestSimple
import com.almefen.app.App
import com.almefen.app.audio.AudioPlayer
import com.almefen.app.common.openHelp
import com.almefen.app.common.shareApp
import com.almefen.app.common.UserManager
import com.almefen.app.db.AppDatabase
import com.almefen.app.net.api
import kotlinx.coroutines.launch
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tao.ai.pdd.b.R

class VoicePkgDetailActivity : BaseActivity() {

    private val binding by lazy { VoicePkgDetailBinding.inflate(layoutInflater) }
    /**
     * Built with the default favorMode, so row icons toggle soundDao favorites and never delete
     * files.
     */
    private val adapter = VoicePkgAdapter()
    /**
     * This is null when no "group" extra is present. In that case no header is filled and requests
     * use id 0.
     */
    private var group: Category? = null
    private var onlyFav = false
    /**
     * The next page to request, with 20 items per page.
     */
    private var page = 1

    companion object {
        fun start(context: Context, voicePkgGroup: Category) {
            // When requireVip returns false, no activity is started.
            if (UserManager.requireVip(App.instance)) {
                val intent = Intent(context, VoicePkgDetailActivity::class.java)
                intent.putExtra("group", voicePkgGroup)
                context.startActivity(intent)
            }
        }
    }

    override fun shouldUseTransparentStatusBar(): Boolean {
        return true
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        setContentView(binding.root)
        initViews()
    }

    override fun onPause() {
        super.onPause()
        // Stops playback every time the screen leaves the foreground, not only when it is
        // destroyed.
        AudioPlayer.release()
    }

    private fun initViews() {
        binding.help.setOnClickListener {
            openHelp(this)
        }
        binding.share.setOnClickListener {
            shareApp()
        }
        binding.refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                loadData(true)
            }
        })
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        group = intent.getParcelableExtra("group")
        onlyFav = group?.isFavor ?: false
        if (onlyFav) {
            // favorite sounds come from the local database: no paging, sharing or group favoring
            binding.refresh.setEnableRefresh(false)
            binding.refresh.setEnableLoadMore(false)
            binding.cover.setImageResource(R.drawable.ic_single_favor)
            binding.groupName.setText(R.string.my_favor_single)
            binding.share.isGone = true
            binding.favor.isGone = true
            // The observer runs on every change to the stored sounds. Un-favoriting a row through
            // the adapter's icon therefore deletes it from soundDao, and this callback then
            // replaces the list and updates the count.
            AppDatabase.database.soundDao.getSounds().observe(this) {
                binding.count.text = "${it.size}条"
                adapter.replaceItems(it)
                if (adapter.isEmpty()) {
                    binding.recyclerView.adapter = EmptyAdapter()
                } else if (binding.recyclerView.adapter != adapter) {
                    binding.recyclerView.adapter = adapter
                }
            }
        } else {
            group?.let {
                binding.cover.loadImage(it.cover)
                binding.groupName.text = it.name
                binding.count.text = "${it.count}条"
                // The button starts in the state effectDao holds for this group id, which is
                // separate from per-sound favorites.
                updateFavorButton(AppDatabase.database.effectDao.existsEffectById(it.id))
            }
            binding.favor.setOnClickListener {
                // Taps do nothing when no group was passed.
                val entity = group ?: return@setOnClickListener
                val isFav = AppDatabase.database.effectDao.existsEffectById(entity.id)
                if (isFav) {
                    AppDatabase.database.effectDao.deleteEffect(entity)
                } else {
                    AppDatabase.database.effectDao.insertEffect(entity)
                }
                // The button is set to the inverse of the value checked just before, without
                // reading effectDao again.
                updateFavorButton(!isFav)
            }
            // The initial load counts as a refresh, so its first page replaces the list instead of
            // appending.
            loadData(true)
        }
    }

    private fun loadData(refresh: Boolean) {
        lifecycleScope.launch {
            // A null response is treated as an empty list.
            val list = requestSimple(api.getInfoList(group?.id ?: 0L, page, 20)) ?: listOf()
            if (list.isNotEmpty()) {
                // The page advances only on a non-empty result, so an empty or failed load is
                // retried with the same page next time.
                page++
                // a page shorter than 20 items means there is no more data
                if (refresh) {
                    adapter.replaceItems(list)
                    binding.refresh.finishRefresh(0, true, list.size < 20)
                } else {
                    adapter.appendItems(list)
                    binding.refresh.finishLoadMore(0, true, list.size < 20)
                }
            } else {
                // Both finishers are called because this branch does not know whether a refresh or
                // a load-more is in progress. Neither call marks the end of the data.
                binding.refresh.finishRefresh()
                binding.refresh.finishLoadMore()
            }
            if (adapter.isEmpty()) {
                binding.recyclerView.adapter = EmptyAdapter()
            } else if (binding.recyclerView.adapter != adapter) {
                binding.recyclerView.adapter = adapter
            }
        }
    }

    /**
     * Sets both the icon and the label, so the group favor button always shows a matching pair.
     */
    private fun updateFavorButton(fav: Boolean) {
        if (fav) {
            binding.favor.icon = com.lorsalin.video.common.getDrawable(R.drawable.ic_favor_pkg_yes)
            binding.favor.setText(R.string.favor_yes)
        } else {
            binding.favor.icon = com.lorsalin.video.common.getDrawable(R.drawable.ic_favor_pkg_no)
            binding.favor.setText(R.string.favor)
        }
    }
}
