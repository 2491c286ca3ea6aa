/*
 * Stand-in for XG push 3.x's XGPushManager. There is no XG server here: registerPush makes a
 * device token once and keeps it (XGPushConfig.getToken reads it), and tags are kept in a local
 * set. Each call answers like the SDK does: registerPush through its callback and, like setTag
 * and deleteTag, through a FEEDBACK broadcast to this app's XGPushBaseReceiver subclasses.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {

    private XGPushManager() {
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        SharedPreferences prefs = XGPushConfig.prefs(context);
        String token = prefs.getString(XGPushConfig.KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(XGPushConfig.KEY_TOKEN, token).apply();
        }
        XGPushConfig.log("registerPush token:" + token);
        if (callback != null) {
            // The callback runs at once on the calling thread, before registerPush returns, while
            // the SDK calls it only after its server answers.
            callback.onSuccess(token, 0);
        }
        Intent intent = feedback(context, XGPushBaseReceiver.TYPE_REGISTER);
        intent.putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token);
        context.sendBroadcast(intent);
    }

    public static void setTag(Context context, String tagName) {
        Set<String> tags = tags(context);
        tags.add(tagName);
        saveTags(context, tags);
        XGPushConfig.log("setTag " + tagName);
        Intent intent = feedback(context, XGPushBaseReceiver.TYPE_SET_TAG);
        intent.putExtra(XGPushBaseReceiver.EXTRA_TAG_NAME, tagName);
        context.sendBroadcast(intent);
    }

    public static void deleteTag(Context context, String tagName) {
        Set<String> tags = tags(context);
        tags.remove(tagName);
        saveTags(context, tags);
        XGPushConfig.log("deleteTag " + tagName);
        Intent intent = feedback(context, XGPushBaseReceiver.TYPE_DELETE_TAG);
        intent.putExtra(XGPushBaseReceiver.EXTRA_TAG_NAME, tagName);
        context.sendBroadcast(intent);
    }

    private static Set<String> tags(Context context) {
        // A copy: the set SharedPreferences returns must not be changed in place.
        return new HashSet<>(XGPushConfig.prefs(context).getStringSet(XGPushConfig.KEY_TAGS, new HashSet<String>()));
    }

    private static void saveTags(Context context, Set<String> tags) {
        XGPushConfig.prefs(context).edit().putStringSet(XGPushConfig.KEY_TAGS, tags).apply();
    }

    /** A successful FEEDBACK broadcast of the given type, for this app's package only. */
    private static Intent feedback(Context context, int type) {
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
        intent.setPackage(context.getPackageName());
        intent.putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK_TYPE, type);
        intent.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, XGPushBaseReceiver.SUCCESS);
        return intent;
    }
}
