/*
 * Handles taps and programmatic selections in the filter list by updating selection state kept on
 * FilterActivity (selectedFilterName, appliedFilterName, currentFilterPosition, the draft model)
 * and then centering the chosen item. A tap on the already selected filter opens its strength
 * editor instead. onGroupNameClick hands off to selectGroupFirstFilter. onFilterItemSelected
 * records the selection but never applies the filter chain. Each centering step is posted after
 * scrollToPosition, so the item's view can be measured. The activity's isBusy flag lets a
 * programmatic selection absorb the next selection callback.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

import com.lanredor.academy.onetake.bean.filter.FilterEffectBean2;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.ui.adapter.FilterListAdapter;

class FilterListClickListener
        implements FilterListAdapter.OnFilterClickListener
{
    final FilterActivity activity;

    FilterListClickListener(FilterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFilterClick(View view, int position, String filterName, boolean flag)
    {
        // Tapping the filter that is already selected opens its effect editor. Tapping a different
        // one selects and applies it.
        FilterActivity.setCurrentFilterIndex(activity, position);
        AppLogger.info("filterAdapter",
                (Object) ("mFilterName : " + activity.selectedFilterName + " filterName : " + filterName));
        // The comparison uses the name stored by an earlier tap, before the else branch overwrites
        // it. A null stored name always takes the else branch, so the first tap selects rather
        // than edits.
        if (activity.selectedFilterName != null && activity.selectedFilterName.equals(filterName))
        {
            // The snapshot is taken before editing, so the effects can be restored from it later.
            activity.effectSnapshot = activity.effectManager.copyEffects();
            // "NONE" (position 0) has no strength to edit.
            if (position != 0)
            {
                activity.initRulerView();
                FilterActivity.showCurrentEffectTools(activity, activity.effectSnapshot);
                FilterEffectBean2 effect = activity.effectManager.getCurrentEffect();
                activity.currentEffect = effect.effectType;
                FilterActivity.showInsteadOf(activity, activity.effectTabView, activity.filter_tab_ll, true);
                activity.hideEditControls();
                FilterActivity.showInsteadOfThree(activity, activity.filter_rule_ll, activity.filter_filter_root_rl,
                        activity.filter_filter_root_rl, activity.filter_loop_root_rl);
                // A new listener bound to this effect's label replaces any earlier one each time
                // the editor opens.
                activity.seekBar.setOnCustomProgressChangedListener(activity.new EffectProgressListener(effect.getLabel()));
                // value[0], value[1] and value[2] are the minimum, current and maximum values
                // given to the seek bar.
                activity.seekBar.setHasSlider(effect.hasSlider()).setMin(effect.value[0]).setMax(effect.value[2]).setValue(effect.value[1]).setEffectType(effect.effectType).apply();
                // The seek bar is shown only after apply has configured it with this effect's
                // values.
                activity.showSeekBar();
            }
        }
        else
        {
            // The name is recorded even when the checks below skip applying, so a second tap on
            // this filter still opens the editor.
            activity.selectedFilterName = filterName;
            AppLogger.info("adapterOnclick", (Object) ("position : " + position));
            // Selection only applies when dataType is 2 or video info is present. Otherwise only
            // the name is recorded.
            if (activity.dataType == 2 || activity.videoInfo != null)
            {
                // The whole list is rebound and then scrolled so the item gets a view. The
                // centering is posted so it measures after that layout.
                activity.filterAdapter3.notifyDataSetChanged();
                activity.filter_list_recyclerview.scrollToPosition(position);
                activity.filter_list_recyclerview.post(() -> centerClickedFilter(position));
                // The draft stores the activity's currentFilterIndex, not position, together with
                // the new name.
                if (activity.draftModel2 != null)
                {
                    activity.draftModel2.setFilterIndex(activity.currentFilterIndex);
                    activity.draftModel2.setFilterName(activity.selectedFilterName);
                }
                activity.appliedFilterName = filterName;
                // While isFilterApplied is set, the name fields above still change, but the flag,
                // the position and the applied chain stay as they were.
                if (!activity.isFilterApplied)
                {
                    activity.lastFilterFlag = flag;
                    activity.currentFilterPosition = position;
                    // isBusy is set by a programmatic selection. It consumes exactly one click so
                    // the filter chain is not applied twice.
                    if (!activity.isBusy)
                    {
                        if (activity.contentView.getVisibility() != View.VISIBLE)
                        {
                            FilterActivity.postShowFilterName(activity, activity.currentFilterPosition);
                        }
                        activity.applyFilterChain();
                        FilterActivity.postGroupRowSync(activity, 0);
                    }
                    else
                    {
                        activity.isBusy = false;
                    }
                }
                // When the effect panel is hidden the filter tab is highlighted and the other tabs
                // are dimmed to 0.4.
                if (activity.filter_effect_root_ll.getVisibility() != View.VISIBLE)
                {
                    activity.filter_tag_effect_iv.setAlpha(0.4F);
                    activity.filter_tag_loop_iv.setAlpha(0.4F);
                    activity.filter_tag_filter_iv.setAlpha(1.0F);
                    activity.filter_tag_music_iv.setAlpha(0.4F);
                }
            }
        }
    }

    // Scrolls the filter list so the clicked item is centered
    final void centerClickedFilter(int position)
    {
        // findViewByPosition returns null when the item has no laid-out view, and then no scroll
        // happens.
        View view = activity.filterLayoutManager.findViewByPosition(position);
        if (view != null)
        {
            int left = view.getLeft();
            int width = view.getWidth();
            // Example: with screenWidth 1080, a view 200 wide at left 700 gives 700 - 440 = 260,
            // which moves its left edge to 440 and its center to 540. The cast truncates, so (1080
            // - 201) / 2 = 439.5 becomes 439.
            int offsetX = left - (int) ((activity.screenWidth - width) / 2.0F);
            activity.filter_list_recyclerview.smoothScrollBy(offsetX, 0);
        }
    }

    /**
     * Unlike onFilterClick, this has no edit branch and no isFilterApplied or isBusy check.
     * currentFilterIndex is not updated here, so the draft gets whatever index was current before.
     */
    @Override
    public void onGroupNameClick(View view, int position, String filterName, boolean flag)
    {
        AppLogger.info("onClickForGroupNameClick",
                (Object) String.format("position : %s ,", Integer.valueOf(position)));
        activity.selectedFilterName = filterName;
        if (activity.dataType == 2 || activity.videoInfo != null)
        {
            activity.filterAdapter3.notifyDataSetChanged();
            activity.filter_list_recyclerview.scrollToPosition(position);
            activity.filter_list_recyclerview.post(() -> centerGroupFilter(position));
            if (activity.draftModel2 != null)
            {
                activity.draftModel2.setFilterIndex(activity.currentFilterIndex);
                activity.draftModel2.setFilterName(activity.selectedFilterName);
            }
            activity.appliedFilterName = filterName;
            // Called last, so the name fields and the draft are already set when position and flag
            // are passed on.
            FilterActivity.selectGroupFirstFilter(activity, position, flag);
        }
    }

    // Scrolls the filter list so the first filter of the clicked group is centered
    final void centerGroupFilter(int position)
    {
        View view = activity.filterLayoutManager.findViewByPosition(position);
        AppLogger.info("onClickForGroupNameClick",
                (Object) String.format("viewByPosition position : %s ,", Integer.valueOf(position)));
        if (view != null)
        {
            int left = view.getLeft();
            int width = view.getWidth();
            // Same centering as centerClickedFilter. The offset is also logged, and nothing beyond
            // the lookup is logged when the view is missing.
            int offsetX = left - (int) ((activity.screenWidth - width) / 2.0F);
            activity.filter_list_recyclerview.smoothScrollBy(offsetX, 0);
            AppLogger.info("onClickForGroupNameClick",
                    (Object) String.format("position : %s , offsetX : %s ", Integer.valueOf(position), Integer.valueOf(offsetX)));
        }
    }

    /**
     * Never opens the editor, never applies the chain and ignores dataType and videoInfo. It only
     * records the selection, centers it and may show the filter name.
     */
    @Override
    public void onFilterItemSelected(int position, String filterName)
    {
        FilterActivity.setCurrentFilterIndex(activity, position);
        AppLogger.info("filterAdapter",
                (Object) ("mFilterName : " + activity.selectedFilterName + " filterName : " + filterName));
        activity.selectedFilterName = filterName;
        AppLogger.info("adapterOnclick", (Object) ("position : " + position));
        activity.filterAdapter3.notifyDataSetChanged();
        activity.filter_list_recyclerview.scrollToPosition(position);
        activity.filter_list_recyclerview.post(() -> centerSelectedFilter(position));
        if (activity.draftModel2 != null)
        {
            activity.draftModel2.setFilterIndex(activity.currentFilterIndex);
            activity.draftModel2.setFilterName(activity.selectedFilterName);
        }
        activity.appliedFilterName = filterName;
        if (!activity.isFilterApplied)
        {
            activity.currentFilterPosition = position;
            if (!activity.isBusy)
            {
                // The name is shown only when isDefaultLevel is false as well. The flag is cleared
                // at the end on every path, so it suppresses at most one call.
                if (activity.contentView.getVisibility() != View.VISIBLE && !activity.isDefaultLevel)
                {
                    FilterActivity.postShowFilterName(activity, activity.currentFilterPosition);
                }
            }
            else
            {
                // isBusy is consumed here too, so a programmatic selection is absorbed by
                // whichever of the two selection callbacks runs first.
                activity.isBusy = false;
            }
        }
        activity.isDefaultLevel = false;
    }

    // Scrolls the filter list so the selected item is centered
    final void centerSelectedFilter(int position)
    {
        View view = activity.filterLayoutManager.findViewByPosition(position);
        if (view != null)
        {
            int left = view.getLeft();
            int width = view.getWidth();
            int offsetX = left - (int) ((activity.screenWidth - width) / 2.0F);
            activity.filter_list_recyclerview.smoothScrollBy(offsetX, 0);
        }
    }
}
