/*
 * Runs a fifteen-step contact group guide that shares its layout with the blacklist guide but uses
 * its own strings, image table and listeners. onCreate binds the views and the previous and next
 * buttons, then shows step 1. showStep sets the description, the image from the app's external
 * files directory and the counter from a single step number, keeping currentStep in line with the
 * screen. onCreateDialog offers a yes or no alert for id 1, passing control to
 * GuideContactGroupOpenListListener or GuideContactGroupExitListener.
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

public class GuideContactGroupWnd extends Activity {
	
	/**
	 * The 1-based step now on screen; within this class only showStep writes it, starting from the
	 * showStep(1) call in onCreate.
	 */
	int currentStep = 1;

	private TextView counterView;
	private TextView descriptionView;
	private ImageView imageView;
	private Button nextButton;
	private Button prevButton;
	private String imagePath; 
	/**
	 * Denominator of the counter; it equals the fifteen cases handled in showStep.
	 */
	int totalSteps = 15;


	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes.guideWindow);
        counterView = (TextView) findViewById(IdRes.guideCounter);
        descriptionView = (TextView) findViewById(IdRes.guideDescription);
        imageView = (ImageView) findViewById(IdRes.guideImage);
        
        prevButton = (Button) findViewById(IdRes.guidePrevButton);
    	prevButton.setOnClickListener(new GuideContactGroupPrevListener(this));
    	 
    	nextButton = (Button) findViewById(IdRes.guideNextButton);
    	nextButton.setOnClickListener(new GuideContactGroupNextListener(this));
    	
    	// Shows step 1 right away, so the description, image and counter are filled before the
    	// window is first drawn.
    	showStep(1);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	final void showStep(int stepNo) {
		
		// One case per step from 1 to 15, each setting its description and currentStep; with no
		// default, any other number changes neither.
		switch(stepNo) {
		case 1:
		{
			descriptionView.setText(StringIds.guideContactGroupStep1);
			currentStep = 1;
			break;
		}
		case 2:
		{
			descriptionView.setText(StringIds.guideContactGroupStep2);
			currentStep = 2;
			break;
		}
		case 3:
		{
			descriptionView.setText(StringIds.guideContactGroupStep3);
			currentStep = 3;
			break;
		}
		case 4:
		{
			descriptionView.setText(StringIds.guideContactGroupStep4);
			currentStep = 4; 
			break;
		}
		case 5:
		{
			descriptionView.setText(StringIds.guideContactGroupStep5);
			currentStep = 5;
			break;
		}
		case 6:
		{
			descriptionView.setText(StringIds.guideContactGroupStep6);
			currentStep = 6;
			break;
		}
		case 7:
		{
			descriptionView.setText(StringIds.guideContactGroupStep7);
			currentStep = 7;
			break;
		}
		case 8:
		{
			descriptionView.setText(StringIds.guideContactGroupStep8);
			currentStep = 8;
			break;
		}
		case 9:
		{
			descriptionView.setText(StringIds.guideContactGroupStep9);
			currentStep = 9;
			break;
		}
		case 10:
		{
			descriptionView.setText(StringIds.guideContactGroupStep10);
			currentStep = 10;
			break;
		}
		case 11:
		{
			descriptionView.setText(StringIds.guideContactGroupStep11);
			currentStep = 11;
			break;
		}	
		case 12:
		{
			descriptionView.setText(StringIds.guideContactGroupStep12);
			currentStep = 12;
			break;
		}	
		case 13:
		{
			descriptionView.setText(StringIds.guideContactGroupStep13);
			currentStep = 13;
			break;
		}	
		case 14:
		{
			descriptionView.setText(StringIds.guideContactGroupStep14);
			currentStep = 14;
			break;
		}	
		case 15:
		{
			descriptionView.setText(StringIds.guideContactGroupStep15);
			currentStep = 15;
			break;
		}	
		}
		// The image name comes from contactGroupImages at stepNo-1, so step 1 reads element 0 and
		// step 15 reads element 14, under the instructionimage folder in the external files
		// directory.
		imagePath = getExternalFilesDir(null) + "/extreme.call.blocker.instructionimage/" + InstructionImageManager.contactGroupImages[stepNo-1];
		imageView.setImageBitmap(InstructionImageManager.decodeImage(imagePath));		
		// Built from currentStep rather than stepNo; example: on step 12 it reads the label, two
		// spaces, then 12/15.
		counterView.setText(getString(StringIds.guideContactGroupCounterLabel) + "  " + currentStep + "/" + totalSteps);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    AlertDialog dialog;
	    // Called with the id given to showDialog; id 1 yields the contact group alert, and every
	    // other id gets null.
	    switch(id) {
	    
	        case 1:
	        	dialog = new AlertDialog.Builder(this)
	            .setTitle(StringIds.guideContactGroupDialogTitle)
	            .setMessage(StringIds.guideContactGroupDialogMessage)
	            .setIcon(DrawableRes.alertIcon)
	            .setPositiveButton(android.R.string.yes, new GuideContactGroupOpenListListener(this))
	            .setNegativeButton(android.R.string.no, new GuideContactGroupExitListener(this)).create();
	        break;
	        
        default:
        	dialog = null;
            break;
	    }
	    return dialog;
	}
	
	
}
