/*
 * Turns a tapped push notification's parsed payload into screen launches. handleClick decodes the
 * payload's encoded index or id with IdConverter, picks an intent builder by payload type, and
 * passes the result to launchIntent. launchIntent finds this app's most recent task: if an
 * activity declaring the ONETAKE_EDIT category is on top, that activity is brought forward and the
 * target is dropped; otherwise the home screen and the target start together, home underneath. The
 * broadcast entry point and the push SDK's click callback both end in handleClick, which sets the
 * shared static clickHandled flag.
 */
package com.lanredor.academy.onetake.push.Receiver;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;

import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.bean.notification.CustomContentBean;
import com.lanredor.academy.onetake.common.id.IdConverter;
import com.lanredor.academy.onetake.media.StringUtils;
import com.lanredor.academy.onetake.ui.activity.main.HomeTabActivity;
import com.lanredor.academy.onetake.ui.activity.video.VideoActivity2;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.List;

public class NotificationClickReceiver extends BroadcastReceiver {
    /**
     * Set to true by handleClick for every non-null payload and never cleared in this class; being
     * public and static, other code may read or reset it.
     */
    public static boolean clickHandled = false;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // A broadcast without this extra yields null, which handleClick ignores, so nothing
        // launches and clickHandled is left as it was.
        CustomContentBean customContentBean = intent.getParcelableExtra("custom_content_bean_intent");
        handleClick(context, customContentBean);
    }

    public static void handleClick(Context context, CustomContentBean customContentBean) {
        if (customContentBean != null) {
            clickHandled = true;
            IdConverter idConverter = new IdConverter();
            long id;
            Intent intent = null;
            // The index is decoded for every type, even those that use the id or key instead; the
            // long result is narrowed to int, keeping only its low 32 bits.
            int index = (int) idConverter.decode(customContentBean.encodedIndex);
            // Types 1, 3 and 6 open home with the item flashed, 2, 5 and 7 without; 10 to 12 open
            // capture for an album id, 13 for a tag key. Any other type, such as 4 or 8, launches
            // nothing, though clickHandled is already set.
            switch (customContentBean.type) {
                case 1:
                case 3:
                case 6:
                    intent = createIntentForIndex(context, index, true);
                    launchIntent(context, intent);

                    break;
                case 2:
                case 5:
                case 7:
                    intent = createIntentForIndex(context, index, false);
                    launchIntent(context, intent);
                    break;
                case 10:
                    id = idConverter.decode(customContentBean.encodedId);
                    // A decoded id of 0 launches nothing; types 11 and 12 below run the identical
                    // steps.
                    if (id != 0) {
                        intent = createIntentForId(context, id);
                        launchIntent(context, intent);
                    }
                    break;
                case 11:
                    id = idConverter.decode(customContentBean.encodedId);
                    if (id != 0) {
                        intent = createIntentForId(context, id);
                        launchIntent(context, intent);
                    }
                    break;
                case 12:
                    id = idConverter.decode(customContentBean.encodedId);
                    if (id != 0) {
                        intent = createIntentForId(context, id);
                        launchIntent(context, intent);
                    }
                    break;
                case 13:
                    intent = createIntentForKey(context, customContentBean.key);
                    launchIntent(context, intent);
                    break;
                default:

                    break;


            }

        }
    }

    /**
     * The target intent must be non-null; it gets the INTENT_FROM_NOTIFICATION extra only on the
     * paths that actually start it.
     */
    public static void launchIntent(Context context, Intent intent) {
        ActivityManager.RunningTaskInfo runningTaskInfo = getTopAppTask(context);
        // Null means no running task of this app was found, so the target opens on top of a new
        // home screen.
        if (StringUtils.isNotNull(runningTaskInfo)) {
            // An edit screen is on top: bring the existing task forward instead of opening the target
            if (getEditActivityNames(context).containsValue(runningTaskInfo.topActivity.getClassName())) {
                Intent launchIntent = new Intent();
                launchIntent.setAction(Intent.ACTION_MAIN);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // The class name is package plus short class name: package com.example.app with
                // short name .edit.EditActivity gives com.example.app.edit.EditActivity.
                launchIntent.setComponent(new ComponentName(
                        runningTaskInfo.topActivity.getPackageName(),
                        runningTaskInfo.topActivity.getPackageName() + runningTaskInfo.topActivity.getShortClassName()));
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                // The target intent is discarded on this path.
                context.startActivity(launchIntent);
            } else {
                intent.putExtra("INTENT_FROM_NOTIFICATION", true);
                // Home is listed first so it sits beneath the target and back from the target
                // lands on home; home carries NEW_TASK, which a launch from a receiver's
                // non-activity context needs.
                context.startActivities(new Intent[]{createHomeIntent(context), intent});
            }
        } else {
            intent.putExtra("INTENT_FROM_NOTIFICATION", true);
            context.startActivities(new Intent[]{createHomeIntent(context), intent});
        }
    }

    /**
     * Queries the package manager on every call for activities declaring MAIN plus the edit
     * category; keys are list positions 0..n-1 and launchIntent searches only the values. An empty
     * result gives an empty map, so no top activity counts as an edit screen.
     */
    private static HashMap<Integer, String> getEditActivityNames(Context context) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory("android.intent.category.ONETAKE_EDIT");
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> infoList = packageManager.queryIntentActivities(mainIntent, 0);
        HashMap<Integer, String> result = new HashMap<>();
        int size = infoList.size();
        for (int i = 0; i < size; i++) {
            ResolveInfo info = infoList.get(i);
            result.put(i, info.activityInfo.name);
        }
        return result;
    }

    /**
     * SINGLE_TOP reuses the home screen when it is already on top of the task instead of stacking
     * a second copy.
     */
    public static Intent createHomeIntent(Context context) {
        Intent homeIntent = new Intent(context, HomeTabActivity.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        } else {
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        }
        return homeIntent;
    }

    /**
     * A post's notification (types 1-3 and 5-7): the home screen, which holds the posts and the
     * notifications. It is singleTop, so over the home intent this one reaches onNewIntent, which
     * reads the action as the item's id; IS_BLINK marks the types whose item is flashed.
     */
    public static Intent createIntentForIndex(Context context, int index, boolean IS_BLINK) {
        Intent intent = new Intent(context, HomeTabActivity.class);
        // The index travels as a decimal action string: index 42 becomes action "42".
        intent.setAction(String.valueOf(index));
        intent.putExtra("IS_BLINK", IS_BLINK);
        return intent;
    }

    /**
     * An album's notification (types 10-12): the capture screen, shooting for that album (the
     * publish screen preselects it).
     */
    public static Intent createIntentForId(Context context, long id) {
        return createCaptureIntent(context, "", id);
    }

    /**
     * A tag's notification (type 13): the capture screen with the tag preset for the publish
     * screen.
     */
    public static Intent createIntentForKey(Context context, String key) {
        // Album id 0 stands for no album, the same value handleClick treats as missing.
        return createCaptureIntent(context, key, 0);
    }

    /**
     * The capture screen with the extras the home screen's capture button gives it.
     */
    private static Intent createCaptureIntent(Context context, String tagName, long albumId) {
        // All three extras sit inside one Bundle under BundleIntent, so the capture screen must
        // read them from that bundle, not from the intent directly.
        Intent intent = new Intent(context, VideoActivity2.class);
        Bundle bundle = new Bundle();
        bundle.putString("TagNameBundle", tagName);
        bundle.putLong("SelectedAlbum", albumId);
        bundle.putString("ActivityFromBundle", "FromNotification");
        intent.putExtra("BundleIntent", bundle);
        return intent;
    }

    /**
     * With MiPush in use its client clears its own notifications first; cancelAll then removes
     * every notification this app posted, in both branches.
     */
    public static void clearAllNotifications(Context context) {
        if (OneTakeApp.isUsingMiPush()) {
            MiPushClient.clearNotification(context);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        } else {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }
    }

    /**
     * Requests up to 220 running tasks, most recent first, and returns the first whose top
     * activity's package name contains this app's package name; containment, not equality, so a
     * longer name with this one inside also matches. Returns null when the service is missing, the
     * list is empty or nothing matches.
     */
    public static ActivityManager.RunningTaskInfo getTopAppTask(Context mContext) {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(220);
            if (taskList != null && taskList.size() > 0) {
                for (ActivityManager.RunningTaskInfo task : taskList) {
                    if (StringUtils.isNotNull(task) && task.topActivity.getPackageName().contains(mContext.getPackageName())) {
                        return task;
                    }

                }
            }
        }
        return null;
    }
}
