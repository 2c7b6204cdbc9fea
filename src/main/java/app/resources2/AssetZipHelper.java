package app.resources2;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Files packed in a zip among the app's assets: one entry read into memory or copied to the cache
 * directory under its own name, and a plain stream copy.
 */
public class AssetZipHelper {
    private static final String TAG = "AssetZipHelper";

    /**
     * Copies everything from in to out and closes both.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            // Reads in 8 KB chunks. A read may fill less than the buffer, so only n bytes are
            // written.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } finally {
            // Both streams are closed even when the copy throws, so callers hand over ownership of
            // both.
            in.close();
            out.close();
        }
    }

    /**
     * The stream of the entry fileName in the asset zip assetZipFile, or null when the zip has
     * no such entry.
     */
    private static ZipInputStream openEntry(Context context, String fileName, String assetZipFile) throws IOException {
        ZipInputStream zip = new ZipInputStream(context.getAssets().open(assetZipFile));
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            // Names must match exactly, path included and case-sensitive, e.g. "dir/a.txt" rather
            // than "a.txt".
            if (entry.getName().equals(fileName)) {
                // Returned positioned at this entry's data, where reads stop at the entry's end;
                // the caller must close it.
                return zip;
            }
        }
        zip.close();
        return null;
    }

    public static byte[] readEntry(Context context, String fileName, String assetZipFile) throws IOException {
        ZipInputStream zip = openEntry(context, fileName, assetZipFile);
        if (zip == null) {
            throw new IOException(fileName + " not in " + assetZipFile);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // copy closes the zip, and the whole entry is held in memory.
        copy(zip, out);
        return out.toByteArray();
    }

    /**
     * Copies the entry to the cache directory; false when it is missing or cannot be written.
     */
    public static boolean copyAsset(Context context, String fileName, String assetZipFile) {
        try {
            ZipInputStream zip = openEntry(context, fileName, assetZipFile);
            if (zip == null) {
                return false;
            }
            File dest = new File(context.getCacheDir(), fileName);
            // fileName may contain subdirectories, which are created under the cache directory
            // first.
            dest.getParentFile().mkdirs();
            // copy closes both the zip and the file stream.
            copy(zip, new FileOutputStream(dest));
            return true;
        } catch (IOException e) {
            Log.w(TAG, "copy " + fileName + " failed: " + e.getMessage());
            return false;
        }
    }
}
