/*
 * Immutable holder of the two fields, which build turns into a JSON string.
 */
package com.lanredor.academy.onetake.http.params;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of a reply to a post: the comment text and the id of the comment it answers.
 */
public class ReplyRequest {

    private final String comment;
    private final int replyTo;

    public ReplyRequest(String comment, int replyTo) {
        this.comment = comment;
        this.replyTo = replyTo;
    }

    /**
     * {"comment": "...", "replyTo": 12}
     */
    public String build() {
        try {
            // org.json drops a key whose value is null, so a null comment leaves only replyTo in
            // the output.
            return new JSONObject().put("comment", comment).put("replyTo", replyTo).toString();
        } catch (JSONException e) {
            // Nothing checked can come from these fixed keys, so any JSONException is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
