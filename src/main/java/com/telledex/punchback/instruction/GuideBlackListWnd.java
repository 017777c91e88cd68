/*
 * Walks the user through an eleven-step blacklist guide, one step at a time. Each step pairs a
 * description string with an instruction image read from the app's external files directory.
 * onCreate binds the counter, description, image and the previous and next buttons, then shows
 * step 1. In this class, showStep is the single place that updates those views and currentStep
 * together. onCreateDialog builds a yes or no alert for dialog id 1, whose buttons pass control to
 * GuideBlackListOpenListListener or GuideBlackListExitListener.
 */
package com.telledex.punchback.instruction;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;

public class GuideBlackListWnd extends Activity {
	
	/**
	 * The 1-based step on screen; it starts at 1 to match the showStep(1) call in onCreate, and
	 * within this class only showStep sets it.
	 */
	int currentStep = 1;
	private TextView counterView;
	private TextView descriptionView;
	private ImageView imageView;
	private Button nextButton;
	private Button prevButton;
	private String imagePath; 
	/**
	 * The total shown after the slash in the counter; it matches the eleven cases in showStep.
	 */
	int totalSteps = 11;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes.guideWindow);
        counterView = (TextView) findViewById(IdRes.guideCounter);
        descriptionView = (TextView) findViewById(IdRes.guideDescription);
        imageView = (ImageView) findViewById(IdRes.guideImage);
        
        prevButton = (Button) findViewById(IdRes.guidePrevButton);
    	prevButton.setOnClickListener(new GuideBlackListPrevListener(this));
    	 
    	nextButton = (Button) findViewById(IdRes.guideNextButton);
    	nextButton.setOnClickListener(new GuideBlackListNextListener(this));
    	
    	// Fills the first step at once, so the window never appears with an empty description,
    	// image or counter.
    	showStep(1);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	final void showStep(int stepNo) {
		
		// Each case sets the description and currentStep; there is no default, so a stepNo outside
		// 1 to 11 leaves both as they were.
		switch(stepNo) {
		case 1:
		{
			descriptionView.setText(StringIds.guideBlacklistStep1);
			currentStep = 1;
			break;
		}
		case 2:
		{
			descriptionView.setText(StringIds.guideBlacklistStep2);
			currentStep = 2;
			break;
		}
		case 3:
		{
			descriptionView.setText(StringIds.guideBlacklistStep3);
			currentStep = 3;
			break;
		}
		case 4:
		{
			descriptionView.setText(StringIds.guideBlacklistStep4);
			currentStep = 4;
			break;
		}
		case 5:
		{
			descriptionView.setText(StringIds.guideBlacklistStep5);
			currentStep = 5;
			break;
		}
		case 6:
		{
			descriptionView.setText(StringIds.guideBlacklistStep6);
			currentStep = 6;
			break;
		}
		case 7:
		{
			descriptionView.setText(StringIds.guideBlacklistStep7);
			currentStep = 7;
			break;
		}
		case 8:
		{
			descriptionView.setText(StringIds.guideBlacklistStep8);
			currentStep = 8;
			break;
		}
		case 9:
		{
			descriptionView.setText(StringIds.guideBlacklistStep9);
			currentStep = 9;
			break;
		}
		case 10:
		{
			descriptionView.setText(StringIds.guideBlacklistStep10);
			currentStep = 10;
			break;
		}
		case 11:
		{
			descriptionView.setText(StringIds.guideBlacklistStep11);
			currentStep = 11;
			break;
		}	
		}
		// stepNo-1 turns the 1-based step into an index into blacklistImages, so step 1 uses
		// element 0 and step 11 uses element 10.
		imagePath = getExternalFilesDir(null) + "/extreme.call.blocker.instructionimage/" + InstructionImageManager.blacklistImages[stepNo-1];
		imageView.setImageBitmap(InstructionImageManager.decodeImage(imagePath));		
		// Example: on step 3 the counter shows the label text, two spaces, then 3/11.
		counterView.setText(getString(StringIds.guideBlacklistCounterLabel) + "  " + currentStep + "/" + totalSteps);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    AlertDialog dialog;
	    // Reached through the Activity's showDialog mechanism with the caller's id; only id 1
	    // builds a dialog, and any other id returns null.
	    switch(id) {
	    
	        case 1:
	        	dialog = new AlertDialog.Builder(this)
	            .setTitle(StringIds.guideBlacklistDialogTitle)
	            .setMessage(StringIds.guideBlacklistDialogMessage)
	            .setIcon(DrawableRes.alertIcon)
	            .setPositiveButton(android.R.string.yes, new GuideBlackListOpenListListener(this))
	            .setNegativeButton(android.R.string.no, new GuideBlackListExitListener(this)).create();
	        break;
	        
        default:
        	dialog = null;
            break;
	    }
	    return dialog;
	}	
}
