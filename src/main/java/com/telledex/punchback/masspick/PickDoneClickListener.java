/*
 * Walks the owner's records by index and keeps those whose list position is checked. It then sends
 * them back as the "contactlist" parcelable extra with RESULT_OK before finishing.
 */
package com.telledex.punchback.masspick;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;

import java.util.ArrayList;

/**
 * Returns the ticked contacts to the caller and closes the picker.
 */
final class PickDoneClickListener implements View.OnClickListener {
    final ContactDisplay owner;

    PickDoneClickListener(ContactDisplay owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ArrayList<ContactRecord> picked = new ArrayList<ContactRecord>();
        // A null result is treated as no ticks, which gives an empty list.
        SparseBooleanArray checked = owner.getListView().getCheckedItemPositions();
        // Indexes records rather than the adapter, relying on both having the same order and size.
        for (int i = 0; i < owner.records.size(); i++) {
            if (checked != null && checked.get(i)) {
                picked.add(owner.records.get(i));
            }
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra("contactlist", picked);
        owner.setResult(Activity.RESULT_OK, result);
        owner.finish();
    }
}
