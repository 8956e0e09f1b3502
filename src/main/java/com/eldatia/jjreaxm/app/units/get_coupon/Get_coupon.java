/*
 * Describes the get_coupon unit: the constructor sets its key and a LOCAL construct mode, and
 * getMainPage names GetCouponActivity as the page opened for it. The Parcelable parts let the unit
 * be written to and rebuilt from a Parcel. It adds no fields, so writing and reading only call
 * BaseUnit's versions.
 */
package com.eldatia.jjreaxm.app.units.get_coupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.jjreaxm.app.pdu.base.BaseUnit;
import com.eldatia.jjreaxm.app.pdu.base.BaseUnitActivity;
import com.eldatia.jjreaxm.app.units.get_coupon.page.GetCouponActivity;

public class Get_coupon extends BaseUnit implements Parcelable{

    public Get_coupon(){
        unitKey="get_coupon";
        construct=BaseUnitActivity.LOCAL;
    }

    @Override
    public Class<?> getMainPage() {
        return GetCouponActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected Get_coupon(Parcel in) {
        super(in);
    }

    /**
     * Parcelable needs this static CREATOR; it rebuilds units through the protected Parcel
     * constructor, so anything BaseUnit writes is read back in the same order.
     */
    public static final Creator<Get_coupon> CREATOR = new Creator<Get_coupon>() {
        @Override
        public Get_coupon createFromParcel(Parcel source) {
            return new Get_coupon(source);
        }

        @Override
        public Get_coupon[] newArray(int size) {
            return new Get_coupon[size];
        }
    };
}
