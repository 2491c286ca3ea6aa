/*
 * Binds the twelve child views of ContentTypeLayout by resource id when ContentTypeLayout calls
 * ButterKnife.inject(this). There is a container, a text view and an image for each of four
 * content types. Each lookup goes through findRequiredView, which fails with the quoted field name
 * when the id is missing from the inflated layout, and through castView, which fails when the view
 * found does not match the field's declared type. The layout_content_type layout and these field
 * types must therefore stay in step. reset sets all twelve references back to null.
 */
package com.lanredor.academy.onetake.widgets.LinearLayout;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class ContentTypeLayout$$ViewInjector<T extends ContentTypeLayout> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {

        // The last argument of each call describes the field being bound, and it is the text shown
        // in the failure message.
        target.content_type_all_ll = finder.castView(finder.findRequiredView(source,
                R.id.content_type_all_ll, "field 'content_type_all_ll'"), R.id.content_type_all_ll, "field 'content_type_all_ll'");

        target.content_type_all_anrt = finder.castView(finder.findRequiredView(source,
                R.id.content_type_all_anrt, "field 'content_type_all_anrt'"), R.id.content_type_all_anrt, "field 'content_type_all_anrt'");

        target.content_type_all_iv = finder.castView(finder.findRequiredView(source,
                R.id.content_type_all_iv, "field 'content_type_all_iv'"), R.id.content_type_all_iv, "field 'content_type_all_iv'");

        target.content_type_video_ll = finder.castView(finder.findRequiredView(source,
                R.id.content_type_video_ll, "field 'content_type_video_ll'"), R.id.content_type_video_ll, "field 'content_type_video_ll'");

        target.content_type_video_anrt = finder.castView(finder.findRequiredView(source,
                R.id.content_type_video_anrt, "field 'content_type_video_anrt'"), R.id.content_type_video_anrt, "field 'content_type_video_anrt'");

        target.content_type_video_iv = finder.castView(finder.findRequiredView(source,
                R.id.content_type_video_iv, "field 'content_type_video_iv'"), R.id.content_type_video_iv, "field 'content_type_video_iv'");

        target.content_type_gif_ll = finder.castView(finder.findRequiredView(source,
                R.id.content_type_gif_ll, "field 'content_type_gif_ll'"), R.id.content_type_gif_ll, "field 'content_type_gif_ll'");

        target.content_type_gif_anrt = finder.castView(finder.findRequiredView(source,
                R.id.content_type_gif_anrt, "field 'content_type_gif_anrt'"), R.id.content_type_gif_anrt, "field 'content_type_gif_anrt'");

        target.content_type_gif_iv = finder.castView(finder.findRequiredView(source,
                R.id.content_type_gif_iv, "field 'content_type_gif_iv'"), R.id.content_type_gif_iv, "field 'content_type_gif_iv'");

        target.content_type_picture_ll = finder.castView(finder.findRequiredView(source,
                R.id.content_type_picture_ll, "field 'content_type_picture_ll'"), R.id.content_type_picture_ll, "field 'content_type_picture_ll'");

        target.content_type_picture_anrt = finder.castView(finder.findRequiredView(source,
                R.id.content_type_picture_anrt, "field 'content_type_picture_anrt'"), R.id.content_type_picture_anrt, "field 'content_type_picture_anrt'");

        target.content_type_picture_iv = finder.castView(finder.findRequiredView(source,
                R.id.content_type_picture_iv, "field 'content_type_picture_iv'"), R.id.content_type_picture_iv, "field 'content_type_picture_iv'");
    }

    /**
     * Nulling releases the references into the view tree. A target used after reset and before
     * another inject fails the first time it touches one of these fields.
     */
    @Override
    public void reset(T target) {
        target.content_type_all_ll = null;
        target.content_type_all_anrt = null;
        target.content_type_all_iv = null;
        target.content_type_video_ll = null;
        target.content_type_video_anrt = null;
        target.content_type_video_iv = null;
        target.content_type_gif_ll = null;
        target.content_type_gif_anrt = null;
        target.content_type_gif_iv = null;
        target.content_type_picture_ll = null;
        target.content_type_picture_anrt = null;
        target.content_type_picture_iv = null;

    }
}
