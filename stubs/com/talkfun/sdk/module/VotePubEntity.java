// Stand-in for the live SDK's published vote result.
package com.talkfun.sdk.module;

public class VotePubEntity {
    public String vid;
}
