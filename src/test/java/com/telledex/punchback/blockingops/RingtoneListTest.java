/*
 * Robolectric test that a picked ringtone is fetched over HTTP from the base URL kept in the
 * blocker_preference settings and saved under external storage, and that a tune the server lacks
 * shows the download failure instead. Before each test a LocalFileServer is started on a fresh
 * temporary folder that holds only Cairo.ogg, and ringtone_base_url is pointed at that server's
 * port. The pick helper makes one list tap, waits for the download threads and returns the
 * messages of the alerts that were shown.
 */
package com.telledex.punchback.blockingops;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.telledex.punchback.R;
import server.LocalFileServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RingtoneListTest {
    /**
     * Arbitrary bytes served as Cairo.ogg; the saved file is later compared with them byte for
     * byte.
     */
    private static final byte[] TUNE = "OggS tune".getBytes();
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        File folder = Files.createTempDirectory("tones").toFile();
        Files.write(new File(folder, "Cairo.ogg").toPath(), TUNE);
        // Port 0 is passed, and the port actually in use is read back from getAddress() below, so
        // the stored URL matches this run's server.
        server = LocalFileServer.start(folder, 0);
        // Marks external storage as mounted; the downloaded file is later searched for under
        // getExternalStorageDirectory().
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RuntimeEnvironment.getApplication().getSharedPreferences("blocker_preference", Context.MODE_PRIVATE).edit()
                .putString("ringtone_base_url", "http://localhost:" + server.getAddress().getPort() + "/tones/").commit();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Picks a ringtone and returns the messages of the dialogs it showed. */
    private List<String> pick(RingtoneList list, String name) throws Exception {
        // Clears the dialogs recorded so far, so the returned messages belong to this pick only.
        ShadowDialog.reset();
        // Scans the adapter items until one equals the name, so the name must be listed; the
        // position found also serves as the row id in the click.
        int position = 0;
        while (!name.equals(list.getListAdapter().getItem(position))) position++;
        list.getListView().performItemClick(null, position, position);
        // Only live threads appear in getAllStackTraces, so this waits up to 10 s for each
        // RingtoneDownloader still running and passes over finished ones.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof RingtoneDownloader) t.join(10000);
        // Runs what the downloads posted to the main thread, which is where their dialogs get
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog) messages.add(String.valueOf(shadowOf((AlertDialog) d).getMessage()));
        return messages;
    }

    @Test
    public void pickedRingtoneIsDownloadedFromTheSetServerOrTheFailureShown() throws Exception {
        RingtoneList list = Robolectric.buildActivity(RingtoneList.class).setup().get();
        // The media store of the host refuses the file path, which adds the failure dialog after
        // the success one.
        String notice = list.getString(R.string.ringtoneNoticeMessage);
        assertTrue(pick(list, "Cairo").contains(notice));
        // The test does not fix the folder the tune is saved in, so it walks all of external
        // storage; get() throws if no Cairo.ogg was written.
        Path track = Files.walk(Environment.getExternalStorageDirectory().toPath())
                .filter(p -> p.endsWith("Cairo.ogg")).findFirst().get();
        assertArrayEquals(TUNE, Files.readAllBytes(track));

        // Seville is not in the served folder, so this download fails and only the failure message
        // may appear.
        List<String> failed = pick(list, "Seville");
        assertTrue(failed.contains(list.getString(R.string.downloadFailedMessage)));
        assertFalse(failed.contains(notice));
        // The failed download left no file, so the next pick downloads again.
        assertTrue(pick(list, "Seville").contains(list.getString(R.string.downloadFailedMessage)));
    }
}
