/*
 * Sends each member total from the SDK to Flutter as a plain Int, not JSON.
 */
package com.cm.live.flutter_live_plugin.listener

import com.talkfun.sdk.HtSdk

/**
 * 在线人数
 */
class LiveRoomTotalEvenHandler : BaseEventStreamHandler(), HtSdk.HtDispatchRoomMemberNumListener {

    override fun updateMemberTotal(total: Int) = send(total)
}
