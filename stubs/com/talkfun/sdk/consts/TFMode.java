// Stand-in for the live SDK's modes: a live room or a playback.
package com.talkfun.sdk.consts;

public enum TFMode { LIVE_NORMAL, PLAYBACK_NORMAL }
