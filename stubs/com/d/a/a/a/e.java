/* Stand-in for xUtils 2's @Id annotation (obfuscated as com.d.a.a.a.e): marks the field that is the table's primary key. */
package com.d.a.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface e {
}
