// Stand-in for the live SDK's roll call.
package com.talkfun.sdk.module;

public class RollEntity {
    public String id;
    public int duration;
}
