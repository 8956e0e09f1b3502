// Stand-in for the RichAuth sign-in service: init keeps nothing and signs nobody in.
package com.rich.oauth.core;

import android.content.Context;

public class RichAuth {

    private static final RichAuth INSTANCE = new RichAuth();

    public static RichAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
    }
}
