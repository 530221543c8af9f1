/*
 * Connects the HtSdk live-class SDK to Flutter. init picks live or playback mode from an integer,
 * gives the SDK the video and document views, registers SDK listeners for that mode and then
 * resumes the SDK. SDK events reach Dart through event stream handlers, mostly as Gson JSON
 * strings written to each handler's eventSink. Method calls for chat, questions, private chat,
 * votes, sign-in and line switching pass a MethodChannel.Result into SDK callbacks and answer it
 * later. Most callbacks are posted onto one Handler so sinks and results are used on that
 * Handler's thread, and listeners exist only after init has run.
 */
package com.cm.live.flutter_live_plugin

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.cm.live.flutter_live_plugin.entity.InteractionEntity
import com.cm.live.flutter_live_plugin.listener.BaseEventStreamHandler
import com.cm.live.flutter_live_plugin.listener.ChatMessageListener
import com.cm.live.flutter_live_plugin.listener.LiveRoomTotalEvenHandler
import com.cm.live.flutter_live_plugin.listener.MyPlaybackListener
import com.cm.live.flutter_live_plugin.listener.PlaybackChatListener
import com.cm.live.flutter_live_plugin.listener.QuestionListenerEventHandler
import com.cm.live.flutter_live_plugin.listener.RoomInfoEventHandler
import com.cm.live.flutter_live_plugin.listener.VideoChangeListener
import com.cm.live.flutter_live_plugin.view.ViewManager
import com.google.gson.Gson
import com.talkfun.sdk.HtSdk
import com.talkfun.sdk.consts.TFMode
import com.talkfun.sdk.data.PlaybackDataManage
import com.talkfun.sdk.event.Callback
import com.talkfun.sdk.event.HtVoteListener
import com.talkfun.sdk.event.OnGetNetworkChoicesCallback
import com.talkfun.sdk.event.OnSetNetworkCallback
import com.talkfun.sdk.module.NetItem
import com.talkfun.sdk.module.NetWorkEntity
import com.talkfun.sdk.module.VoteEntity
import com.talkfun.sdk.module.VotePubEntity

import io.flutter.plugin.common.MethodChannel

import org.json.JSONObject

object LiveHelp {

    /**
     * Bound to the looper of the thread that first touches LiveHelp, and the !! throws if that
     * thread has no looper. Every handler.post below runs on that thread, where Flutter expects
     * sink and result calls, so LiveHelp should first be touched from the main thread.
     */
    private val handler = Handler(Looper.myLooper()!!)


    /**
     * Read again in init, so calls made before init use the instance taken here.
     */
    private var htSdk = HtSdk.getInstance()

    // 视频模型变换回调
    val liveVideoModelChangeHandler by lazy {
        // Each lazy handler is created on first read, and that one instance serves both the SDK
        // registration in init and any other reader, so an eventSink set on it is seen by the
        // posts below.
        VideoChangeListener()
    }

    // 房间信息回调
    val roomInfoEventHandler by lazy {
        RoomInfoEventHandler()
    }


    /**
     * Unlike its neighbours this handler is created eagerly and is a var, so replacing it after
     * init leaves the SDK holding the old instance.
     */
    var roomMemberTotalEventHandler = LiveRoomTotalEvenHandler()

    // 收到聊天消息
    val chatMessageEventHandler by lazy {
        ChatMessageListener()
    }

    // 删除聊天推送
    val chatMessageDelEventHandler by lazy {
        BaseEventStreamHandler()
    }

    // 禁言 取消禁言
    val chatDisableHandler by lazy {
        // Shared by per-user mute, per-user unmute and room-wide mute, which Dart tells apart by
        // the map's event key.
        BaseEventStreamHandler()
    }

    // 收到广播
    val chatNoticeEventHandler by lazy {
        BaseEventStreamHandler()
    }

    // 收到提问信息推送
    val questionListenerEventHandler by lazy {
        QuestionListenerEventHandler()
    }

    // 删除提问
    val questionDeleteEventHandler by lazy {
        BaseEventStreamHandler()
    }

