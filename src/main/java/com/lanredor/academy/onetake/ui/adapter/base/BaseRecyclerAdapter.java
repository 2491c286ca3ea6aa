/*
 * Base RecyclerView adapter over a list of items, kept together with the owning Activity.
 * RecyclerView's create and bind calls pass through createHolder and bindHolder into the two
 * abstract hooks a subclass supplies. The inner FooterViewHolder reads a BaseEntity's loading
 * state to show, hide or collapse a loading row.
 */
package com.lanredor.academy.onetake.ui.adapter.base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.InjectView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.BaseEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.a.BaseAdapter;
import com.lanredor.academy.onetake.ui.adapter.holder.BaseViewHolder;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends BaseAdapter {
    /**
     * Shared with the caller, not copied: the constructor and setItems store the given list
     * reference, so later changes to that list show up here.
     */
    protected List<T> items = null;

    public BaseRecyclerAdapter(Activity activity, List<T> data) {
        this.activity = activity;
        items = data;
    }

    private Activity activity;

    /**
     * Every holder passed in must be a BaseViewHolder, since it is cast before binding; any other
     * holder type throws ClassCastException.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public abstract BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindItemViewHolder(BaseViewHolder holder, int position);

    /**
     * Needs a non-null list: with null data the size call throws NullPointerException.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Footer row holder whose bind takes its entity from adapter's list at the given position.
     */
    public class FooterViewHolder extends BaseViewHolder {

        @InjectView(R.id.loading_layout_rl)
        View loading_layout_rl;
        @InjectView(R.id.loading_pb)
        ProgressBar loading_pb;

        BaseRecyclerAdapter adapter;
        BaseEntity entity;
        /**
         * When true, bind also sets the loading layout's height: 40dp for Loading, Idle and
         * TheEnd, and 0 for TheOver. When false, the height is left alone.
         */
        boolean collapsible;

        protected FooterViewHolder() {
            super(null);
        }

        @Override
        public void bind(int position) {
            // The item at this position must be a BaseEntity or the cast fails.
            this.entity = (BaseEntity) adapter.getItems().get(position);
            switch (entity.getLoadingState()) {
                case Loading:
                    if (collapsible)
                        loading_layout_rl.getLayoutParams().height = ScreenUtil.dpToPx(40.0F);
                    loading_pb.setVisibility(View.VISIBLE);
                    break;

                case Idle:
                case TheEnd:
                    if (collapsible)
                        loading_layout_rl.getLayoutParams().height = ScreenUtil.dpToPx(40.0F);
                    loading_pb.setVisibility(View.GONE);
                    break;

                case TheOver:
                    if (collapsible)
                        loading_layout_rl.getLayoutParams().height = 0;
                    loading_pb.setVisibility(View.GONE);
                    break;

            }
        }

    }

    public Activity getActivity() {
        return activity;
    }
}
