/* Stand-in for XG push 3.x's XGPushShowedResult: a notification the SDK has shown, with its id. */
package com.tencent.android.tpush;

public class XGPushShowedResult {
    private final int notificationId;
    /**
     * The SDK's class also returns title and content; here they reach only toString.
     */
    private final String title;
    private final String content;
    private final String customContent;

    XGPushShowedResult(int notificationId, String title, String content, String customContent) {
        this.notificationId = notificationId;
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    /** The id the notification was posted under, for NotificationManager.cancel. */
    public int getNotifactionId() {
        return notificationId;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushShowedResult [notificationId=" + notificationId + ", title=" + title + ", content=" + content
                + ", customContent=" + customContent + "]";
    }
}
