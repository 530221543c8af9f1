/*
 * Turns playback init results into named events: init_success with empty data, init_fail with the
 * message as data.
 */
package com.cm.live.flutter_live_plugin.listener

import com.talkfun.sdk.HtSdk

/**
 * 回放初始化成功或失败
 */
class MyPlaybackListener : BaseEventStreamHandler(), HtSdk.PlaybackListener {

    override fun initSuccess() = sendEvent("init_success")

    override fun onInitFail(msg: String) = sendEvent("init_fail", msg)
}
