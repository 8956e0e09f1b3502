// Stand-in for LoadSir: switches one registered target between its content and load-state views.
package com.kingja.loadsir.core;

import android.view.View;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadService {

    private final View target;
    private final FrameLayout container;
    private final Callback.OnReloadListener listener;
    private final Map<Class<? extends Callback>, View> callbackViews = new HashMap<>();
    private final Map<Class<? extends Callback>, List<Transport>> transports = new HashMap<>();
    private Class<? extends Callback> currentCallback;

    LoadService(View target, FrameLayout container, Callback.OnReloadListener listener) {
        this.target = target;
        this.container = container;
        this.listener = listener;
    }

    public void showCallback(Class<? extends Callback> callbackClass) {
        View shown = callbackView(callbackClass);
        for (View view : callbackViews.values()) {
            view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        }
        target.setVisibility(View.GONE);
        currentCallback = callbackClass;
    }

    public void showSuccess() {
        for (View view : callbackViews.values()) {
            view.setVisibility(View.GONE);
        }
        target.setVisibility(View.VISIBLE);
        currentCallback = null;
    }

    /**
     * Unlike LoadSir, which applies a transport once to a callback added to its builder
     * beforehand, this stub needs no registration: it applies the transport now if the state's
     * view exists, and otherwise when callbackView first builds it.
     */
    public LoadService setCallBack(Class<? extends Callback> callbackClass, Transport transport) {
        List<Transport> list = transports.get(callbackClass);
        if (list == null) {
            list = new ArrayList<>();
            transports.put(callbackClass, list);
        }
        list.add(transport);
        View view = callbackViews.get(callbackClass);
        if (view != null) {
            transport.order(container.getContext(), view);
        }
        return this;
    }

    public Class<? extends Callback> getCurrentCallback() {
        return currentCallback;
    }

    private View callbackView(Class<? extends Callback> callbackClass) {
        View view = callbackViews.get(callbackClass);
        if (view != null) {
            return view;
        }
        Callback callback;
        try {
            callback = callbackClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + callbackClass.getName(), e);
        }
        view = callback.createView(container);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onReload(v);
            }
        });
        container.addView(view);
        callbackViews.put(callbackClass, view);
        List<Transport> list = transports.get(callbackClass);
        if (list != null) {
            for (Transport transport : list) {
                transport.order(container.getContext(), view);
            }
        }
        return view;
    }
}
