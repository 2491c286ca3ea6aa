/* Stand-in for MiPush's LoggerInterface (obfuscated as com.xiaomi.channel.commonutils.logger.c_2): where the SDK's log lines go once Logger.setLogger is called. */
package com.xiaomi.channel.commonutils.logger;

public interface c_2 {

    void log(String content, Throwable t);

    void log(String content);
}
