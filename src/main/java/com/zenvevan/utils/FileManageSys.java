package com.zenvevan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's folders on external storage. The paths need no Context, so field initializers can
 * read them before Application.onCreate.
 */
public class FileManageSys {

    /** The app folder, read on each call so that it follows the storage that is mounted now. */
    private static String root() {
        return Environment.getExternalStorageDirectory().getPath() + "/WifiCamera";
    }

    /** Photos taken by the user (the album). */
    public static String get_snapshot_path() {
        return root() + "/photo";
    }

    public static String get_screenshot_path() {
        return root() + "/screenshot";
    }

    /** Videos and their same-name .jpg covers. */
    public static String get_record_path() {
        return root() + "/video";
    }

    public static String get_cache_path() {
        return root() + "/cache";
    }

    /**
     * type 1 saves into the screenshot folder, type 2 into the photo folder. The name carries
     * milliseconds, so two saves in the same second do not overwrite each other.
     */
    public static void savePicture(Context context, Bitmap bitmap, int type) {
        String folder;
        if (type == 1) {
            folder = get_screenshot_path();
        } else if (type == 2) {
            folder = get_snapshot_path();
        } else {
            return;
        }
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        write_bitmap(folder, context, bitmap, name);
    }

    /** Writes the bitmap as a JPEG to folder/name, making the folder when it is missing. */
    public static void write_bitmap(String folder, Context context, Bitmap bitmap, String name) {
        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, name));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
