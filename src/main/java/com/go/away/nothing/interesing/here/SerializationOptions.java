package com.go.away.nothing.interesing.here;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kept at runtime so reflection can read both flags, which default to true.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SerializationOptions {
    boolean serialize() default true;
    
    boolean deserialize() default true;
}
