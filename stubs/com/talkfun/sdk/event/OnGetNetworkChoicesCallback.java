// Stand-in for the live SDK's network list callback.
package com.talkfun.sdk.event;

import com.talkfun.sdk.module.NetWorkEntity;
import java.util.List;

public interface OnGetNetworkChoicesCallback {
    void onGetChoicesSuccess(List<NetWorkEntity> list);
    void onGetChoicesError(String msg);
}
