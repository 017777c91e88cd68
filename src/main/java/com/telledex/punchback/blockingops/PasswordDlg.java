package com.telledex.punchback.blockingops;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.telledex.punchback.resources.LayoutRes;

public class PasswordDlg extends Activity {

   @Override
   protected void onCreate ( Bundle savedInstanceState ) {
      super.onCreate ( savedInstanceState );
      requestWindowFeature ( Window.FEATURE_NO_TITLE );
      showDialog (9);
   }

   protected Dialog onCreateDialog ( int id ) {
      Dialog dialog;
      switch ( id ) {
      case 9:
         View view = LayoutInflater.from ( this ).inflate ( LayoutRes.password_dialog , null );

         dialog = new AlertDialog.Builder ( this ).setView ( view ).setPositiveButton ( android.R.string.ok , new PasswordCheckListener (
               this , view ) ).create ( );
         break;

      default:
         dialog = null;
      }
      return dialog;
   }
}
