/*
 * Static helpers for in-house ads and their local cache files. A click runs from openAdClick to
 * openStoreAndTrackClick, which builds the store URL with buildPlayStoreUrl and opens it through
 * startActivitySafely. A click event is logged only after the store activity has started. The file
 * helpers hash, read, write, delete and prepare files and directories, and they log or swallow
 * failures, except copyStream and fileMd5Base64, which propagate IOException.
 */
package com.welsalin.ads.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.safedk.android.utils.Logger;
import com.welsalin.ads.WelsalinAds;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Random;

import app.res.AdFormat;
import adkit.AdInfo;
import app.log.AdLog;
import app.analytics.Analytics;

import org.json.JSONObject;

public abstract class AdUtils {

    /**
     * Builds the play store url of the target app with a "referrer" carrying source, format and campaign.
     */
    static String buildPlayStoreUrl(Context context, AdFormat format, String target, String campaign) {
        String utmSource = "appacross";
        String formatName = getFormatName(format);
        // if it's empty, use current app name
        if (TextUtils.isEmpty(campaign)) {
            campaign = getAppName(context);
        }

        // %% yields a literal %, so %3D and %26 are the encoded = and &, and the whole utm string
        // is one referrer value. For example, target com.example.game, format Rewarded and an
        // empty campaign give
        // id=com.example.game&referrer=utm_source%3Dappacross%26utm_medium%3DRV%26utm_campaign%3D
        // followed by the app label.
        String url = "https://play.google.com/store/apps/details?id=%s&referrer=utm_source%%3D%s%%26utm_medium%%3D%s%%26utm_campaign%%3D%s";
        url = String.format(url, target, utmSource, formatName, campaign);
        return url;
    }

    public static String getAppName(Context context) {
        // Concatenating with an empty string turns the CharSequence label into a String.
        return "" + context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
    }

    static String getFormatName(AdFormat format) {
        // Any format other than these three maps to "unknown".
        switch (format) {
            case Interstitial:
                return "interstitial";
            case Rewarded:
                return "RV";
            case MRect:
                return "MRect";
        }
        return "unknown";
    }

