// Billing stand-in: the unit entry of the app-store/billing page, which is not rebuilt (see TransactionActivity).
package com.eldatia.jjreaxm.app.units.user_transaction;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.jjreaxm.app.pdu.base.BaseUnit;
import com.eldatia.jjreaxm.app.pdu.base.BaseUnitActivity;

public class User_transaction extends BaseUnit implements Parcelable {

    public User_transaction() {
        unitKey = "user_transaction";
        construct = BaseUnitActivity.LOCAL;
    }

    @Override
    public Class<?> getMainPage() {
        return TransactionActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected User_transaction(Parcel in) {
        super(in);
    }

    public static final Creator<User_transaction> CREATOR = new Creator<User_transaction>() {
        @Override
        public User_transaction createFromParcel(Parcel source) {
            return new User_transaction(source);
        }

        @Override
        public User_transaction[] newArray(int size) {
            return new User_transaction[size];
        }
    };
}
