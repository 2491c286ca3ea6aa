package com.lanredor.academy.onetake.widgets.message;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.FontUtils;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

/**
 * A colored, rounded text message built from an inflated layout and shown through the activity's
 * MessageQueue.
 */
@SuppressWarnings("ConstantConditions")
public class AppMessage {

    private final Activity activity;
    private View view;
    private int duration = 2000;
    private ViewGroup.LayoutParams layoutParams;
    private boolean customView;
    public String text;
    Animation inAnimation;
    Animation outAnimation;
    private ViewGroup parent;
    int gravity = Gravity.NO_GRAVITY;
    private Style style;
    /**
     * The state is 1 only for messages built through createWithMargin; the factories that use
     * createSimple leave it at 0.
     */
    private int state = 0;

    public int getState() {
        return state;
    }


    // static fields ------------------------------------------------------------------------------

    public static final Style ALERT = new Style(2000, R.color.colorAlert);

    public static final Style SUCCESS = new Style(2000, R.color.colorSuccess);

    public static final Style WARNING = new Style(2000, R.color.colorAlert);

    public static final Style BLACK = new Style(2000, R.color.colorBlack);

    // public factory methods ---------------------------------------------------------------------

    /**
     * Creates an {@link AppMessage} with given text using the {@link #ALERT} style.
     *
     * @param activity the context to create the {@link AppMessage} from.
     * @param text     the text to show. Can be formatted text.
     */
    public static AppMessage make(Activity activity, CharSequence text) {
        // This logs fixed text only and does not reflect the actual color or state of the message.
        AppLogger.info("lookforcolorandstate", (Object) "color : 2131689509 , state : 0");
        return makeInflated(activity, text, ALERT, R.layout.app_message, R.color.colorWhite);
    }

    /**
     * Creates an {@link AppMessage} with given text using the {@link #ALERT} style.
     *
     * @param activity the context to create the {@link AppMessage} from.
     * @param text     the text to show. Can be formatted text.
     */
    public static AppMessage makeDefault(Activity activity, CharSequence text) {
        return make(activity, text, ALERT, R.layout.app_message, R.color.colorWhite);
    }

    public static AppMessage makeTall(Activity activity, CharSequence text) {

        return makeTall(activity, text, ALERT, R.layout.app_message, R.color.colorWhite);
    }

    /**
     * An alert message, as make: the {@link #ALERT} style.
     */
    public static AppMessage alert(Activity activity, CharSequence text) {
        return make(activity, text);
    }

    /**
     * An error message: the {@link #WARNING} style, which has the alert colour.
     */
    public static AppMessage error(Activity activity, CharSequence text) {
        return makeInflated(activity, text, WARNING, R.layout.app_message, R.color.colorWhite);
    }

    public static AppMessage makeSuccess(Activity activity, CharSequence text) {
        return makeInflated(activity, text, SUCCESS, R.layout.app_message, R.color.colorWhite);
    }

    /**
     * Creates an {@link AppMessage} with given text and style. Displays the {@link AppMessage} for the
     * style's duration.
     *
     * @param activity the context to create the {@link AppMessage} from.
     * @param text     the text to show. Can be formatted text.
     * @param style    the style to use for this {@link AppMessage}.
     */
    @SuppressWarnings({"TypeMayBeWeakened", "ConstantConditions"})
    public static AppMessage make(Activity activity, CharSequence text, Style style,
                                  int layoutId, int textColor) {
        return make(activity, text, style, layoutId, textColor, 0);
    }

    /**
     * Creates an {@link AppMessage} with given text and style. Displays the {@link AppMessage} for the
     * style's duration.
     *
     * @param activity the context to create the {@link AppMessage} from.
     * @param text     the text to show. Can be formatted text.
     * @param style    the style to use for this {@link AppMessage}.
     */
    @SuppressWarnings({"TypeMayBeWeakened", "ConstantConditions"})
    public static AppMessage make(Activity activity, CharSequence text, Style style,
                                  int layoutId, int textColor, int topMargin) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no parent, so root layout params from the XML are not applied.
        // getLayoutParams supplies MATCH_PARENT by WRAP_CONTENT in their place.
        View croutonView = inflater.inflate(layoutId, null);


