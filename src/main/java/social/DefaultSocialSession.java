package social;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The session used when no account of the asked type is registered: it has no account to sign
 * in to, and shares through the system share sheet (to the given package when one is named), with
 * the image at imagePath when that names a file.
 */
public class DefaultSocialSession implements SocialSession {
    private final Activity activity;

    public DefaultSocialSession(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void login() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void share(int accountType, String title, String url, String packageName, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // With no url, the title becomes the shared text.
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(url) ? title : url);
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).isFile()) {
            // The image goes with the text, through the app's FileProvider (res/xml/file_paths)
            intent.setType("image/*");
            // The authority must equal the provider's android:authorities in the manifest: the
            // package name plus ".fileprovider".
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".fileprovider", new File(imagePath)));
            // Without this grant the receiving app cannot read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
            // If the named app cannot take the intent, the package is dropped and the chooser
            // offers every app rather than failing.
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                intent.setPackage(null);
            }
        }
        // The chooser is shown even when a default handler is set; title is also its heading.
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * share starts no activity for result, so there is nothing to handle.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
