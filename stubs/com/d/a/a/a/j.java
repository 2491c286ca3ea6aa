/* Stand-in for xUtils 2's @Unique annotation (obfuscated as com.d.a.a.a.j): the column gets a UNIQUE constraint. */
package com.d.a.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface j {
}
