package app.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Attaches a string value to the annotated element.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Label {
    /**
     * Defaults to the empty string when no value is given.
     */
    String value() default "";
}
