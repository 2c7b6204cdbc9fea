/*
 * Runtime-retained annotation that gives a serialized name as value, plus optional alternate names
 * that default to none.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public abstract @interface FieldName
{
    public abstract String[] alternate()
default {};

    public abstract String value();
}
