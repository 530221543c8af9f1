package com.cm.live.flutter_live_plugin

import org.junit.Test

/**
 * The example: a live room with every method called once and the service's events, then a playback.
 * Run: mvn -q test -Dtest=LiveExample
 */
class LiveExample : FlutterHost() {
    @Test
    fun run() {
        open()
        call("getInitLiveStatus")
        call("getRoomInfo")
        call("sendChatMessage", "msg" to "hello")
        call("questionAsk", "questionAsk" to "why?")
        call("sendChatPrivate", "toXid" to 3, "msg" to "hi")
        call("signIn", "id" to "s1")
        call("getNetworkList")
        call("setNetwork", "linePosition" to 0, "name" to "HD", "key" to "hd")
        call("sendVote", "vid" to "v1", "opts" to "1,2")
        chat()
        mute()
        notices()
        questions()
        signs()
        votes()
        room()
        open(1)
        playback()
        idle()
    }
}
