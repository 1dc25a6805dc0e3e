/*
 * Shared do-nothing block with a ViewBinding receiver, visible only inside this module.
 */
package com.lorsalin.video.base

import androidx.viewbinding.ViewBinding

internal val EmptyBindingBlock: ViewBinding.() -> Unit = {}
