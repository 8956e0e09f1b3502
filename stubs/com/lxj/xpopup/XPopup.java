// Stand-in for XPopup: the builder that applies dismiss flags to a custom popup.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    public static class Builder {
        private final Context context;
        private boolean dismissOnTouchOutside = true;
        private boolean dismissOnBackPressed = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            dismissOnBackPressed = dismiss;
            return this;
        }

        /**
         * Only the two dismiss flags reach the popup; XPopup hands it the builder's whole settings
         * object.
         */
        public BasePopupView asCustom(BasePopupView popup) {
            popup.popupInfo.dismissOnTouchOutside = dismissOnTouchOutside;
            popup.popupInfo.dismissOnBackPressed = dismissOnBackPressed;
            return popup;
        }
    }
}
