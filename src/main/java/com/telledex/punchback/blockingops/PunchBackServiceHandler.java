package com.telledex.punchback.blockingops;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;

import com.telledex.punchback.contacts.CallBlockUtils;

/**
 * Runs on the looper that created it. Call log deletion and the idle tasks go to new threads.
 */
final class PunchBackServiceHandler extends Handler {
		final PunchBackIntentService service;
		
		PunchBackServiceHandler(PunchBackIntentService invoker) {
			service = invoker;
		}
		@Override
		public final void handleMessage(Message msg) {
			// Get shared prefs to communicate 
	        SharedPreferences.Editor editor;
            // MODE_MULTI_PROCESS, so other processes reading "blocker_preference" see the flags
            // written below.
            editor = service.getApplicationContext().getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS).edit();

			int what = msg.what;
			if (what == 900) {
				// Handle the call log for this number on a worker thread
				Bundle data = msg.getData();
				// Without a bundle nothing is deleted. A missing "phonenumber" passes null to the
				// task.
				if (data != null) {
					String callbackNumber = data.getString("phonenumber");
					new Thread(new PhoneNumberTask (this, callbackNumber)).start();	
					
				}
			}
			else if (what == 901) {
    			// Check SDK version and OEM provider and apply correct method here
    			if (CallBlockUtils.getSdkVersion() < 9) {
    				// Exceptions are only logged. The kill flag below is still set.
    				try {
						com.phone.control.CallControl.endCallLegacy();
					} catch (Exception e) {
						e.printStackTrace();
					} 
    
	  			}
	            else {
	            	// The simulated headset plug is sent only when no wired headset is in. Each
	            	// pass through it sets m_bHeadsetIn and reposts 901 two seconds later.
	            	if (service.htcMode && (!service.audioManager.isWiredHeadsetOn())) {
	            		// Simulate headset insertion sequence here
	            		Intent headsetPlugSort = new Intent(Intent.ACTION_HEADSET_PLUG);
	            		headsetPlugSort.putExtra("state", 1);			// 0: unplugged  1: plugged
	            		headsetPlugSort.putExtra("name", "Headset");
	            		headsetPlugSort.putExtra("mic", 1);				// 0: no mic  1: mic 
	            		service.sendBroadcast(headsetPlugSort);
	            		
	            		editor.putBoolean("m_bHeadsetIn", true);
	                    editor.apply();
	                    
	                    // Try the hangup again after a delay
	                    service.handler.sendEmptyMessageDelayed(901, 2000L);
	            	} 
	            	else  {      
	            		// Kill the call
	            		service.killCall();
					}		
	            }
	            // Set on every 901, whichever branch ran. The 902 check below is skipped in htc,
	            // lg and Bionic modes.
	            editor.putBoolean("m_bKillCall", true);
                editor.apply();
                // Verify after the hangup delay that the call was actually killed
                if ((!service.htcMode) && (!service.lgMode) && (!service.isBionic))
                	service.handler.sendEmptyMessageDelayed(902, service.hangupDelay);
			}
			else if (what == 902 || what == 911) {
				// End the call if it is still alive, LG phones use their own method
				if (service.lgMode) {
					// Messages 902 and 911 are handled the same way.
					service.uglyLgHack();
				}
				else {
					try {
						com.phone.control.CallControl.endCall();
					} 
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			}					
			else if (what == 904) {
				new Thread(new PunchBackIdleTaskOne(this)).start();
			}
			else if (what == 905) {
				new Thread(new PunchBackIdleTaskTwo(this)).start();
			}				
			else if (what == 906) {
				Bundle data = msg.getData();
				if (data != null) {
					// A missing "ring_tone" key yields 0, which is still passed to setRingerMode.
					int ringerMode = data.getInt("ring_tone");
					service.audioManager.setRingerMode(ringerMode);
				}
			}
			else if (what == 907) {
				// Restore the call state listener for the app
				if (PunchBackIntentService.callStateListener != null)
					service.telephonyManager.listen(PunchBackIntentService.callStateListener, 
							PhoneStateListener.LISTEN_CALL_STATE);
			}
			else if (what == 908) {
				// Remove the call state listener for the app
				if (PunchBackIntentService.callStateListener != null)
					service.telephonyManager.listen(PunchBackIntentService.callStateListener, 
							PhoneStateListener.LISTEN_NONE);
			}
			// Get the missed call notification bar removed
			else if (what == 903) {
				try {
					TelecomManager telecom = (TelecomManager) service.getSystemService(Context.TELECOM_SERVICE);
					if (telecom != null)
						telecom.cancelMissedCallsNotification();
				 } catch (Exception e) {
					 // Ignore failures
				  }
				// Unbinds whether or not the cancel worked.
				service.doUnbindService();
			}
		}
	}
