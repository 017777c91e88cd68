package com.telledex.punchback.blockingops;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class MyAdmin extends DeviceAdminReceiver {
   static String passwordQualityKey = "password_quality";

   static String passwordLengthKey = "password_length";

   static String maxFailedPasswordKey = "max_failed_pw";

   private static void showToast(Context context, CharSequence msg) {
      Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
   }

   @Override
   public void onEnabled(Context context, Intent intent) {
      showToast(context, "Lock screen enabled");
   }

   @Override
   public CharSequence onDisableRequested(Context context, Intent intent) {
      return "This is an optional message to warn the user about disabling.";
   }

   @Override
   public void onDisabled(Context context, Intent intent) {
      showToast(context, "Lock screen disabled");
   }

   @Override
   public void onPasswordChanged(Context context, Intent intent) {
      showToast(context, "Sample Device Admin: pw changed");
   }

   @Override
   public void onPasswordFailed(Context context, Intent intent) {
      showToast(context, "Sample Device Admin: pw failed");
   }

   @Override
   public void onPasswordSucceeded(Context context, Intent intent) {
      showToast(context, "Sample Device Admin: pw succeeded");
   }
}
