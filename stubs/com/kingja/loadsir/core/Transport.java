// Stand-in for LoadSir: changes a load state's view (e.g. its icon and text) for one registered target.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;

public interface Transport {
    void order(Context context, View view);
}
