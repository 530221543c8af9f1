/*
 * Sends each batch of playback chat messages at once as one JSON array, e.g. [{"msg":"hi"}].
 */
package com.cm.live.flutter_live_plugin.listener

import com.talkfun.sdk.data.PlaybackDataManage
import com.talkfun.sdk.module.ChatEntity

/**
 * 回放聊天内容
 */
class PlaybackChatListener : BaseEventStreamHandler(), PlaybackDataManage.HtDispatchPlaybackMsgListener {

    override fun getPlaybackMsgSuccess(list: List<ChatEntity>) = sendJson(list)
}
