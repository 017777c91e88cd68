/*
 * Guide screen for one white-list topic. It shows a title, a text and a button wired to
 * GuideWhiteListSafeCallCloseListener. It also builds a yes/no dialog for id 1 whose buttons go to
 * an open-edit listener and an exit listener.
 */
package com.telledex.punchback.instruction;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;

public class GuideWhiteListWndSafeCall extends Activity {
	private TextView headerView;
	private TextView descriptionView;
	private Button nextButton;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Android requires the title feature to be requested before setContentView, so this line
		// must stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutRes.guide_white_list_safe_call);
		
		headerView = (TextView) findViewById(IdRes.guide_title_text);
		headerView.setText(StringIds.guide_white_list_safe_call_title);
		
		descriptionView = (TextView) findViewById(IdRes.guide_text);
		descriptionView.setText(StringIds.guide_white_list_safe_call_text);

		nextButton = (Button) findViewById(IdRes.guide_button);
		// The listener gets this activity so it can act on the window when the button is pressed.
		nextButton.setOnClickListener(new GuideWhiteListSafeCallCloseListener(this));

	}	// onCreate()
	
	@Override
	protected void onResume() {
		super.onResume();

    } // onResume()

    /* (non-Javadoc)
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;

		// Only id 1 builds a dialog. Any other id falls through and returns null, so that id shows
		// no dialog.
		switch (id) {
		case 1:
			dialog = new AlertDialog.Builder(GuideWhiteListWndSafeCall.this)
					.setTitle(StringIds.guide_white_list_safe_call_dialog_title)
					.setMessage(StringIds.guide_white_list_safe_call_dialog_message)
					.setIcon(DrawableRes.dialog_icon)
					.setPositiveButton(android.R.string.yes,
							new GuideWhiteListSafeCallOpenEditListener(GuideWhiteListWndSafeCall.this))
					.setNegativeButton(android.R.string.no,
							new GuideWhiteListSafeCallExitListener(GuideWhiteListWndSafeCall.this))
					.create();

			break;
		}	// switch
		return dialog;
	}	// onCreateDialog()

}	// class