    // 签到
    val signEventHandler by lazy {
        BaseEventStreamHandler()
    }

    // 点名
    val rollAnnounceEventHandler by lazy {
        BaseEventStreamHandler()
    }

    // 收到公告信息
    val noticeEventHandler by lazy {
        BaseEventStreamHandler()
    }

    // 收到新投票信息推送、新投票结果推送
    val voteEventHandler by lazy {
        BaseEventStreamHandler()
    }


    // 初始化事件
    val playbackInitEventHandler by lazy {
        MyPlaybackListener()
    }

    // 播放时间
    val playTimeEventHandler by lazy {
        BaseEventStreamHandler()
    }

    // 视频状态改变
    val playbackVideoChangeEventHandler by lazy {
        BaseEventStreamHandler()
    }

    // 聊天内容变化
    val playbackChatChangeEventHandler by lazy {
        PlaybackChatListener()
    }

    /**
     * 初始化sdk
     * @param context: Context 上下文
     * @param videoViewId: Int 视频播放器的容器view id
     * @param pptViewId: Int 文档播放器的容器view id
     * @param token: String 直播开始的时候，返回的口令字
     * @param model: Int 模式:0/直播 其他/回放
     */
    fun init(context: Context, videoViewId: Int, pptViewId: Int, token: String, model: Int) {
        val pptView = ViewManager.getPPTView(pptViewId)  //PPT播放器view
        val videoView = ViewManager.getVideoView(videoViewId)  //视频播放器view
        // 0 selects live mode and any other value selects playback.
        val mode = if (model == 0) TFMode.LIVE_NORMAL else TFMode.PLAYBACK_NORMAL // 模式
        htSdk = HtSdk.getInstance()
        htSdk.init(context, pptView, videoView, token, mode)

        // Live mode wires the room, chat, question, notice, roll call, sign-in and vote listeners,
        // while playback wires only video status, play time and playback chat. The handlers of the
        // mode not chosen never receive events.
        if (mode == TFMode.LIVE_NORMAL) {  //TFMode.LIVE_NORMAL指直播模式，TFMode.PLAYBACK_NORMAL:指回放模式
            initEvent()
        } else {
            initPlayListener()
        }
        // Resumed only after the listeners are set, so events arriving from the start are not
        // missed.
        htSdk.onResume()
    }


