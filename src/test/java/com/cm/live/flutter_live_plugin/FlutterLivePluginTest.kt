/*
 * Tests each method and event channel of the plugin through FlutterHost. A test opens a room with
 * open, then calls methods or fires a group of service events, and compares the replies and the
 * strings each channel received. Replies to chat, question, private chat and vote take the
 * {event,data} form: event 1 with empty data on success, event 0 with the error on failure.
 */
package com.cm.live.flutter_live_plugin

import com.talkfun.sdk.consts.TFMode
import org.junit.Assert.*
import org.json.JSONObject
import org.junit.Test

class FlutterLivePluginTest : FlutterHost() {
    /**
     * Gson JSON of the live-token room FlutterHost adds; its liveStatus live is what
     * getInitLiveStatus replies.
     */
    private val room = """{"title":"Math","liveStatus":"live","user":{"xid":"7"}}"""
    private val ok = """{"event":"1","data":""}"""

    private fun expect(name: String, vararg events: Any?) = assertEquals(events.toList(), sent(name))

    @Test
    fun initModelZeroOpensTheLiveRoomInFlutterViews() {
        // init replies null at once; the launch event is checked later through the event channel.
        assertNull(open())
        assertSame(video.view, sdk.videoView)
        assertSame(ppt.view, sdk.pptView)
        assertEquals("live-token" to TFMode.LIVE_NORMAL, sdk.token to sdk.mode)
        // Disposing the video view removes container 1 from ViewManager, so the next init finds no
        // video view and the SDK gets null.
        video.dispose()
        open(token = "x")
        assertNull(sdk.videoView)
        // The launch data is the room JSON quoted again as a string, hence JSONObject.quote; token
        // x has no room, so the SDK's error message arrives as init_fail data.
        expect("roomInfoEventHandler", """{"event":"launch","data":${JSONObject.quote(room)}}""", """{"event":"init_fail","data":"no room for token x"}""")
    }

    @Test
    fun initOtherModelOpensPlayback() {
        open(1)
        assertEquals(TFMode.PLAYBACK_NORMAL, sdk.mode)
        expect("playbackInitEventHandler", """{"event":"init_success","data":""}""")
    }

    @Test
    fun roomInfoAndLiveStatusOnlyInARoom() {
        open(token = "")
        // The elvis calls getInitLiveStatus only when getRoomInfo replied null, so both must reply
        // null for a token without a room.
        assertNull(call("getRoomInfo") ?: call("getInitLiveStatus"))
        open()
        assertEquals("live", call("getInitLiveStatus"))
        assertEquals(room, call("getRoomInfo"))
    }

    @Test
    fun chatQuestionPrivateChatAndVoteReplyWithCode() {
        open()
        assertEquals(ok, call("sendChatMessage", "msg" to "hi"))
        // A blank message fails with empty content, giving event 0.
        assertEquals("""{"event":"0","data":"empty content"}""", call("sendChatMessage", "msg" to " "))
        assertEquals(ok, call("questionAsk", "questionAsk" to "why?"))
        assertEquals(ok, call("sendChatPrivate", "toXid" to 3, "msg" to "hi"))
        assertEquals(ok, call("sendVote", "vid" to "v1", "opts" to "1,2"))
    }

    @Test
    fun signInRepliesTrueOrFalse() {
        open()
        assertEquals(true, call("signIn", "id" to "s1"))
        // An empty sign id fails, giving false rather than the {event,data} form.
        assertEquals(false, call("signIn", "id" to ""))
    }

    @Test
    fun networkListAndSwitch() {
        open(token = "")
        // Without a room the list call replies null.
        assertNull(call("getNetworkList"))
        open()
        assertEquals("""[{"name":"line 1","items":[{"name":"HD","key":"hd"}]}]""", call("getNetworkList"))
        assertEquals(true, call("setNetwork", "linePosition" to 0, "name" to "HD", "key" to "hd"))
        assertEquals(false, call("setNetwork", "linePosition" to 0, "name" to "SD", "key" to "sd"))
    }

    @Test
    fun chatMessagesAndDeletions() {
        open()
        chat()
        expect("chatMessageEventHandler", """{"msg":"hi"}""")
        expect("chatMessageDelEventHandler", """{"msg":"hi"}""")
    }

    @Test
    fun muteReachesOnlyTheUsersOwnXid() {
        open()
        mute()
        // Of the five mute events only those for xid 7 and the mute-all arrive, with state 1 for
        // disable and 0 for enable.
        expect(
            "chatDisableHandler", """{"event":"chat:disable","state":1}""", """{"event":"chat:enable","state":0}""",
            """{"event":"chat:disable:all","state":1}"""
        )
    }

    @Test
    fun noticeBroadcastAndRollCall() {
        open()
        notices()
        expect("noticeEventHandler", """{"content":"exam"}""")
        expect("chatNoticeEventHandler", """{"content":"break"}""")
        expect("rollAnnounceEventHandler", """{"duration":60}""")
    }

    @Test
    fun questionsAndDeletionsWithQid() {
        open()
        questions()
        expect("questionListenerEventHandler", """{"content":"why?"}""")
        // The delete with an empty qid sends nothing; the other sends its qid as a bare string.
        expect("questionDeleteEventHandler", "q1")
    }

    @Test
    fun signNewAndEndWithData() {
        open()
        signs()
        // The sign:new without data sends nothing; data is the args' data object re-encoded as a
        // string.
        expect("signEventHandler", """{"event":"sign:new","data":"{\"id\":1}"}""", """{"event":"sign:end","data":"{\"id\":1}"}""")
    }

    @Test
    fun voteStartAndStop() {
        open()
        votes()
        // Both vote events carry their entity's JSON as a string; each entity has only vid set, so
        // the data is the same.
        val data = """"data":"{\"vid\":\"v1\"}"}"""
        expect("voteEventHandler", """{"event":"vote_start",$data""", """{"event":"vote_stop",$data""")
    }

    @Test
    fun memberCountVideoModeAndLiveStartStop() {
        open()
        room()
        expect("roomMemberTotalEventHandler", 30)
        expect("liveVideoModelChangeHandler", 2)
        // drop(1) skips the launch event that open sent first.
        assertEquals(listOf("""{"event":"live_start","data":""}""", """{"event":"live_stop","data":""}"""), sent("roomInfoEventHandler").drop(1))
    }

    @Test
    fun playbackPlayTimeVideoStatusAndChat() {
        open(1)
        playback()
        expect("playTimeEventHandler", 42)
        // Gson leaves the null msg of the first status out of the JSON.
        expect("playbackVideoChangeEventHandler", """{"status":1}""", """{"status":2,"msg":"ended"}""")
        expect("playbackChatChangeEventHandler", """[{"msg":"hi"}]""")
    }
}
