// Stand-in for XPopup: the dismiss settings a popup is shown with.
package com.lxj.xpopup.core;

public class PopupInfo {
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
}
