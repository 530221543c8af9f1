/*
 * Base of the plugin's event handlers: it keeps the sink Flutter gives on listen and drops it on
 * cancel. Its send helpers post each value to the main looper, and the value reaches Flutter only
 * if a sink is set when the post runs.
 */
package com.cm.live.flutter_live_plugin.listener

import android.os.Handler
import android.os.Looper
import com.cm.live.flutter_live_plugin.entity.InteractionEntity
import com.google.gson.Gson
import io.flutter.plugin.common.EventChannel

/**
 * 事件通道: Flutter 监听时持有 eventSink, 取消时清空
 */
open class BaseEventStreamHandler : EventChannel.StreamHandler {

    var eventSink: EventChannel.EventSink? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }

    // 在主线程发送
    protected fun send(value: Any?) {
        mainHandler.post {
            eventSink?.success(value)
        }
    }

    /**
     * Gson turns a null value into the string null.
     */
    protected fun sendJson(value: Any?) = send(Gson().toJson(value))

    // 发送带事件名的数据
    protected fun sendEvent(event: String, data: String = "") = sendJson(InteractionEntity(event, data))
}
