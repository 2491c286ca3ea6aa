/*
 * Splits its text into lines of units and measures them with one shared Paint to size the view,
 * then draws each line centred with the same measurements. Style setters update that paint and
 * request a new layout. setFont loads a typeface in a background task and applies it on the UI
 * thread only if it is still the chosen font. Dragging moves the view by translation inside its
 * parent, and createTextBitmap replays the same drawing onto a canvas scaled from the parent's
 * size to the output size.
 */
package com.lanredor.academy.onetake.widgets.VideoText;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lanredor.academy.onetake.StoragePaths;
import com.lanredor.academy.onetake.bean.VTFontDesBean;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.common.task.PriorityTask;
import com.lanredor.academy.onetake.common.task.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The text laid over the video: one or more lines drawn unit by unit (see splitCharacters), centred,
 * in the chosen font, size, letter and line spacing and colour. The view wraps its text; a drag
 * moves it inside its parent, and createTextBitmap draws it at that place onto a frame of the
 * output size.
 */
public class VTContainerView extends View {
    private static final String TAG = "VTContainerView";

    /**
     * Text sizes in dp.
     */
    public enum FontSizeType {
        /**
         * Multiplied by the screen density in applyStyle: MEDIUM at density 3 gives 72 px.
         */
        SMALL(18f), MEDIUM(24f), LARGE(32f), EXTRA_LARGE(42f);

        private final float sizeDp;

        FontSizeType(float sizeDp) {
            this.sizeDp = sizeDp;
        }

        public float getSizeDp() {
            return sizeDp;
        }
    }

    /**
     * Extra space after each unit, as a part of the text size.
     */
    public enum LetterSpacingType {
        /**
         * The value is multiplied by the pixel text size: NORMAL at 72 px gives 5.76 px. lineWidth
         * and drawText put it between adjacent units, so n units get n-1 gaps.
         */
        NARROW(0f), NORMAL(0.08f), WIDE(0.2f), EXTRA_WIDE(0.4f);

        private final float spacing;

        LetterSpacingType(float spacing) {
            this.spacing = spacing;
        }

        public float getSpacing() {
            return spacing;
        }
    }

    /**
     * Distance from one line to the next, as a multiple of the line height.
     */
    public enum LineSpacingType {
        /**
         * Applies only to the step between baselines; the first line always takes one plain line
         * height.
         */
        TIGHT(1.0f), NORMAL(1.25f), LOOSE(1.6f);

        private final float multiplier;

        LineSpacingType(float multiplier) {
            this.multiplier = multiplier;
        }

        public float getMultiplier() {
            return multiplier;
        }
    }

    public enum TextColorType {
        /**
         * The order of these constants is the swatch order in TextColorView, which builds its
         * colours from values().
         */
        WHITE(0xFFFFFFFF), BLACK(0xFF000000), YELLOW(0xFFFFD400), RED(0xFFE8372C), BLUE(0xFF2F7FE8), GREEN(0xFF3DBE5B);

        private final int color;

        TextColorType(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }
    }

    /**
     * Told the size of the text block each time it changes; changeHeight when its height changed.
     */
    public interface OnPlaceListener {
        void onPlace(int width, int height, boolean changeHeight);
    }

    /**
     * A stretch of a text, from start (inclusive) to end (exclusive).
     */
    public static class TextRange {
        private final int start;
        private final int end;
        private final String text;

