/*
 * Helpers for a filter picker. Lookups turn a name, key or source index into a position within
 * FilterInfo lists, a helper sums the durations of video models, and two helpers fade a view in or
 * out over 200 ms. Each lookup takes the first match on title, name or key, mostly ignoring case.
 * When nothing matches, a lookup returns a default (1, 0 or null), so a result of 0 or 1 does not
 * by itself show that a match was found. Both fades first cancel any running animation and set a
 * fixed starting alpha. Visibility is then settled when the animation ends.
 */
package com.lanredor.academy.onetake.ui.callbacks;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.view.View;

import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.FilterInfo;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.common.listener.SimpleAnimationListener;
import com.lanredor.academy.onetake.media.StringUtils;
import com.nineoldandroids.animation.Animator;

import java.util.ArrayList;
import java.util.List;

public class FilterViewHelper {

    /**
     * Starts at 1 and stays 1 when no title or name equals name ignoring case. For example, a
     * match at i=3 returns 4, or 3 if name is the none or favourites name. A null name throws
     * NullPointerException on the first entry.
     */
    public int findPositionByName(List<FilterInfo> filterInfos, String name) {
        int position = 1;
        int count = filterInfos.size();
        for (int i = 0; i < count; i++) {
            FilterInfo filterInfo = filterInfos.get(i);
            if (name.equalsIgnoreCase(filterInfo.title) || name.equalsIgnoreCase(filterInfo.name)) {
                // the "none" and favourites entries keep their index, all others are shifted by one
                position = name.equalsIgnoreCase("无") || name.equalsIgnoreCase("NONE")
                        || name.equalsIgnoreCase(getResourceString(R.string.BUTTON_FAV_PRESETS)) ? i : i + 1;
                break;
            }
        }
        return position;
    }

    /**
     * Returns the first index whose key equals key ignoring case, or 0 when none matches, the same
     * as a real match at index 0.
     */
    public int findIndexByKey(List<FilterInfo> filterInfos, String key) {
        int index = 0, count = filterInfos.size();
        for (int i = 0; i < count; i++) {
            FilterInfo filterInfo = filterInfos.get(i);
            if (filterInfo.key.equalsIgnoreCase(key)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Finds the first entry in filterInfos whose key equals the name of srcArray's entry at index,
     * ignoring case, and returns 0 if none does. An index outside srcArray throws from
     * ArrayList.get.
     */
    public int findIndexOfItemAt(List<FilterInfo> filterInfos, ArrayList<FilterInfo> srcArray, int index) {
        int dstIndex = 0;
        FilterInfo filterInfo = srcArray.get(index);
        int count = filterInfos.size();
        for (int i = 0; i < count; i++) {
            FilterInfo info = filterInfos.get(i);
            if (info.key.equalsIgnoreCase(filterInfo.name)) {
                dstIndex = i;
                break;
            }
        }
        return dstIndex;
    }

    /**
     * Returns null for an empty list or key, or when no key matches. Unlike findIndexByKey, this
     * match is case-sensitive.
     */
    public FilterInfo findByKey(ArrayList<FilterInfo> arr, String key) {
        if (!StringUtils.isNotEmpty(arr))
            return null;

        if (StringUtils.isEmpty(key))
            return null;

        for (FilterInfo filterInfo : arr) {
            if (key.equals(filterInfo.key))
                return filterInfo;
        }

        return null;
    }

    /**
     * The entry whose name is the given one (case-sensitive), or null when none has it.
     */
    public FilterInfo findFilter(List<FilterInfo> filterInfos, String name) {
        for (FilterInfo filterInfo : filterInfos) {
            if (filterInfo.name.equals(name))
                return filterInfo;
        }
        return null;
    }

    /**
     * The position among the groups of the group the entry at index belongs to, matched by group
     * name; 0 when the index is outside the list or no group matches.
     */
    public int getGroupPosition(List<FilterInfo> groups, List<FilterInfo> filterInfos, int index) {
        if (index < 0 || index >= filterInfos.size())
            return 0;
        // A null groupName matches no group, because String.equals(null) is false, so the result
        // falls back to 0.
        String groupName = filterInfos.get(index).groupName;
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).name.equals(groupName))
                return i;
        }
        return 0;
    }

    /**
     * Supplies the localised favourites label compared in findPositionByName.
     */
    private String getResourceString(int resId) {
        return OneTakeApp.getAppResources().getString(resId);
    }

    /**
     * Adds getDurationMs of every model in milliseconds; an empty list gives 0.
     */
    public static long totalDuration(List<LongVideosModel> dataList) {
        long total = 0;
        for (LongVideosModel vm: dataList) {
            total += vm.getDurationMs();
        }
        return total;
    }

    /**
     * Null views are ignored. Alpha is forced to 0 before animating to 1, so even an already
     * visible view fades in again from transparent.
     */
    public static void fadeIn(final View view) {
        if (view != null) {
            cancelAnimation(view);
            if (view.getAlpha() != 0)
                view.setAlpha(0);
            if (view.getVisibility() != View.VISIBLE)
                view.setVisibility(View.VISIBLE);

            com.nineoldandroids.view.ViewPropertyAnimator.animate(view).alpha(1).setDuration(200).setListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    view.setVisibility(View.VISIBLE);
                }
            }).start();
        }
    }

    public static void fadeOut(final View view) {
        // Acts only on a view that is currently VISIBLE. It restarts from alpha 1 and keeps the
        // view in layout until the fade ends.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            cancelAnimation(view);
            if (view.getAlpha() != 1)
                view.setAlpha(1);

            com.nineoldandroids.view.ViewPropertyAnimator.animate(view).alpha(0).setDuration(200).setListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // GONE rather than INVISIBLE also frees the view's layout space once it is
                    // transparent.
                    view.setVisibility(View.GONE);
                }
            }).start();
        }
    }

    /**
     * Called before each fade so an earlier fade or view Animation does not keep running against
     * the new one.
     */
    private static void cancelAnimation(View view) {
        if (view != null) {
            ViewPropertyAnimatorCompat animatorCompat = ViewCompat.animate(view);
            animatorCompat.cancel();
            if (view.getAnimation() != null)
                view.clearAnimation();
        }
    }
}
