// Billing stand-in: no app-store/billing service; shows what it was asked to sell and answers unpaid, never adding goods to the data pool.
package com.eldatia.jjreaxm.app.units.user_transaction;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONObject;
import com.eldatia.jjreaxm.app.R;
import com.eldatia.jjreaxm.app.base.BaseActivity;
import com.eldatia.jjreaxm.app.pdu.base.BaseUnit;
import com.eldatia.jjreaxm.app.pdu.widget.Alert;
import com.eldatia.jjreaxm.app.utils.JsonUtil;

import java.util.List;

public class TransactionActivity extends BaseActivity {

    @Override
    public int bindLayout() {
        return R.layout.activity_stub_transaction;
    }

    @Override
    public BaseUnit unitInstance() {
        return new User_transaction();
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ((TextView) findViewById(R.id.tv_pay_status)).setText("未支付");
        Button pay = findViewById(R.id.btn_pay);
        pay.setText("支付");
        pay.setOnClickListener(v -> Alert.open("支付未完成"));
    }

    @Override
    public void onConstructUnitData(boolean isServer, String unitData) {
        String days = JsonUtil.getJsonData(baseUnit.param, "periodDate");
        List<JSONObject> products = JsonUtil.toJSONArray(JsonUtil.getJsonData(baseUnit.param, "products"), JSONObject.class);
        StringBuilder text = new StringBuilder();
        if (products != null) {
            for (JSONObject product : products) {
                String no = product.getString("no");
                JSONObject known = Pdu.dp.getJsonObject("p.product." + no);
                String name = known != null && known.getString("name") != null ? known.getString("name") : no;
                if (text.length() > 0) text.append('\n');
                text.append(name).append("  规格：").append(product.getString("case"))
                        .append("  数量：").append(product.getIntValue("count"))
                        .append("  有效期：").append(days).append("天");
            }
        }
        ((TextView) findViewById(R.id.tv_products)).setText(text);
    }
}
