package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

import com.lanredor.academy.onetake.bean.filter.FilterEffectBean2;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.ui.adapter.FilterListAdapter;

class FilterListClickListener
        implements FilterListAdapter.OnFilterClickListener
{
    final FilterActivity this$0;

    FilterListClickListener(FilterActivity activity)
    {
        this$0 = activity;
    }

    @Override
    public void onFilterClick(View view, int position, String filterName, boolean flag)
    {
        // Tapping the filter that is already selected opens its effect editor. Tapping a different
        // one selects and applies it.
        FilterActivity.setCurrentFilterIndex(this$0, position);
        AppLogger.info("filterAdapter",
                (Object) ("mFilterName : " + this$0.selectedFilterName + " filterName : " + filterName));
        if (this$0.selectedFilterName != null && this$0.selectedFilterName.equals(filterName))
        {
            // The snapshot is taken before editing, so the effects can be restored from it later.
            this$0.effectSnapshot = this$0.effectManager.copyEffects();
            // "NONE" (position 0) has no strength to edit.
            if (position != 0)
            {
                this$0.initRulerView();
                FilterActivity.showCurrentEffectTools(this$0, this$0.effectSnapshot);
                FilterEffectBean2 effect = this$0.effectManager.getCurrentEffect();
                this$0.currentEffect = effect.effectType;
                FilterActivity.showInsteadOf(this$0, this$0.effectTabView, this$0.filter_tab_ll, true);
                this$0.hideEditControls();
                FilterActivity.showInsteadOfThree(this$0, this$0.filter_rule_ll, this$0.filter_filter_root_rl,
                        this$0.filter_filter_root_rl, this$0.filter_loop_root_rl);
                this$0.seekBar.setOnCustomProgressChangedListener(this$0.new EffectProgressListener(effect.getLabel()));
                // value[0], value[1] and value[2] are the minimum, current and maximum values
                // given to the seek bar.
                this$0.seekBar.setHasSlider(effect.hasSlider()).setMin(effect.value[0]).setMax(effect.value[2]).setValue(effect.value[1]).setEffectType(effect.effectType).apply();
                this$0.showSeekBar();
            }
        }
        else
        {
            this$0.selectedFilterName = filterName;
            AppLogger.info("adapterOnclick", (Object) ("position : " + position));
            // Selection only applies when dataType is 2 or video info is present. Otherwise only
            // the name is recorded.
            if (this$0.dataType == 2 || this$0.videoInfo != null)
            {
                this$0.filterAdapter3.notifyDataSetChanged();
                this$0.filter_list_recyclerview.scrollToPosition(position);
                this$0.filter_list_recyclerview.post(() -> centerClickedFilter(position));
                if (this$0.draftModel2 != null)
                {
                    this$0.draftModel2.setFilterIndex(this$0.currentFilterIndex);
                    this$0.draftModel2.setFilterName(this$0.selectedFilterName);
                }
                this$0.appliedFilterName = filterName;
                if (!this$0.isFilterApplied)
                {
                    this$0.lastFilterFlag = flag;
                    this$0.currentFilterPosition = position;
                    // isBusy is set by a programmatic selection. It consumes exactly one click so
                    // the filter chain is not applied twice.
                    if (!this$0.isBusy)
                    {
                        if (this$0.contentView.getVisibility() != View.VISIBLE)
                        {
                            FilterActivity.postShowFilterName(this$0, this$0.currentFilterPosition);
                        }
                        this$0.applyFilterChain();
                        FilterActivity.postGroupRowSync(this$0, 0);
                    }
                    else
                    {
                        this$0.isBusy = false;
                    }
                }
                // When the effect panel is hidden the filter tab is highlighted and the other tabs
                // are dimmed to 0.4.
                if (this$0.filter_effect_root_ll.getVisibility() != View.VISIBLE)
                {
                    this$0.filter_tag_effect_iv.setAlpha(0.4F);
                    this$0.filter_tag_loop_iv.setAlpha(0.4F);
                    this$0.filter_tag_filter_iv.setAlpha(1.0F);
                    this$0.filter_tag_music_iv.setAlpha(0.4F);
                }
            }
        }
    }

    // Scrolls the filter list so the clicked item is centered
    final void centerClickedFilter(int position)
    {
        View view = this$0.filterLayoutManager.findViewByPosition(position);
        if (view != null)
        {
            int left = view.getLeft();
            int width = view.getWidth();
            int offsetX = left - (int) ((this$0.screenWidth - width) / 2.0F);
            this$0.filter_list_recyclerview.smoothScrollBy(offsetX, 0);
        }
    }

    @Override
    public void onGroupNameClick(View view, int position, String filterName, boolean flag)
    {
        AppLogger.info("onClickForGroupNameClick",
                (Object) String.format("position : %s ,", Integer.valueOf(position)));
        this$0.selectedFilterName = filterName;
        if (this$0.dataType == 2 || this$0.videoInfo != null)
        {
            this$0.filterAdapter3.notifyDataSetChanged();
            this$0.filter_list_recyclerview.scrollToPosition(position);
            this$0.filter_list_recyclerview.post(() -> centerGroupFilter(position));
            if (this$0.draftModel2 != null)
            {
                this$0.draftModel2.setFilterIndex(this$0.currentFilterIndex);
                this$0.draftModel2.setFilterName(this$0.selectedFilterName);
            }
            this$0.appliedFilterName = filterName;
            FilterActivity.selectGroupFirstFilter(this$0, position, flag);
        }
    }

    // Scrolls the filter list so the first filter of the clicked group is centered
    final void centerGroupFilter(int position)
    {
        View view = this$0.filterLayoutManager.findViewByPosition(position);
        AppLogger.info("onClickForGroupNameClick",
                (Object) String.format("viewByPosition position : %s ,", Integer.valueOf(position)));
        if (view != null)
        {
            int left = view.getLeft();
            int width = view.getWidth();
            int offsetX = left - (int) ((this$0.screenWidth - width) / 2.0F);
            this$0.filter_list_recyclerview.smoothScrollBy(offsetX, 0);
            AppLogger.info("onClickForGroupNameClick",
                    (Object) String.format("position : %s , offsetX : %s ", Integer.valueOf(position), Integer.valueOf(offsetX)));
        }
    }

    @Override
    public void onFilterItemSelected(int position, String filterName)
    {
        FilterActivity.setCurrentFilterIndex(this$0, position);
        AppLogger.info("filterAdapter",
                (Object) ("mFilterName : " + this$0.selectedFilterName + " filterName : " + filterName));
        this$0.selectedFilterName = filterName;
        AppLogger.info("adapterOnclick", (Object) ("position : " + position));
        this$0.filterAdapter3.notifyDataSetChanged();
        this$0.filter_list_recyclerview.scrollToPosition(position);
        this$0.filter_list_recyclerview.post(() -> centerSelectedFilter(position));
        if (this$0.draftModel2 != null)
        {
            this$0.draftModel2.setFilterIndex(this$0.currentFilterIndex);
            this$0.draftModel2.setFilterName(this$0.selectedFilterName);
        }
        this$0.appliedFilterName = filterName;
        if (!this$0.isFilterApplied)
        {
            this$0.currentFilterPosition = position;
            if (!this$0.isBusy)
            {
                if (this$0.contentView.getVisibility() != View.VISIBLE && !this$0.isDefaultLevel)
                {
                    FilterActivity.postShowFilterName(this$0, this$0.currentFilterPosition);
                }
            }
            else
            {
                this$0.isBusy = false;
            }
        }
        this$0.isDefaultLevel = false;
    }

    // Scrolls the filter list so the selected item is centered
    final void centerSelectedFilter(int position)
    {
        View view = this$0.filterLayoutManager.findViewByPosition(position);
        if (view != null)
        {
            int left = view.getLeft();
            int width = view.getWidth();
            int offsetX = left - (int) ((this$0.screenWidth - width) / 2.0F);
            this$0.filter_list_recyclerview.smoothScrollBy(offsetX, 0);
        }
    }
}
