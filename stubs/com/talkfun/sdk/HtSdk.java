// Stand-in for the live-class SDK and its cloud service: rooms and lines kept in-process, no video.
package com.talkfun.sdk;

import android.content.Context;
import android.view.ViewGroup;
import com.talkfun.sdk.consts.TFMode;
import com.talkfun.sdk.event.*;
import com.talkfun.sdk.module.*;
import java.util.*;
import org.json.JSONObject;

/**
 * Holds one shared instance whose rooms map, keyed by access token, and networks list act as an
 * in-process service. init stores the views, token and mode and clears the room and the socket
 * listeners; onResume then looks the token up and reports the result to the live or the playback
 * listener, chosen by mode. Socket events registered with on reach their listeners through
 * receive. emit, sendChatPrivate and sendVote succeed only when a room has been entered and their
 * text is not blank, and setNetwork succeeds when the line in range holds a quality with the given
 * key.
 */
public class HtSdk {
    private static final HtSdk instance = new HtSdk();

    /** The service: its rooms by access token, and the lines it offers. */
    public final Map<String, RoomInfo> rooms = new HashMap<>();
    public final List<NetWorkEntity> networks = new ArrayList<>();

    public Context context;
    public ViewGroup pptView, videoView;
    public String token;
    public TFMode mode;
    private RoomInfo roomInfo;

    public LiveInListener liveListener;
    public OnVideoChangeListener videoChangeListener;
    public HtDispatchRoomMemberNumListener memberNumListener;
    public HtDispatchChatMessageListener chatMessageListener;
    public OnDeleteChatMessageListener deleteChatMessageListener;
    public HtDispatchQuestionListener questionListener;
    public HtDispatchNoticeListener noticeListener;
    public HtBroadcastListener broadcastListener;
    public HtDispatchRollAnnounceListener rollAnnounceListener;
    public HtVoteListener voteListener;
    public PlaybackListener playbackListener;
    public OnVideoStatusChangeListener videoStatusChangeListener;
    public OnUpdatePlayTimeListener updatePlayTimeListener;
    private final Map<String, List<OnSocketMessageListener>> socketListeners = new HashMap<>();

    public static HtSdk getInstance() {
        return instance;
    }

    public void init(Context context, ViewGroup pptView, ViewGroup videoView, String token, TFMode mode) {
        this.context = context;
        this.pptView = pptView;
        this.videoView = videoView;
        this.token = token;
        this.mode = mode;
        roomInfo = null;
        socketListeners.clear();
    }

    /** Enters the room of the token, or tells of the failure. */
    public void onResume() {
        roomInfo = rooms.get(token);
        String error = "no room for token " + token;
        if (mode == TFMode.LIVE_NORMAL) {
            if (roomInfo != null) liveListener.onLaunch(roomInfo);
            else liveListener.onInitFail(error);
        } else if (roomInfo != null) {
            playbackListener.initSuccess();
        } else {
            playbackListener.onInitFail(error);
        }
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public String getInitLiveStatus() {
        return roomInfo == null ? null : roomInfo.liveStatus;
    }

    public void on(String event, OnSocketMessageListener listener) {
        socketListeners.computeIfAbsent(event, k -> new ArrayList<>()).add(listener);
    }

    /** The service's part: delivers a socket event to each listener kept for it. */
    public void receive(String event, JSONObject message) {
        for (OnSocketMessageListener listener : socketListeners.getOrDefault(event, List.of())) {
            listener.onMessage(message);
        }
    }

    public void emit(String event, Object args, Callback<Object> callback) {
        answer(args instanceof JSONObject ? ((JSONObject) args).optString("sign_id") : (String) args, callback);
    }

    public void sendChatPrivate(int toXid, String msg, Callback<Object> callback) {
        answer(msg, callback);
    }

    public void sendVote(String vid, String opts, Callback<Object> callback) {
        answer(vid.isBlank() ? vid : opts, callback);
    }

    private void answer(String text, Callback<Object> callback) {
        if (roomInfo == null) callback.failed("not in a room");
        else if (text == null || text.isBlank()) callback.failed("empty content");
        else callback.success(text);
    }

    public void getNetworkList(OnGetNetworkChoicesCallback callback) {
        if (roomInfo == null) callback.onGetChoicesError("not in a room");
        else callback.onGetChoicesSuccess(networks);
    }

    public void setNetwork(int linePosition, NetItem item, OnSetNetworkCallback callback) {
        if (linePosition >= 0 && linePosition < networks.size()) {
            for (NetItem quality : networks.get(linePosition).items) {
                if (quality.key.equals(item.key)) {
                    callback.onSwitchSuccess();
                    return;
                }
            }
        }
        callback.onSwitchError("no quality " + item.key + " on line " + linePosition);
    }

    public void setLiveListener(LiveInListener listener) { liveListener = listener; }
    public void setOnVideoChangeListener(OnVideoChangeListener listener) { videoChangeListener = listener; }
    public void setHtDispatchRoomMemberNumListener(HtDispatchRoomMemberNumListener listener) { memberNumListener = listener; }
    public void setHtDispatchChatMessageListener(HtDispatchChatMessageListener listener) { chatMessageListener = listener; }
    public void setOnDeleteChatMessageListener(OnDeleteChatMessageListener listener) { deleteChatMessageListener = listener; }
    public void setHtDispatchQuestionListener(HtDispatchQuestionListener listener) { questionListener = listener; }
    public void setHtDispatchNoticeListener(HtDispatchNoticeListener listener) { noticeListener = listener; }
    public void setHtBroadcastListener(HtBroadcastListener listener) { broadcastListener = listener; }
    public void setHtDispatchRollAnnounceListener(HtDispatchRollAnnounceListener listener) { rollAnnounceListener = listener; }
    public void setHtVoteListener(HtVoteListener listener) { voteListener = listener; }
    public void setPlaybackListener(PlaybackListener listener) { playbackListener = listener; }
    public void setOnVideoStatusChangeListener(OnVideoStatusChangeListener listener) { videoStatusChangeListener = listener; }
    public void setUpdatePlayTimeListener(OnUpdatePlayTimeListener listener) { updatePlayTimeListener = listener; }

    public interface LiveInListener {
        void onLaunch(RoomInfo roomInfo);
        void onInitFail(String msg);
        void onLiveStart();
        void onLiveStop();
    }

    public interface PlaybackListener {
        void initSuccess();
        void onInitFail(String msg);
    }

    public interface OnSocketMessageListener { void onMessage(Object... args); }
    public interface OnVideoChangeListener { void onVideoModeChange(int mode); }
    public interface HtDispatchRoomMemberNumListener { void updateMemberTotal(int total); }
    public interface HtDispatchChatMessageListener { void receiveChatMessage(ChatEntity chat); }
    public interface OnDeleteChatMessageListener { void onDeleteChatMessage(ChatEntity chat); }
    public interface HtDispatchQuestionListener { void receiveQuestion(QuestionEntity question); }
    public interface HtDispatchNoticeListener { void receiveNotice(NoticeEntity notice); }
    public interface HtBroadcastListener { void receiveBroadcast(NoticeEntity broadcast); }
    public interface HtDispatchRollAnnounceListener { void receiveRollAnnounce(RollEntity roll); }
    public interface OnVideoStatusChangeListener { void onVideoStatusChange(int status, String msg); }
    public interface OnUpdatePlayTimeListener { void onUpdatePlayTime(int time); }
}
