/*
 * Registers the point unit. A new instance is keyed "point", uses construct mode LOCAL and starts
 * PointActivity as its main page. It writes and reads a Parcel only through BaseUnit.
 */
package com.eldatia.jjreaxm.app.units.point;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.jjreaxm.app.pdu.base.BaseUnit;
import com.eldatia.jjreaxm.app.pdu.base.BaseUnitActivity;
import com.eldatia.jjreaxm.app.units.point.page.PointActivity;

/**
 * Unit entry for point; it is Parcelable so it can be passed between components.
 */
public class Point extends BaseUnit implements Parcelable{

    /**
     * Only a freshly made Point gets unitKey and construct from here; one read back from a Parcel
     * depends on BaseUnit(Parcel).
     */
    public Point(){
        unitKey="point";
        construct=BaseUnitActivity.LOCAL;
    }

    @Override
    public Class<?> getMainPage() {
        return PointActivity.class;
    }

    /**
     * A result of 0 declares no file descriptors among the parceled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only what BaseUnit writes; this must mirror Point(Parcel) call for call.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected Point(Parcel in) {
        super(in);
    }

    public static final Creator<Point> CREATOR = new Creator<Point>() {
        @Override
        public Point createFromParcel(Parcel source) {
            return new Point(source);
        }

        @Override
        public Point[] newArray(int size) {
            return new Point[size];
        }
    };
}
