/*
 * Steps the user through twenty-five instructions for setting up profiles, using the same
 * guide_steps layout and the same flow as the other guide screens. onCreate binds the header,
 * instruction text, image and the next and previous buttons, whose listeners receive this
 * activity, then shows step 1. showStep sets the step's text resource, records it in currentStep,
 * loads the matching image from the external files directory and rewrites the header counter.
 * onCreateDialog answers id 1 with a yes/no dialog whose listeners open the profile list or leave
 * the guide.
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

public class GuideProfileWnd extends Activity{
	/**
	 * The step last shown, package-visible and set only by showStep; it starts at 1 to match the
	 * call in onCreate.
	 */
	int currentStep = 1;
	/**
	 * Used only in the header counter and matches the twenty-five cases in showStep.
	 */
	int totalSteps = 25;
	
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
    	// Each listener receives this activity, not the button, so it can work with the activity's
    	// step state.
    	nextButton.setOnClickListener(new GuideProfileNextListener(this));
    	this.prevButton = (Button)findViewById(IdRes.guide_prev_button);
    	prevButton.setOnClickListener(new GuideProfilePrevListener(this));

    	showStep(1);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    /**
     * step must be 1 to 25. Outside that range no case matches, so the text and currentStep stay
     * as they were, and the image lookup at step-1 throws for step 0 or less.
     */
    final void showStep(int step)
    {
    	switch (step)
    	{
    	case 1:
    		instructionView.setText(StringIds.guide_profile_step1);
    		currentStep = 1;
    		break;
    	case 2:
    		instructionView.setText(StringIds.guide_profile_step2);
    		currentStep = 2;
    		break;
    	case 3:
    		instructionView.setText(StringIds.guide_profile_step3);
    		currentStep = 3;
    		break;
    	case 4:
    		instructionView.setText(StringIds.guide_profile_step4);
    		currentStep = 4;
    		break;
    	case 5:
    		instructionView.setText(StringIds.guide_profile_step5);
    		currentStep = 5;
    		break;
    	case 6:
    		instructionView.setText(StringIds.guide_profile_step6);
    		currentStep = 6;
    		break;
    	case 7:
    		instructionView.setText(StringIds.guide_profile_step7);
    		currentStep = 7;
    		break;
    	case 8:
    		instructionView.setText(StringIds.guide_profile_step8);
    		currentStep = 8;
    		break;
    	case 9:
    		instructionView.setText(StringIds.guide_profile_step9);
    		currentStep = 9;
    		break;
    	case 10:
    		instructionView.setText(StringIds.guide_profile_step10);
    		currentStep = 10;
    		break;
    	case 11:
    		instructionView.setText(StringIds.guide_profile_step11);
    		currentStep = 11;
    		break;
    	case 12:
    		instructionView.setText(StringIds.guide_profile_step12);
    		currentStep = 12;
    		break;
    	case 13:
    		instructionView.setText(StringIds.guide_profile_step13);
    		currentStep = 13;
    		break;
    	case 14:
    		instructionView.setText(StringIds.guide_profile_step14);
    		currentStep = 14;
    		break;
    	case 15:
    		instructionView.setText(StringIds.guide_profile_step15);
    		currentStep = 15;
    		break;
    	case 16:
    		instructionView.setText(StringIds.guide_profile_step16);
    		currentStep = 16;
    		break;
    	case 17:
    		instructionView.setText(StringIds.guide_profile_step17);
    		currentStep = 17;
    		break;
    	case 18:
    		instructionView.setText(StringIds.guide_profile_step18);
    		currentStep = 18;
    		break;
    	case 19:
    		instructionView.setText(StringIds.guide_profile_step19);
    		currentStep = 19;
    		break;
    	case 20:
    		instructionView.setText(StringIds.guide_profile_step20);
    		currentStep = 20;
    		break;
    	case 21:
    		instructionView.setText(StringIds.guide_profile_step21);
    		currentStep = 21;
    		break;
    	case 22:
    		instructionView.setText(StringIds.guide_profile_step22);
    		currentStep = 22;
    		break;
    	case 23:
    		instructionView.setText(StringIds.guide_profile_step23);
    		currentStep = 23;
    		break;
    	case 24:
    		instructionView.setText(StringIds.guide_profile_step24);
    		currentStep = 24;
    		break;
    	case 25:
    		instructionView.setText(StringIds.guide_profile_step25);
    		currentStep = 25;
    		break;
    	}

    	// Zero-based lookup: step 25 loads profileImages[24]. The file is read from the fixed
    	// subfolder under the app's external files directory, and the decoded bitmap replaces the
    	// previous step's image.
    	imagePath = this.getExternalFilesDir(null) + "/extreme.call.blocker.instructionimage/" + InstructionImageManager.profileImages[step-1]; 
        Bitmap theImage = InstructionImageManager.decodeImage(imagePath);          
        instructionImage.setImageBitmap(theImage);

    	// The title comes from a string resource, unlike the literal header of the private-SMS
    	// guide; for step 7 the header is that title, two spaces and "7/25".
    	headerView.setText(getString(StringIds.guide_profile_title) + "  " + currentStep + "/" + totalSteps );
    }
    
    @Override
    protected Dialog onCreateDialog(int id)
    {
    	AlertDialog dialog = null;
    	switch (id){
    	case 1:
            // Uses string resources and the platform yes/no labels. Yes runs
            // GuideProfileOpenListListener and No runs GuideProfileExitListener; any other id
            // returns null.
            dialog = new AlertDialog.Builder(this)
            .setTitle(StringIds.edit_profile_title)
            .setMessage(StringIds.edit_profile_message)
            .setIcon(DrawableRes.dialog_icon)
            .setPositiveButton(android.R.string.yes, new GuideProfileOpenListListener(this))
            .setNegativeButton(android.R.string.no, new GuideProfileExitListener(this))
            .create();
    		break;
    	}
        return dialog;
    }
}
