/* Stand-in for xUtils 2's @NoAutoIncrement annotation (obfuscated as com.d.a.a.a.f): an integer id marked with it is stored as given instead of being generated. */
package com.d.a.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface f {
}
