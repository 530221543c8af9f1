package com.cm.live.flutter_live_plugin.entity

/**
 * 互动事件: Gson 序列化为 {"event":…,"data":…}
 */
data class InteractionEntity(val event: String, val data: String)
