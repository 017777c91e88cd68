/*
 * Steps the profile guide back one page; steps count from 1, so a click on step 1 closes the
 * guide, while step 3 goes to 2.
 */
package com.telledex.punchback.instruction;

import android.view.View;

final class GuideProfilePrevListener implements android.view.View.OnClickListener {
	final GuideProfileWnd owner;
	
	GuideProfilePrevListener(GuideProfileWnd wnd)
  {
  	owner = wnd;
  }

    @Override
    public final void onClick(View view)
    {
        if(owner.currentStep == 1)
        {
            owner.finish();
            return;
        } else
        {
            owner.showStep(owner.currentStep - 1);
            return;
        }
    }
}
