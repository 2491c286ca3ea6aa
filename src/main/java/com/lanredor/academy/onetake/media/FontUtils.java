/*
 * Creates Typeface objects from the fonts folder of the assets, and every path ends in load. load
 * records the application context on its first call, and the get methods later use that stored
 * context to create and cache their faces, so at least one load call must come before any get
 * call. The get methods are synchronized on the class, so two threads cannot both create the same
 * cached face.
 */
package com.lanredor.academy.onetake.media;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.lanredor.academy.onetake.OneTakeApp;

/**
 * The app's typefaces, each a font file in the assets' fonts folder. The load methods make a new
 * Typeface on every call (OneTakeApp keeps the ones it loads); the get methods for the text widgets
 * load theirs once and keep them, from the application of the first load (either app's start
 * loads its default font).
 */
public class FontUtils {

    private static final String DEFAULT_FONT = "fonts/default.ttf";
    private static final String ICON_FONT = "fonts/icon.ttf";
    private static final String REGULAR_FONT = "fonts/regular.ttf";
    private static final String MEDIUM_FONT = "fonts/medium.ttf";
    private static final String BOLD_FONT = "fonts/bold.ttf";
    private static final String ITALIC_FONT = "fonts/italic.ttf";
    private static final String DISPLAY_FONT = "fonts/display.ttf";
    private static final String SERIF_FONT = "fonts/serif.ttf";
    private static final String CONDENSED_REGULAR_FONT = "fonts/condensed-regular.ttf";
    private static final String CONDENSED_MEDIUM_FONT = "fonts/condensed-medium.ttf";
    private static final String CONDENSED_DEMIBOLD_FONT = "fonts/condensed-demibold.ttf";
    private static final String ULTRALIGHT_FONT = "fonts/ultralight.ttf";

    /**
     * Set once by the first load from that call's context. Keeping the application context rather
     * than the caller's means the cache holds no reference to a screen.
     */
    private static Context appContext;
    /**
     * Each cached face is created on first use by its get method and kept for the life of the
     * process.
     */
    private static Typeface regular;
    private static Typeface condensedRegular;
    private static Typeface condensedMedium;
    private static Typeface condensedDemiBold;
    private static Typeface ultralight;

    public static Typeface loadDefault(Context context) {
        return load(context, DEFAULT_FONT);
    }

    public static Typeface loadIcon(Context context) {
        return load(context, ICON_FONT);
    }

    public static Typeface loadRegular(Context context) {
        return load(context, REGULAR_FONT);
    }

    public static Typeface loadMedium(Context context) {
        return load(context, MEDIUM_FONT);
    }

    public static Typeface loadBold(Context context) {
        return load(context, BOLD_FONT);
    }

    public static Typeface loadItalic(Context context) {
        return load(context, ITALIC_FONT);
    }

    public static Typeface loadDisplay(Context context) {
        return load(context, DISPLAY_FONT);
    }

    public static Typeface loadSerif(Context context) {
        return load(context, SERIF_FONT);
    }

    /**
     * Sets the app's default typeface on the text view.
     */
    public static void applyFont(Context context, TextView textView) {
        Typeface typeface = OneTakeApp.getDefaultTypeface();
        // Falls back to a fresh default face while OneTakeApp has none, so the view always gets a
        // typeface. That fallback is not kept, so each such call creates a new one.
        textView.setTypeface(typeface != null ? typeface : loadDefault(context));
    }

    /** The regular Avenir Next face. */
    public static synchronized Typeface getAvenirNextTypeface() {
        // This one cached face also serves getAvenirNextRegular and getRegularTypeface.
        // loadRegular reads the same file but creates a new face on every call.
        if (regular == null)
            regular = load(appContext, REGULAR_FONT);
        return regular;
    }

    public static Typeface getAvenirNextRegular() {
        return getAvenirNextTypeface();
    }

    public static Typeface getRegularTypeface() {
        return getAvenirNextTypeface();
    }

    public static synchronized Typeface getCondensedRegularTypeface() {
        if (condensedRegular == null)
            condensedRegular = load(appContext, CONDENSED_REGULAR_FONT);
        return condensedRegular;
    }

    public static synchronized Typeface getCondensedMediumTypeface() {
        if (condensedMedium == null)
            condensedMedium = load(appContext, CONDENSED_MEDIUM_FONT);
        return condensedMedium;
    }

    public static synchronized Typeface getCondensedDemiBoldTypeface() {
        if (condensedDemiBold == null)
            condensedDemiBold = load(appContext, CONDENSED_DEMIBOLD_FONT);
        return condensedDemiBold;
    }

    public static synchronized Typeface getUltralightTypeface() {
        if (ultralight == null)
            ultralight = load(appContext, ULTRALIGHT_FONT);
        return ultralight;
    }

    private static Typeface load(Context context, String assetPath) {
        // Only the first context is kept; later calls use their own context for the assets and
        // leave appContext alone.
        if (appContext == null)
            appContext = context.getApplicationContext();
        // createFromAsset throws when the file is missing from the assets, so a missing font fails
        // at the first call that needs it.
        return Typeface.createFromAsset(context.getAssets(), assetPath);
    }
}
