package com.eldatia.jjreaxm.app.utils;

import com.alibaba.fastjson.JSON;
import com.eldatia.jjreaxm.app.pdu.base.ApiResult;
import com.eldatia.jjreaxm.app.pdu.base.BaseUnitActivity;
import com.eldatia.jjreaxm.app.pdu.base.BaseUnitFragment;
import com.eldatia.jjreaxm.app.units.do_exercises.page.DoExercisesActivity;

import java.util.Map;

/**
 * Shared server calls, sent through the activity or fragment it was created for.
 */
public class ApiHelper {

    private final BaseUnitActivity activity;
    private final BaseUnitFragment fragment;

    private ApiHelper(BaseUnitActivity activity, BaseUnitFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static ApiHelper getInstance(BaseUnitActivity activity) {
        return new ApiHelper(activity, null);
    }

    public static ApiHelper getInstance(BaseUnitFragment fragment) {
        return new ApiHelper(null, fragment);
    }

    public void toExercise(RouteHelper routeHelper, Map<String, Object> map) {
        toExercise(routeHelper, map, false);
    }

    /**
     * Fetches the exercise config for map ({type, no, title[, subject_key]}) and opens the exercise
     * page with it; finishCurrent also closes the current page.
     */
    public void toExercise(RouteHelper routeHelper, Map<String, Object> map, boolean finishCurrent) {
        doApi("do_exercises/getExercise", JSON.toJSONString(map), new ApiResult() {
            @Override
            public void onSuccess(String body) {
                DoExercisesActivity.open(routeHelper, JsonUtil.getJsonData(body, "rt.d.data"));
                if (finishCurrent)
                    routeHelper.backward();
            }
        });
    }

    private void doApi(String api, String params, ApiResult result) {
        if (activity != null)
            activity.doApi(api, params, result);
        else
            fragment.doApi(api, params, result);
    }
}
