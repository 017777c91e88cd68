/*
 * Lets the user add a number to the white list, or edit one already stored, choosing a caller id
 * name, several per-entry flags and a ring volume level. onCreate binds the form and fills it from
 * the launching intent: a "from" extra of 1 supplies the number and caller id, and 2 loads the
 * stored entry for that number from BlockerDatabase. Contact pickers return through
 * onActivityResult, which writes the chosen number and name into the two text fields. The static
 * validateInput and saveNumber take the activity and read its package-visible fields directly;
 * saveNumber refuses numbers already listed or reported by isBlacklisted, otherwise inserts the
 * entry and finishes.
 */
package com.telledex.punchback.blacklist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telledex.punchback.blockingops.BlockerDatabase;
import com.telledex.punchback.blockingops.DropLogDisplay;
import com.telledex.punchback.contacts.CallBlockUtils;
import com.telledex.punchback.contacts.DeviceUtil;
import com.telledex.punchback.contacts.DialogUtil;
import com.telledex.punchback.contacts.StringUtil;
import com.telledex.punchback.main.App;
import com.telledex.punchback.resources.ArrayRes;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;

public class AddWhiteListNumber extends Activity {
	
	private static final String TAG = DropLogDisplay.class.getSimpleName();

    /**
     * Package-visible fields are read and written by the static helpers below, which receive the
     * activity instead of running as instance methods.
     */
    EditText numberInput;  
    EditText callerIdInput;
    Button saveButton;
    private Button cancelButton;
    private ImageButton contactsButton;
    CheckBox blockCallerIdCheck; 
    CheckBox unmuteCheck;
    CheckBox unmuteNotificationCheck;
    CheckBox filterMessageCheck;
    private Bundle intentExtras;
    /**
     * Number from the launching intent; it is set only when the "from" extra is 1 or 2.
     */
    private String phoneNumber;
    private String callerIdName;
    BlockerDatabase blockListDb;
    SeekBar volumeSeekBar;
    TextView volumeLabel;
    private AudioManager audioManager;   
    /**
     * Volume level that saveNumber stores with a new entry; onCreate copies the stored level into
     * it when an entry is loaded, and otherwise it starts at 0.
     */
    int mode;
    /**
     * Level the volume dialog opens at: the current ring stream volume, replaced by the stored
     * level when an entry is loaded.
     */
    private int savedVolume;
    /**
     * Database id of the loaded entry; it stays 0 unless "from" is 2 and a matching row was found.
     */
    long rowId;
    /**
     * True only when the number and caller id came from intent extras with "from" equal to 1.
     */
    boolean prefilled = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, otherwise it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(LayoutRes.add_white_list_number);
        this.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        
        blockListDb = new BlockerDatabase(this); 
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Read before any entry is loaded, so a new entry's volume dialog starts at the phone's
        // current ring volume.
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING); 
        
        numberInput = (EditText)findViewById(IdRes.number_input); 
        callerIdInput = (EditText)findViewById(IdRes.caller_id_input);
        numberInput.setTextColor(Color.BLACK);
        callerIdInput.setTextColor(Color.BLACK);
        contactsButton = (ImageButton)findViewById(IdRes.contacts_button);

        saveButton = (Button)findViewById(IdRes.save_button);
        cancelButton = (Button)findViewById(IdRes.cancel_button);        
        
        blockCallerIdCheck = (CheckBox)findViewById(IdRes.block_caller_id_check);
        unmuteCheck = (CheckBox)findViewById(IdRes.unmute_check);
        // Only this checkbox gets a change listener; the other three are read only when saving.
        unmuteCheck.setOnCheckedChangeListener(new AddNumberCheckListener(this));
        unmuteNotificationCheck = (CheckBox)findViewById(IdRes.unmute_notification_check);
        filterMessageCheck = (CheckBox)findViewById(IdRes.filter_message_check);
        
        App app = App.getInstance(); 
        app.isRegistered();
        
        intentExtras = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, so an intent without "from" matches neither
        // branch and the form starts empty.
        if (intentExtras != null && intentExtras.getInt("from") == 1) {
           phoneNumber = intentExtras.getString("number");
           callerIdName = intentExtras.getString("callerid");
           numberInput.setText(phoneNumber);
           callerIdInput.setText(callerIdName);
           prefilled = true;
        } else if (intentExtras != null && intentExtras.getInt("from") == 2) {
            phoneNumber = intentExtras.getString("number");
            Cursor c = blockListDb.getWhitelistEntry(phoneNumber);
            // When no row matches, even the number is not copied into its field, and rowId and
            // mode keep their defaults.
            if (c != null && c.getCount() > 0) {
               String callerIdName = c.getString(c.getColumnIndex("callerid"));
               int unmute = c.getInt(c.getColumnIndex("unmute"));
               int unmuteNotification = c.getInt(c.getColumnIndex("unmutenotification"));
               int filterMessage = c.getInt(c.getColumnIndex("filtermsgcontent"));
               int blockCallerId = c.getInt(c.getColumnIndex("blockcallerid"));
               int volume = c.getInt(c.getColumnIndex("volumelevel"));
               rowId = c.getLong(c.getColumnIndex("_id"));              
               // Replaces the current ring volume so the volume dialog opens at the level stored
               // for this entry, and keeps that level as the one saved back.
               savedVolume = volume;
               mode = volume;
               numberInput.setText(phoneNumber);
               callerIdInput.setText(callerIdName);
               // Flags are stored as ints; only the value 1 checks a box, so 0 or any other value
               // leaves it unchecked.
               blockCallerIdCheck.setChecked((blockCallerId == 1) ? true : false);
               unmuteCheck.setChecked((unmute == 1) ? true : false);
               unmuteNotificationCheck.setChecked((unmuteNotification == 1) ? true : false);
               filterMessageCheck.setChecked((filterMessage == 1) ? true : false);
            }
            // The cursor is closed whether or not a row was found.
            if (c != null)
               c.close(); 
        } 
        
        if (app.isSimpleMode()) {
           // GONE hides the views without removing them, so these fields still refer to live
           // checkboxes.
           unmuteNotificationCheck.setVisibility(View.GONE);
           filterMessageCheck.setVisibility(View.GONE);
        }

        // One listener instance serves both the save and the cancel button.
        WhiteListSaveListener listener = new WhiteListSaveListener(this); 
        saveButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);

        contactsButton.setOnClickListener(new AddWhiteListNumberAddClick(this));        
        
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         String number;
         String name;
         
         // Request codes 3 and 2 both expect "name" and "number" extras; a missing extra clears
         // the matching field instead of keeping its old text.
         if (requestCode == 3 && resultCode == RESULT_OK) {
            name = data.getStringExtra("name");
            number = data.getStringExtra("number");
            if (number != null)
               numberInput.setText(number);   
            else
               numberInput.setText(""); 
            if (name != null)
               callerIdInput.setText(name); 
            else
               callerIdInput.setText(""); 
         } else if (requestCode == 2 && resultCode == RESULT_OK) {
            name = data.getStringExtra("name");
            number = data.getStringExtra("number"); 
            if (number != null)
               numberInput.setText(number);   
            else
               numberInput.setText(""); 
            if (name != null)
               callerIdInput.setText(name); 
            else
               callerIdInput.setText(""); 
         } else if (requestCode == 1 && resultCode == RESULT_OK) { 
            // Request code 1 returns a contact data URI, which is queried directly; only its first
            // row is used.
            int version = DeviceUtil.getSdkVersion();
            Cursor c = managedQuery(data.getData(), null, null, null, null);

            // Both indexes stay 0 when the query returns null, but then the block that reads them
            // is skipped.
            int numberColumn = 0;
            int nameColumn = 0;
   
            if (c != null) {       
               // older platforms use the legacy contacts columns
               if (version <= 4) {
                  numberColumn = c.getColumnIndex(Contacts.People.NUMBER);
                  nameColumn = c.getColumnIndex(Contacts.People.DISPLAY_NAME);              
               } else {
                  numberColumn = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1);
                  nameColumn = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
               } 
            }
            
            if (c != null) {
                 if (c.moveToFirst()) { 
                    String contactNumber = "";
                    String contactName = ""; 
                    // getColumnIndex returns -1 when the column is absent, so that field is filled
                    // with an empty string.
                    if (numberColumn != -1) {
                       contactNumber = c.getString(numberColumn);  
                    } 
                    if (nameColumn != -1)
                       contactName = c.getString(nameColumn);
                    
                    // A null cell clears the field rather than leaving earlier text in place.
                    if (contactNumber == null) {
                       numberInput.setText("");
                    } else {
                       numberInput.setText(contactNumber);
                    }
                    if (contactName == null) {
                       callerIdInput.setText("");
                    } else {
                       callerIdInput.setText(contactName);
                    }

                 }
            }
         }
    } 
    
    // Checks the entered number and caller id; fills in the default caller id when none is given.
    static boolean validateInput(AddWhiteListNumber activity) {
       boolean valid = false;
       // Errors from a previous attempt are cleared first, so only the current problem is shown.
       activity.numberInput.setError(null);
       activity.callerIdInput.setError(null);
       String number = activity.numberInput.getText().toString();
       String callerId = activity.callerIdInput.getText().toString();
       // Whitespace-only input counts as empty; "   " trims to length 0 and fails.
       if (number.trim().length() <= 0) {
          activity.numberInput.setError(activity.getString(StringIds.error_empty_number));
       } else if (callerId.trim().length() <= 0 && activity.blockCallerIdCheck.isChecked()) {
          // With caller id blocking on, an empty name fails but the default caller id is written
          // into the field, so pressing save again passes.
          activity.callerIdInput.setError(activity.getString(StringIds.error_empty_caller_id));
          activity.callerIdInput.setText(activity.getString(StringIds.default_caller_id));
       } else {
          // Otherwise a blank name is silently replaced by the default and the input is accepted.
          if (callerId.trim().length() <= 0) {
             activity.callerIdInput.setText(activity.getString(StringIds.default_caller_id));
          }
          valid = true;
       }
       return valid;
    }
    
    
    @Override
    protected Dialog onCreateDialog(int id) {
       AlertDialog dialog = null; 
       // Id 1 and id 2 build option lists, id 3 builds the volume dialog, and any other id returns
       // null.
       switch (id) {
       case 1:      
          dialog = new AlertDialog.Builder(this).setTitle(StringIds.options_title).setItems(ArrayRes.add_options, new AddWhiteListNumberOptionClick(this)).create();
          break;
       case 2:
          dialog = new AlertDialog.Builder(this).setTitle(StringIds.options_title).setItems(ArrayRes.number_menu_options, new NumberMenuListener(this)).create();
          break;
       case 3: 
          // Android creates a managed dialog once per id and reuses it, so the seek bar position
          // set here applies to its first showing.
          LayoutInflater li = LayoutInflater.from(this);
          View volumeControl = li.inflate(LayoutRes.volume_dialog, null);
          volumeLabel = (TextView) volumeControl.findViewById(IdRes.volume_label);
          volumeSeekBar = (SeekBar) volumeControl.findViewById(IdRes.volume_seekbar);
          volumeSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));          
          
          // The opening level is kept and handed to the cancel listener.
          int currentVolume = savedVolume;
          int maxVolume = audioManager.getStreamMaxVolume(
                AudioManager.STREAM_RING);
          // The seek bar runs from 0 to the ring stream's maximum, so its progress is a ring
          // volume step.
          volumeSeekBar.setMax(maxVolume);
          volumeSeekBar.setProgress(currentVolume);
          // The label is set before the dialog opens, matching the starting position.
          updateVolumeLabel(volumeSeekBar, volumeLabel);   
       
          dialog = new AlertDialog.Builder(this) 
          .setView(volumeControl)
          .setPositiveButton(android.R.string.ok, new SaveProgressListener(this))
          .setNegativeButton(android.R.string.cancel,
                new SelectIndexListener(this, currentVolume)).create();   
          break;
       default:
          break;
       }
       return dialog;    
    } 

    // Adds the number to the white list unless it is already listed or found by the database check.
    static void saveNumber(AddWhiteListNumber activity, String callerId, String number, int blockCallerId, int unmute, int unmuteNotification, int filterMessage) {
       // The database is opened here and closed on each of the three outcomes below.
       activity.blockListDb.open();
       String name;
       // The name is chosen in order: the given caller id, then a lookup for the number, then the
       // default caller id when the lookup returns null.
       if (callerId != null && callerId.trim().length() != 0) {
          name = callerId;
       } else {
          name = CallBlockUtils.lookupCallerId(number, activity);
       }
       if (name == null) {
          name = activity.getString(StringIds.default_caller_id);
       }
       new WhiteListEntry(number, name, blockCallerId, unmute, unmuteNotification, filterMessage);
       
       // The whole white list is scanned row by row for a match.
       Cursor c = activity.blockListDb.getWhitelist();
       boolean alreadyListed = false;
       if (c != null && c.getCount() != 0) {
          c.moveToFirst();
          int numberColumn = c.getColumnIndex("number");
          for (int i = 0; i < c.getCount(); i++) {
             String listedNumber = c.getString(numberColumn);
             // For numbers that look like phone numbers, PhoneNumberUtils.compare treats
             // differently formatted forms as equal, for example "555-1234" and "5551234".
             if (CallBlockUtils.isPhoneNumber(number) && PhoneNumberUtils.compare(listedNumber, number)) {
                alreadyListed = true;
                break;
             }
             // An exact case-insensitive match also catches entries that are not phone numbers.
             if (number.compareToIgnoreCase(listedNumber) == 0) {
                alreadyListed = true;
                break;
             }
             // Stops if the cursor runs out before the counted rows.
             if (!c.moveToNext())
                break;
          }
       }
       if (c != null)
          c.close();
       
       // On a duplicate or a conflict only an alert is shown; the activity stays open so the user
       // can change the number.
       if (alreadyListed) {
          DialogUtil.showAlert(activity, StringUtil.getString(StringIds.warning_title),
                StringUtil.getString(StringIds.number_already_listed, new Object[]{number}));
          activity.blockListDb.close();
       } else if (activity.blockListDb.isBlacklisted(number, CallBlockUtils.isPhoneNumber(number))) {
          DialogUtil.showAlert(activity, StringUtil.getString(StringIds.warning_title),
                StringUtil.getString(StringIds.number_in_other_list, new Object[]{number}));
          activity.blockListDb.close();
       } else {
          // The insert returns -1 on failure; the volume stored is the activity's mode field.
          if (activity.blockListDb.insertWhitelistEntry(number, name, 0L, blockCallerId, unmute, unmuteNotification, filterMessage, activity.mode, "") == -1L) {
             Toast.makeText(activity, activity.getResources().getString(StringIds.save_failed), Toast.LENGTH_LONG).show();
          } else if (App.getInstance().isRegistered()) {
             Toast.makeText(activity, number + " " + activity.getResources().getString(StringIds.added_suffix), Toast.LENGTH_LONG).show();
          } else {
             Toast.makeText(activity, number + " " + activity.getResources().getString(StringIds.added_suffix), Toast.LENGTH_LONG).show();
          }
          activity.blockListDb.close();
          // The activity finishes even after a failed insert, once the failure toast is shown.
          activity.finish();
       }
    }

    /**
     * Rounds progress to the nearest whole percent of max: progress 3 of max 7 gives (300 + 3) / 7
     * = 43, shown as "43%".
     */
    static void updateVolumeLabel(SeekBar seekBar, TextView tv) {
       int max = seekBar.getMax();
       int progress = seekBar.getProgress();
    
       // Set the label to reflect our current progress.
       tv.setText(String.format("%d%%", (progress * 100 + max/2) / max));
    }    
          
 
}
