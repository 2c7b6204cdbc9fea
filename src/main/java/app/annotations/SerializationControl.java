/*
 * Runtime-retained annotation with two flags, both true by default, that separately allow
 * serialization and deserialization.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public abstract @interface SerializationControl
{
    public abstract boolean deserialize()
default true;

    public abstract boolean serialize()
default true;
}