    /**
     * 添加回调接口
     */
    private fun initEvent() {
        //初始化事件回调
        htSdk.setLiveListener(roomInfoEventHandler)


        htSdk.setOnVideoChangeListener(liveVideoModelChangeHandler)
        //设置在线人数回调，人数更新会回调接口
        htSdk.setHtDispatchRoomMemberNumListener(roomMemberTotalEventHandler)
        //注册消息接收监听,接收消息通过HtDispatchChatMessageListener事件返回
        htSdk.setHtDispatchChatMessageListener(chatMessageEventHandler)
        //删除消息监听
        htSdk.setOnDeleteChatMessageListener {
            // The deletion payload is Gson-serialized as it is and posted to the delete stream.
            sendInteractionEvent(chatMessageDelEventHandler, it)
        }
        //注册问题数据监听,接收问题通过HtDispatchQuestionListener事件返回
        htSdk.setHtDispatchQuestionListener(questionListenerEventHandler)
        // Each element of the event array is cast to JSONObject and its args.qid is read. An empty
        // or missing qid (the optString default) is skipped, and a valid qid is sent as a plain
        // string, not as JSON like most other streams.
        htSdk.on("question:delete") {
            for (i in it) {
                val data = i as JSONObject
                val qid = data.optJSONObject("args").optString("qid", "")
                if (!TextUtils.isEmpty(qid)) {
                    handler.post {
                        questionDeleteEventHandler.eventSink?.success(qid)
                    }
                }
            }
        }
        //注册接收公告监听,接收消息通过HtDispatchNoticeListener事件返回
        htSdk.setHtDispatchNoticeListener {
            sendInteractionEvent(noticeEventHandler, it)
        }
        //注册接收广播监听,接收消息通过HtBroadcastListener事件返回
        htSdk.setHtBroadcastListener {
            sendInteractionEvent(chatNoticeEventHandler, it)
        }
        //接收点名消息
        htSdk.setHtDispatchRollAnnounceListener {
            sendInteractionEvent(rollAnnounceEventHandler, it)
        }
        //单个禁言&取消禁言disabled=0:正常状态 disable=1:被禁言
        //"event":"chat:enable","args":{"xid":"包xid","disabled":0}
        htSdk.on("chat:disable") {
            // Acts only when the event's xid is the current user's: the int from args is turned
            // into a string, e.g. 1024 becomes "1024", and compared with roomInfo.user.xid. Other
            // users' mute events are dropped, and a match sends
            // {"event":"chat:disable","state":1}.
            for (i in it) {
                val data = i as JSONObject
                val xId = data.optJSONObject("args").optInt("xid")
                val roomInfo = htSdk.roomInfo
                if (roomInfo != null && roomInfo.user != null && roomInfo.user.xid.equals(
                        xId.toString()
                    )
                ) {
                    val map = mutableMapOf<String, Any>()
                    map["event"] = "chat:disable"
                    map["state"] = 1
                    sendInteractionEvent(chatDisableHandler, map)
                }
            }
        }
        // Mirror of chat:disable with state 0, so Dart tells mute from unmute by state on the same
        // stream.
        htSdk.on("chat:enable") {
            for (i in it) {
                val data = i as JSONObject
                val xId = data.optJSONObject("args").optInt("xid")
                val roomInfo = htSdk.roomInfo
                if (roomInfo != null && roomInfo.user != null && roomInfo.user.xid.equals(
                        xId.toString()
                    )
                ) {
                    val map = mutableMapOf<String, Any>()
                    map["event"] = "chat:enable"
                    map["state"] = 0
                    sendInteractionEvent(chatDisableHandler, map)
                }
            }
        }
        //全局禁言&取消全局禁言 status=0:取消全局禁言 status=1:全局禁言
        //"event":"chat:disable:all","args":{"status":1}
        htSdk.on("chat:disable:all") {
            // A room-wide mute applies to everyone, so there is no xid check. The status from args
            // is passed as state, and optInt gives 0 (unmute) when it is missing.
            for (i in it) {
                val data = i as JSONObject
                val status = data.optJSONObject("args").optInt("status")
                val map = mutableMapOf<String, Any>()
                map["event"] = "chat:disable:all"
                map["state"] = status
                sendInteractionEvent(chatDisableHandler, map)
            }
        }
        // 签到
        htSdk.on("sign:new") {
            for (i in it) {
                val data = i as JSONObject
                // The ?. chain skips elements without args.data. The data object is turned into a
                // JSON string and wrapped with the event name, so Dart decodes twice.
                val signData = data.optJSONObject("args")?.optJSONObject("data")
                if (signData != null) {
                    sendInteractionMapEvent(signEventHandler, "sign:new", signData.toString())
                }
            }
        }

        // 签到结束
        htSdk.on("sign:end") {
            // Same as sign:new but also tolerates a null or empty array. Both events share
            // signEventHandler and differ only by event name.
            if (!it.isNullOrEmpty()) {
                for (i in it) {
                    val data = i as JSONObject
                    val signData = data.optJSONObject("args")?.optJSONObject("data")
                    if (signData != null) {
                        sendInteractionMapEvent(signEventHandler, "sign:end", signData.toString())
                    }
                }
            }
        }
        //注册投票事件监听，接收投票通过HtVoteListener事件返回
            htSdk.setHtVoteListener(object : HtVoteListener {
                /**
                 * 投票开始
                 * @param voteEntity 新投票实体类
                 */
                override fun voteStart(voteEntity: VoteEntity) {
                    // Serialization runs inside the post on the handler thread. The vote entity is
                    // nested as a JSON string under "vote_start", and voteStop below sends the
                    // same shape on the same stream under "vote_stop".
                    handler.post {
                        val data = Gson().toJson(voteEntity)
                        val interactionEntity = InteractionEntity("vote_start", data)
                        voteEventHandler.eventSink?.success(Gson().toJson(interactionEntity))
                    }
                }

                /**
                 * 投票停止
                 * @param votePubEntity 投票发布实体类
                 */
                override fun voteStop(votePubEntity: VotePubEntity) {
                    handler.post {
                        val data = Gson().toJson(votePubEntity)
                        val interactionEntity = InteractionEntity("vote_stop", data)
                        voteEventHandler.eventSink?.success(Gson().toJson(interactionEntity))
                    }
                }
            })
    }


