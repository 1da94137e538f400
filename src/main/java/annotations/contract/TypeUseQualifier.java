package annotations.contract;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.jetbrains.annotations.NonNls;

/**
 * Type uses only, and kept in class files but not at runtime.
 */
@Retention(RetentionPolicy.CLASS)
@Target(value={ElementType.TYPE_USE})
@Documented
public @interface TypeUseQualifier {
   @NonNls
   String value() default "";
}