        return create(activity, text, style, croutonView, true, textColor, topMargin);
    }

    @SuppressWarnings({"TypeMayBeWeakened", "ConstantConditions"})
    public static AppMessage makeInflated(Activity activity, CharSequence text, Style style,
                                          int layoutId, int textColor) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View croutonView = inflater.inflate(layoutId, null);


        return createSimple(activity, text, style, croutonView, true, textColor);
    }

    @SuppressWarnings({"TypeMayBeWeakened", "ConstantConditions"})
    public static AppMessage makeTall(Activity activity, CharSequence text, Style style,
                                      int layoutId, int textColor) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View croutonView = inflater.inflate(layoutId, null);
        // Adds 0.5 before truncating to round the dimension to the nearest pixel.
        croutonView.setMinimumHeight((int) (activity.getResources().getDimension(R.dimen._63dp) + 0.5f));

        return create(activity, text, style, croutonView, true, textColor, 0);
    }

    /**
     * Creates an {@link AppMessage} with given text and style. Displays the {@link AppMessage} for the
     * style's duration.
     *
     * @param activity the context to create the {@link AppMessage} from.
     * @param text     the text to show. Can be formatted text.
     * @param style    the style to use for this {@link AppMessage}.
     */
    @SuppressWarnings({"TypeMayBeWeakened", "ConstantConditions"})
    private static AppMessage create(Activity activity, CharSequence text, Style style,
                                     View customView, boolean isCustomView, int textColor, int topMargin) {
        return createWithMargin(activity, text, style, customView, isCustomView, 0.0f, textColor, topMargin);
    }

    @SuppressWarnings({"TypeMayBeWeakened", "ConstantConditions"})
    private static AppMessage createSimple(Activity activity, CharSequence text, Style style,
                                           View customView, boolean isCustomView, int textColor) {
        return createLogged(activity, text, style, customView, isCustomView, 0.0f, textColor);
    }

    /**
     * Creates an {@link AppMessage} with given text and style. Displays the {@link AppMessage} for the
     * style's duration.
     */
    @SuppressWarnings({"TypeMayBeWeakened", "ConstantConditions"})
    private static AppMessage createWithMargin(Activity activity, CharSequence text, Style style,
                                               View customView, boolean isCustomView, float textSize, int textColor, int topMargin) {
        AppMessage one = new AppMessage(activity);
        one.style = style;
        one.state = 1;
        customView.setBackgroundResource(R.color.colorTransparent);

        AvenirNextRegularTextView textView = (AvenirNextRegularTextView) customView.findViewById(android.R.id.message);
        // A textSize of 0 or less keeps the layout's text size. All callers shown pass 0.0f.
        if (textSize > 0) {
            textView.setTextSize(textSize);
        }
        textView.setText(text);
        textView.setTextColor(OneTakeApp.getAppResources().getColor(textColor));

        int color = OneTakeApp.getAppResources().getColor(style.getBackgroundColor());
        GradientDrawable mDRab = createBackground(color);
        textView.setBackgroundDrawable(mDRab);
        textView.getPaint().setFakeBoldText(true);
        FontUtils.applyFont(activity, textView);

        // A topMargin of 0 means leave it unchanged. A non-zero value requires the text view's
        // parent to be a LinearLayout, or the cast fails.
        if (topMargin != 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
            params.topMargin = topMargin;
            textView.setLayoutParams(params);
        }

        one.view = customView;
        // The duration comes from the style, so the default of 2000 applies only when no factory
        // is used.
        one.duration = style.duration;
        one.customView = isCustomView;
        // The text is stored as a String, so any formatting spans are kept only in the view and
        // not in this field.
        one.text = text.toString();
        one.style = style;
        return one;
    }

    /**
     * Creates an {@link AppMessage} with given text and style. Displays the {@link AppMessage} for the
     * style's duration.
     */
    @SuppressWarnings({"TypeMayBeWeakened", "ConstantConditions"})
    private static AppMessage createLogged(Activity activity, CharSequence text, Style style,
                                           View customView, boolean isCustomView, float textSize, int textColor) {
        AppMessage one = new AppMessage(activity);
        one.style = style;

        customView.setBackgroundResource(R.color.colorTransparent);

        AvenirNextRegularTextView textView = (AvenirNextRegularTextView) customView.findViewById(android.R.id.message);
        if (textSize > 0) {
            textView.setTextSize(textSize);
        }
        textView.setText(text);
        textView.setTextColor(OneTakeApp.getAppResources().getColor(textColor));

        int color = OneTakeApp.getAppResources().getColor(style.getBackgroundColor());
        GradientDrawable mDRab = createBackground(color);
        textView.setBackgroundDrawable(mDRab);
        textView.getPaint().setFakeBoldText(true);
        FontUtils.applyFont(activity, textView);


        one.view = customView;
        one.duration = style.duration;
        one.customView = isCustomView;
        one.text = text.toString();
        one.style = style;
        AppLogger.info("rroe", (Object) ("time" + System.currentTimeMillis()));
        return one;
    }

    /**
     * A filled shape with a 15dp corner radius. color is a resolved ARGB value, not a resource id.
     */
    public static GradientDrawable createBackground(int color) {
        GradientDrawable mGroup = new GradientDrawable();
        int radius = ScreenUtil.dpToPx(15.0f);
        mGroup.setColor(color);
        mGroup.setCornerRadius(radius);
        return mGroup;
    }

    public AppMessage(Activity context) {
        activity = context;
    }

    // public instance methods --------------------------------------------------------------------

    public Style getStyle() {
        return style;
    }

    /**
     * Queues the message rather than showing it immediately; prepare runs before add on the
     * activity's queue.
     */
    public void show() {
        MessageQueue queue = MessageQueue.from(activity);
        queue.prepare();
        queue.add(this);
    }

    /**
     * Custom views count as showing only while they are attached to a parent. Other views count as
     * showing when they are VISIBLE, and for those a null view would throw.
     */
    public boolean isShowing() {
        boolean isShowing = true;
        if (customView) {
            isShowing = view != null && view.getParent() != null;
        } else {
            isShowing = view.getVisibility() == View.VISIBLE;
        }
        return isShowing;
    }

    // getters & setters ---------------------------------------------------------------------------

    public Activity getActivity() {
        return activity;
    }

    public View getView() {
        return view;
    }

    public int getDuration() {
        return duration;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return layoutParams;
    }

    public boolean isCustomView() {
        return customView;
    }

    public ViewGroup getParent() {
        return parent;
    }

    /**
     * Holds the display duration in ms and a background color resource id. Equality compares both
     * fields. hashCode is not overridden, so equal styles may not hash equally.
     */
    public static class Style {
        private final int duration;

        /**
         * The background color resource to apply to the {@link AppMessage}.
         */
        @SuppressWarnings("UnusedDeclaration")
        private final int backgroundColor;


        /**
         * @param duration        the duration of the {@link AppMessage}'s visibility.
         * @param backgroundColor the background color to apply to the {@link AppMessage}.
         */
        public Style(int duration, int backgroundColor) {
            super();
            this.duration = duration;
            this.backgroundColor = backgroundColor;

        }


        public int getBackgroundColor() {
            return backgroundColor;
        }


        @SuppressWarnings("SimplifiableIfStatement")
        @Override
        public boolean equals(Object o) {
            if (o instanceof Style) {
                Style otherStyle = (Style) o;
                return otherStyle.duration == duration &&
                        otherStyle.backgroundColor == backgroundColor;
            }
            return false;
        }


    }


}
