// Stand-in for the live SDK's network line.
package com.talkfun.sdk.module;

import java.util.ArrayList;
import java.util.List;

public class NetWorkEntity {
    public String name;
    public final List<NetItem> items = new ArrayList<>();
}
