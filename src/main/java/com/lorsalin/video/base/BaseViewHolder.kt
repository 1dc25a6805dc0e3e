/*
 * Base RecyclerView holder that runs an optional setup callback once, during construction, after
 * the item view is set.
 */
package com.lorsalin.video.base

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(
    itemView: View,
    onInit: (() -> Unit)? = null,
) : RecyclerView.ViewHolder(itemView) {

    private val views = SparseArray<View>()

    init {
        onInit?.invoke()
    }

}
