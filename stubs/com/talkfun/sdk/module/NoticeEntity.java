// Stand-in for the live SDK's notice or broadcast.
package com.talkfun.sdk.module;

public class NoticeEntity {
    public String content;
}
