// Stand-in for the live SDK's new vote.
package com.talkfun.sdk.module;

public class VoteEntity {
    public String vid, title;
}
