/*
 * Builds and posts local notifications from CustomContentBean payloads, one bean at a time.
 * enqueue sets busy and records the bean in pendingBeans. It then prepares a NotificationCompat
 * builder whose content intent broadcasts the bean to NotificationClickReceiver. Last, it posts a
 * NotificationLoadTask to the main looper, which starts a Glide preload of the bean's image. The
 * Glide listener stores the result in loadState and loadedResource and calls showNotification.
 * That method sets the icon, sound, vibration and type-specific actions, posts under an id rotated
 * in preferences, and calls showNextPending, which re-enters enqueue with the oldest waiting bean.
 * All of this state lives in static fields shared by these steps.
 */
package com.lanredor.academy.onetake.push.Notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.notification.CustomContentBean;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.PreferenceUtils;
import com.lanredor.academy.onetake.media.StringUtils;
import com.lanredor.academy.onetake.push.Receiver.NotificationClickReceiver;

import java.util.ArrayList;

/**
 * Holds only static state and methods; callers use the class without an instance.
 */
public class NotificationHelper {


    /**
     * Cancels a posted notification by id through the system NotificationManager. It leaves
     * pendingBeans and busy untouched.
     */
    public static void clearNotification(Context context, int notifyId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notifyId);
    }


    /**
     * Builder for the bean in flight. enqueue creates it and showNotification finishes it from the
     * image listener.
     */
    private static NotificationCompat.Builder builder;
    /**
     * Bean whose image is loading. The listener reads it here because the Glide callback carries
     * only the URL.
     */
    private static CustomContentBean currentBean;
    /**
     * Context from the last enqueue call that had a non-null context. The listener and
     * showNextPending use it, as they have no context of their own.
     */
    private static Context appContext;
    /**
     * Beans waiting or in flight, oldest first. The in-flight bean stays in the list until
     * showNotification posts it. contains() uses the bean's equals to keep duplicates out.
     */
    private static final ArrayList<CustomContentBean> pendingBeans = new ArrayList<>();
    /**
     * Set from the start of enqueue until the current bean is posted or dropped. While it is true,
     * new beans only join pendingBeans.
     */
    private static boolean busy;

    /**
     * 0 means no image result yet, 1 a failed load that falls back to the logo, and 2 a loaded
     * image in loadedResource. It is reset to 0 after each post.
     */
    private static int loadState = 0;
    private static GlideDrawable loadedResource;

    /**
     * Both callbacks return false, so Glide still treats the result as unhandled. Each callback
     * records the outcome and then posts the notification straight from the callback.
     */
    private static RequestListener<String, GlideDrawable> imageListener = new RequestListener<String, GlideDrawable>() {

        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            AppLogger.info("tracer12345", "load exception   " + e.toString());
            loadedResource = null;
            loadState = 1;
            // A failed image load still posts the notification, using the app logo as the large
            // icon.
            showNotification(appContext, builder, currentBean);
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            AppLogger.info("tracer12345", "load over , thread = " + Thread.currentThread().getName());
            AppLogger.info("tracer12345", "load over resource = " + resource);
            loadedResource = resource;
            loadState = 2;
            showNotification(appContext, builder, currentBean);
            return false;
        }

    };

    /**
     * Finishes and posts the notification for bean. If no image result has been recorded
     * (loadState 0), the bean is dropped without posting and the queue moves on.
     */
    private static void showNotification(Context context, NotificationCompat.Builder builder, CustomContentBean bean) {

        if (loadState == 0) {
            busy = false;
            pendingBeans.remove(bean);

            loadedResource = null;
            showNextPending();
            return;
        }
        if (loadState == 1) {
            builder.setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), R.mipmap.logo_nomo));
        } else if (loadState == 2) {
            // If Glide reports ready with a null resource, no large icon is set.
            if (loadedResource != null) {
                builder.setLargeIcon(drawableToBitmap(loadedResource));
            }

        }
        AppLogger.info("tracer54", "customContentBean = " + bean);

        // Types 3 and 15 each get their own sound and no vibration. Every other type gets a third
        // sound plus the system default vibration.
        if (bean.type == 3) {
            builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131099650")).setVibrate(null);
        } else if (bean.type == 15) {
            builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131100129")).setVibrate(null);
        } else {
            builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131099649"))
                    .setDefaults(Notification.DEFAULT_VIBRATE);

        }
        // The id is read before posting and advanced after it. The same value feeds the action
        // request codes and the NOTIFY_ID extra that ReplayNotifyService cancels.
        int notifyId = PreferenceUtils.getInt("NotifyAppInfo", 110);
        // Types 1 and 6 get a reply action whose RemoteInput is keyed "result".
        // ReplayNotifyService reads that key to get the typed text.
        if (bean.type == 1 || bean.type == 6) {
            RemoteInput remoteInput = new RemoteInput.Builder("result")
                    .setLabel(context.getString(R.string.MEMO_COMMENT_PROMPT))
                    .build();
            Intent replyIntent = new Intent(context, ReplayNotifyService.class);
            replyIntent.putExtra("NOTIFY_ID", notifyId);
            replyIntent.putExtra("CUSTOM_BEAN", bean);
            // Each action's request code is derived from the notification id, so every
            // notification keeps its own extras under FLAG_UPDATE_CURRENT.
            PendingIntent replyPendingIntent = PendingIntent
                    .getService(context, 2000 + notifyId, replyIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Action action =
                    new NotificationCompat.Action.Builder(0,
                            context.getString(R.string.BUTTON_PUSH_SHORTCUT_REPLY), replyPendingIntent)
                            .addRemoteInput(remoteInput)
                            .build();
            // Added only on API 24 and later, where notifications accept inline reply input.
            if (Build.VERSION.SDK_INT > 23) {
                builder.addAction(action);
            }


        } else if (bean.type == 0 || bean.type == 4) {
            // The follow action for types 0 and 4 appears only when followState is 1. It has no
            // RemoteInput, so the service stores a follow rather than sending a reply.
            if (bean.followState == 1) {
                Intent replyIntent = new Intent(context, ReplayNotifyService.class);
                replyIntent.putExtra("CUSTOM_BEAN", bean);
                replyIntent.putExtra("NOTIFY_ID", notifyId);
                PendingIntent replyPendingIntent = PendingIntent
                        .getService(context, 2000 + notifyId, replyIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Action action =
                        new NotificationCompat.Action.Builder(0,
                                context.getString(R.string.BUTTON_PUSH_SHORTCUT_FOLLOW), replyPendingIntent).build();
                builder.addAction(action);
            }
        } else if (bean.type == 15) {
            RemoteInput remoteInput = new RemoteInput.Builder("result")
                    .setLabel(context.getString(R.string.MEMO_COMMENT_PROMPT))
                    .build();
            Intent replyIntent = new Intent(context, ReplayNotifyService.class);
            replyIntent.putExtra("NOTIFY_ID", notifyId);
            replyIntent.putExtra("CUSTOM_BEAN", bean);
            PendingIntent replyPendingIntent = PendingIntent
                    .getService(context, 2000 + notifyId, replyIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Action action =
                    new NotificationCompat.Action.Builder(0,
                            context.getString(R.string.BUTTON_PUSH_SHORTCUT_REPLY), replyPendingIntent)
                            .addRemoteInput(remoteInput)
                            .build();
            if (Build.VERSION.SDK_INT > 23) {
                builder.addAction(action);
            }
        }
        builder.setFullScreenIntent(null, true);
        // Worked example of the id rotation below: 500 becomes 501, and 1109 becomes (1109 + 1 -
        // 110) % 1000 + 110 = 110.
        Notification notification = builder.build();
        // notification ids cycle through 110..1109
        PreferenceUtils.putInt("NotifyAppInfo", (notifyId + 1 - 110) % 1000 + 110);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notifyId, notification);
        // The bean and image state are cleared before moving on, so the next bean starts at
        // loadState 0 with no stale image.
        pendingBeans.remove(bean);

        loadState = 0;
        loadedResource = null;
        showNextPending();
    }

    /**
     * Takes the oldest bean without removing it. enqueue does not add it twice, because contains()
     * finds it. busy must be cleared first, otherwise enqueue would only park the bean again.
     */
    private static void showNextPending() {
        AppLogger.info("tracer54", "size = " + pendingBeans.size());
        if (pendingBeans.size() == 0) {
            busy = false;
            return;
        } else {
            CustomContentBean bean = pendingBeans.get(0);
            busy = false;
            enqueue(appContext, bean);
        }
    }


    /**
     * Starts building a notification for bean, or parks it when another is in flight. The click
     * PendingIntent's request code is the same rotating id the notification will be posted under,
     * so under FLAG_UPDATE_CURRENT each notification's tap carries its own bean.
     */
    @SuppressLint("SimpleDateFormat")
    public static void enqueue(Context context, CustomContentBean bean) {
        // only one notification is built at a time; the others wait in pendingBeans
        if (busy) {
            if (!pendingBeans.contains(bean)) {
                pendingBeans.add(bean);
            }
            return;
        }
        // busy is set before the checks below, and each early return clears it again.
        busy = true;
        if (context == null) {
            busy = false;
            return;
        } else {
            appContext = context;
        }


        if (StringUtils.isInvalidBean(bean)) {
            busy = false;
            return;
        }
        if (!pendingBeans.contains(bean)) {
            pendingBeans.add(bean);
        }
        currentBean = bean;

        Intent intent = new Intent(context, NotificationClickReceiver.class);
        intent.putExtra("custom_content_bean_intent", bean);
        PendingIntent pIntent = PendingIntent.getBroadcast(context, PreferenceUtils.getInt("NotifyAppInfo", 110), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // If the logo drawable comes back null, the bean is removed and nothing is built.
        if (context.getResources().getDrawable(R.mipmap.logo_nomo) == null) {
            busy = false;
            pendingBeans.remove(bean);

            return;
        }

        if (context.getResources().getDrawable(R.mipmap.logo_nomo) == null) {
            busy = false;
            pendingBeans.remove(bean);
            return;
        }

        //noinspection deprecation
        builder = new android.support.v7.app.NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.logo_nomo)
                .setColor(Color.parseColor("#aa9962"))
                .setContentText(bean.text)
                .setTicker(bean.text)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pIntent);

        // API 24 and later show the expanded title; older versions show the plain title.
        if (Build.VERSION.SDK_INT > 23) {
            builder.setContentTitle(bean.expandedTitle);
        } else {
            builder.setContentTitle(bean.title);
        }
        String imageUrl = currentBean.imageUrl;
        if (imageUrl == null) {
            imageUrl = "";
        }
        // The load is started through a task posted to the main looper. The notification is posted
        // later, from the Glide listener, not from enqueue.
        new Handler(Looper.getMainLooper()).post(NotificationLoadTask.create(context, imageUrl));

    }

    /**
     * preload() fetches the image into Glide's cache without a view, and imageListener receives
     * the outcome.
     */
    static void loadImage(Context context, String imageUrl) {

        Glide.with(context).load(imageUrl).listener(imageListener).preload();

    }

    /**
     * Crops bitmap to a square on its shorter side and rounds the corners. The corner radius is
     * that side divided by radiusDP in integer arithmetic, so radiusDP must not be 0; a 100 px
     * side with 10 gives 10. The rounded shape is drawn first, then the image is drawn over it
     * with SRC_IN, so only pixels inside the shape remain.
     */
    public static Bitmap toRoundedBitmap(Bitmap bitmap, int radiusDP) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        Bitmap output;
        float radius;
        Rect srcRect;
        Rect dstRect;

        // make sure that the part of width or height which is to be cropped, always calculated from smaller one
        if (width <= height) {
            // A tall bitmap keeps its top square rather than its centre. For example, 100x200
            // takes the source rectangle 0,0 to 100,100.
            radius = width / radiusDP;
            float left = 0f;
            float top = 0f;
            float right = width;
            float bottom = width;
            height = width;

            // now use the same coordinates as in canvas.drawRoundRect
            srcRect = new Rect((int) left, (int) top, (int) right, (int) bottom);
            dstRect = new Rect(0, 0, (int) width, (int) height);
            output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            radius = height / radiusDP;
            // When the bitmap is wider than tall, the left edge is offset by (width - height) /
            // 2. For example, 200x100 gives 50, so the source rectangle is 50..150 and is drawn
            // into a 100x100 output.
            float clip = (width - height) / 2;
            float left = clip;
            float top = 0f;
            float right = clip + height;
            float bottom = height;
            width = height;
            // now use the same coordinates as in canvas.drawRoundRect
            srcRect = new Rect((int) left, (int) top, (int) right, (int) bottom);
            dstRect = new Rect(0, 0, (int) width, (int) height);
            output = Bitmap.createBitmap((int) width, (int) width, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();

        RectF rectF = new RectF(dstRect);


        paint.setAntiAlias(true);
        // The canvas starts fully transparent, so the corners outside the rounded rectangle stay
        // clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);

        return output;
    }

    /**
     * Rasterizes the drawable at its intrinsic size, with alpha unless it reports opaque, and
     * returns a rounded copy using divisor 10. The drawable must report a positive intrinsic size,
     * since createBitmap rejects sizes below 1.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return toRoundedBitmap(bitmap, 10);
    }


}
