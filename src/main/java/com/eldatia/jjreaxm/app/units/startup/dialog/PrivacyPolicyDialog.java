/*
 * A centered XPopup dialog with two link texts and two buttons, all reporting to one listener set
 * through the chainable setter. Both links share one handler that passes the tapped view's own
 * text, so the listener tells them apart by text. Agree and cancel dismiss the dialog first and
 * then notify, and they still dismiss when no listener is set.
 */
package com.eldatia.jjreaxm.app.units.startup.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eldatia.jjreaxm.app.R;
import com.lxj.xpopup.core.CenterPopupView;

/** First-launch consent: links to the user agreement and privacy policy, agree or cancel. */
public class PrivacyPolicyDialog extends CenterPopupView {

    public interface OnButtonClickListener {
        void onClickAgree();

        void onClickPrivacy(String str);

        void onClickCancel();
    }

    /**
     * May stay null; every click checks it before calling.
     */
    private OnButtonClickListener listener;

    public PrivacyPolicyDialog(Context context) {
        super(context);
    }

    public PrivacyPolicyDialog setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_privacy_policy;
    }

    @Override
    protected void onCreate() {
        // The cast holds because the handler is attached only to the two TextViews below.
        View.OnClickListener privacy = v -> {
            if (listener != null) {
                listener.onClickPrivacy(((TextView) v).getText().toString());
            }
        };
        findViewById(R.id.tv_user_agreement).setOnClickListener(privacy);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(privacy);
        findViewById(R.id.btn_agree).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClickAgree();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClickCancel();
            }
        });
    }
}
