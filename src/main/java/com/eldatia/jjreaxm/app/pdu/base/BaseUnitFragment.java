/*
 * Gives unit fragments a fixed setup sequence once their view has been inflated from getLayout.
 * onViewCreated builds a RouteHelper from unitInstance and then calls initData. It next picks up
 * the shared refresh and list views and registers the load state. It finishes with initView,
 * initListener and onConstructUnitData.
 */
package com.eldatia.jjreaxm.app.pdu.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.jjreaxm.app.R;
import com.eldatia.jjreaxm.app.utils.RouteHelper;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * A unit's page shown as a fragment: layout, data, the common views, load state, views, listeners
 * and the unit data are set up in that order once the view exists.
 */
public abstract class BaseUnitFragment extends Fragment {
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LoadService loadService;
    public RouteHelper routeHelper;

    public abstract BaseUnit unitInstance();

    public abstract int getLayout();

    public abstract void initData();

    public abstract void initView();

    public abstract void initListener();

    public abstract void onConstructUnitData(boolean isServer, String unitData);

    public View loadingTarget() {
        return null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The unit comes from unitInstance each time; nothing is read from the fragment's
        // arguments.
        routeHelper = new RouteHelper(requireActivity(), unitInstance());
        initData();
        // Looked up by fixed ids; a layout without them leaves these fields null.
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        View target = loadingTarget();
        if (target != null) {
            // Registered without a retry listener, so the LoadSir states here have no reload
            // callback.
            loadService = LoadSir.getDefault().register(target, null);
        }
        initView();
        initListener();
        // Unit data is built locally with no payload, whereas the activity passes the unit's
        // param.
        onConstructUnitData(false, null);
    }

    public void doApi(boolean showLoading, String api, String params, ApiResult result) {
        ApiClient.post(api, params, result);
    }

    public void doApi(String api, String params, ApiResult result) {
        doApi(false, api, params, result);
    }
}
