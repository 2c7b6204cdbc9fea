package app.res2;

import com.teltano.sugar.R;

/**
 * View tag keys. Each is a resource id, as View.setTag(int, Object) requires.
 */
public abstract class TagIds {
    /**
     * Must stay a resource id, because setTag(int, Object) throws for keys that are not.
     */
    public static final int marked = R.id.marked;
}
