/*
 * Shows a list of font beans as rows whose labels are drawn in their own typeface, and after a tap
 * keeps exactly one of them marked. Binding reads each bean's name, selected flag and font file. A
 * tap rewrites the selected flag of every bean in the shared list, redraws all rows and then
 * reports the tapped bean to the listener. Typefaces are loaded lazily by file path and cached for
 * the adapter's lifetime, so each file is read at most once.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.StoragePaths;
import com.lanredor.academy.onetake.bean.VTFontDesBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The fonts of the text overlay, one row each with the font's name written in that font; the
 * selected font (selected == 1) is marked. A tap selects the row's font and goes to the listener.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {

    /**
     * Gets the tapped row view, the tapped bean (already marked selected) and its adapter
     * position.
     */
    public interface OnFontItemClickListener {
        void onFontItemClick(View v, VTFontDesBean font, int position);
    }

    private final Activity activity;
    private final ArrayList<VTFontDesBean> fonts;
    /**
     * Optional; taps still change the selection while it is null.
     */
    private OnFontItemClickListener listener;
    /**
     * Typefaces by font file, each read once.
     */
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public FontAdapter(Activity activity, ArrayList<VTFontDesBean> fonts) {
        this.activity = activity;
        this.fonts = fonts;
    }

    public void setOnFontItemClickListener(OnFontItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent to get its layout params but without attaching, since the
        // RecyclerView adds the view itself.
        return new FontHolder(LayoutInflater.from(activity).inflate(R.layout.item_filter_font, parent, false));
    }

    @Override
    public void onBindViewHolder(final FontHolder holder, int position) {
        final VTFontDesBean font = fonts.get(position);
        holder.nameView.setText(font.name);
        holder.nameView.setTypeface(loadTypeface(font));
        holder.selectedView.setVisibility(font.selected == 1 ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time because the holder is reused and positions shift
                // after inserts or removals; NO_POSITION means the row is on its way out, so the
                // tap is ignored.
                int clicked = holder.getAdapterPosition();
                if (clicked == RecyclerView.NO_POSITION) {
                    return;
                }
                // Single selection: the tapped bean gets 1 and every other bean 0, e.g. tapping
                // row 2 of four leaves the flags 0, 0, 1, 0.
                for (int i = 0; i < fonts.size(); i++) {
                    fonts.get(i).selected = i == clicked ? 1 : 0;
                }
                // All rows rebind because the previously marked row can be anywhere in the list.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onFontItemClick(v, fonts.get(clicked), clicked);
                }
            }
        });
    }

    /**
     * The font copied to app storage at start-up; the default font while it is not there.
     */
    private Typeface loadTypeface(VTFontDesBean font) {
        String path = StoragePaths.getFontFilePath(font.directory, font.name, font.suffix);
        Typeface typeface = typefaces.get(path);
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
            if (new File(path).exists()) {
                try {
                    typeface = Typeface.createFromFile(path);
                } catch (RuntimeException e) {
                    // an unreadable font file: its name is shown in the default font
                }
            }
            // The default is cached as well, so a missing or unreadable file is not checked again
            // for the life of this adapter.
            typefaces.put(path, typeface);
        }
        return typeface;
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    static class FontHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final View selectedView;

        FontHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_filter_font_name_tv);
            selectedView = itemView.findViewById(R.id.item_filter_font_selected_iv);
        }
    }
}
