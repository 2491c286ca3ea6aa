/*
 * A tile for one video part, with a thumbnail and time labels, that works as a two-tap control.
 * The first tap shows the selection box and reports onSelect. A later tap, when deletion is
 * allowed, asks for confirmation and then reports onDelete. pos, state and the view tag are
 * supplied by the owner and passed back unchanged in the callbacks, and setCanDelete must be
 * called before the first tap to choose which label the selected tile shows.
 */
package com.lanredor.academy.onetake.widgets.longvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.dialog2.AlertDialogBuilder;

public class LongVideoAddControlView extends FrameLayout {

    /**
     * onSelect receives the position, state and integer tag. onDelete receives the position and is
     * called only after the user confirms in the dialog.
     */
    public interface PartActionCallback {
        void onSelect(int pos, int state, int tag);

        void onDelete(int pos);
    }

    private int pos;
    private int state;
    private PartActionCallback clickCallback;
    private AlertDialogBuilder dialog;
    private boolean canDelete;

    private View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // First tap while unselected: tv_time is hidden and the selection box is shown. With
            // canDelete, the delete label appears; otherwise tv_time2 shows the time in its place.
            if (select_box.getVisibility() != View.VISIBLE) {
                tv_time.setVisibility(View.GONE);
                select_box.setVisibility(View.VISIBLE);
                if (!canDelete) {
                    tv_delete.setVisibility(View.GONE);
                    tv_time2.setVisibility(View.VISIBLE);
                } else {
                    tv_delete.setVisibility(View.VISIBLE);
                    tv_time2.setVisibility(View.GONE);
                }

                if (clickCallback != null) {
                    // The tag is unboxed to int, so an Integer tag must be set before the first
                    // click; a null tag throws NullPointerException here.
                    clickCallback.onSelect(pos, state, (int) getTag());
                }
            } else {
                // Once selected, a tap opens the dialog only if the delete label is visible and a
                // callback is set; otherwise the tap does nothing.
                if(tv_delete.getVisibility() == View.VISIBLE && clickCallback != null)
                    showRemoveDialog();
            }
        }
    };

    /**
     * The fields are not private so the ViewInjector can assign them directly.
     */
    @InjectView(R.id.normal_content)
    View normal_content;
    @InjectView(R.id.select_box)
    View select_box;
    @InjectView(R.id.tv_time)
    TextView tv_time;
    @InjectView(R.id.tv_time2)
    TextView tv_time2;
    @InjectView(R.id.tv_delete)
    TextView tv_delete;

    @InjectView(R.id.iv)
    ImageView iv;

    public LongVideoAddControlView(@NonNull Context context) {
        this(context, null);
    }

    public LongVideoAddControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LongVideoAddControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_long_video_add_control_content, this, true);
        // Must run after inflate, because the bound ids exist only in the inflated layout.
        ButterKnife.inject(this);

        tv_time.getPaint().setFakeBoldText(true);
        tv_time2.getPaint().setFakeBoldText(true);
        tv_delete.getPaint().setFakeBoldText(true);
        tv_delete.setText(getResources().getString(R.string.BUTTON_VIDEO_IMPORT_REMOVE_A_PART));

        // The listener covers the whole frame, so a tap anywhere on the tile goes through the
        // select and delete logic.
        setOnClickListener(clickListener);
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Both labels get the same text, so switching between them on selection keeps showing the same
     * time.
     */
    public void setText(CharSequence text) {
        tv_time.setText(text);
        tv_time2.setText(text);
    }

    public void setOnClickCallback(PartActionCallback callback) {
        clickCallback = callback;
    }

    public void setImageUrl(Bitmap bitmap) {
        iv.setImageBitmap(bitmap);
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    private void showRemoveDialog() {
        // The dialog is built once and reused. Its confirm handler reads pos when clicked, so it
        // reports the current position even if setPos was called after the dialog was built.
        if (dialog == null) {
            dialog = new AlertDialogBuilder(getContext())
                    .create()
                    .setCenteredMessage(getContext().getString(R.string.POPUP_TITLE_REMOVE_SELECTION))
                    .setConfirmListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleDeleteClick(v);
                        }
                    })
                    .setCancelListener(null);
        }
        dialog.show();
    }

    private void handleDeleteClick(View v) {
        dispatchDelete();
    }

    private void dispatchDelete() {
        // clickCallback was checked before the dialog was shown, and this is reached only from
        // that dialog's confirm button.
        clickCallback.onDelete(pos);
    }
}
