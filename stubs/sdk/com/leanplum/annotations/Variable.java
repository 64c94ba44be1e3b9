// Stand-in for Leanplum's com.leanplum.annotations.Variable: marks a static field as a remote (A/B test) variable.
// With no vendor server here, such a field keeps the value the code gives it.
package com.leanplum.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Variable {

    String group() default "";

    String name() default "";
}