        public TextRange(int start, int end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * The text in units of one character each, a character outside the 16-bit range (emoji) being
     * one unit too; line breaks are units of their own when withLineBreaks, else left out. So the
     * units of a text number TextCounter.countChars of it.
     */
    public static List<String> splitCharacters(String text, boolean withLineBreaks) {
        List<String> units = new ArrayList<>();
        if (text == null) {
            return units;
        }
        int i = 0;
        while (i < text.length()) {
            // offsetByCodePoints steps over a surrogate pair as one, so "a😀" (three chars) yields
            // two units. A sequence of several code points still yields several units.
            int next = text.offsetByCodePoints(i, 1);
            String unit = text.substring(i, next);
            // Only a unit that is exactly "\n" is dropped; "\r" stays as a unit.
            if (withLineBreaks || !"\n".equals(unit)) {
                units.add(unit);
            }
            i = next;
        }
        return units;
    }

    /**
     * The same paint measures and draws, so the measured size matches what is drawn.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    private String text = "";
    /**
     * One list of units per line, rebuilt by setText so it always matches text.
     */
    private List<List<String>> lines = new ArrayList<>();
    private FontSizeType fontSize = FontSizeType.MEDIUM;
    private LetterSpacingType letterSpacing = LetterSpacingType.NORMAL;
    private LineSpacingType lineSpacing = LineSpacingType.NORMAL;
    private TextColorType textColor = TextColorType.WHITE;
    private VTFontDesBean font;
    private OnPlaceListener placeListener;

    private float downX;
    private float downY;
    private float downTranslationX;
    private float downTranslationY;
    private boolean dragged;

    public VTContainerView(Context context) {
        this(context, null);
    }

    public VTContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // a soft shadow keeps white text readable on light frames
        paint.setShadowLayer(density, 0, density, 0x66000000);
        // Sets the pixel size and colour from the default enum values.
        applyStyle();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        lines = new ArrayList<>();
        // The -1 limit keeps trailing empty lines: "Hi\n" gives the lines [H, i] and [], so the
        // height counts the empty second line.
        for (String line : this.text.split("\n", -1)) {
            lines.add(splitCharacters(line, false));
        }
        requestLayout();
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setFontSize(FontSizeType fontSize) {
        this.fontSize = fontSize;
        applyStyle();
    }

    public FontSizeType getFontSize() {
        return fontSize;
    }

    public void setLetterSpacing(LetterSpacingType letterSpacing) {
        this.letterSpacing = letterSpacing;
        applyStyle();
    }

    public LetterSpacingType getLetterSpacing() {
        return letterSpacing;
    }

    public void setLineSpacing(LineSpacingType lineSpacing) {
        this.lineSpacing = lineSpacing;
        applyStyle();
    }

    public LineSpacingType getLineSpacing() {
        return lineSpacing;
    }

    public void setTextColor(TextColorType textColor) {
        this.textColor = textColor;
        // Colour does not change the size, so only a redraw is needed here, not a new layout.
        paint.setColor(textColor.getColor());
        invalidate();
    }

    public TextColorType getTextColor() {
        return textColor;
    }

    /**
     * Draws the text in one of the bundled fonts (copied to app storage at start-up); null goes
     * back to the default font. The font file is read off the UI thread.
     */
    public void setFont(VTFontDesBean font) {
        this.font = font;
        if (font == null) {
            paint.setTypeface(Typeface.DEFAULT);
            applyStyle();
            return;
        }
        // Kept so the result can be compared with whatever font is current when it arrives.
        final VTFontDesBean requested = font;
        final String path = StoragePaths.getFontFilePath(font.directory, font.name, font.suffix);
        TaskExecutor.execute(new PriorityTask(9) {
            @Override
            public void run() {
                Typeface typeface = Typeface.DEFAULT;
                // A missing file, or a file createFromFile rejects, leaves the default typeface.
                if (new File(path).exists()) {
                    try {
                        typeface = Typeface.createFromFile(path);
                    } catch (RuntimeException e) {
                        AppLogger.warn(TAG, "font " + path + ": " + e);
                    }
                }
                final Typeface loaded = typeface;
                // The typeface is handed back to the UI thread, where the paint is used for
                // measuring and drawing.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Compared by identity: a later setFont call, including one with null,
                        // wins, and this stale result is dropped.
                        if (VTContainerView.this.font != requested) {
                            return;
                        }
                        paint.setTypeface(loaded);
                        applyStyle();
                    }
                });
            }
        });
    }

    public VTFontDesBean getFont() {
        return font;
    }

    public void setOnPlaceListener(OnPlaceListener placeListener) {
        this.placeListener = placeListener;
    }

    private void applyStyle() {
        paint.setTextSize(fontSize.getSizeDp() * getResources().getDisplayMetrics().density);
        paint.setColor(textColor.getColor());
        // Width and height depend on text size and spacing, so the view must be measured again.
        requestLayout();
        post(ViewInvalidateTask.create(this));
    }

    private float lineWidth(List<String> line) {
        float width = 0;
        // Spacing goes between units, not after the last one: units 10, 12 and 10 px wide with
        // spacing 2 give 36.
        float spacing = letterSpacing.getSpacing() * paint.getTextSize();
        for (int i = 0; i < line.size(); i++) {
            width += paint.measureText(line.get(i));
            if (i > 0) {
                width += spacing;
            }
        }
        return width;
    }

    private float lineHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so ascent -60 and descent 15 give a line height of 75.
        return metrics.descent - metrics.ascent;
    }

    private float blockHeight() {
        // An empty text still holds one empty line, since split gives [""]; without this check the
        // block would be one line tall.
        if (text.isEmpty()) {
            return 0;
        }
        // Three lines at height 75 with NORMAL spacing give 75 + 2 × 93.75 = 262.5, which
        // onMeasure rounds up to 263.
        return lineHeight() + (lines.size() - 1) * lineHeight() * lineSpacing.getMultiplier();
    }

    private float blockWidth() {
        float width = 0;
        for (List<String> line : lines) {
            width = Math.max(width, lineWidth(line));
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rounding up keeps the last fraction of a pixel of the widest line from being cut off.
        int width = (int) Math.ceil(blockWidth()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(blockHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (placeListener != null) {
            // On the first layout oldh is 0, so changeHeight is true. Later it is true when a line
            // is added or removed, or when size or line spacing changes the height.
            placeListener.onPlace(w, h, h != oldh);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawText(canvas);
    }

    /**
     * Each line centred in the view's width, units one after another with the letter spacing.
     */
    private void drawText(Canvas canvas) {
        // Uses the actual width, which can differ from the block width when the parent constrains
        // the view.
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float spacing = letterSpacing.getSpacing() * paint.getTextSize();
        // Puts the first baseline one ascent below the top padding, so the tallest glyphs start at
        // the padding.
        float baseline = getPaddingTop() - paint.getFontMetrics().ascent;
        float advance = lineHeight() * lineSpacing.getMultiplier();
        for (List<String> line : lines) {
            float x = getPaddingLeft() + (contentWidth - lineWidth(line)) / 2;
            for (String unit : line) {
                canvas.drawText(unit, x, baseline, paint);
                // Advances exactly as lineWidth counts, so the line ends where its measured width
                // says.
                x += paint.measureText(unit) + spacing;
            }
            baseline += advance;
        }
    }

    /**
     * The text where it stands over its parent (the video), drawn onto a clear frame of the output
     * size, for putting over each frame of the saved video.
     */
    public Bitmap createTextBitmap(int outWidth, int outHeight) {
        // A new ARGB_8888 bitmap is fully transparent, so it is returned clear when there is no
        // parent, the parent has no size yet, or the text is empty.
        Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        View parent = (View) getParent();
        if (parent == null || parent.getWidth() == 0 || parent.getHeight() == 0 || text.isEmpty()) {
            return bitmap;
        }
        // Each axis is scaled on its own: a 360×640 parent drawn to 720×1280 scales by 2 both
        // ways. A different aspect ratio stretches the text.
        float scaleX = (float) outWidth / parent.getWidth();
        float scaleY = (float) outHeight / parent.getHeight();
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scaleX, scaleY);
        // Layout position plus drag offset gives the view's place in the parent. Because this
        // comes after scale, that place is scaled to the output too, and drawText's padding
        // offsets carry over.
        canvas.translate(getLeft() + getTranslationX(), getTop() + getTranslationY());
        drawText(canvas);
        return bitmap;
    }

    /**
     * A drag moves the text, kept inside the parent; a tap clicks it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View parent = (View) getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the translation moves the view under the
                // finger, which would shift view-relative coordinates.
                downX = event.getRawX();
                downY = event.getRawY();
                // New translation is the translation at the press plus the finger's movement since
                // then.
                downTranslationX = getTranslationX();
                downTranslationY = getTranslationY();
                dragged = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Movements within the touch slop do not count as a drag. Once a drag starts,
                // dragged stays true until the next press.
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getRawX() - downX) > slop || Math.abs(event.getRawY() - downY) > slop) {
                    dragged = true;
                }
                if (parent != null && dragged) {
                    float tx = downTranslationX + event.getRawX() - downX;
                    float ty = downTranslationY + event.getRawY() - downY;
                    // Keeps the view's edges inside the parent: with left 100, right 300 and a
                    // parent 360 wide, tx stays between -100 and 60. getLeft and getRight are the
                    // layout bounds, which translation does not change.
                    tx = Math.max(-getLeft(), Math.min(parent.getWidth() - getRight(), tx));
                    ty = Math.max(-getTop(), Math.min(parent.getHeight() - getBottom(), ty));
                    setTranslationX(tx);
                    setTranslationY(ty);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // a tap (not a drag) is a click, e.g. to edit the text
                if (!dragged) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
