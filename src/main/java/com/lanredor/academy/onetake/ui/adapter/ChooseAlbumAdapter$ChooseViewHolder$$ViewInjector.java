/*
 * Fills the five view fields of a ChooseViewHolder from its item layout, and clears them again.
 * inject looks up each view by resource id through the finder and casts it to the field's declared
 * type. reset sets the same five fields to null. The string passed with each id names the field,
 * so a failed lookup or cast can report which one it was.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class ChooseAlbumAdapter$ChooseViewHolder$$ViewInjector<T extends ChooseAlbumAdapter.ChooseViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.choose_album_ll, "field 'choose_album_ll'");
        target.choose_album_ll = (ViewGroup) finder.castView(view, R.id.choose_album_ll, "field 'choose_album_ll'");
        view = (View) finder.findRequiredView(source, R.id.choose_album_bg, "field 'choose_album_bg'");
        target.choose_album_bg = (ViewGroup) finder.castView(view, R.id.choose_album_bg, "field 'choose_album_bg'");
        view = (View) finder.findRequiredView(source, R.id.choose_album_icon_iv, "field 'choose_album_icon_iv'");
        target.choose_album_icon_iv = (ImageView) finder.castView(view, R.id.choose_album_icon_iv, "field 'choose_album_icon_iv'");
        // choose_album_icon_empty is declared as a plain View, so the found view is assigned
        // directly without a castView step.
        view = (View) finder.findRequiredView(source, R.id.choose_album_icon_empty, "field 'choose_album_icon_empty'");
        target.choose_album_icon_empty = view;
        view = (View) finder.findRequiredView(source, R.id.choose_album_name, "field 'choose_album_name'");
        target.choose_album_name = (TextView) finder.castView(view, R.id.choose_album_name, "field 'choose_album_name'");
    }

    /**
     * Nulling every field drops the holder's references to the item views once the binding is
     * reset.
     */
    @Override
    public void reset(T target) {
        target.choose_album_ll = null;
        target.choose_album_bg = null;
        target.choose_album_icon_iv = null;
        target.choose_album_icon_empty = null;
        target.choose_album_name = null;
    }
}
