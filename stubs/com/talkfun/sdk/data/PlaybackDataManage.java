// Stand-in for the live SDK's playback data: keeps the playback chat listener.
package com.talkfun.sdk.data;

import com.talkfun.sdk.module.ChatEntity;
import java.util.List;

public class PlaybackDataManage {
    private static final PlaybackDataManage instance = new PlaybackDataManage();
    public HtDispatchPlaybackMsgListener chatListener;

    public static PlaybackDataManage getInstance() {
        return instance;
    }

    public void setChatListener(HtDispatchPlaybackMsgListener listener) {
        chatListener = listener;
    }

    public interface HtDispatchPlaybackMsgListener { void getPlaybackMsgSuccess(List<ChatEntity> list); }
}
