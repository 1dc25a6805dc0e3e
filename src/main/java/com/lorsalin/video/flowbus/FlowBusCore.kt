/*
 * Keeps two lazily created flows per event name: one without replay, and a sticky one that replays
 * the latest value. postEvent emits every value into both. observeEvent collects from whichever
 * one the sticky flag selects, so sticky observers also receive a value posted before they
 * subscribed.
 */
package com.lorsalin.video.flowbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.withStateAtLeast
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * 事件总线：按事件名称保存一个普通流和一个粘性流（replay 1）
 */
class FlowBusCore : ViewModel() {

    /**
     * Names map to flows created on first use by either a post or an observe, and are never
     * removed.
     */
    private val eventFlows = HashMap<String, MutableSharedFlow<Any>>()

    private val stickyEventFlows = HashMap<String, MutableSharedFlow<Any>>()

    private fun getEventFlow(event: String, sticky: Boolean): MutableSharedFlow<Any> {
        // Locked because observers and posts reach this from different coroutines and dispatchers,
        // and the HashMaps are not thread-safe.
        synchronized(this) {
            val flows = if (sticky) stickyEventFlows else eventFlows
            return flows.getOrPut(event) {
                // An Int.MAX_VALUE extra buffer means emit never suspends. A slow collector only
                // lets values queue up.
                MutableSharedFlow(replay = if (sticky) 1 else 0, extraBufferCapacity = Int.MAX_VALUE)
            }
        }
    }

    /**
     * 在owner的生命周期不低于minActiveState时，于dispatcher中接收事件；低于minActiveState时收到的事件等回到minActiveState后再处理
     */
    fun observeEvent(
        lifecycleOwner: LifecycleOwner,
        event: String,
        minActiveState: Lifecycle.State,
        dispatcher: CoroutineDispatcher,
        sticky: Boolean,
        block: Any.() -> Unit
    ): Job {
        // The collection runs until the owner's lifecycleScope is cancelled, which happens at
        // destroy. No manual unsubscribe is needed.
        return lifecycleOwner.lifecycleScope.launch(dispatcher) {
            getEventFlow(event, sticky).collect { value ->
                lifecycleOwner.lifecycle.withStateAtLeast(minActiveState) { value.block() }
            }
        }
    }

    /**
     * 延迟delayMillis后发送事件；没有数据时以事件名称作为数据
     */
    fun postEvent(event: String, data: Any?, delayMillis: Long) {
        viewModelScope.launch {
            delay(delayMillis)
            // Example: postEvent("login") with no data delivers the string "login" to observers.
            val value = data ?: event
            getEventFlow(event, false).emit(value)
            // The sticky flow is filled even when nobody observes, so a later sticky observer gets
            // the last value.
            getEventFlow(event, true).emit(value)
        }
    }
}
