/*
 * Records each item's scale before layout in a ScaleInfo. When an item changes in place, its view
 * is animated from that old scale to the one the new bind set. Running scale animations are
 * tracked in scaleAnimations, so isRunning, endAnimation and endAnimations cover them as well as
 * DefaultItemAnimator's own. The callback is told before the change, on cancel and on a normal
 * end. Removals and changes go straight to finished while skipAnimation is true.
 */
package com.lanredor.academy.onetake.custom.selection;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator for a selectable grid. A changed item keeps its view holder, and its scale moves
 * from what it was before the change to what its new bind set, over the change duration. When
 * the callback says to skip, changes and removals happen at once without animation; the other
 * animations are DefaultItemAnimator's.
 */
public class SelectionItemAnimator extends DefaultItemAnimator {

    public interface AnimatorCallback {
        boolean skipAnimation();

        void onChangeBefore(View view, boolean isScale);

        boolean isScale(View view);

        void onChangeEnd(View view);

        void onChangeCancel(View view);
    }

    private static class ScaleInfo extends ItemHolderInfo {
        float scaleX;
        float scaleY;
    }

    private AnimatorCallback animatorCallback;

    /**
     * Holders whose scale animation is running; each is added when its animation starts and
     * removed in its end listener.
     */
    private final List<RecyclerView.ViewHolder> scaleAnimations = new ArrayList<>();

    public SelectionItemAnimator() {
        // A change rebinds the same view holder, so the old scale can be animated to the new one.
        setSupportsChangeAnimations(false);
    }

    public void setAnimatorCallback(AnimatorCallback animatorCallback) {
        this.animatorCallback = animatorCallback;
    }

    @Override
    public ItemHolderInfo obtainHolderInfo() {
        // Every recorded holder info is a ScaleInfo, so recordPreLayoutInformation can fill in the
        // scale.
        return new ScaleInfo();
    }

    @NonNull
    @Override
    public ItemHolderInfo recordPreLayoutInformation(@NonNull RecyclerView.State state, @NonNull RecyclerView.ViewHolder viewHolder, int changeFlags, @NonNull List<Object> payloads) {
        ItemHolderInfo info = super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads);
        // Guards the cast in case the info did not come from obtainHolderInfo.
        if (info instanceof ScaleInfo) {
            ((ScaleInfo) info).scaleX = viewHolder.itemView.getScaleX();
            ((ScaleInfo) info).scaleY = viewHolder.itemView.getScaleY();
        }
        return info;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        if (animatorCallback != null && animatorCallback.skipAnimation()) {
            // Reports the removal finished at once; returning false tells RecyclerView that no
            // pending animation needs running.
            dispatchRemoveFinished(holder);
            return false;
        }
        return super.animateRemove(holder);
    }

    @Override
    public boolean animateChange(@NonNull RecyclerView.ViewHolder oldHolder, @NonNull RecyclerView.ViewHolder newHolder, @NonNull ItemHolderInfo preInfo, @NonNull ItemHolderInfo postInfo) {
        // The custom path needs the same holder before and after and a recorded pre-layout scale;
        // any other case, or a missing callback, goes to DefaultItemAnimator.
        if (animatorCallback == null || animatorCallback.skipAnimation() || oldHolder != newHolder || !(preInfo instanceof ScaleInfo)) {
            return super.animateChange(oldHolder, newHolder, preInfo, postInfo);
        }
        final RecyclerView.ViewHolder holder = newHolder;
        final View view = holder.itemView;
        // The new bind has already set the end scale.
        final float toX = view.getScaleX();
        final float toY = view.getScaleY();
        animatorCallback.onChangeBefore(view, animatorCallback.isScale(view));

        // Stops any earlier animation on the view before jumping back to the old scale, so a quick
        // second change starts from the recorded value.
        view.animate().cancel();
        view.setScaleX(((ScaleInfo) preInfo).scaleX);
        view.setScaleY(((ScaleInfo) preInfo).scaleY);
        scaleAnimations.add(holder);
        dispatchChangeStarting(holder, true);
        view.animate().scaleX(toX).scaleY(toY).setDuration(getChangeDuration()).setListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancel jumps straight to the end scale; the end listener still runs afterwards
                // and finishes the change, but skips onChangeEnd.
                canceled = true;
                view.setScaleX(toX);
                view.setScaleY(toY);
                if (animatorCallback != null) {
                    animatorCallback.onChangeCancel(view);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.animate().setListener(null);
                if (!canceled && animatorCallback != null) {
                    animatorCallback.onChangeEnd(view);
                }
                scaleAnimations.remove(holder);
                dispatchChangeFinished(holder, true);
                // The whole pass counts as finished only when neither this set nor
                // DefaultItemAnimator has work left.
                if (!isRunning()) {
                    dispatchAnimationsFinished();
                }
            }
        }).start();
        // The animation has already started, so RecyclerView need not call runPendingAnimations
        // for it.
        return false;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        if (scaleAnimations.contains(item)) {
            item.itemView.animate().cancel();
        }
        super.endAnimation(item);
    }

    @Override
    public void endAnimations() {
        // Iterates over a copy because cancelling runs the end listener, which removes the holder
        // from scaleAnimations.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(scaleAnimations)) {
            holder.itemView.animate().cancel();
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return !scaleAnimations.isEmpty() || super.isRunning();
    }
}
