/* Stand-in for xUtils 2's DbException (obfuscated; the callers only catch Exception): the checked exception that com.d.a.a_2 throws when SQL or reflection fails. */
package com.d.a.b;

public class b extends Exception {

    public b(String message) {
        super(message);
    }

    public b(Throwable cause) {
        super(cause);
    }
}
