package app.game;

import android.os.Bundle;

import java.util.Iterator;
import java.util.Map;

public class AdConfig
{
    private Bundle bundle = new Bundle();

    /**
     * Keys and values must be Strings or the cast throws. All are stored as strings, so getInt and
     * getBoolean give 0 and false for them.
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

    public boolean getBoolean(String s)
    {
        return bundle.getBoolean(s);
    }

    public int getInt(String s)
    {
        return bundle.getInt(s);
    }

    public String getString(String s)
    {
        return bundle.getString(s);
    }

    public void putBoolean(String s, boolean flag)
    {
        bundle.putBoolean(s, flag);
    }
}
