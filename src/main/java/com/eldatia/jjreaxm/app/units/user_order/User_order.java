/*
 * A unit with key user_order, built locally, whose main page is OrderDetailsActivity. It moves
 * between components as a Parcelable that carries only the BaseUnit state, and Android rebuilds it
 * through CREATOR, which calls the Parcel constructor.
 */
package com.eldatia.jjreaxm.app.units.user_order;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.jjreaxm.app.pdu.base.BaseUnit;
import com.eldatia.jjreaxm.app.pdu.base.BaseUnitActivity;
import com.eldatia.jjreaxm.app.units.user_order.page.OrderDetailsActivity;

/**
 * Unit entry for user_order; it is Parcelable so it can be passed between components.
 */
public class User_order extends BaseUnit implements Parcelable {

    public User_order() {
        unitKey = "user_order";
        construct = BaseUnitActivity.LOCAL;
    }

    @Override
    public Class<?> getMainPage() {
        return OrderDetailsActivity.class;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads back exactly this state, so any field added here must be
        // written and read in the same order.
        super.writeToParcel(dest, flags);
    }

    protected User_order(Parcel in) {
        super(in);
    }

    public static final Creator<User_order> CREATOR = new Creator<User_order>() {
        @Override
        public User_order createFromParcel(Parcel source) {
            return new User_order(source);
        }

        @Override
        public User_order[] newArray(int size) {
            return new User_order[size];
        }
    };
}
