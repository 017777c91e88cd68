package com.telledex.punchback.groups.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.StringIds;

final class EditGroupSaveClickListener implements View.OnClickListener {
	final EditGroupWnd owner;
	EditText firstField;
	EditText keywordField;

	EditGroupSaveClickListener(EditGroupWnd editGroupWnd) {
		owner = editGroupWnd;
		firstField = (EditText)owner.findViewById(IdRes.edit_group_name); //first field

		//prevent saving empty string
        keywordField = ((EditText)owner.findViewById(IdRes.edit_group_description));
	}

	public final void onClick(View view)
	{
	    // The keyword check runs first. saveGroup runs only when the keyword is not empty.
	    if (keywordField.getText().toString().trim().length() <= 0) {
	        keywordField.requestFocus();
	        keywordField.setError(owner.getString(StringIds.groupNameEmptyError));
	    } else if(!owner.saveGroup()) {
	    	// A failed save puts focus and the error on the first field, not the keyword field.
	    	firstField.requestFocus();
	    	firstField.setError(owner.getString(StringIds.groupSaveError));
        } else {
            // Only RESULT_OK sends the group id back as extra "gid". Any other code is returned
            // with no data.
            if(owner.resultCode == Activity.RESULT_OK) {
                //also return group id back to group list, send intent data
                Intent intent = new Intent();
                intent.putExtra("gid", owner.groupId);
                owner.setResult(Activity.RESULT_OK, intent);
            }
            else {
                owner.setResult(owner.resultCode);
            }
            //start view group
            Intent intent = new Intent(owner, ViewPhoneInGroupWnd.class).putExtra("group_contact_id", owner.contactGroupId);
            // The result is set before finish(), so the caller receives it.
            owner.startActivity(intent);
            owner.finish();
        }
	}
}
