/*
 * Rebuilds the filter screen's effect list when a combination is tapped, then applies it.
 * onItemClick walks the specifics in order: a Preset picks a filter and scrolls the group name
 * list, while a Leak or any other type resets the matching existing effect and builds a new one
 * with a fixed or random value. Effects the combination did not touch are then reset or carried
 * over, and the full list is applied either on a new thread or directly. Every step reads or
 * writes FilterActivity fields, so the activity's adapters, lists and effectManager must be set up
 * before the first tap.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

import com.lanredor.academy.onetake.bean.filter.FilterEffectBean2;
import com.lanredor.academy.onetake.bean.specific.SpecificCombination2;
import com.lanredor.academy.onetake.bean.specific.SpecificItem;
import com.lanredor.academy.onetake.location.EffectManager;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.StringUtils;
import com.lanredor.academy.onetake.ui.adapter.CombinationAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies a combination's effects when the user picks it. Id 0 clears the combination, otherwise
 * each specific is turned into an effect.
 */
class CombinationItemClickListener
        implements CombinationAdapter.ItemClickListener<SpecificCombination2>
{
    /**
     * The owning screen; all the state this listener reads and changes lives on it.
     */
    final FilterActivity activity;

    CombinationItemClickListener(FilterActivity activity)
    {
        this.activity = activity;
    }

    /**
     * position is the adapter index of the tapped combination and is used only to scroll the
     * filter list at the end.
     */
    @Override
    public void onItemClick(SpecificCombination2 combination, int position, View view)
    {
        // Combination id 0 stands for no combination. It resets state and reapplies the filter
        // chain without building any effects.
        if (combination.getCombinationId() == 0)
        {
            FilterActivity.setCombinationApplied(activity, false);
            FilterActivity.clearEffectsKeeping(activity, false, false, false);
            // Only the filter chain is reapplied here, so the applyEffectList calls in the other
            // branch are not reached.
            activity.applyFilterChain();
        }
        else
        {
            // addedEffects collects only the effects built from this combination's specifics,
            // while newEffects also receives the reset or carried-over effects added after the
            // loop.
            List<FilterEffectBean2> addedEffects = new ArrayList<>();
            // Matched effects are removed from this list during the loop, so afterwards it holds
            // only the effects the combination did not touch.
            List<FilterEffectBean2> currentEffects = activity.effectManager.getEffectList();
            // Tracks the types already applied. Every type touched by the combination is removed,
            // and whatever is left is refreshed after the loop.
            ArrayList<EffectManager.EffectType> remainingTypes = new ArrayList<>();
            for (FilterEffectBean2 effect : currentEffects)
            {
                remainingTypes.add(effect.effectType);
            }
            List<FilterEffectBean2> newEffects = new ArrayList<>();
            List<SpecificItem> specifics = combination.getSpecifics();
            // A combination with no specifics returns early, so the list scroll at the end of the
            // method is skipped too.
            if (specifics == null)
            {
                return;
            }
            for (SpecificItem item : specifics)
            {
                // Specifics are handled in list order. A later specific of the same type finds the
                // earlier match already removed from currentEffects, so it registers a fresh
                // default instead.
                if ("Preset".equals(item.getType()))
                {
                    // A preset only replaces the filter when none is selected yet
                    if (!StringUtils.isEmpty(activity.selectedFilterName) && !"NONE".equals(activity.selectedFilterName))
                    {
                        // For example, an empty name or NONE lets the preset through, while any
                        // other selected name keeps the current filter.
                        continue;
                    }
                    activity.selectedFilterName = item.getFilterName();
                    if (activity.selectedFilterName == null)
                    {
                        // NONE is the same value the check above treats as no filter, so a preset
                        // without a filter name leaves the selection open for a later preset.
                        activity.selectedFilterName = "NONE";
                    }
                    // findFilter's result is looked up again with indexOf. If the name is not in
                    // filterInfos the index is -1, and that is passed on to getGroupPosition and
                    // selectFilter.
                    activity.currentFilter = activity.filterAdapter.findFilter(activity.filterInfos, activity.selectedFilterName);
                    int filterIndex = activity.filterInfos.indexOf(activity.currentFilter);
                    int groupPosition = activity.filterAdapter.getGroupPosition(activity.allFilters, activity.filterInfos, filterIndex);
                    activity.effectListAdapter.setSelectedPosition(groupPosition);
                    activity.effectListAdapter.notifyDataSetChanged();
                    activity.filter_group_name_rv.scrollToPosition(groupPosition);
                    // scrollToPosition only brings the item on screen. The posted centering runs
                    // later on the view's queue, by which time findViewByPosition can find the
                    // view.
                    activity.filter_group_name_rv.post(() -> centerGroupName(groupPosition));
                    // Set before selectFilter so that the filter click callback this triggers
                    // clears the flag instead of applying the filter chain a second time.
                    activity.isBusy = true;
                    activity.filterAdapter3.selectFilter(filterIndex, activity.currentFilter, null, true);
                    continue;
                }
                if ("Leak".equals(item.getType()))
                {
                    // Leak effects are only produced when dataType is 1. For any other type a Leak
                    // specific is skipped entirely.
                    if (activity.dataType == 1)
                    {
                        EffectManager.EffectType type = EffectManager.getEffectType(item.getType());
                        if (activity.isCropType() && EffectManager.cropExcludedTypes.contains(type))
                        {
                            // With a crop type active, excluded types are skipped without touching
                            // currentEffects, so an existing effect of that type is still reset or
                            // carried over after the loop.
                            continue;
                        }
                        // If a bound fails to parse it stays 0, so the random value still falls
                        // within a usable range.
                        float max = 0.0F;
                        try
                        {
                            max = Float.parseFloat(item.getMaxValue());
                        }
                        catch (NumberFormatException e)
                        {
                            e.printStackTrace();
                        }
                        float min = 0.0F;
                        try
                        {
                            min = Float.parseFloat(item.getMinValue());
                        }
                        catch (NumberFormatException e)
                        {
                            e.printStackTrace();
                        }
                        // Picks a random integer from min to max inclusive. For example, min 2 and
                        // max 5 gives 2 plus floor of random times 4, which is one of 2, 3, 4 or
                        // 5.
                        int value = (int) (min + Math.random() * (max - min + 1.0F));
                        // depth and select are each a random index from 0 to 3.
                        int depth = (int) (Math.random() * 4.0);
                        int select = (int) (Math.random() * 4.0);
                        // leakEffect is the effect that gets applied. defaultEffect is a second
                        // fresh effect of the same type, used only when no existing effect
                        // matched.
                        FilterEffectBean2 leakEffect = activity.effectManager.newEffect(EffectManager.EffectType.LEAK);
                        FilterEffectBean2 existingEffect = EffectManager.findEffect(currentEffects, item.getType());
                        FilterEffectBean2 defaultEffect = activity.effectManager.newEffect(leakEffect.effectType);
                        if (existingEffect != null)
                        {
                            FilterActivity.resetEffectValues(activity, existingEffect);
                            // Removing the matched effect keeps the later pass over currentEffects
                            // from resetting a type that the combination has just set.
                            currentEffects.remove(existingEffect);
                        }
                        else
                        {
                            FilterActivity.resetEffectValues(activity, defaultEffect);
                            // When nothing matched, a reset default of this type is registered
                            // with the effect manager instead.
                            activity.effectManager.addEffect(defaultEffect);
                        }
                        // Only slot 1 of value is set, and the other slots keep what newEffect
                        // gave them. selectPosition gets select in slot 0 and depth in slot 1.
                        leakEffect.value[1] = value;
                        leakEffect.selectPosition[0] = select;
                        leakEffect.selectPosition[1] = depth;
                        newEffects.add(leakEffect);
                        addedEffects.add(leakEffect);
                        FilterActivity.refreshEffectTabMark(activity, type, newEffects);
                        if (remainingTypes.contains(type))
                        {
                            remainingTypes.remove(type);
                        }
                        AppLogger.info("TYPE_LEAK",
                                (Object) ("value : " + value + ",  depth : " + depth + ", select : " + select));
                    }
                    continue;
                }
                // Every type other than Preset or Leak takes this path. A fixed value wins over
                // the min/max range.
                String fixedValue = item.getValue();
                // The crop exclusion is checked before any effect is built or reset, so a skipped
                // type leaves currentEffects and the manager unchanged.
                EffectManager.EffectType type = EffectManager.getEffectType(item.getType());
                if (activity.isCropType() && EffectManager.cropExcludedTypes.contains(type))
                {
                    continue;
                }
                FilterEffectBean2 effect = activity.effectManager.newEffectByType(item.getType());
                FilterEffectBean2 existingEffect = EffectManager.findEffect(currentEffects, item.getType());
                FilterEffectBean2 defaultEffect = activity.effectManager.newEffect(effect.effectType);
                // This is the same reset-or-register step as in the Leak branch: a matching
                // existing effect is reset and dropped from currentEffects, otherwise a reset
                // default is added to the manager.
                if (existingEffect != null)
                {
                    FilterActivity.resetEffectValues(activity, existingEffect);
                    currentEffects.remove(existingEffect);
                }
                else
                {
                    FilterActivity.resetEffectValues(activity, defaultEffect);
                    activity.effectManager.addEffect(defaultEffect);
                }
                if (StringUtils.isNotEmpty(fixedValue))
                {
                    // Float.parseFloat throws NumberFormatException on a malformed fixed value.
                    // Unlike the Leak path, nothing catches it here.
                    effect.value[1] = Float.parseFloat(fixedValue);
                }
                else
                {
                    // Without a fixed value, pick a random one within the given range
                    String maxValue = item.getMaxValue();
                    String minValue = item.getMinValue();
                    // If either bound is empty the effect keeps whatever default value
                    // newEffectByType gave it.
                    if (StringUtils.isNotEmpty(maxValue) && StringUtils.isNotEmpty(minValue))
                    {
                        float max = Float.parseFloat(maxValue);
                        float min = Float.parseFloat(minValue);
                        // This is the same inclusive pick as the Leak path, truncated to an int
                        // before it is stored in the float slot. For example, min 0 and max 10
                        // gives 0 plus floor of random times 11, which is one of 0 to 10.
                        effect.value[1] = (int) (min + Math.random() * (max - min + 1.0F));
                    }
                }
                // An effect with neither a fixed value nor both bounds is still added, carrying
                // the slot 1 value from newEffectByType.
                newEffects.add(effect);
                addedEffects.add(effect);
                FilterActivity.refreshEffectTabMark(activity, type, newEffects);
                if (remainingTypes.contains(type))
                {
                    remainingTypes.remove(type);
                }
            }
            // Effects left over from before are reset to their defaults. Beautify and the geometry
            // types (crop, rotate, flips, mirror) keep their current state, and are added only if
            // not already present.
            for (FilterEffectBean2 effect : currentEffects)
            {
                // The replacement is a new object from newEffect, not the old effect reset in
                // place, so the old effect object does not end up in newEffects.
                if (effect.effectType != EffectManager.EffectType.BEAUTIFY
                        && effect.effectType != EffectManager.EffectType.CROP
                        && effect.effectType != EffectManager.EffectType.ROTATE
                        && effect.effectType != EffectManager.EffectType.VERTICAL
                        && effect.effectType != EffectManager.EffectType.HORIZONTAL
                        && effect.effectType != EffectManager.EffectType.MIRROR)
                {
                    newEffects.add(activity.effectManager.newEffect(effect.effectType));
                    continue;
                }
                if (!newEffects.contains(effect))
                {
                    newEffects.add(effect);
                }
            }
            for (EffectManager.EffectType type : remainingTypes)
            {
                // Types the combination did not set are refreshed against the final list, after
                // the carried-over and default effects have been added.
                FilterActivity.refreshEffectTabMark(activity, type, newEffects);
            }
            // The first application runs off the UI thread and clears canEdit. Later ones apply
            // synchronously, in the same order.
            if (activity.canEdit)
            {
                // The lambda captures both lists and reads them on the new thread. Nothing here
                // waits for that thread, so the scroll below can run before the effects are
                // applied.
                new Thread(() -> applyEffects(newEffects, addedEffects)).start();
                // canEdit is cleared right after the thread starts, so a second tap while that
                // thread may still be running takes the synchronous branch.
                activity.canEdit = false;
            }
            else
            {
                activity.applyCurrentFilter();
                FilterActivity.applyEffectList(activity, newEffects);
            }
        }
        // Runs for both branches, so the tapped combination is scrolled into view and then
        // centered once layout has happened.
        activity.filterRecyclerView.scrollToPosition(position);
        activity.filterRecyclerView.post(() -> centerFilter(position));
    }

    // Scrolls the group name list so the item at the position is centered
    final void centerGroupName(int position)
    {
        // A null view means the item is not currently laid out, so the call does nothing rather
        // than scroll to a guessed offset.
        View view = activity.groupNameLayoutManager.findViewByPosition(position);
        if (view != null)
        {
            int left = view.getLeft();
            int width = view.getWidth();
            // offsetX is the distance between the item's left edge and the left edge that would
            // center it. For example, screen 1080, width 200 and left 600 give 600 - 440 = 160, so
            // the list scrolls 160 px.
            int offsetX = left - (int) ((activity.screenWidth - width) / 2.0F);
            activity.filter_group_name_rv.smoothScrollBy(offsetX, 0);
        }
    }

    /**
     * Runs on whatever thread calls it. On the first application from onItemClick that is the new
     * thread, so both calls then run off the UI thread.
     */
    final void applyEffects(List<FilterEffectBean2> newEffects, List<FilterEffectBean2> addedEffects)
    {
        // The filter, then the new effect list: the combination's, the kept beauty and geometry,
        // the others at their defaults.
        activity.applyCurrentFilter();
        FilterActivity.applyEffectList(activity, newEffects);
    }

    // Scrolls the filter list so the item at the position is centered
    final void centerFilter(int position)
    {
        // Uses the filter list's own layout manager, unlike centerGroupName, which uses the
        // activity's groupNameLayoutManager. The centering arithmetic is the same and is based on
        // screenWidth, not the list's width.
        View view = activity.filterRecyclerView.getLayoutManager().findViewByPosition(position);
        if (view != null)
        {
            int left = view.getLeft();
            int width = view.getWidth();
            int offsetX = left - (int) ((activity.screenWidth - width) / 2.0F);
            activity.filterRecyclerView.smoothScrollBy(offsetX, 0);
        }
    }
}
