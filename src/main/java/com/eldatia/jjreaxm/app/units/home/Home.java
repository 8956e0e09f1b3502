/*
 * Registers the home unit. A new instance is keyed "home", uses construct mode LOCAL and starts
 * HomeActivity as its main page. Parceling is left entirely to BaseUnit, so Home carries no state
 * of its own.
 */
package com.eldatia.jjreaxm.app.units.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.jjreaxm.app.pdu.base.BaseUnit;
import com.eldatia.jjreaxm.app.pdu.base.BaseUnitActivity;
import com.eldatia.jjreaxm.app.units.home.page.HomeActivity;

/**
 * Unit entry for home; it is Parcelable so it can be passed between components.
 */
public class Home extends BaseUnit implements Parcelable{

    /**
     * These assignments are not repeated by Home(Parcel), which gets any state only through
     * BaseUnit(Parcel).
     */
    public Home(){
        unitKey="home";
        construct=BaseUnitActivity.LOCAL;
    }

    @Override
    public Class<?> getMainPage() {
        return HomeActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected Home(Parcel in) {
        super(in);
    }

    /**
     * Android finds this field by the name CREATOR to rebuild a Home from a Parcel, so it must
     * stay public, static and final.
     */
    public static final Creator<Home> CREATOR = new Creator<Home>() {
        @Override
        public Home createFromParcel(Parcel source) {
            return new Home(source);
        }

        @Override
        public Home[] newArray(int size) {
            return new Home[size];
        }
    };
}
