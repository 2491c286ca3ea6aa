/* Stand-in for XG push 3.x's XGPushClickedResult: a notification that was clicked or cleared. */
package com.tencent.android.tpush;

/**
 * Unlike the SDK's XGPushClickedResult, which also has getTitle and getContent, this stub keeps
 * title and content only for toString.
 */
public class XGPushClickedResult {
    public static final int NOTIFACTION_CLICKED_TYPE = 0;
    public static final int NOTIFACTION_DELETED_TYPE = 2;

    private final int actionType;
    private final String title;
    private final String content;
    private final String customContent;

    XGPushClickedResult(int actionType, String title, String content, String customContent) {
        this.actionType = actionType;
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    /** NOTIFACTION_CLICKED_TYPE or NOTIFACTION_DELETED_TYPE. */
    public int getActionType() {
        return actionType;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [actionType=" + actionType + ", title=" + title + ", content=" + content
                + ", customContent=" + customContent + "]";
    }
}
