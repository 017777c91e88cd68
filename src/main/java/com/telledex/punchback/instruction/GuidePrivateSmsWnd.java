/*
 * Steps the user through eleven instructions for setting up the private message list. Each step
 * pairs a string resource with an image file read from the app's external files directory.
 * onCreate binds the header, text, image and two navigation buttons, gives the next and previous
 * listeners this activity, and shows step 1. showStep updates the text, the currentStep field, the
 * image and an "n/11" counter in the header. onCreateDialog builds a single yes/no dialog for id 1
 * that offers to open the private list or leave.
 */
package com.telledex.punchback.instruction;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;

public class GuidePrivateSmsWnd extends Activity{
	/**
	 * The step last shown; in this class only showStep changes it, and it is package-visible.
	 */
	int currentStep = 1;
	/**
	 * Used only in the header counter; it matches the eleven cases in showStep.
	 */
	int totalSteps = 11;
	
	private TextView headerView;
	private TextView instructionView;
	private ImageView instructionImage;
	private Button nextButton;
	private Button prevButton;

	private String imagePath;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        
    	super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(LayoutRes.guide_steps);
        
    	this.headerView = (TextView)findViewById(IdRes.guide_header);
    	this.instructionView = (TextView)findViewById(IdRes.guide_instruction);
    	this.instructionImage = (ImageView)findViewById(IdRes.guide_image);
    	
    	this.nextButton = (Button)findViewById(IdRes.guide_next_button);
    	nextButton.setOnClickListener(new GuidePrivateSmsNextListener(this));
    	this.prevButton = (Button)findViewById(IdRes.guide_prev_button);
    	prevButton.setOnClickListener(new GuidePrivateSmsPrevListener(this));

    	// Showing step 1 here fills the text, image and header before the screen first appears.
    	showStep(1);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    /**
     * step must be 1 to 11. A value outside that range leaves the text and currentStep unchanged,
     * and the image lookup at step-1 throws for step 0 or less.
     */
    final void showStep(int step)
    {
    	switch (step)
    	{
    	case 1:
    		instructionView.setText(StringIds.guide_private_sms_step1);
    		currentStep = 1;
    		break;
    	case 2:
    		instructionView.setText(StringIds.guide_private_sms_step2);
    		currentStep = 2;
    		break;
    	case 3:
    		instructionView.setText(StringIds.guide_private_sms_step3);
    		currentStep = 3;
    		break;
    	case 4:
    		instructionView.setText(StringIds.guide_private_sms_step4);
    		currentStep = 4;
    		break;
    	case 5:
    		instructionView.setText(StringIds.guide_private_sms_step5);
    		currentStep = 5;
    		break;
    	case 6:
    		instructionView.setText(StringIds.guide_private_sms_step6);
    		currentStep = 6;
    		break;
    	case 7:
    		instructionView.setText(StringIds.guide_private_sms_step7);
    		currentStep = 7;
    		break;
    	case 8:
    		instructionView.setText(StringIds.guide_private_sms_step8);
    		currentStep = 8;
    		break;
    	case 9:
    		instructionView.setText(StringIds.guide_private_sms_step9);
    		currentStep = 9;
    		break;
    	case 10:
    		instructionView.setText(StringIds.guide_private_sms_step10);
    		currentStep = 10;
    		break;
    	case 11:
    		instructionView.setText(StringIds.guide_private_sms_step11);
    		currentStep = 11;
    		break;
    	}

    	// The image array is zero-based, so step 3 loads privateSmsImages[2]. The path is the
    	// external files directory, a fixed subfolder and that file name.
    	imagePath = this.getExternalFilesDir(null) + "/extreme.call.blocker.instructionimage/" + InstructionImageManager.privateSmsImages[step-1]; 
        Bitmap theImage = InstructionImageManager.decodeImage(imagePath);          
        instructionImage.setImageBitmap(theImage);

    	// For step 4 this reads "Setup private mail box  4/11", with two spaces before the
    	// counter; the text is a literal, not a resource.
    	headerView.setText("Setup private mail box  " + currentStep + "/" + totalSteps );
    }
    
    @Override
    protected Dialog onCreateDialog(int id)
    {
    	AlertDialog dialog = null;
    	switch (id){
    	case 1:
            // Title, message and buttons are literal strings. Yes goes to
            // GuidePrivateSmsOpenListListener and No to GuidePrivateSmsExitListener, each given
            // this activity; any id other than 1 returns null.
            dialog = new AlertDialog.Builder(this)
            .setTitle("Edit Private SMS")
            .setMessage("Do you want to start building your private list? press BACK key on your phone to come back to setup guide afterwards.")
            .setIcon(DrawableRes.dialog_icon)
            .setPositiveButton("Yes", new GuidePrivateSmsOpenListListener(this))
            .setNegativeButton("No", new GuidePrivateSmsExitListener(this))
            .create();
    		break;
    	}
        return dialog;
    }
}
