/* Stand-in for MiPush's MiPushMessage: one message as the broadcast carried it. */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private final String title;
    private final String content;
    private final String topic;
    private final String alias;
    private final int notifyId;
    private final boolean notified;

    MiPushMessage(String title, String content, String topic, String alias, int notifyId, boolean notified) {
        this.title = title;
        this.content = content;
        this.topic = topic;
        this.alias = alias;
        this.notifyId = notifyId;
        this.notified = notified;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    /** The id the SDK posted the notification under, for MiPushClient.clearNotification. */
    public int getNotifyId() {
        return notifyId;
    }

    /** True for a notification message, false for a pass-through one. */
    boolean isNotified() {
        return notified;
    }

    @Override
    public String toString() {
        return "MiPushMessage{title=" + title + ", content=" + content + ", topic=" + topic + ", alias=" + alias
                + ", notifyId=" + notifyId + ", notified=" + notified + "}";
    }
}
