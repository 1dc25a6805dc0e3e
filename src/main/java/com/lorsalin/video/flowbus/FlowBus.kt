package com.lorsalin.video.flowbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * 订阅事件
 * @param event 事件名称（非String时取类名）
 * @param dispatcher 在哪个线程接收事件
 * @param minActiveState 最小活跃状态，低于该状态不接收事件
 * @param sticky 接收粘性事件
 * @param onReceived 接收事件处理
 */
public fun LifecycleOwner.observeEvent(
    event: Any,
    dispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    sticky: Boolean = false,
    onReceived: Any.() -> Unit
) {
    ApplicationScopeViewModelProvider.getViewModel(FlowBusCore::class.java).observeEvent(
        lifecycleOwner = this,
        event = if(event is String) event else event.javaClass.simpleName,
        minActiveState = minActiveState,
        dispatcher = dispatcher,
        sticky = sticky,
        block = onReceived
    )
}

/**
 * 全局发送事件
 * @param event 事件名称（非String时取类名）
 * @param data 数据
 * @param delayMillis：发送事件延迟
 */
public fun postEvent(
    event: Any,
    data: Any? = null,
    delayMillis: Long = 0
) {
    ApplicationScopeViewModelProvider.getViewModel(FlowBusCore::class.java).postEvent(
        event = if(event is String) event else event.javaClass.simpleName,
        data = data,
        delayMillis = delayMillis
    )
}
