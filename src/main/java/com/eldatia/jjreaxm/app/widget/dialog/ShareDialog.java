/*
 * Centred XPopup dialog with cancel and share buttons. Share builds a plain-text ACTION_SEND
 * intent and opens it through the system chooser from the fragment's activity. It then dismisses
 * the dialog and calls the success listener, if one is set.
 */
package com.eldatia.jjreaxm.app.widget.dialog;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.eldatia.jjreaxm.app.R;
import com.lxj.xpopup.core.CenterPopupView;

/** Share-to-unlock prompt: the share button opens the system chooser, then reports success. */
public class ShareDialog<T> extends CenterPopupView {

    public interface OnShareSuccessListener {
        void onShareSuccess();
    }

    /**
     * Held so share() can start the chooser from the fragment's current activity; requireContext
     * in the constructor throws if the fragment is not attached.
     */
    private final Fragment fragment;
    private final String title;
    private final String content;
    /**
     * Optional and set after construction; when it is null, tapping share still shares and closes
     * the dialog.
     */
    private OnShareSuccessListener listener;

    public ShareDialog(Fragment fragment, String type, String title, String content) {
        super(fragment.requireContext());
        this.fragment = fragment;
        this.title = title;
        this.content = content;
    }

    public ShareDialog<T> setShareSuccessListener(OnShareSuccessListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    protected void onCreate() {
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_share).setOnClickListener(v -> {
            share();
            // The listener is called as soon as the chooser has been started and the dialog
            // dismissed, without waiting for any result from the chooser.
            dismiss();
            if (listener != null) {
                listener.onShareSuccess();
            }
        });
    }

    private void share() {
        String text;
        // TextUtils.isEmpty treats null and "" alike, so the text falls back from content to title
        // and then to the app name, and is never empty.
        if (!TextUtils.isEmpty(content)) {
            text = content;
        } else if (!TextUtils.isEmpty(title)) {
            text = title;
        } else {
            text = getContext().getString(R.string.app_name);
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        FragmentActivity activity = fragment.getActivity();
        // getActivity returns null once the fragment is detached; in that case no chooser is
        // shown, but the listener is still called.
        if (activity != null) {
            activity.startActivity(Intent.createChooser(send, "分享"));
        }
    }
}