    /**
     * IPlaybackEventListener 事件回调注册
     */
    private fun initPlayListener() {
        //视频初始化信息接口
        htSdk.setPlaybackListener(playbackInitEventHandler)

        // 视频播放状态改变事件。
        htSdk.setOnVideoStatusChangeListener { status, msg ->
            val map = mutableMapOf<String, Any>()
            // Built as a map so msg is left out when null while status is always present.
            map["status"] = status
            if (msg != null) {
                map.put("msg", msg)
            }
            // Sent straight from the SDK callback without handler.post, so it reaches the sink on
            // whatever thread the SDK calls this listener on.
            playbackVideoChangeEventHandler.eventSink?.success(Gson().toJson(map))
        }
        //播放时间
        htSdk.setUpdatePlayTimeListener {
            // Play time is passed through as given, not JSON-encoded, and it is also not posted.
            playTimeEventHandler.eventSink?.success(it)
        }
        //注册插件聊天消息接收监听,接收消息通过HtDispatchPlaybackMsgListener事件返回
        PlaybackDataManage.getInstance().setChatListener(playbackChatChangeEventHandler)
    }

    /**
     * 发送事件
     */
    private fun sendInteractionEvent(eventHandler: BaseEventStreamHandler, info: Any) {
        // Serialization and delivery both run on the handler thread. If no Dart listener has set
        // eventSink, the event is dropped, not queued.
        handler.post {
            eventHandler.eventSink?.success(Gson().toJson(info))
        }
    }

    /**
     * 发送事件
     */
    private fun sendInteractionMapEvent(
        eventHandler: BaseEventStreamHandler,
        event: String,
        dataJson: String
    ) {
        handler.post {
            // dataJson is already JSON, so it is stored as a string field and encoded again with
            // the whole entity.
            val data = InteractionEntity(event, dataJson)
            eventHandler.eventSink?.success(Gson().toJson(data))
        }
    }

    /**
     * 查询直播状态
     */
    fun getInitLiveStatus(result: MethodChannel.Result) {
        // Answered at once with whatever status the SDK holds at call time.
        result.success(htSdk.initLiveStatus)
    }

    fun getRoomInfo(result: MethodChannel.Result) {
        val roomInfo = htSdk.roomInfo //获取房间相关信息
        // A missing room info is answered with null rather than an error.
        result.success(if (roomInfo != null) Gson().toJson(roomInfo) else null)
    }

    // 发言
    fun sendChatMessage(msg: String, methodResult: MethodChannel.Result) {
        // Both outcomes answer through success: code "1" with empty text, or "0" with the SDK's
        // error text. Dart must therefore check the code, and each reply is posted to the handler
        // thread.
        htSdk.emit("chat:send", msg, object : Callback<Any> {
            override fun success(result: Any?) {
                handler.post {
                    methodResult.success(Gson().toJson(InteractionEntity("1", "")))
                }
            }

            override fun failed(error: String) {
                handler.post {
                    methodResult.success(Gson().toJson(InteractionEntity("0", error)))
                }
            }
        })
    }

