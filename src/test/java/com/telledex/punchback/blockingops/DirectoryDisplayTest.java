/*
 * Drives the folder picker through its sourcepath extra. For a readable folder, the tapped entry's
 * name comes back as an OK result. A path that names a plain file brings up an error dialog.
 */
package com.telledex.punchback.blockingops;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.telledex.punchback.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DirectoryDisplayTest {

    @Test
    public void folderPickerReturnsTheTappedEntry() throws Exception {
        // External storage must read as mounted before the picker looks at the path. The folder
        // and its single file are then created on the simulated storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "sounds");
        folder.mkdirs();
        new File(folder, "siren.mp3").createNewFile();

        Intent intent = new Intent().putExtra("sourcepath", folder.getAbsolutePath());
        DirectoryDisplay picker = Robolectric.buildActivity(DirectoryDisplay.class, intent).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.directory_list);
        // The folder holds one file, so position 0 is that file, and the result extra must carry
        // its name.
        list.performItemClick(null, 0, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("siren.mp3", shadowOf(picker).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void aFileInsteadOfAFolderShowsTheError() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(Environment.getExternalStorageDirectory(), "siren.mp3");
        file.getParentFile().mkdirs();
        file.createNewFile();

        Intent intent = new Intent().putExtra("sourcepath", file.getAbsolutePath());
        Robolectric.buildActivity(DirectoryDisplay.class, intent).setup();
        // This path is a file rather than a folder, so the picker cannot list it and shows a
        // dialog titled with the error checked here.
        assertEquals("The folder cannot be opened", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
