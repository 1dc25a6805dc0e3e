/*
 * Holder whose item view is the binding's root, with an optional block that receives the binding
 * once, at construction.
 */
package com.lorsalin.video.base

import androidx.viewbinding.ViewBinding

open class BaseViewHolderWithBinding<VB : ViewBinding>(
    val binding: VB,
    block: ((VB) -> Unit)? = null
) :
    BaseViewHolder(binding.root, {
        block?.invoke(binding)
    })