    // 提问
    fun questionAsk(questionAsk: String, methodResult: MethodChannel.Result) {
        // Replies in the same "1"/"0" form as sendChatMessage, but it fetches the instance through
        // HtSdk.getInstance() instead of the htSdk field.
        HtSdk.getInstance().emit("question:ask", questionAsk,
            object : Callback<Any> {
                override fun success(result: Any?) {
                    handler.post {
                        methodResult.success(Gson().toJson(InteractionEntity("1", "")))
                    }
                }

                override fun failed(error: String) {
                    handler.post {
                        methodResult.success(Gson().toJson(InteractionEntity("0", error)))
                    }
                }
            }
        )
    }

    /**
     * 发送私聊信息
     * @param toXid Int 接收信息人的 xid
     * @param msg String 信息内容
     */
    fun sendChatPrivate(toXid: Int, msg: String, result: MethodChannel.Result) {
        // The reply follows the "1"/"0" pattern of sendChatMessage, keyed to the xid given in
        // toXid.
        htSdk.sendChatPrivate(toXid, msg, object : Callback<Any> {
            override fun success(data: Any?) {
                handler.post {
                    result.success(Gson().toJson(InteractionEntity("1", "")))
                }
            }

            override fun failed(error: String) {
                handler.post {
                    result.success(Gson().toJson(InteractionEntity("0", error)))
                }
            }
        })
    }

    /**
     * 签到操作
     * @param id String 签到 id
     */
    fun signIn(id: String, methodResult: MethodChannel.Result) {
        // The id is sent under sign_id, e.g. id "s1" sends {"sign_id":"s1"}. The reply is a bare
        // boolean, and the failure text is discarded.
        val jsonArgs = JSONObject()
        jsonArgs.put("sign_id", id)
        HtSdk.getInstance().emit("sign:in", jsonArgs,
            object : Callback<Any> {
                override fun success(result: Any?) {
                    handler.post {
                        methodResult.success(true)
                    }
                }

                override fun failed(error: String?) {
                    handler.post {
                        methodResult.success(false)
                    }
                }
            }
        )
    }

    //查询网络列表
    fun getNetworkList(methodResult: MethodChannel.Result) {
        htSdk.getNetworkList(object : OnGetNetworkChoicesCallback {
            override fun onGetChoicesSuccess(list: List<NetWorkEntity>?) {
                handler.post {
                    // A null list serializes to the string "null" through Gson, while an error
                    // answers real null, so Dart can tell them apart only by type.
                    methodResult.success(Gson().toJson(list))
                }
            }

            override fun onGetChoicesError(msg: String?) {
                handler.post {
                    methodResult.success(null)
                }
            }
        })
    }


    /**
     * @param linePosition: 线路位置
     * @param name: 画质名称
     * @param key: 画质id
     * @param methodResult: 回调
     */
    fun setNetwork(
        linePosition: Int,
        name: String,
        key: String,
        methodResult: MethodChannel.Result
    ) {
        // Only name and key are set on the NetItem: linePosition picks the line and the item picks
        // the quality within it. Success and error map to true and false, dropping the error
        // message.
        val netItem = NetItem()
        netItem.name = name
        netItem.key = key
        htSdk.setNetwork(
            linePosition,
            netItem,
            object : OnSetNetworkCallback {
                override fun onSwitchSuccess() {
                    handler.post {
                        methodResult.success(true)
                    }
                }

                override fun onSwitchError(msg: String?) {
                    handler.post {
                        methodResult.success(false)
                    }
                }
            }
        )
    }

    /**
     * 发送投票答案
     * @param vid String 投票唯一id
     * @param opts String 答案（多选下答案ID之间已逗号隔开）
     * @param methodResult MethodChannel 回调
     */
    fun sendVote(vid: String, opts: String, methodResult: MethodChannel.Result) {
        // opts holds comma-separated option ids for multi-choice votes, and the reply uses the
        // "1"/"0" InteractionEntity pattern.
        htSdk.sendVote(vid, opts, object : Callback<Any> {
            override fun success(result: Any?) {
                handler.post {
                    methodResult.success(Gson().toJson(InteractionEntity("1", "")))
                }
            }

            override fun failed(error: String) {
                handler.post {
                    methodResult.success(Gson().toJson(InteractionEntity("0", error)))
                }
            }
        })
    }
}
