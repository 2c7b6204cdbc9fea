/*
 * Runtime-retained annotation that holds a single double version number.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public abstract @interface Version
{
    public abstract double value();
}
