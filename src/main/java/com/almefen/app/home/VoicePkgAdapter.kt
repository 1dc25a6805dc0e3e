/*
 * Shows recordings as numbered rows with name and formatted duration. Each row gets actions: a
 * play button that sends the path to AudioPlayer, a play area that opens a share dialog whose
 * result goes with the path to AudioHelper, and one icon whose role depends on favorMode. In favor
 * mode the icon toggles the recording in soundDao. Otherwise it removes the row and its file after
 * the user confirms. Callers either page data in with appendItems or reset the list with
 * replaceItems.
 */
package com.almefen.app.home

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.binding.VoicePkgItemBinding
import app.entity.ContentInfo
import dialog.MessageDialog
import com.lorsalin.video.base.BaseViewHolderWithBinding
import com.lorsalin.video.common.formatDuration
import com.lorsalin.video.utils.deleteFile
import com.almefen.app.audio.AudioHelper
import com.almefen.app.audio.AudioPlayer
import com.almefen.app.common.showShareDialog
import com.almefen.app.db.AppDatabase
import com.tao.ai.pdd.b.R

/**
 * With favorMode true, which is the default, the row icon is a favorite toggle. With false it
 * becomes a delete button.
 */
class VoicePkgAdapter(private val favorMode: Boolean = true) :
    RecyclerView.Adapter<BaseViewHolderWithBinding<VoicePkgItemBinding>>() {

    private val items = ArrayList<ContentInfo>()

    /**
     * The new range starts at the old size. For example, 20 existing items plus 20 appended gives
     * a notification for positions 20 to 39, so earlier rows are not rebound.
     */
    fun appendItems(list: List<ContentInfo>) {
        val pos = items.size
        items.addAll(list)
        notifyItemRangeInserted(pos, list.size)
    }

    fun replaceItems(list: List<ContentInfo>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Every listener is reassigned on each bind, so a recycled holder acts on the item now bound,
     * not the previous one. The name's selected state is reset here and set again only by a row or
     * play tap.
     */
    override fun onBindViewHolder(holder: BaseViewHolderWithBinding<VoicePkgItemBinding>, pos: Int) {
        val item = items[pos]
        holder.binding.apply {
            index.text = "${pos + 1}."
            name.text = item.name
            name.isSelected = false
            count.text = formatDuration(item.duration)
            playArea.setOnClickListener {
                showShareDialog(root.context) {
                    AudioHelper.launchAndMonitor(item.path, it)
                }
            }
            holder.itemView.setOnClickListener {
                name.isSelected = true
            }
            playButton.setOnClickListener {
                name.isSelected = true
                AudioPlayer.play(item.path)
            }
            if (favorMode) {
                // At bind time the icon shows whatever soundDao holds for this id.
                val isFav = AppDatabase.database.soundDao.existsById(item.id)
                setFavorIcon(favor, isFav)
                favor.setOnClickListener {
                    // Existence is read again on click, so the toggle follows the stored state
                    // even if it changed after the bind. The icon is then set to the opposite of
                    // that value.
                    val favorYes = AppDatabase.database.soundDao.existsById(item.id)
                    if (favorYes) {
                        AppDatabase.database.soundDao.deleteSound(item)
                    } else {
                        AppDatabase.database.soundDao.insertSound(item)
                    }
                    setFavorIcon(favor, !favorYes)
                }
            } else {
                // outside favor mode the icon deletes the local recording after confirmation
                favor.setImageResource(R.drawable.ic_voice_delete)
                favor.setOnClickListener {
                    MessageDialog(favor.context)
                        .setMessage(favor.context.getString(R.string.voice_delete_tip))
                        .setPositiveButton(favor.context.getString(R.string.ok)) {
                            // Removes the entry at the position captured at bind time and deletes
                            // the file at the item's path. It then refreshes every row, so the
                            // index numbers shift down.
                            items.removeAt(pos)
                            deleteFile(item.path)
                            notifyDataSetChanged()
                        }
                        .show()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolderWithBinding<VoicePkgItemBinding> {
        // The skew is applied once, when the holder is created. Rebinding keeps the slanted index
        // text without setting it again.
        return BaseViewHolderWithBinding(VoicePkgItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)) {
            it.index.paint.textSkewX = -0.3f
        }
    }

    private fun setFavorIcon(iv: ImageView, fav: Boolean) {
        if (fav) {
            iv.setImageResource(R.drawable.ic_favor_yes)
        } else {
            iv.setImageResource(R.drawable.ic_favor_no)
        }
    }
}
