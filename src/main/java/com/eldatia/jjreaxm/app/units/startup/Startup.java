/*
 * Registers the startup unit. A new instance is keyed "startup", uses construct mode LOCAL and
 * opens StartupActivity as its main page. Its Parcelable code defers wholly to BaseUnit, so
 * reading and writing stay in step.
 */
package com.eldatia.jjreaxm.app.units.startup;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.jjreaxm.app.pdu.base.BaseUnit;
import com.eldatia.jjreaxm.app.pdu.base.BaseUnitActivity;
import com.eldatia.jjreaxm.app.units.startup.page.StartupActivity;

/**
 * Unit entry for startup; it is Parcelable so it can be passed between components.
 */
public class Startup extends BaseUnit implements Parcelable{

    /**
     * Sets the key and construct mode for new instances only; Startup(Parcel) leaves both to
     * BaseUnit(Parcel).
     */
    public Startup(){
        unitKey="startup";
        construct=BaseUnitActivity.LOCAL;
    }

    @Override
    public Class<?> getMainPage() {
        return StartupActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * If Startup gains a field, write it after super.writeToParcel and read it after super(in) in
     * the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected Startup(Parcel in) {
        super(in);
    }

    public static final Creator<Startup> CREATOR = new Creator<Startup>() {
        @Override
        public Startup createFromParcel(Parcel source) {
            return new Startup(source);
        }

        // Returns an array of nulls of the given size, as Parcel needs for reading a typed array.
        @Override
        public Startup[] newArray(int size) {
            return new Startup[size];
        }
    };
}
