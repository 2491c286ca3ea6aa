/*
 * Inflates its own row layout into this frame and remembers the tag it was last given. bind sets
 * the name and icon, then ends with updateState, which sets colour, boldness and the check mark.
 * For a tag with no icon URL, updateState also tints the default drawable with the same colour, so
 * the icon follows the state. getOfficialTagBean tells a tap handler which tag the row stands for.
 */
package com.lanredor.academy.onetake.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.fresco.helper.controller.FrescoControllerFactory;
import com.lanredor.academy.onetake.media.ImageLoaderUtils;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.h.f;

/**
 * One promoted tag of the publish screen (an official tag of type "promotes_at_last"): its icon
 * and name in a row, with a check mark while the tag is chosen. The screen listens for taps on
 * the row and keeps the chosen state itself; updateState only shows it.
 */
public class SpecialPromotionParentView extends FrameLayout {
    private LinearLayout rowLayout;
    private SimpleDraweeView iconView;
    private AvenirNextRegularTextView nameView;
    private ImageView checkView;
    private OfficialTagBean officialTagBean;

    public SpecialPromotionParentView(Context context) {
        this(context, null);
    }

    public SpecialPromotionParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this frame, so the ids below are found under this view.
        LayoutInflater.from(context).inflate(R.layout.layout_special_promotion, this);
        rowLayout = (LinearLayout) findViewById(R.id.special_promotion_ll);
        iconView = (SimpleDraweeView) findViewById(R.id.special_promotion_icon_sdv);
        nameView = (AvenirNextRegularTextView) findViewById(R.id.special_promotion_name_tv);
        checkView = (ImageView) findViewById(R.id.special_promotion_check_iv);
    }

    public void setLinearLayoutClickListener(View.OnClickListener listener) {
        rowLayout.setOnClickListener(listener);
    }

    public OfficialTagBean getOfficialTagBean() {
        return officialTagBean;
    }

    /**
     * Shows the tag's name and icon (the default icon, tinted, when it has none) and its state.
     */
    public void bind(OfficialTagBean bean, boolean selected) {
        this.officialTagBean = bean;
        nameView.setText(bean.getName());
        String iconUrl = bean.getIconUrl();
        if (TextUtils.isEmpty(iconUrl)) {
            // Dropping the controller keeps an image requested for an earlier tag from showing
            // over the default icon.
            iconView.setController(null);
            iconView.setImageResource(R.drawable.publish_tag_icon);
        } else {
            // Removes a tint left by an earlier icon-less binding, since updateState tints only
            // the default icon.
            iconView.clearColorFilter();
            iconView.setController(FrescoControllerFactory.createController(iconUrl, iconView,
                    new com.facebook.drawee.b.c_2<f>()));
        }
        // Every bind ends with the state applied, so a reused row never keeps the previous tag's
        // look.
        updateState(bean, selected);
    }

    /**
     * Chosen: theme-coloured bold name and the check mark; otherwise grey name, no mark.
     */
    public void updateState(OfficialTagBean bean, boolean selected) {
        // It also stores the bean, so calling it with another bean changes which tag
        // getOfficialTagBean reports.
        this.officialTagBean = bean;
        int colorRes = selected ? R.color.colorTheme : R.color.color92;
        nameView.setTextColor(getResources().getColor(colorRes));
        nameView.getPaint().setFakeBoldText(selected);
        // Changing the paint does not redraw by itself, so the text view is invalidated to show
        // the bold change.
        nameView.invalidate();
        // INVISIBLE keeps the mark's space, so the name does not shift when the state changes.
        checkView.setVisibility(selected ? VISIBLE : INVISIBLE);
        if (TextUtils.isEmpty(bean.getIconUrl())) {
            ImageLoaderUtils.tintIcon(getContext(), iconView, colorRes);
        }
    }
}
