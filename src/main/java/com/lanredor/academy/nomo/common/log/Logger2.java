/*
 * Provides a static logger that prefixes each message with the calling file, line and method, read
 * from the current stack trace, and that can be switched off for all callers at once. Every public
 * method funnels into print with a numeric level. Levels 1 to 6 reach a_2.a with the prefix joined
 * to the text, levels 7 and 8 pass tag, text and prefix separately, and any other level is
 * dropped. The public methods only use levels 2, 3 and 5. A null tag falls back to the caller's
 * file name.
 */
package com.lanredor.academy.nomo.common.log;

import com.g.a.a.b_2;
import com.g.a.a.c_2;

/**
 * 增强日志打印功能,添加堆栈信息
 */
public class Logger2 implements com.g.a.a_2 {

    /**
     * When false, print returns before building any parts, so the stack walk is skipped too.
     */
    private static boolean enabled = true;

    public static void setEnabled(boolean isOpen) {
        enabled = isOpen;
    }

    public static void info(Object message) {
        print(2, null, message);
    }

    public static void info(String tag, Object message) {
        print(2, tag, message);
    }

    public static void debug(String tag, Object message) {
        print(3, tag, message);
    }

    public static void warn(String tag, Object message) {
        print(5, tag, message);
    }

    public static void log(Object message) {
        print(2, null, message);
    }

    public static void log(String tag, Object message) {
        print(2, tag, message);
    }

    public static void debug(Object message) {
        print(3, null, message);
    }

    /**
     * Uses the same level 5 as warn, so the level alone does not tell errors from warnings.
     */
    public static void error(String tag, Object message) {
        print(5, tag, message);
    }

    private static void print(int level, String tag, Object message) {
        if (enabled) {
            String[] logParts = buildLogParts(tag, message);
            String tag2 = logParts[0];
            String text2 = logParts[1];
            String prefix = logParts[2];
            switch (level) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6: {
                    com.g.a.a.a_2.a(level, tag2, prefix + text2);
                    break;
                }
                case 7: {
                    b_2.a(tag2, text2, prefix);
                    break;
                }

                case 8: {
                    c_2.a(tag2, text2, prefix);
                    break;
                }
                default:
                    break;
            }
        }
    }

    // The caller's frame sits at a fixed depth below the public logging methods.
    private static String[] buildLogParts(String tag, Object message) {

        StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        // Adding a wrapper method between the public methods and print, or calling print from
        // anywhere else, moves the caller's frame and makes index 5 name the wrong frame.
        String fileName = traces[5].getFileName();
        String methodName = traces[5].getMethodName();
        int line = traces[5].getLineNumber();
        // Capitalizes only the first letter, so onCreate becomes OnCreate.
        String methodName2 = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);
        return new String[]{tag == null ? fileName : tag,
                message == null ? "Log with null object" : message.toString(),
                String.format("[ # (%1$s:%2$s) # %3$s ] ", fileName, line, methodName2)};
    }

}
