/* Stand-in for xUtils 2's @Column annotation (obfuscated as com.d.a.a.a.b_2): marks a field as a column; a non-empty a() renames the column, otherwise the field name is used. */
package com.d.a.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface b_2 {
    /** The column name; empty means the field name. */
    String a() default "";
}
