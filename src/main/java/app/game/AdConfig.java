package app.game;

import android.os.Bundle;

import java.util.Iterator;
import java.util.Map;

public class AdConfig
{
    private Bundle bundle = new Bundle();

    /**
     * Keys and values must be Strings or the cast throws. All are stored as strings, so getBoolean
     * gives false for them; getInt parses the string, 0 when the key is absent.
     */
    public AdConfig(Map map)
    {
        Iterator iterator = map.entrySet().iterator();
        do
        {
            if (!iterator.hasNext())
            {
                return;
            }
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            bundle.putString((String)entry.getKey(), (String)entry.getValue());
        }

        while (true);
    }

    public boolean getBoolean(String key)
    {
        return bundle.getBoolean(key);
    }

    /**
     * True only for the string "true" (any case); false when the key is absent.
     */
    public boolean isEnabled(String key)
    {
        return Boolean.parseBoolean(bundle.getString(key));
    }

    public int getInt(String key)
    {
        return Integer.parseInt(bundle.getString(key, "0"));
    }

    public String getString(String key)
    {
        return bundle.getString(key);
    }

    public void putBoolean(String key, boolean value)
    {
        bundle.putBoolean(key, value);
    }
}
