// Stand-in for androidx.documentfile's DocumentFile under the names the code calls it by (the
// served library does not have them; names kept as called): a(context, uri) the document of a
// single content uri, b() its display name as the content provider reports it.
package androidx.documentfile.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

public class DocumentFile {
    private final Context context;
    private final Uri uri;

    private DocumentFile(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public static DocumentFile a(Context context, Uri uri) {
        return new DocumentFile(context, uri);
    }

    /** The display name, or null when the provider has none. */
    public String b() {
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // a provider that cannot answer gives no name
        }
        return null;
    }
}
