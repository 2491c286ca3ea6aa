/*
 * Looks up the text and arrow views of a GifAlbumAdapter.PictureSynthesisEnterViewHolder by
 * resource id and assigns them to the holder; reset sets both back to null. Each lookup is
 * required and type-checked, so a layout that lacks either id or uses another widget type fails at
 * inject time.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class GifAlbumAdapter$PictureSynthesisEnterViewHolder$$ViewInjector<T extends GifAlbumAdapter.PictureSynthesisEnterViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.enter_content_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.enter_content_tv, "field 'enter_content_tv'"), R.id.enter_content_tv, "field 'enter_content_tv'");
        target.enter_right_arrow_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.enter_right_arrow_iv, "field 'enter_right_arrow_iv'"), R.id.enter_right_arrow_iv, "field 'enter_right_arrow_iv'");
    }

    @Override public void reset(T target) {
        target.enter_content_tv = null;
        target.enter_right_arrow_iv = null;
    }
}
