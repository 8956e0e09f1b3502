/*
 * LoadSir transport that writes the given image resource and text into the iv_empty and tv_empty
 * views of the empty-state view. The image and the text are fixed when the transport is
 * constructed.
 */
package com.eldatia.jjreaxm.app.widget.loadsir;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.jjreaxm.app.R;
import com.kingja.loadsir.core.Transport;

/** Puts a given image and text into the empty-state view. */
public class EmptyTransport implements Transport {

    private final int drawableRes;
    private final String text;

    public EmptyTransport(int drawableRes, String text) {
        this.drawableRes = drawableRes;
        this.text = text;
    }

    @Override
    public void order(Context context, View view) {
        ImageView image = view.findViewById(R.id.iv_empty);
        // The null checks let this transport run on a view that lacks either id without failing;
        // only the views that are present get updated.
        if (image != null) {
            image.setImageResource(drawableRes);
        }
        TextView textView = view.findViewById(R.id.tv_empty);
        if (textView != null) {
            textView.setText(text);
        }
    }
}
