/*
 * Rebuilds a ContactRecord from a Parcel, reading name then number in the order writeToParcel
 * wrote them; swapping the reads would swap the fields.
 */
package com.telledex.punchback.masspick;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactRecordCreator implements Parcelable.Creator<ContactRecord> {

    @Override
    public ContactRecord createFromParcel(Parcel source) {
        return new ContactRecord(source.readString(), source.readString());
    }

    @Override
    public ContactRecord[] newArray(int size) {
        return new ContactRecord[size];
    }
}
