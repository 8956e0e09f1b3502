/*
 * Gives every unit page one creation sequence and an entry in the shared page registry. onCreate
 * registers the page with AtyManager, resolves the unit and its RouteHelper, then calls the
 * subclass hooks in a fixed order and ends with onConstructUnitData. onDestroy removes the page
 * from the registry.
 */
package com.eldatia.jjreaxm.app.pdu.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.jjreaxm.app.R;
import com.eldatia.jjreaxm.app.pdu.utils.AtyManager;
import com.eldatia.jjreaxm.app.utils.RouteHelper;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

/**
 * A unit's page: the unit comes from the intent (or unitInstance()), then the layout, data, views,
 * load state and the unit data are set up in that order.
 */
public abstract class BaseUnitActivity extends AppCompatActivity {
    public static final String LOCAL = "local";

    public BaseUnitActivity activity;
    public Context context;
    public BaseUnit baseUnit;
    public RouteHelper routeHelper;
    public LoadService loadService;

    public abstract int bindLayout();

    public abstract BaseUnit unitInstance();

    public abstract void initData(Bundle bundle);

    public abstract void initView(Bundle savedInstanceState, View contentView);

    public abstract void onConstructUnitData(boolean isServer, String unitData);

    public View loadingTarget() {
        return null;
    }

    public void reload(String options) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        AtyManager.getInstance().addActivity(this);
        // A unit passed in the intent takes precedence; unitInstance is used when the page is
        // started without one.
        baseUnit = getIntent().getParcelableExtra(Pdu.UNIT);
        if (baseUnit == null) baseUnit = unitInstance();
        routeHelper = new RouteHelper(this, baseUnit);
        setContentView(bindLayout());
        initData(getIntent().getExtras());
        // initData may close the page, for example when its data is missing; returning here keeps
        // initView and onConstructUnitData from running on it.
        if (isFinishing()) return;
        initView(savedInstanceState, findViewById(android.R.id.content));
        View back = findViewById(R.id.iv_nav_back);
        if (back != null) back.setOnClickListener(v -> routeHelper.backward());
        View target = loadingTarget();
        // loadService stays null unless loadingTarget is overridden, so subclasses that use
        // loadService must return a view here. Retrying from a LoadSir state calls reload(null).
        if (target != null) {
            loadService = LoadSir.getDefault().register(target, v -> reload(null));
        }
        // Unit data is built locally (isServer false) from the unit's param text.
        onConstructUnitData(false, baseUnit.param);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyManager.getInstance().removeActivity(this);
    }

    public void doApi(String api, String params, ApiResult result) {
        ApiClient.post(api, params, result);
    }
}
