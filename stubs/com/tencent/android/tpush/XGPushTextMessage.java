/* Stand-in for XG push 3.x's XGPushTextMessage: a pass-through message as the broadcast carried it. */
package com.tencent.android.tpush;

public class XGPushTextMessage {
    /**
     * Unlike the SDK's class, title and custom content have no getters here.
     */
    private final String title;
    private final String content;
    private final String customContent;

    XGPushTextMessage(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "XGPushTextMessage [title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
    }
}
