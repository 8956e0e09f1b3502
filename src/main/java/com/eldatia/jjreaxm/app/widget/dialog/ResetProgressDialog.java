/*
 * Centred XPopup dialog that shows a name with a start button and an optional reset button.
 * bindData and setOnOperateListener chain before show(), because onCreate reads the stored fields
 * when the layout is built. Each button dismisses the dialog first, then notifies the listener if
 * one is set.
 */
package com.eldatia.jjreaxm.app.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eldatia.jjreaxm.app.R;
import com.lxj.xpopup.core.CenterPopupView;

/** Offers to start a point's exercise, and to reset its progress when it has any. */
public class ResetProgressDialog extends CenterPopupView {

    public interface OnOperateListener {
        void onReset();

        void onStart();
    }

    private String name;
    private boolean hasProgress;
    private OnOperateListener listener;

    public ResetProgressDialog(Context context) {
        super(context);
    }

    /**
     * Must be called before the dialog is shown; onCreate reads these fields only once, and a null
     * name leaves the title blank.
     */
    public ResetProgressDialog bindData(String name, boolean hasProgress) {
        this.name = name;
        this.hasProgress = hasProgress;
        return this;
    }

    public ResetProgressDialog setOnOperateListener(OnOperateListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_reset_progress;
    }

    @Override
    protected void onCreate() {
        TextView title = findViewById(R.id.tv_name);
        title.setText(name);
        View reset = findViewById(R.id.btn_reset);
        // GONE rather than INVISIBLE, so when there is no progress the reset button also takes no
        // space in the layout.
        reset.setVisibility(hasProgress ? View.VISIBLE : View.GONE);
        reset.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, for both buttons, and a missing
            // listener only closes it.
            dismiss();
            if (listener != null) {
                listener.onReset();
            }
        });
        findViewById(R.id.btn_start).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onStart();
            }
        });
    }
}
