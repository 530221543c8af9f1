// Stand-in for the live SDK's result callback.
package com.talkfun.sdk.event;

public interface Callback<T> {
    void success(T result);
    void failed(String error);
}
