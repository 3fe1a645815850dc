/*
 * Declares a documented annotation type that has no elements.
 */
import java.lang.annotation.Documented;

@Documented

public @interface Annotation {
}
