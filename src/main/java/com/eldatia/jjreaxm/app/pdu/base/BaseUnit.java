/*
 * Carries a unit's key, construct mode and param text, and names the page class that shows it.
 * writeToParcel and the Parcel constructor use the same order, unitKey, construct, param;
 * subclasses keep that order by calling both.
 */
package com.eldatia.jjreaxm.app.pdu.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A unit opened through Pdu.cmd.run; param holds the command's query as JSON text.
 */
public abstract class BaseUnit implements Parcelable {
    public String unitKey;
    public String construct;
    public String param;

    public BaseUnit() {
    }

    protected BaseUnit(Parcel in) {
        unitKey = in.readString();
        construct = in.readString();
        param = in.readString();
    }

    public abstract Class<?> getMainPage();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unitKey);
        dest.writeString(construct);
        dest.writeString(param);
    }
}
