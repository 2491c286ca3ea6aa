/*
 * Shows filter combinations as RecyclerView cells built in code as centred TextViews, coloured by
 * a single selected index. The constructor copies the caller's combinations into the adapter's own
 * list behind one default entry. Selection is only an index: setSelectedPosition redraws every
 * cell so the old and new entries swap colours, and a tap goes through that same method before the
 * listener hears of it.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.specific.SpecificCombination2;
import com.lanredor.academy.onetake.media.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The row of filter combinations (OneTakeApp.specificCombinations), after a first entry for no
 * combination (id 0). A tap selects the entry and goes to the ItemClickListener.
 */
public class CombinationAdapter extends RecyclerView.Adapter<CombinationAdapter.CombinationHolder> {

    /**
     * The list's item listener under the adapter's name.
     */
    public interface ItemClickListener<T> extends com.lanredor.academy.onetake.ui.adapter.listener.ItemClickListener<T> {
    }

    private final Context context;
    /**
     * The adapter's own copy, so later changes to the caller's list are not seen here.
     */
    private final List<SpecificCombination2> combinations = new ArrayList<>();
    /**
     * 0 highlights the leading entry until something else is chosen.
     */
    private int selectedPosition = 0;
    private ItemClickListener<SpecificCombination2> listener;

    public CombinationAdapter(Context context, List<SpecificCombination2> combinations) {
        this.context = context;
        // Placed first, so every passed combination sits one position later than in the caller's
        // list; for example, the caller's index 2 is position 3 here.
        this.combinations.add(new SpecificCombination2());
        if (combinations != null) {
            this.combinations.addAll(combinations);
        }
    }

    public void setItemClickListener(ItemClickListener<SpecificCombination2> listener) {
        this.listener = listener;
    }

    public SpecificCombination2 getItem(int position) {
        return combinations.get(position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Redraws all rows, not just two, so the previously selected name returns to the
        // unselected colour.
        notifyDataSetChanged();
    }

    @Override
    public CombinationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView name = new TextView(context);
        // Height fills the row; width wraps the name plus 12dp of padding on each side.
        name.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        name.setGravity(Gravity.CENTER);
        int padding = ScreenUtil.dpToPx(12.0f);
        name.setPadding(padding, 0, padding, 0);
        name.setTextSize(12);
        return new CombinationHolder(name);
    }

    @Override
    public void onBindViewHolder(final CombinationHolder holder, int position) {
        SpecificCombination2 combination = combinations.get(position);
        holder.name.setText(nameOf(combination));
        holder.name.setTextColor(context.getResources().getColor(position == selectedPosition
                ? R.color.colorCaptureSelected : R.color.colorCaptureUnselected));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position at tap time instead of the bound one, since the holder may
                // have moved; NO_POSITION means it has left the adapter.
                int at = holder.getAdapterPosition();
                if (at == RecyclerView.NO_POSITION) {
                    return;
                }
                // Selection is updated before the listener runs, so getSelectedPosition already
                // returns the tapped index inside onItemClick.
                setSelectedPosition(at);
                if (listener != null) {
                    listener.onItemClick(combinations.get(at), at, view);
                }
            }
        });
    }

    /**
     * The Chinese name in a Chinese locale, else the English one.
     */
    private String nameOf(SpecificCombination2 combination) {
        // The leading entry's label comes from a string resource in every locale.
        if (combination.getCombinationId() == 0) {
            return context.getString(R.string.LABEL_COMBINATION_NONE);
        }
        // Only the language code is compared, so every Chinese region gets getNameChs.
        boolean chinese = Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
        String name = chinese ? combination.getNameChs() : combination.getNameEn();
        return name != null ? name : "";
    }

    @Override
    public int getItemCount() {
        return combinations.size();
    }

    /**
     * The item view is the TextView itself, so name and itemView are the same object.
     */
    static class CombinationHolder extends RecyclerView.ViewHolder {
        final TextView name;

        CombinationHolder(TextView itemView) {
            super(itemView);
            name = itemView;
        }
    }
}
