// Stand-in for the live SDK's network switch callback.
package com.talkfun.sdk.event;

public interface OnSetNetworkCallback {
    void onSwitchSuccess();
    void onSwitchError(String msg);
}
