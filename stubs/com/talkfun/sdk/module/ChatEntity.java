// Stand-in for the live SDK's chat message.
package com.talkfun.sdk.module;

public class ChatEntity {
    public String id, xid, nickname, msg;
}
