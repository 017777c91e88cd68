package com.telledex.punchback.blockingops;

import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.telledex.punchback.resources.StringIds;

import java.io.IOException;

public class NotificationRingtoneList extends ListActivity {

   protected void onListItemClick ( ListView l , View v , int position , long id ) {
      super.onListItemClick ( l , v , position , id );
      // Store the selected item of the ringtone list in sharedpreference
      SharedPreferences preferences = getApplicationContext ( ).getSharedPreferences ( "blocker_preference" , Context.MODE_MULTI_PROCESS );
      SharedPreferences.Editor editor = preferences.edit ( );
      selectedUri = ringtoneManager.getRingtoneUri ( position );
      editor.putString ( "mobile_monitor_local_notification_uri" , selectedUri.toString ( ) );
      editor.apply ( );
      // Play the ring
      MediaPlayer mp = new MediaPlayer ( );
      try {
         mp.setDataSource ( this , selectedUri );
         mp.setAudioStreamType ( 7 );
         mp.prepare ( );
         mp.setOnCompletionListener ( new ReleasePlayerListener ( this ) );
         mp.start ( );
      }
      catch ( IllegalArgumentException e ) {
         e.printStackTrace ( );
         mp.release ( );
      }
      catch ( SecurityException e ) {
         e.printStackTrace ( );
         mp.release ( );
      }
      catch ( IllegalStateException e ) {
         e.printStackTrace ( );
         mp.release ( );
      }
      catch ( IOException e ) {
         e.printStackTrace ( );
         mp.release ( );
      }
   }

   // --------------------------------------------------------------------------
   public boolean dispatchKeyEvent ( KeyEvent event ) {
      if ( event.getKeyCode ( ) == KeyEvent.KEYCODE_BACK && event.getAction ( ) == KeyEvent.ACTION_DOWN ) {
         // Store the selected item of the ringtone list in sharedpreference
         if ( selectedUri != null ) {
            SharedPreferences preferences = getApplicationContext ( ).getSharedPreferences ( "blocker_preference" , Context.MODE_MULTI_PROCESS );
            SharedPreferences.Editor editor = preferences.edit ( );
            editor.putString ( "mobile_monitor_local_notification_uri" , selectedUri.toString ( ) );
            editor.apply ( );
         }
         this.finish ( );
         return true;
      }
      else {
         return super.dispatchKeyEvent ( event );
      }
   }

   private Uri selectedUri;

   // --------------------------------------------------------------------------
   protected void onCreate ( Bundle savedInstanceState ) {

      super.onCreate ( savedInstanceState );
      ringtoneManager = new RingtoneManager ( this );
      ringtoneManager.setType ( RingtoneManager.TYPE_NOTIFICATION );
      cursor = ringtoneManager.getCursor ( );
      int ringtonecount = cursor.getCount ( );
      // 0 notifications
      if ( ringtonecount == 0 && !cursor.moveToFirst ( ) ) {
         Toast.makeText ( this , getText ( StringIds.no_ringtones_found ) , Toast.LENGTH_SHORT ).show ( );

      }
      else {
         String[] notifications = new String[ringtonecount];
         while ( !cursor.isAfterLast ( ) && cursor.moveToNext ( ) ) {
            notifications[ cursor.getPosition ( ) ] = cursor.getString ( RingtoneManager.TITLE_COLUMN_INDEX );
         }
         ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence> ( this ,
               android.R.layout.simple_list_item_single_choice , notifications );
         ListView listviewnotifications = getListView ( );
         listviewnotifications.setItemsCanFocus ( false );
         listviewnotifications.setChoiceMode ( ListView.CHOICE_MODE_SINGLE );
         setListAdapter ( adapter );
      }
   }

   protected void onDestroy ( ) {
      super.onDestroy ( );
      if ( cursor != null ) {
         cursor.close ( );
      }
   }

   private Cursor cursor;
   private RingtoneManager ringtoneManager;
}
