/*
 * Covers text laid over the video. The text button records an intent for TextInputActivity, which
 * the test starts itself from that intent before typing and saving. The edit screen then shows the
 * text together with its control and style rows. Styling is done by tapping chooser tracks at
 * fractions of their padded width, and fonts come from a dialog list. Every text flow goes through
 * type, which taps the text button each time, so the intent it reads back is always the latest one
 * the screen started.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.VideoText.VTContainerView;
import com.lanredor.academy.onetake.widgets.VideoText.VTContainerView.FontSizeType;
import com.lanredor.academy.onetake.widgets.VideoText.VTContainerView.LetterSpacingType;
import com.lanredor.academy.onetake.widgets.VideoText.VTContainerView.LineSpacingType;
import com.lanredor.academy.onetake.widgets.VideoText.VTContainerView.TextColorType;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The text over the video: typed in TextInputActivity, shown over the preview, styled with the
 * size, letter and line spacing and colour choosers, set in a bundled font from the font dialog,
 * and taken away again.
 */
public class FilterTextTest extends EditScreenTestBase {

    @Test
    public void theTextButtonAsksForATextThatThenShowsOverThePreview() throws Exception {
        FilterActivity screen = openFromCapture(frames(20));

        click(screen.title_add_text);
        // startedActivity gives the intent the screen started for that class, and the test then
        // starts that activity by hand.
        Intent input = startedActivity(screen, TextInputActivity.class.getName());
        // A new text starts empty.
        assertEquals("", input.getStringExtra("input_text_intent"));
        assertEquals("FilterActivity", input.getStringExtra("source_intent"));
        // The preview pauses while the text is being typed.
        assertTrue(screen.mSurfaceView.isPaused());
        TextInputActivity typing = start(TextInputActivity.class, input);
        typing.inputEditText.setText("Hello");
        click(typing.saveButton);

        // Save finishes the input screen, and the text reaches the edit screen with no further
        // step.
        assertTrue(typing.isFinishing());
        assertEquals("Hello", screen.textView.getText());
        assertEquals(View.VISIBLE, screen.textView.getVisibility());
        assertEquals(View.VISIBLE, screen.textControlView.getVisibility());
        assertEquals(View.VISIBLE, screen.textStyleView.getVisibility());
    }

    @Test
    public void theChoosersSetTheTextsSizeSpacingAndColour() throws Exception {
        FilterActivity screen = withText("Hello");
        VTContainerView text = screen.textView;
        // The height before styling, compared later to show that the larger size took effect.
        int height = text.getHeight();

        // Size at its last stop is EXTRA_LARGE, letter spacing at its first is NARROW, and line
        // spacing at its last is LOOSE.
        choose(screen, R.id.video_edit_text_size_tsv, 1f);
        choose(screen, R.id.video_edit_text_letter_spacing_tsv, 0f);
        choose(screen, R.id.video_edit_text_line_spacing_tsv, 1f);
        View colours = screen.findViewById(R.id.video_edit_text_color_tcv);
        // 2.5/6 of the padded track is the middle of the third of six colour cells, asserted below
        // as yellow.
        float x = colours.getPaddingLeft() + (colours.getWidth() - colours.getPaddingLeft() - colours.getPaddingRight()) * 2.5f / 6;
        // A drag whose start and end are the same point acts as a tap there.
        drag(colours, x, x, colours.getHeight() / 2f);

        assertEquals(FontSizeType.EXTRA_LARGE, text.getFontSize());
        assertEquals(LetterSpacingType.NARROW, text.getLetterSpacing());
        assertEquals(LineSpacingType.LOOSE, text.getLineSpacing());
        assertEquals(TextColorType.YELLOW, text.getTextColor());
        // The new size lays out in a later pass, so the test waits for the height to grow.
        settleUntil("the text laid out larger", () -> text.getHeight() > height);
    }

