/* Stand-in for KLog's marker interface (obfuscated as com.g.a.a_2): an empty interface that the app's loggers implement; it declares nothing. */
package com.g.a;

public interface a_2 {
}
