/*
 * Keeps one queue per activity in a static map. from returns the existing queue or makes one,
 * prepare finds the content view, and add appends a message and starts showing if nothing is on
 * screen. showNext takes the head, adds its view to the message's own parent or the content view,
 * and posts its removal after the message's duration; that removal calls showNext again. When the
 * list runs out, or there is no container, or the activity is finishing, the queue empties itself
 * and leaves the map.
 */
package com.lanredor.academy.onetake.widgets.message;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Shows the AppMessages of one activity one after another, each at the top of the activity's
 * content view for its duration. Runs on the main thread. A queue is dropped once it has shown
 * everything, so it keeps no finished activity.
 */
class MessageQueue {

    /**
     * Keyed by the activity itself; an entry is removed only by showNext.
     */
    private static final Map<Activity, MessageQueue> queues = new HashMap<Activity, MessageQueue>();

    private final Activity activity;

    private final LinkedList<AppMessage> messages = new LinkedList<AppMessage>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private ViewGroup container;

    private AppMessage showing;

    private MessageQueue(Activity activity) {
        this.activity = activity;
    }

    static MessageQueue from(Activity activity) {
        MessageQueue queue = queues.get(activity);
        if (queue == null) {
            queue = new MessageQueue(activity);
            queues.put(activity, queue);
        }
        return queue;
    }

    /**
     * Finds the content view the messages are shown in. Looked up at each show, as the activity
     * may set its content view after the queue was made.
     */
    void prepare() {
        // The lookup happens once per queue. prepare must have run before add, or the first
        // showNext finds no container and discards the queue with all its messages.
        if (container == null) {
            container = (ViewGroup) activity.findViewById(android.R.id.content);
        }
    }

    void add(AppMessage message) {
        messages.addLast(message);
        // A non-null showing means a removal is already posted, and that runnable picks up this
        // message next; starting here as well would show two at once.
        if (showing == null) {
            showNext();
        }
    }

    private void showNext() {
        showing = messages.pollFirst();
        // Nothing more to show, or nowhere to show it: the queue is done.
        if (showing == null || container == null || activity.isFinishing()) {
            showing = null;
            messages.clear();
            queues.remove(activity);
            return;
        }
        final View view = showing.getView();
        ViewGroup parent = showing.getParent() != null ? showing.getParent() : container;
        ViewGroup.LayoutParams params = showing.getLayoutParams();
        if (parent instanceof FrameLayout) {
            // Inside a FrameLayout the message keeps its width and height but is pinned to the
            // top; any other parent gets the message's own params unchanged.
            params = new FrameLayout.LayoutParams(params.width, params.height, Gravity.TOP);
        }
        parent.addView(view, params);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                showNext();
            }
        }, showing.getDuration());
    }
}
