/*
 * Centred XPopup confirm dialog for buying a subject case. It fills its layout with the case's
 * name and validity in days, and wires the cancel and confirm buttons. Confirm dismisses the
 * dialog and then calls MyClick.onSure.
 */
package com.eldatia.jjreaxm.app.widget.dialog;

import android.content.Context;
import android.widget.TextView;

import com.eldatia.jjreaxm.app.R;
import com.eldatia.jjreaxm.app.model.SubjectBean;
import com.lxj.xpopup.core.CenterPopupView;

/** Asks to buy a point's subject: shows its name and validity period. */
public class PointBuyDialog extends CenterPopupView {

    public interface MyClick {
        void onSure();
    }

    private final SubjectBean.CaseBean bean;
    private final MyClick click;

    public PointBuyDialog(Context context, SubjectBean.CaseBean bean, MyClick click) {
        super(context);
        this.bean = bean;
        this.click = click;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_point_buy;
    }

    @Override
    protected void onCreate() {
        TextView name = findViewById(R.id.tv_name);
        TextView period = findViewById(R.id.tv_period);
        name.setText(bean.name);
        // The period_value of the case is inserted between the fixed prefix and the day unit.
        period.setText("有效期" + bean.period_value + "天");
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_sure).setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs, so the callback can open another
            // popup without this one on top. A null click only closes the dialog.
            dismiss();
            if (click != null) {
                click.onSure();
            }
        });
    }
}
