/*
 * Lists the stored effects from AppDatabase as a three-column grid of Category items, each opening
 * VoicePkgDetailActivity, while a separate cover opens that screen with a newly made Category. The
 * LiveData observer pushes each list into the inner FavorAdapter, then switches the RecyclerView
 * between that grid and an EmptyAdapter in a linear layout, depending on whether the list is
 * empty.
 */
package com.almefen.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.FavorItemBinding
import app.binding.MyFavorBinding
import app.entity.Category
import com.lorsalin.video.base.BaseActivity
import com.lorsalin.video.base.BaseViewHolderWithBinding
import com.lorsalin.video.base.EmptyAdapter
import com.lorsalin.video.common.isEmpty
import com.lorsalin.video.common.loadImage
import com.almefen.app.db.AppDatabase
import com.almefen.app.home.VoicePkgDetailActivity

class MyFavorActivity : BaseActivity() {
    private val binding by lazy { MyFavorBinding.inflate(layoutInflater) }
    /**
     * Created with the activity and reused for every emission; only its items change.
     */
    private val adapter: FavorAdapter = FavorAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.singleCover.setOnClickListener {
            // The Category carries only a new id from Category.newId.
            VoicePkgDetailActivity.start(
                this,
                Category(Category.newId())
            )
        }
        AppDatabase.database.effectDao.getEffects().observe(this) { items ->
            adapter.setItems(items)
            // Checked after setItems, so it reflects the list just received.
            if (!adapter.isEmpty()) {
                // The grid is installed only on first load or when leaving the empty state; later
                // lists rely on notifyDataSetChanged alone. For lists of 0, 4 and 5 items: empty
                // view, grid installed, then just rebound.
                if (binding.recyclerView.adapter != adapter) {
                    binding.recyclerView.layoutManager = GridLayoutManager(this, 3)
                    binding.recyclerView.adapter = adapter
                }
            } else {
                // Reset on every empty emission, so the next non-empty list installs the grid
                // again.
                binding.recyclerView.layoutManager = LinearLayoutManager(this)
                binding.recyclerView.adapter = EmptyAdapter()
            }
        }
    }

    companion object Starter {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyFavorActivity::class.java))
        }
    }

    inner class FavorAdapter : RecyclerView.Adapter<BaseViewHolderWithBinding<FavorItemBinding>>() {
        private var items: List<Category> = emptyList()

        override fun getItemCount(): Int {
            return items.size
        }

        fun setItems(value: List<Category>) {
            items = value
            // Full refresh with no diffing, so every visible row is rebound.
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(
            holder: BaseViewHolderWithBinding<FavorItemBinding>,
            position: Int
        ) {
            val item = items[position]
            holder.binding.cover.loadImage(item.cover)
            holder.binding.coverSmall.loadImage(item.cover)
            holder.binding.name.text = item.name
            // Set again on each bind so a recycled holder opens its current item.
            holder.itemView.setOnClickListener {
                VoicePkgDetailActivity.start(this@MyFavorActivity, item)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseViewHolderWithBinding<FavorItemBinding> {
            // attachToRoot is false because the RecyclerView adds the view itself; parent only
            // supplies the layout params.
            return BaseViewHolderWithBinding(
                FavorItemBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )
        }
    }
}
