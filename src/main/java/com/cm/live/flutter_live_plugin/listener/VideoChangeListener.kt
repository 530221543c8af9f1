/*
 * Sends each video mode change to Flutter as a plain Int.
 */
package com.cm.live.flutter_live_plugin.listener

import com.talkfun.sdk.HtSdk

/**
 * 直播视频模式变化
 */
class VideoChangeListener : BaseEventStreamHandler(), HtSdk.OnVideoChangeListener {

    override fun onVideoModeChange(mode: Int) = send(mode)
}
