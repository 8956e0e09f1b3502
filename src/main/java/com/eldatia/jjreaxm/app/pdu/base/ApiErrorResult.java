package com.eldatia.jjreaxm.app.pdu.base;

/**
 * An ApiResult that handles failures itself instead of the default alert.
 */
public interface ApiErrorResult extends ApiResult {
    void onError(String code);
}
