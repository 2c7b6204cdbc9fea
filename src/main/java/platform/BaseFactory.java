package platform;

import calls.CallFactory;

/**
 * Makes the platform's factories; a subclass for newer platforms overrides what they do better.
 */
public class BaseFactory {
    /**
     * Subclasses for newer platforms override this to return their own CallFactory.
     */
    public CallFactory createCallFactory() {
        return new CallFactory();
    }
}
