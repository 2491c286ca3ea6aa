/*
 * Fills list rows for PublishTagBean items from layout_tag_card, reusing each row's TagHolder
 * through the view tag. Each bind sets the tag name and picks a participation label from
 * sortOrder. It also indents the top and bottom divider lines by 50 dp, except on the first and
 * last rows, so the list edges get full-width lines. setItems swaps the whole data list and
 * refreshes.
 */
package com.lanredor.academy.onetake.ui.adapter.tab.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.tag.PublishTagBean;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.ui.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PublishTagAdapter extends BaseListAdapter<PublishTagBean> {

    public PublishTagAdapter(Context context, List<PublishTagBean> list) {
        super(context, list);
    }

    /**
     * A null list replaces the data with an empty one; a non-null argument replaces the data with
     * that list.
     */
    public void setItems(List<PublishTagBean> list) {
        if (list == null) {
            dataList = new ArrayList<>();
        } else {
            // The caller's list is stored by reference, not copied.
            dataList = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagHolder tagHolder;
        // A new row is inflated and its holder is stored as the view tag; a recycled row gives the
        // holder back from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_tag_card, parent, false);
            tagHolder = new TagHolder(convertView);
            convertView.setTag(tagHolder);
            //点击背景
            convertView.setBackgroundResource(R.drawable.listview_selecter);
        } else {
            tagHolder = (TagHolder) convertView.getTag();
        }
        PublishTagBean tagBean = getDataList().get(position);
        if (tagBean.tagName != null) {
            tagHolder.tag_name.setText(String.format("%1$s", tagBean.tagName));
        }
        // Order matters: the <= -10000 test comes before < 0, so -10000 shows the promotional
        // label while -3 shows the history label. A positive value such as 12 prints as "12"
        // followed by two spaces and the participants text, because the second argument carries
        // its own leading space.
        if (tagBean.sortOrder > 0) {
            tagHolder.tag_participate.setText(String.format("%1$d %2$s", tagBean.sortOrder, " " + getContext().getString(R.string.TEXT_COUNT_PARTICIPANTS)));
        } else if (tagBean.sortOrder == 0) {
            tagHolder.tag_participate.setText(getContext().getString(R.string.TEXT_NEW_LABEL));
        } else if (tagBean.sortOrder <= -10000) {
            tagHolder.tag_participate.setText(getContext().getString(R.string.TEXT_PROMOTIONAL_HASHTAG));
        } else if (tagBean.sortOrder < 0) {
            tagHolder.tag_participate.setText(getContext().getString(R.string.TEXT_HISTORY_LABEL));
        }
        AppLogger.info("kubi", (Object) (position+"==position"));
        // 50 dp converted to pixels, used as the left indent of the divider lines.
        int topleftMargin = ScreenUtil.dpToPx(50.0F);
        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) tagHolder.mBottomView.getLayoutParams();
        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) tagHolder.mTopView.getLayoutParams();
        // The last row's bottom line spans the full width, e.g. position 4 in a list of 5; every
        // other row indents it.
        if (position == dataList.size() - 1) {
            bottomParams.setMargins(0, 0, 0, 0);
        }else {
            bottomParams.setMargins(topleftMargin, 0, 0, 0);
        }
        tagHolder.mBottomView.setLayoutParams(bottomParams);
        if (position == 0) {
            topParams.setMargins(0, 0, 0, 0);
        }else {
            topParams.setMargins(topleftMargin, 0, 0, 0);
        }
        tagHolder.mTopView.setLayoutParams(topParams);
        return convertView;
    }

    class TagHolder {
        @InjectView(R.id.tag_name)
        TextView tag_name;

        @InjectView(R.id.tag_participate)
        TextView tag_participate;

        @InjectView(R.id.bottom_lightgray_line)
        View mBottomView;

        @InjectView(R.id.top_lightgray_line)
        View mTopView;

        public TagHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
