/*
 * Test base that plays both Flutter's part and the service's. Before each test it attaches the
 * plugin to an in-process messenger and creates the video view with id 1 and the ppt view with id
 * 2. It then listens on every event channel, recording each event under the channel name without
 * its flutter_live_plugin/ prefix, and fills the SDK with one room and one line. Tests reach the
 * plugin through call and read events through sent; both run the main looper first, because
 * BaseEventStreamHandler posts events there. The remaining helpers each fire a group of SDK
 * callbacks or socket events.
 */
package com.cm.live.flutter_live_plugin

import android.os.Looper
import com.talkfun.sdk.HtSdk
import com.talkfun.sdk.data.PlaybackDataManage
import com.talkfun.sdk.module.*
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.*
import io.flutter.plugin.platform.*
import org.json.JSONObject
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// Flutter's part for the example and tests (plugin, views, every event channel) and the service's; all printed.
@RunWith(RobolectricTestRunner::class)
abstract class FlutterHost {
    val messenger = BinaryMessenger()
    val plugin = FlutterLivePlugin()
    /**
     * attach clears networks and rewrites the live-token room, so each test starts from the same
     * service data in this shared instance.
     */
    val sdk: HtSdk = HtSdk.getInstance()
    lateinit var video: PlatformView
    lateinit var ppt: PlatformView
    val events = mutableMapOf<String, MutableList<Any?>>()

    @Before
    fun attach() {
        val context = RuntimeEnvironment.getApplication()
        val registry = PlatformViewRegistry()
        plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(context, messenger, registry))
        video = registry.createView("flutter_live_plugin/videoView", 1, context)
        ppt = registry.createView("flutter_live_plugin/pptView", 2, context)
        // Listening works only after onAttachedToEngine has filled streamHandlers; each channel's
        // events go into the list under a name such as chatMessageEventHandler.
        for (channel in messenger.streamHandlers.keys) messenger.listen(channel) {
            println("$channel: $it")
            events.getOrPut(channel.substringAfter('/')) { mutableListOf() } += it
        }
        // The user xid 7 here is the one whose mute events the tests expect to reach Flutter.
        sdk.rooms["live-token"] = RoomInfo().apply { title = "Math"; liveStatus = "live"; user = RoomInfo.User().apply { xid = "7" } }
        sdk.networks.clear()
        sdk.networks += NetWorkEntity().apply { name = "line 1"; items += NetItem().apply { name = "HD"; key = "hd" } }
    }

    /** What the event channel of that LiveHelp property sent, once the main looper has run. */
    fun sent(name: String) = idle().let { events[name].orEmpty() }

    /** Calls a method as Dart does and returns its reply, once the main looper has run. */
    fun call(method: String, vararg args: Pair<String, Any>): Any? {
        var reply: Any? = null
        // The arguments go as a map, which is how MethodCall.argument reads them; notImplemented
        // is recorded as that string so tests can tell it from a null reply.
        messenger.invokeMethod("flutter_live_plugin", method, mapOf(*args), object : MethodChannel.Result {
            override fun success(result: Any?) { reply = result }
            override fun notImplemented() { reply = "notImplemented" }
        })
        // Runs the main looper before reading reply, so a reply or event posted there has arrived.
        idle()
        println("$method ${args.toList()} -> $reply")
        return reply
    }

    /**
     * Opens the token's room with views 1 and 2 from attach; in the tests model 0 opens a live
     * room and 1 a playback.
     */
    fun open(model: Int = 0, token: String = "live-token") =
        call("init", "videoViewId" to 1, "pptViewId" to 2, "token" to token, "model" to model)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Wraps args as the args field of a socket message; for example, args {"xid":7} reaches each
     * listener of the event as {"args":{"xid":7}}.
     */
    fun receive(event: String, args: String) = sdk.receive(event, JSONObject("""{"args":$args}"""))

    /**
     * The same message goes to both the chat listener and the deletion listener, so both channels
     * should show {"msg":"hi"}.
     */
    fun chat() = ChatEntity().apply { msg = "hi" }.let {
        sdk.chatMessageListener.receiveChatMessage(it)
        sdk.deleteChatMessageListener.onDeleteChatMessage(it)
    }

    /**
     * Disable and enable are each sent first for xid 8, then for the room user's xid 7, followed
     * by a mute-all with status 1.
     */
    fun mute() {
        for (event in listOf("chat:disable", "chat:enable")) {
            receive(event, """{"xid":8}""")
            receive(event, """{"xid":7}""")
        }
        receive("chat:disable:all", """{"status":1}""")
    }

    fun notices() {
        sdk.noticeListener.receiveNotice(NoticeEntity().apply { content = "exam" })
        sdk.broadcastListener.receiveBroadcast(NoticeEntity().apply { content = "break" })
        sdk.rollAnnounceListener.receiveRollAnnounce(RollEntity().apply { duration = 60 })
    }

    fun questions() {
        sdk.questionListener.receiveQuestion(QuestionEntity().apply { content = "why?" })
        // A delete with an empty qid comes first, then one with q1; the tests expect only q1 to
        // reach Flutter.
        receive("question:delete", """{"qid":""}""")
        receive("question:delete", """{"qid":"q1"}""")
    }

    fun signs() {
        receive("sign:new", """{"data":{"id":1}}""")
        // A sign:new without data sits between the two; the tests expect only the two events that
        // carry data.
        receive("sign:new", "{}")
        receive("sign:end", """{"data":{"id":1}}""")
    }

    fun votes() {
        sdk.voteListener.voteStart(VoteEntity().apply { vid = "v1" })
        sdk.voteListener.voteStop(VotePubEntity().apply { vid = "v1" })
    }

    fun room() {
        sdk.memberNumListener.updateMemberTotal(30)
        sdk.videoChangeListener.onVideoModeChange(2)
        sdk.liveListener.onLiveStart()
        sdk.liveListener.onLiveStop()
    }

    fun playback() {
        sdk.updatePlayTimeListener.onUpdatePlayTime(42)
        // Status 1 with a null message, then status 2 with ended.
        sdk.videoStatusChangeListener.onVideoStatusChange(1, null)
        sdk.videoStatusChangeListener.onVideoStatusChange(2, "ended")
        PlaybackDataManage.getInstance().chatListener.getPlaybackMsgSuccess(listOf(ChatEntity().apply { msg = "hi" }))
    }
}