    public static float dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales by the display density; for example, 16 dp at density 2.0 gives 32 px.
        return dp * displayMetrics.density;
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            // A null argument is skipped and an IOException from close is ignored; other
            // exceptions still propagate.
            if (closeable != null)
                closeable.close();
        } catch (IOException ioe) {

        }
    }


    /**
     * 复制输入流到输出流。
     *
     * @throws IOException 复制过程中发生了IO异常。
     */
    public static void copyStream(InputStream is, OutputStream os)
            throws IOException {
        byte[] buf = new byte[4096];
        int len = -1;
        // Copies in 4 KB chunks until read signals the end of the stream; neither stream is closed
        // here.
        while ((len = is.read(buf)) > 0) {
            os.write(buf, 0, len);
        }
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Writes two uppercase digits per byte, and a negative byte prints its unsigned value,
            // so (byte) -1 becomes FF. An empty array gives an empty string.
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }


    /**
     * 获取文件的md5数字签名，单次读取文件大小为4kb。
     *
     * @param file – 被读取文件。
     * @return 文件MD5数字签名的Base64字符串, 如果MD5算法不可用则返回空字符串。
     * @throws IOException 读取文件的过程中发生错误。
     */
    public static String fileMd5Base64(File file) throws IOException {
        MessageDigest digester;
        String fileMd5Base64 = "";
        FileInputStream is = null;

        try {
            digester = MessageDigest.getInstance("MD5");
            is = new FileInputStream(file);

            byte[] buf = new byte[4096];
            // An empty file never updates the digester, so the result is the digest of empty
            // input.
            for (int len = is.read(buf); len > 0; len = is.read(buf))
                digester.update(buf, 0, len);
            // Base64.DEFAULT ends its output with a newline, which trim removes; the 16-byte
            // digest becomes 24 characters.
            fileMd5Base64 = Base64.encodeToString(digester.digest(), Base64.DEFAULT).trim();
        } catch (NoSuchAlgorithmException e) {
        } finally {
            // Runs on success and on failure, so the stream is still closed before an IOException
            // propagates.
            closeQuietly(is);
        }
        return fileMd5Base64;
    }


    public static String md5Hex(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes(StandardCharsets.UTF_8));
            // Yields 32 uppercase hex characters for the 16-byte digest.
            return AdUtils.bytesToHex(md.digest());
        } catch (NoSuchAlgorithmException nsae) {
            nsae.printStackTrace();
        }
        // Reached only when MD5 is unavailable.
        return "";
    }

    public static void deleteFile(File file) {
        // A failed delete is only logged, and any exception, including one caused by a null file,
        // is swallowed.
        try {
            if (!file.delete()) {
                AdLog.log("Failed to delete :" + file.getName());
            }
        } catch (Exception ignored) {

        }
    }

    public static void prepareDirectory(File file) {
        try {
            // A regular file at the path is removed first so a directory can take its place; if
            // that delete fails, mkdirs is not attempted.
            if (file.isFile() && !file.delete()) {
                AdLog.log(file.getName() + " is a file and can't be deleted");
                return;
            }
            // mkdirs also creates missing parent directories; an existing directory is left as it
            // is.
            if (!file.exists() && !file.mkdirs()) {
                AdLog.log(file.getName() + " can't be created");
            }
        } catch (Exception ignored) {

        }
    }

    static void openStoreAndTrackClick(Activity activity, AdFormat format, String target, String campaign) {
        String url = AdUtils.buildPlayStoreUrl(activity, format, target, campaign);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            // The click event is logged only if starting the activity did not throw. Failures such
            // as having no app for the URL are swallowed, and nothing is logged.
            AdUtils.startActivitySafely(activity, intent);
            Bundle bundle = new Bundle();
            bundle.putString("target", target);
            bundle.putString("AdFormat", format.name());
            Analytics.logEvent(activity, "Ad_inhouse_click", bundle);
        } catch (Exception e) {

        }
    }

    static void openAdClick(AdInfo ad, AdFormat format) {
        // The store is opened from the current activity held by WelsalinAds; with none, the click
        // is dropped and not tracked.
        Activity activity = WelsalinAds.getActivity();
        if (activity == null) {
            AdLog.log("Activity is gone");
            return;
        }
        openStoreAndTrackClick(activity, format, ad.getTarget(), ad.getCampaign());
    }

    /**
     * Returns null for an empty list, otherwise a uniformly chosen element; a new Random is
     * created on each call.
     */
    public static Object randomItem(List list) {
        int size = list.size();
        if (size == 0)
            return null;
        int randomIndex = new Random().nextInt(size);
        return list.get(randomIndex);
    }

    public static String readTextFile(File file) {
        // Returns null when the path is not a regular file or reading fails; an empty file gives
        // an empty string.
        if (!file.isFile()) {
            return null;
        }

        FileReader reader = null;
        StringBuilder builder = new StringBuilder();
        char[] buf = new char[1024];
        try {
            // FileReader decodes the file with the platform default charset.
            reader = new FileReader(file);

            int len;
            while ((len = reader.read(buf)) > 0) {
                builder.append(buf, 0, len);
            }
        } catch (IOException ioe) {
            AdLog.log("failed to read cache file");
            return null;
        } finally {
            AdUtils.closeQuietly(reader);
        }
        return builder.toString();
    }

    public static void writeJsonFile(File file, JSONObject json) {
        PrintWriter writer = null;
        try {
            // PrintWriter creates or truncates the file. It records write errors internally
            // instead of throwing, so the catch mainly sees failures to open the file.
            writer = new PrintWriter(file);
            writer.write(json.toString());
        } catch (Exception e) {
            AdLog.log("Failed to write file:" + file.getName());
        } finally {
            AdUtils.closeQuietly(writer);
        }
    }

    /**
     * Logs the call through SafeDK and starts the activity; a null intent is ignored.
     *
     * @param context Context to start the activity
     * @param intent  Intent for the activity
     */
    public static void startActivitySafely(final Activity context,
                                           final Intent intent) {
        // Logged before the null check, so a null intent is still recorded.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
