/* Stand-in for xUtils 2's @Table annotation (obfuscated as com.d.a.a.a.h): names the table an entity class is stored in. */
package com.d.a.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface h {
    /** The table name. */
    String a();
}
