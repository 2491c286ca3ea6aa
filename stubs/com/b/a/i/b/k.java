/* Stand-in for Glide 3's Target (obfuscated as com.b.a.i.b.k): what a load delivers its resource
 * to. The app only passes it around, so it declares nothing. */
package com.b.a.i.b;

public interface k<R> {
}
