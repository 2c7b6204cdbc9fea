/*
 * Runtime-retained annotation that binds an element to the adapter class given as value. nullSafe
 * defaults to true.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public abstract @interface TypeAdapterBinding
{
    public abstract boolean nullSafe()
default true;

    public abstract Class value();
}
