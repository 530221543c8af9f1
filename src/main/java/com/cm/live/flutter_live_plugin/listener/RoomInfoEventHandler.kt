/*
 * Turns room events into named events; on launch the room info is JSON-encoded into the data
 * string, so Dart has to decode data a second time.
 */
package com.cm.live.flutter_live_plugin.listener

import com.google.gson.Gson
import com.talkfun.sdk.HtSdk
import com.talkfun.sdk.module.RoomInfo

/**
 * 房间事件: 进入房间、初始化失败、直播开始、直播结束
 */
class RoomInfoEventHandler : BaseEventStreamHandler(), HtSdk.LiveInListener {

    override fun onLaunch(roomInfo: RoomInfo) = sendEvent("launch", Gson().toJson(roomInfo))

    override fun onInitFail(msg: String) = sendEvent("init_fail", msg)

    override fun onLiveStart() = sendEvent("live_start")

    override fun onLiveStop() = sendEvent("live_stop")
}
