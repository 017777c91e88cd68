/*
 * Robolectric tests of the weapon screens. They cover the list reached from the start screen's
 * menu and the add dialog with three sources: a media store track chosen through AudioDisplay, a
 * typed internet address, and a folder pick. They also cover playback in the list and in
 * WeaponListOverlay, the speaker toggle, and deletion through the context menu. Shared helpers
 * open the list the way a user does, return the newest dialog and build context-menu items for a
 * row id. After each tap the main looper is idled, so the dialogs and results that tap posted
 * exist before they are read.
 */
package com.telledex.punchback.blockingops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.telledex.punchback.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class WeaponTest {
    /**
     * Path of the fake media store track; the same string is registered with the shadow player and
     * is expected back as the stored weapon uri.
     */
    private static final String TRACK = "/sdcard/Music/siren.mp3";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Dialogs are read through ShadowDialog, so each step works on whichever dialog was shown
     * last.
     */
    private static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Opens the weapon list from the start screen's menu. */
    private static ActivityController<WeaponListDisplay> openWeapons() {
        PunchBackSetup setup = Robolectric.buildActivity(PunchBackSetup.class).setup().get();
        ((GridView) setup.findViewById(R.id.setup_menu)).performItemClick(null, 9, 9);
        // Grid item 9 of the setup menu starts the weapon list; Robolectric does not launch it, so
        // its intent is taken from the shadow and used to build the screen.
        Intent open = shadowOf(setup).getNextStartedActivity();
        return Robolectric.buildActivity(WeaponListDisplay.class, open).setup();
    }

    private static RoboMenuItem contextItem(final long rowId) {
        // The item has id 2, the action these tests use to delete a row. getMenuInfo is overridden
        // because the row id can only be carried through an AdapterContextMenuInfo; its view and
        // position are left null and 0.
        return new RoboMenuItem(2) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, 0, rowId);
            }
        };
    }

    @Test
    public void weaponIsAddedFromATrackListedPlayedInTheOverlayAndDeleted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A fake MediaStore provider holding one track row with _id, artist, display name and file
        // path, which backs the AudioDisplay track list in this test.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new PickerTest.RowsProvider(
                new String[] { "_id", MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA },
                new Object[] { 1, "Band", "siren.mp3", TRACK }));
        // ShadowMediaPlayer needs media info for each data source it is given; 1000 is the
        // duration in ms and 0 the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TRACK), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A new install lists the four built-in weapons; a tap plays the sound of one.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + R.raw.out_of_service),
                new ShadowMediaPlayer.MediaInfo(600, 0));
        ActivityController<WeaponListDisplay> screen = openWeapons();
        WeaponListDisplay weapons = screen.get();
        assertEquals(4, weapons.getListAdapter().getCount());
        // Position 3 is tapped because only out_of_service is registered with the shadow player;
        // the adapter's item id is passed as the row id.
        weapons.getListView().performItemClick(null, 3, weapons.getListAdapter().getItemId(3));
        assertTrue(weapons.mediaPlayer.isPlaying());
        // The looping sound stops while the screen is left, and plays again on return.
        screen.pause();
        assertFalse(weapons.mediaPlayer.isPlaying());
        screen.resume();
        assertTrue(weapons.mediaPlayer.isPlaying());
        // Menu item 1 opens the add dialog; entry 0 of its list picks from the media store and
        // starts AudioDisplay for a result.
        shadowOf(weapons).clickMenuItem(1);
        idle();
        latest().getListView().performItemClick(null, 0, 0);
        // The request intent is kept so that the picker's result can be paired with it later.
        Intent audio = shadowOf(weapons).getNextStartedActivityForResult().intent;

        AudioDisplay picker = Robolectric.buildActivity(AudioDisplay.class, audio).setup().get();
        // Tapping the only track opens the name dialog, and the name typed there becomes the
        // weapon's name.
        picker.getListView().performItemClick(null, 0, 0);
        idle();
        ((EditText) latest().findViewById(R.id.track_name_edit)).setText("Siren");
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The picker must finish with RESULT_OK. Robolectric does not route results between
        // activities built separately, so the result intent is handed to the list by hand.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(weapons).receiveResult(audio, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        ListAdapter list = weapons.getListAdapter();
        // Four built-ins plus the new weapon, which lands last at position 4 with the typed name
        // and the track path.
        assertEquals(5, list.getCount());
        Cursor row = (Cursor) list.getItem(4);
        assertEquals("Siren", row.getString(row.getColumnIndex("weaponname")));
        assertEquals(TRACK, row.getString(row.getColumnIndex("uri")));

        // The overlay is built with FLAG_ACTIVITY_NEW_TASK and lists the same rows, so the list's
        // item id for position 4 plays the added track there too.
        WeaponListOverlay overlay = Robolectric.buildActivity(WeaponListOverlay.class,
                new Intent(context, WeaponListOverlay.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
        overlay.getListView().performItemClick(null, 4, list.getItemId(4));
        // The overlay keeps its player in a private field, which is read by reflection to check
        // playback.
        Field player = WeaponListOverlay.class.getDeclaredField("player");
        player.setAccessible(true);
        assertTrue(((MediaPlayer) player.get(overlay)).isPlaying());
        overlay.findViewById(R.id.weapon_list_button).performClick();
        // Clicking weapon_list_button must finish the overlay.
        assertTrue(overlay.isFinishing());

        // A built-in weapon stays; the added one goes.
        weapons.onContextItemSelected(contextItem(list.getItemId(0)));
        assertEquals(5, weapons.getListAdapter().getCount());
        // list still refers to the earlier adapter, so getItemId(4) is the added weapon's id;
        // deleting it brings the count back to 4.
        weapons.onContextItemSelected(contextItem(list.getItemId(4)));
        assertEquals(4, weapons.getListAdapter().getCount());
    }

    @Test
    public void internetWeaponPlaysAndSpeakerToggleSwitchesTheSpeaker() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String url = "http://localhost/siren.mp3";
        // The address is registered with the shadow player before the weapon plays, like any other
        // data source here.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        WeaponListDisplay weapons = openWeapons().get();
        shadowOf(weapons).clickMenuItem(1);
        idle();
        // Entry 1 of the add dialog is the internet source; its dialog takes the address in
        // weaponNameEdit.
        latest().getListView().performItemClick(null, 1, 1);
        idle();
        ((EditText) latest().findViewById(R.id.weaponNameEdit)).setText(url);
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The new weapon is the fifth row, at position 4.
        weapons.getListView().performItemClick(null, 4, weapons.getListAdapter().getItemId(4));
        assertTrue(weapons.mediaPlayer.isPlaying());

        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Each tap flips the speakerphone state, which is read back from the shadowed
        // AudioManager.
        weapons.findViewById(R.id.speakerToggle).performClick();
        assertTrue(audio.isSpeakerphoneOn());
        weapons.findViewById(R.id.speakerToggle).performClick();
        assertFalse(audio.isSpeakerphoneOn());
    }

    @Test
    public void eachTrackTapOffersThatTracksNameAndLeavesNoCursorOpen() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Two tracks, so the name offered after the second tap can be checked against a name left
        // over from the first.
        PickerTest.RowsProvider tracks = new PickerTest.RowsProvider(
                new String[] { "_id", MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA },
                new Object[] { 1, "Band", "siren.mp3", TRACK }, new Object[] { 2, "Band", "alarm.mp3", "/sdcard/Music/alarm.mp3" });
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, tracks);
        ActivityController<AudioDisplay> screen = Robolectric.buildActivity(AudioDisplay.class).setup();
        AudioDisplay picker = screen.get();
        picker.getListView().performItemClick(null, 0, 0);
        idle();
        // The first name dialog is cancelled with the negative button before the second track is
        // tapped.
        latest().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        picker.getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("alarm.mp3", ((EditText) latest().findViewById(R.id.track_name_edit)).getText().toString());

        // Only the list's cursor from the latest resume stays open.
        screen.pause().resume();
        // tracks.served holds each cursor the provider handed out; all but the last, which backs
        // the list after the resume, must be closed.
        for (Cursor served : tracks.served.subList(0, tracks.served.size() - 1)) {
            assertTrue(served.isClosed());
        }
    }

    @Test
    public void aSecondFolderPickOffersTheSecondFilesName() {
        WeaponListDisplay weapons = openWeapons().get();
        // The folder route runs twice on one screen; each round must show the file just returned,
        // not the one from the round before.
        for (String file : new String[] { "siren.mp3", "alarm.mp3" }) {
            shadowOf(weapons).clickMenuItem(1);
            idle();
            // Entry 2 of the add dialog asks for a folder in resource_name_edit and then starts a
            // picker for a result.
            latest().getListView().performItemClick(null, 2, 2);
            idle();
            ((EditText) latest().findViewById(R.id.resource_name_edit)).setText("sdcard/sounds");
            latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            Intent folder = shadowOf(weapons).getNextStartedActivityForResult().intent;
            // The picker's answer is simulated with a result intent that carries only the name
            // extra.
            shadowOf(weapons).receiveResult(folder, Activity.RESULT_OK, new Intent().putExtra("name", file));
            idle();
            assertEquals(file, ((EditText) latest().findViewById(R.id.weaponNameEdit)).getText().toString());
        }
        // Only the dialog from the second round is confirmed.
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Cursor row = (Cursor) weapons.getListAdapter().getItem(4);
        // The stored uri joins the typed folder, given a leading slash, with the second file's
        // name: sdcard/sounds and alarm.mp3 give /sdcard/sounds/alarm.mp3.
        assertEquals("/sdcard/sounds/alarm.mp3", row.getString(row.getColumnIndex("uri")));
    }
}
