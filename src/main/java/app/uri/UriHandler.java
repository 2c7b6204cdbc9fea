package app.uri;

import android.net.Uri;

import java.util.Map;

import org.json.JSONObject;

public abstract class UriHandler {

    /**
     * @param uri      The uri to be used.
     * @param headers  The headers provided in the map.
     * @param postBody The post body.
     */
    public abstract void handleUri(Uri uri, Map headers, JSONObject postBody);
}
