/*
 * Supplies the layout_empty view that LoadSir shows for its empty state.
 */
package com.eldatia.jjreaxm.app.widget.loadsir;

import com.eldatia.jjreaxm.app.R;
import com.kingja.loadsir.callback.Callback;

public class EmptyCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.layout_empty;
    }
}
