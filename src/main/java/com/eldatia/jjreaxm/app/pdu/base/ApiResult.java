package com.eldatia.jjreaxm.app.pdu.base;

/**
 * Called on the main thread with the whole response body once the server answered with success.
 */
public interface ApiResult {
    void onSuccess(String body);
}
