package annotations.contract;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.jetbrains.annotations.NonNls;

/**
 * With CLASS retention it is kept in class files but cannot be read through reflection at runtime.
 */
@Retention(RetentionPolicy.CLASS)
@Documented
@Target(value={ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Contract {
   boolean pure() default false;

   @NonNls
   String mutates() default "";

   @NonNls
   String value() default "";
}
