/*
 * Fetches the pictures for the in-app guides into one folder under the app's external files
 * directory and reads them back as bitmaps. loadImages picks one of five name arrays by guide
 * number and downloads each name not yet on disk from a base address kept in shared preferences,
 * reporting a single status code; downloadImage performs the transfer for one file. decodeImage is
 * the read side and yields null whenever a file is absent or unreadable.
 */
package com.telledex.punchback.instruction;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.telledex.punchback.contacts.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class InstructionImageManager
{

    /**
     * Fifteen contact-group pictures, guide number 5; each name is both the file name on disk and
     * the suffix appended to the base address.
     */
    public static final String contactGroupImages[] = {
        "contact_group_1.png", "contact_group_2.png", "contact_group_3.png", "contact_group_4.png", "contact_group_5.png", "contact_group_6.png", "contact_group_7.png", "contact_group_8.png", "contact_group_9.png", "contact_group_10.png", 
        "contact_group_11.png", "contact_group_12.png", "contact_group_13.png", "contact_group_14.png", "contact_group_15.png"
    };
    /**
     * Eleven black-list pictures, guide number 1.
     */
    public static final String blacklistImages[] = {
        "guide_blacklist_1.png", "guide_blacklist_2.png", "guide_blacklist_3.png", "guide_blacklist_4.png", "guide_blacklist_5.png", "guide_blacklist_6.png", "guide_blacklist_7.png", "guide_black_list_edit.png", "guide_black_list_edit_1.png", "guide_black_list_edit_2.png", 
        "guide_black_list_edit_3.png"
    };
    /**
     * Eleven private-SMS pictures, guide number 2.
     */
    public static final String privateSmsImages[] = {
        "privatesms_1.png", "privatesms_2.png", "privatesms_3.png", "privatesms_4.png", "privatesms_5.png", "privatesms_6.png", "privatesms_7.png", "privatesms_8.png", "privatesms_9.png", "privatesms_10.png", 
        "privatesms_11.png"
    };
    /**
     * Twenty-five profile pictures, guide number 4.
     */
    public static final String profileImages[] = {
        "profile_1.png", "profile_2.png", "profile_3.png", "profile_4.png", "profile_5.png", "profile_6.png", "profile_7.png", "profile_8.png", "profile_9.png", "profile_10.png", 
        "profile_11.png", "profile_12.png", "profile_13.png", "profile_14.png", "profile_15.png", "profile_16.png", "profile_17.png", "profile_18.png", "profile_19.png", "profile_20.png", 
        "profile_21.png", "profile_22.png", "profile_23.png", "profile_24.png", "profile_25.png"
    };
    /**
     * Six white-list pictures; the switch falls back to these for guide numbers 0, 3 and any value
     * not listed.
     */
    public static final String whiteListImages[] = {
        "white_list.png", "white_list_1.png", "white_list_2.png", "white_list_3.png", "white_list_4.png", "white_list_5.png"
    };

    // Result codes: 0 done, 1 file error, 2 no connection, 3 download failed, 4 storage unavailable.
    public static int loadImages(Context context, int i)
    {
        String images[];
        // Both checks return 4: storage not in the mounted state, or getExternalFilesDir returning
        // null, which it does when shared storage is unavailable.
        if(!"mounted".equals(Environment.getExternalStorageState()))
            return 4;
        if(context.getExternalFilesDir(null) == null)
            return 4;
        // The same folder prefix is rebuilt for every image path in the loop, so the two strings
        // must stay identical.
        File file = new File((new StringBuilder(String.valueOf(context.getExternalFilesDir(null).toString()))).append("/extreme.call.blocker.instructionimage/").toString());
        // The base address of the image server is a setting, so a run can point it at a local server.
        String base = context.getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS).getString("instruction_image_url", "https://guide-images.example/instructionimages/");
        // Starts at 0, so a run where every needed fetch succeeds, or nothing needs fetching,
        // reports done.
        int result = 0;
        // mkdir creates only this last level; if it fails, the first createNewFile below throws
        // IOException and the method returns 1.
        if(!file.exists())
            file.mkdir();
        // Example: i = 4 selects the 25 profile names, while i = 3 or 7 falls to default and
        // fetches the six white-list pictures.
        switch(i)
        {
        default:
            images = whiteListImages;
            break;

        case 1:
            images = blacklistImages;
            break;

        case 2:
            images = privateSmsImages;
            break;

        case 4:
            images = profileImages;
            break;

        case 5:
            images = contactGroupImages;
            break;
        }
        // result keeps the code of the last failed download, so a set with any picture missing
        // is not reported done; files already on disk leave it unchanged.
        for(int k = 0; k < images.length; k++)
        {
            String path = (new StringBuilder(String.valueOf(context.getExternalFilesDir(null).toString()))).append("/extreme.call.blocker.instructionimage/").append(images[k]).toString();
            File imageFile = new File(path);
            try
            {
                // only files not yet present are downloaded
                if(imageFile.createNewFile())
                {
                    // The address is the base plus the bare file name, so a base set in
                    // preferences must end with a slash.
                    int code = downloadImage(imageFile, base + images[k]);
                    // A failed download leaves no empty file behind, so the next run tries again.
                    if(code != 0)
                    {
                        imageFile.delete();
                        // Example: the second picture fails with 3 and the fifth with 2, so the
                        // method returns 2 and the 3 is lost.
                        result = code;
                    }
                }
            }
            catch(IOException ioexception)
            {
                // An I/O error on any file aborts the whole set at once: later pictures are not
                // attempted and earlier download codes give way to 1.
                return 1;
            }
        }

        return result;
    }

    /**
     * Streams one image, fetched from the given address, into the given file in 1024-byte chunks. Returns 0
     * when done, 2 when no connection object is obtained, and 3 for a null file or any exception.
     */
    private static int downloadImage(File file, String url)
    {
        int result;
        // A null file skips all network work and returns 3, the same code as a failed transfer.
        if(file == null)
        {
            result = 3;
        } else
        {
            result = 3;
            OutputStream outputstream = null;
            InputStream inputstream = null;
            try
            {
                // The output file is opened before connecting, so a failed connection leaves it
                // empty; loadImages deletes it on any nonzero code.
                outputstream = new FileOutputStream(file);
                HttpURLConnection connection = (HttpURLConnection)(new URL(url)).openConnection();
                // Only a null connection object reaches result = 2 below; failures to connect
                // throw and stay at 3.
                if(connection != null)
                {
                    connection.setDoInput(true);
                    connection.connect();
                    // An HTTP error status makes getInputStream throw IOException, which the catch
                    // turns into 3.
                    inputstream = connection.getInputStream();
                    byte buffer[] = new byte[1024];
                    while(true)
                    {
                        // With a non-empty buffer, read blocks until it returns at least one byte
                        // or -1, so the copy ends only at end of stream or on an exception.
                        int read = inputstream.read(buffer);
                        if(read <= 0)
                        {
                            inputstream.close();
                            outputstream.close();
                            return 0;
                        }
                        outputstream.write(buffer, 0, read);
                    }
                }
                result = 2;
            }
            catch(Exception exception)
            {
                // download failed, result stays 3
            }
            finally
            {
                // Releases the streams on every exit, including the exception paths that skip the
                // explicit closes above.
                FileHelper.closeQuietly(inputstream);
                FileHelper.closeQuietly(outputstream);
            }
        }
        return result;
    }

    /**
     * Decodes the image at the given path into a Bitmap, returning null when the file is missing,
     * cannot be opened, or cannot be decoded by BitmapFactory; once opened, the stream is closed
     * in every case.
     */
    public static Bitmap decodeImage(String path)
    {
        Bitmap bitmap = null;
        try
        {
            File file = new File(path);
            if(file.exists())
            {
                FileInputStream inputstream = new FileInputStream(file);
                try
                {
                    bitmap = BitmapFactory.decodeStream(inputstream);
                }
                finally
                {
                    inputstream.close();
                }
            }
        }
        catch(IOException ioexception)
        {
            // The IOException is only logged; callers see it as a null result.
            ioexception.printStackTrace();
        }
        return bitmap;
    }
}
