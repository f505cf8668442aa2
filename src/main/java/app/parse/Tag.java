package app.parse;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an encoded field with its tag number.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Tag {
    int value();

    Policy policy() default Policy.DEFAULT;
}
