/*
 * A tag chip that shows an optional icon beside a tag name and styles both from an integer tag
 * type. refreshStyle reads the current tagType and officialTagBean to choose the text colour, bold
 * text, the icon tint or a remote icon, and the background. setTagType stores the type and
 * restyles at once, but setOfficialTagBean only stores the bean. A tap anywhere on the view passes
 * the stored name and type to the registered OnTagChangedListener.
 */
package com.lanredor.academy.onetake.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.fresco.helper.controller.FrescoControllerFactory;
import com.lanredor.academy.onetake.media.IdUtils;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.media.FontUtils;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.h.f;

public class AddRemoveTagButton extends RelativeLayout implements View.OnClickListener{
    private SimpleDraweeView iconView;
    private AvenirNextRegularTextView tagNameView;
    private RelativeLayout containerLayout;
    private String tagName;
    private OnTagChangedListener changeListener;

    /**
     * Type 2 is used until setTagType is called; refreshStyle styles types 2, 3 and 4 and applies
     * no colours for any other value.
     */
    private int tagType = 2;

    private OfficialTagBean officialTagBean;
    public static final int defaultMarginPx = ScreenUtil.dpToPx(5);
    private View coverView;

    /**
     * The icon URL is read only inside refreshStyle, so call setTagType or refreshStyle after this
     * for a new bean to show.
     */
    public void setOfficialTagBean(OfficialTagBean officialTagBean) {
        this.officialTagBean = officialTagBean;
    }

    public AddRemoveTagButton(Context context) {
        super(context);
        init();
    }

    public AddRemoveTagButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddRemoveTagButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as the root adds the layout's views as children here, which is why
        // the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.component_add_remove_tag_button, this);
        containerLayout = (RelativeLayout) this.findViewById(R.id.add_Remove_tag_button_container);
        iconView = (SimpleDraweeView) this.findViewById(R.id.add_remove_tag_button_sdv);
        tagNameView = (AvenirNextRegularTextView) this.findViewById(R.id.add_remove_tag_button_artv);
        coverView = this.findViewById(R.id.add_remove_tag_cover_view);
        FontUtils.applyFont(getContext(), tagNameView);
        // No bean can be set yet at this point, so the first style always tints the icon instead
        // of loading one.
        refreshStyle();

        // The listener is set on this whole view, so a tap on the icon, the text or the padding
        // gives the same callback.
        setOnClickListener(this);

    }

    public void setOnAddRemoveTagChangedListener(OnTagChangedListener listener) {
        this.changeListener = listener;
    }


    /**
     * getLayoutWidth adds this left margin, so after this call the reported width no longer
     * includes it.
     */
    public void resetIconMargin() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        layoutParams.leftMargin = 0;
        iconView.setLayoutParams(layoutParams);
    }

    public void setText(String tagName) {
        // The stored name is what getLayoutWidth measures and what onClick reports.
        this.tagName = tagName;
        tagNameView.setText(tagName);
    }

    public void setTextColor(int color) {
        tagNameView.setTextColor(color);
    }

    /**
     * For a tag without an icon: only the name shows.
     */
    public void hideIconView() {
        iconView.setVisibility(GONE);
    }

    public SimpleDraweeView getIconView() {
        return iconView;
    }

    /**
     * Set the text with setText first, because measureText is given tagName. For example, with a
     * left margin of 0, a text 40px wide, and dpToPx returning 2px per dp, the result is 0 + 24 +
     * 4 + 40 + 6 = 74px.
     */
    public int getLayoutWidth() {
        int trueWidth = (int) tagNameView.getPaint().measureText(tagName);
        return ((LayoutParams)iconView.getLayoutParams()).leftMargin + dpToPx(12) + dpToPx(2) + trueWidth + dpToPx(3);
    }

    public int dpToPx(int dp){
        return ScreenUtil.dpToPx(dp);
    }

    /**
     * Rebuilds the whole look from tagType and the bean's icon URL. Each case sets the name
     * colour; when there is no URL the icon is tinted that same colour, and otherwise a remote
     * icon is loaded.
     */
    public void refreshStyle() {
        String tagUrl = null;
        if (officialTagBean != null){
            tagUrl = officialTagBean.getIconUrl();
        }
        int resId = 0;
        // Fake bold is cleared on every call, so only type 4 stays bold after the type changes.
        tagNameView.getPaint().setFakeBoldText(false);
        switch (tagType) {
            case 2:
                tagNameView.setTextColor(getResources().getColor(R.color.color92));
                // With no icon URL, the icon is tinted the same colour as the name.
                if (TextUtils.isEmpty(tagUrl)){
                    iconView.setColorFilter(ContextCompat.getColor(getContext(), R.color.color92));
                } else {
                    // Clearing the filter stops a tint left from an earlier style from colouring
                    // the downloaded icon.
                    iconView.clearColorFilter();
                    iconView.setController(FrescoControllerFactory.createController(IdUtils.resolveUrl(tagUrl), iconView,
                            new com.facebook.drawee.b.c_2<f>()));
                }
                break;
            case 3:
                tagNameView.setTextColor(getResources().getColor(R.color.colorWhite));
                if (TextUtils.isEmpty(tagUrl)){
                    iconView.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorWhite));
                } else {
                    iconView.clearColorFilter();
                    iconView.setController(FrescoControllerFactory.createController(IdUtils.resolveUrl(tagUrl), iconView,
                            new com.facebook.drawee.b.c_2<f>()));
                }
                // Type 3 is the only case that sets a background; the other types leave resId at
                // 0.
                resId = R.drawable.new_tag_darker_gray_background_corner;
                break;
            case 4:
                tagNameView.getPaint().setFakeBoldText(true);
                tagNameView.setTextColor(getResources().getColor(R.color.colorGray));
                if (TextUtils.isEmpty(tagUrl)){
                    iconView.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorGray));
                } else {
                    iconView.clearColorFilter();
                    iconView.setController(FrescoControllerFactory.createController(IdUtils.resolveUrl(tagUrl), iconView,
                            new com.facebook.drawee.b.c_2<f>()));
                }
                break;
        }

        // Types 2 and 4, and any unhandled type, remove the background here.
        if (resId == 0){
            setBackground(null);
        } else {
            final Drawable drawable;
            // From Lollipop the drawable is resolved against the current theme; older versions use
            // the getDrawable overload without a theme.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = getResources().getDrawable(resId, getContext().getTheme());
            } else {
                drawable = getResources().getDrawable(resId);
            }
            // setBackground exists from Jelly Bean; earlier versions fall back to
            // setBackgroundDrawable.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(drawable);
            } else {
                setBackgroundDrawable(drawable);
            }
        }

    }

    @Override
    public void onClick(View v){
        // When no listener is registered, taps are ignored.
        if (changeListener != null){
            changeListener.onTagClicked(this,tagName,tagType);
        }
    }

    public String getTagName() {
        return tagName;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
        // Restyles straight away, so the colours follow the new type without any extra call.
        refreshStyle();
    }

    public interface OnTagChangedListener {
        void onTagClicked(AddRemoveTagButton button, String tagName, int tagType);
    }
}
