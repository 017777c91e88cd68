/*
 * Steps the user through six instructions for building the white list. onCreate binds the views,
 * gives the next and previous listeners this activity and shows step 1. showStep sets the step
 * text, currentStep, the step image and a titled "n/6" header. onCreateDialog answers id 1 with a
 * yes/no dialog that opens the white-list editor or exits.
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

public class GuideWhiteListWnd extends Activity{
	
	/**
	 * Package-visible step last shown; only showStep changes it.
	 */
	int currentStep = 1;
	/**
	 * Matches the six cases in showStep and appears only in the header.
	 */
	int totalSteps = 6;
	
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
    	nextButton.setOnClickListener(new GuideWhiteListNextListener(this));
    	this.prevButton = (Button)findViewById(IdRes.guide_prev_button);
    	prevButton.setOnClickListener(new GuideWhiteListPrevListener(this));

    	showStep(1);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    /**
     * step must be 1 to 6. Other values leave the text and currentStep unchanged, and a step of 0
     * or less makes the image index negative and throws.
     */
    final void showStep(int step)
    {
    	switch (step)
    	{
    	case 1:
    		instructionView.setText(StringIds.guide_white_list_step1);
    		currentStep = 1;
    		break;
    	case 2:
    		instructionView.setText(StringIds.guide_white_list_step2);
    		currentStep = 2;
    		break;
    	case 3:
    		instructionView.setText(StringIds.guide_white_list_step3);
    		currentStep = 3;
    		break;
    	case 4:
    		instructionView.setText(StringIds.guide_white_list_step4);
    		currentStep = 4;
    		break;
    	case 5:
    		instructionView.setText(StringIds.guide_white_list_step5);
    		currentStep = 5;
    		break;
    	case 6:
    		instructionView.setText(StringIds.guide_white_list_step6);
    		currentStep = 6;
    		break;
    	}

    	// Step 6 loads whiteListImages[5] from the fixed subfolder under the external files
    	// directory.
    	imagePath = this.getExternalFilesDir(null) + "/extreme.call.blocker.instructionimage/" + InstructionImageManager.whiteListImages[step-1]; 
        Bitmap theImage = InstructionImageManager.decodeImage(imagePath);          
        instructionImage.setImageBitmap(theImage);

    	// The header is the resource title, two spaces and the counter, for example "title  2/6".
    	headerView.setText(getString(StringIds.guide_white_list_title) + "  " + currentStep + "/" + totalSteps );
    }
    
    @Override
    protected Dialog onCreateDialog(int id)
    {
    	AlertDialog dialog = null;
    	switch (id){
    	case 1:
            // Yes runs GuideWhiteListOpenEditListener and No runs GuideWhiteListExitListener; any
            // other id returns null.
            dialog = new AlertDialog.Builder(this)
            .setTitle(StringIds.edit_white_list_title)
            .setMessage(StringIds.edit_white_list_message)
            .setIcon(DrawableRes.dialog_icon)
            .setPositiveButton(android.R.string.yes, new GuideWhiteListOpenEditListener(this))
            .setNegativeButton(android.R.string.no, new GuideWhiteListExitListener(this))
            .create();
    		break;
    	}
        return dialog;
    }
}
