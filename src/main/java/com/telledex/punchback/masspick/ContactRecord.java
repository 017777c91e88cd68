package com.telledex.punchback.masspick;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Name and number of one contact phone picked in ContactDisplay. Carried back to the caller in the
 * "contactlist" extra.
 */
public final class ContactRecord implements Parcelable {
    private final String name;
    private final String number;

    public ContactRecord(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public final String getName() {
        return name;
    }

    public final String getNumber() {
        return number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(number);
    }

    public static final Parcelable.Creator<ContactRecord> CREATOR = new ContactRecordCreator();
}
