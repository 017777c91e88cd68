/*
 * Follows the notification sound setting from the monitor screen into NotificationRingtoneList and
 * checks what a pick stores. A PickerTest.RowsProvider registered under the MediaStore authority
 * serves one audio row. The intent of the monitor screen's sound preference opens the list. That
 * list shows the row's title. Clicking the row stores a content URI in the blocker_preference
 * file.
 */
package com.telledex.punchback.blockingops;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.provider.MediaStore;

import com.telledex.punchback.setup.ConfigurationMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class NotificationRingtoneListTest {

    @Test
    public void monitorSoundPickedFromTheNotificationList() {
        PickerTest.RowsProvider media = new PickerTest.RowsProvider(
                new String[] { "_id", "title", "uri", "title_key" },
                new Object[] { 7, "Chime", "content://media/internal/audio/media", "chime" });
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // attachInfo gives the provider its context and authority before the shadow resolver
        // routes MediaStore queries to it.
        media.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        ConfigurationMonitor monitor = Robolectric.buildActivity(ConfigurationMonitor.class).setup().get();
        PreferenceGroup category = (PreferenceGroup) monitor.getPreferenceScreen().getPreference(0);
        // The sound setting is found by position, as the last preference of the first category, so
        // reordering the monitor screen breaks this lookup.
        Preference sound = category.getPreference(category.getPreferenceCount() - 1);
        Intent open = sound.getIntent();

        NotificationRingtoneList list = Robolectric.buildActivity(NotificationRingtoneList.class, open).setup().get();
        assertEquals("Chime", list.getListAdapter().getItem(0));
        // ShadowMediaPlayer needs media info registered for this exact data source before the
        // click makes the list play it. The arguments are the duration (500) and the preparation
        // delay (0).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(list, Uri.parse("content://media/internal/audio/media/7")),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        list.getListView().performItemClick(null, 0, 0);
        assertEquals("content://media/internal/audio/media/7", RuntimeEnvironment.getApplication()
                .getSharedPreferences("blocker_preference", Context.MODE_PRIVATE).getString("mobile_monitor_local_notification_uri", null));
    }
}
