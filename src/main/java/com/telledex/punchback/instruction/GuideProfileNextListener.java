/*
 * Advances the profile guide one step per click, or, on the last step where currentStep equals
 * totalSteps, shows the window's dialog 1 instead.
 */
package com.telledex.punchback.instruction;

import android.view.View;

final class GuideProfileNextListener implements android.view.View.OnClickListener {
	final GuideProfileWnd owner;
	
	GuideProfileNextListener(GuideProfileWnd wnd)
  {
  	owner = wnd;
  }

    @Override
    public final void onClick(View view)
    {
        if(owner.currentStep == owner.totalSteps)
            owner.showDialog(1);
        else
            owner.showStep(owner.currentStep + 1);
    }
}