    @Test
    public void theFontDialogSetsTheTextsFontAndMarksItWhenOpenedAgain() throws Exception {
        FilterActivity screen = withText("Hello");

        click(screen.findViewById(R.id.video_add_text_font_tv));
        Dialog fonts = ShadowDialog.getLatestDialog();
        // Font list position 0 is DejaVuSans, and choosing it closes the dialog.
        clickItem(fonts.findViewById(R.id.dialog_filter_font_list), 0);
        assertFalse(fonts.isShowing());
        assertEquals("DejaVuSans", screen.textView.getFont().name);

        // Reopening builds a new dialog, whose first row must show the selected mark for the font
        // in use.
        click(screen.findViewById(R.id.video_add_text_font_tv));
        Dialog again = ShadowDialog.getLatestDialog();
        android.support.v7.widget.RecyclerView list = again.findViewById(R.id.dialog_filter_font_list);
        // Rows exist only after layout, so the test waits for the first view holder.
        settleUntil("the fonts laid out", () -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.item_filter_font_selected_iv).getVisibility());
    }

    @Test
    public void deletingTheTextOrTypingItEmptyTakesItAway() throws Exception {
        FilterActivity screen = withText("Hello");

        // Delete hides both the text and its control row.
        click(screen.findViewById(R.id.video_add_text_delete_tv));
        assertEquals(View.GONE, screen.textView.getVisibility());
        assertEquals(View.GONE, screen.textControlView.getVisibility());

        // Typing again after a delete brings the text back.
        type(screen, "Again");
        assertEquals(View.VISIBLE, screen.textView.getVisibility());
        click(screen.findViewById(R.id.video_add_text_edit_tv));
        TextInputActivity typing = start(TextInputActivity.class, startedActivity(screen, TextInputActivity.class.getName()));
        assertEquals("Again", typing.inputEditText.getText().toString());
        // Text of spaces only counts as empty: the saved text becomes an empty string and the
        // overlay hides.
        typing.inputEditText.setText("   ");
        click(typing.saveButton);
        assertEquals("", screen.textView.getText());
        assertEquals(View.GONE, screen.textView.getVisibility());
    }

    @Test
    public void aTextEndingInItsOneNewlineKeepsItWhenEditedAndTakesNoSecond() throws Exception {
        FilterActivity screen = openFromCapture(frames(20));
        // A text whose single trailing newline must survive save and edit.
        type(screen, "ab\n");

        click(screen.findViewById(R.id.video_add_text_edit_tv));
        TextInputActivity typing = start(TextInputActivity.class, startedActivity(screen, TextInputActivity.class.getName()));
        assertEquals("ab\n", typing.inputEditText.getText().toString());
        // A soft keyboard's Enter comes as inserted text, without a key event.
        typing.inputEditText.getText().append("\n");
        // The input refuses a second trailing newline, so the text stays as it was.
        assertEquals("ab\n", typing.inputEditText.getText().toString());
    }

    private FilterActivity withText(String text) throws Exception {
        FilterActivity screen = openFromCapture(frames(20));
        type(screen, text);
        // Both the text and the size chooser must be laid out, since choose taps by the chooser's
        // width.
        settleUntil("the text laid out", () -> screen.textView.getHeight() > 0
                && screen.findViewById(R.id.video_edit_text_size_tsv).getWidth() > 0);
        return screen;
    }

    /** Types the text in TextInputActivity as the text button opens it. */
    private void type(FilterActivity screen, String text) {
        // The text button is tapped every time, so the intent read back is a fresh one.
        click(screen.title_add_text);
        TextInputActivity typing = start(TextInputActivity.class, startedActivity(screen, TextInputActivity.class.getName()));
        typing.inputEditText.setText(text);
        click(typing.saveButton);
    }

    /** Taps the chooser's track where it lies (0 its first stop, 1 its last). */
    private static void choose(FilterActivity screen, int id, float where) {
        View chooser = screen.findViewById(id);
        // The track is the width inside the paddings; where 0 and 1 map to its two ends.
        float track = chooser.getWidth() - chooser.getPaddingLeft() - chooser.getPaddingRight();
        float x = chooser.getPaddingLeft() + track * where;
        drag(chooser, x, x, chooser.getHeight() / 2f);
    }
}
