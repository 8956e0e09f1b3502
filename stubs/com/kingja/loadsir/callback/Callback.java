// Stand-in for LoadSir: a load state (loading, empty, error...) whose layout replaces the target view while shown.
package com.kingja.loadsir.callback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Callback {

    protected abstract int onCreateView();

    // Inflates this state's layout for the given container (not attached).
    public View createView(ViewGroup container) {
        return LayoutInflater.from(container.getContext()).inflate(onCreateView(), container, false);
    }

    public interface OnReloadListener {
        void onReload(View v);
    }
}
