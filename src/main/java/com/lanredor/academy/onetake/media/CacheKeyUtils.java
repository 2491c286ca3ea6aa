/*
 * Recomputes the name of a Glide disk cache file from a cache key by hashing the key with SHA-256.
 */
package com.lanredor.academy.onetake.media;

import com.bumptech.glide.util.Util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The names Glide gives the files of its disk cache.
 */
public class CacheKeyUtils {

    /**
     * The file name (without the ".0" of the entry's first value) under which Glide's disk cache
     * keeps the source data of a request whose cache key is key and which has no signature: the
     * SHA-256 of the key's UTF-8 bytes, in lower-case hex.
     */
    public static String toKey(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(key.getBytes(StandardCharsets.UTF_8));
            // The 32 digest bytes give a 64-character hex name.
            return Util.sha256BytesToHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must offer SHA-256, so this path is not expected. It is turned
            // into an unchecked exception so callers need no catch.
            throw new IllegalStateException(e);
        }
    }
}
