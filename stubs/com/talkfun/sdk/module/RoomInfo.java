// Stand-in for the live SDK's room info.
package com.talkfun.sdk.module;

public class RoomInfo {
    public String title, liveStatus;
    public User user;

    public static class User {
        public String xid, nickname;
    }
}
