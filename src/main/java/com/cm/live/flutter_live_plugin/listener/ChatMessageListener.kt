/*
 * Forwards each chat message from the SDK to Flutter as the message object's Gson JSON.
 */
package com.cm.live.flutter_live_plugin.listener

import com.talkfun.sdk.HtSdk
import com.talkfun.sdk.module.ChatEntity

/**
 * 收到聊天消息
 */
class ChatMessageListener : BaseEventStreamHandler(), HtSdk.HtDispatchChatMessageListener {

    override fun receiveChatMessage(chat: ChatEntity) = sendJson(chat)
}
