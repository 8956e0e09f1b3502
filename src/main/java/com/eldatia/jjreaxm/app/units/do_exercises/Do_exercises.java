/*
 * Describes the do_exercises unit. It is built locally, it opens DoExercisesActivity, and it is
 * passed as a Parcel that holds only BaseUnit's fields.
 */
package com.eldatia.jjreaxm.app.units.do_exercises;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.jjreaxm.app.pdu.base.BaseUnit;
import com.eldatia.jjreaxm.app.pdu.base.BaseUnitActivity;
import com.eldatia.jjreaxm.app.units.do_exercises.page.DoExercisesActivity;

public class Do_exercises extends BaseUnit implements Parcelable {

    /**
     * unitKey and construct are fixed here; param keeps its null default.
     */
    public Do_exercises() {
        unitKey = "do_exercises";
        construct = BaseUnitActivity.LOCAL;
    }

    @Override
    public Class<?> getMainPage() {
        return DoExercisesActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected Do_exercises(Parcel in) {
        super(in);
    }

    /**
     * Android rebuilds instances from a Parcel through this field, and the Parcel constructor
     * fills them via BaseUnit.
     */
    public static final Creator<Do_exercises> CREATOR = new Creator<Do_exercises>() {
        @Override
        public Do_exercises createFromParcel(Parcel source) {
            return new Do_exercises(source);
        }

        @Override
        public Do_exercises[] newArray(int size) {
            return new Do_exercises[size];
        }
    };
}
