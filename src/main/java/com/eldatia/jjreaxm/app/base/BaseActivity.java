package com.eldatia.jjreaxm.app.base;

import com.eldatia.jjreaxm.app.pdu.base.BaseUnitActivity;

/**
 * The app's pages build on the unit page.
 */
public abstract class BaseActivity extends BaseUnitActivity {
}
