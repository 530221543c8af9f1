// Stand-in for the live SDK's line quality.
package com.talkfun.sdk.module;

public class NetItem {
    public String name, key;
}
