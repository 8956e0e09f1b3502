/*
 * Registers the coupon unit. A new instance is keyed "coupon", uses construct mode LOCAL and names
 * CouponActivity as its main page. Its Parcelable members add nothing beyond what BaseUnit writes
 * and reads.
 */
package com.eldatia.jjreaxm.app.units.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.jjreaxm.app.pdu.base.BaseUnit;
import com.eldatia.jjreaxm.app.pdu.base.BaseUnitActivity;
import com.eldatia.jjreaxm.app.units.coupon.page.CouponActivity;

/**
 * Unit entry for coupon; it is Parcelable so it can be passed between components.
 */
public class Coupon extends BaseUnit implements Parcelable{

    /**
     * Only this constructor sets unitKey and construct; a copy built by Coupon(Parcel) has only
     * what BaseUnit(Parcel) restores.
     */
    public Coupon(){
        unitKey="coupon";
        construct=BaseUnitActivity.LOCAL;
    }

    @Override
    public Class<?> getMainPage() {
        return CouponActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Reads in the same order writeToParcel writes, so any field added to Coupon goes after
     * super(in) and after super.writeToParcel.
     */
    protected Coupon(Parcel in) {
        super(in);
    }

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel source) {
            return new Coupon(source);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
}
