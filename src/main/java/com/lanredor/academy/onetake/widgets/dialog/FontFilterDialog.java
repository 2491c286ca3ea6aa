/*
 * Shows a centred dialog listing fonts in a RecyclerView whose height fits its items, capped at a
 * given maximum. create() finds the initially selected font, builds the adapter and sizes the
 * list. show() updates item states and scrolls so the selected font sits near the middle of the
 * visible rows. If the target row is not yet laid out, a flag hands the final alignment to a
 * scroll listener. Tapping a font reports it to the listener and closes the dialog.
 */
package com.lanredor.academy.onetake.widgets.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.VTFontDesBean;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.media.ViewTouchUtil;
import com.lanredor.academy.onetake.ui.adapter.FontAdapter;
import com.lanredor.academy.onetake.widgets.loading.RecyclerLoadingView;

import java.util.ArrayList;

public class FontFilterDialog implements View.OnClickListener {
    private Activity activity;
    private Dialog dialog;
    private Display display;

    private boolean cancelable;
    private OnFontSelectedListener fontListener;
    private ArrayList<VTFontDesBean> fonts;
    private FontAdapter adapter;
    private LinearLayoutManager layoutManager;
    private int maxHeight;
    private int listHeight = 0;
    private RecyclerLoadingView recyclerView;
    /**
     * Set when scrollToPosition() jumps to an off-screen row; the next onScrolled callback clears
     * it and aligns the selected row to the top.
     */
    private boolean pendingScroll;
    /**
     * Index of the selected font. It is seeded from the font marked selected == 1 in
     * setupAdapter() and updated on item click only when a listener is set.
     */
    private int selectedPosition;
    private Handler handler = new Handler();

    /**
     * Reports the tapped font, then always dismisses, whether or not a listener is registered.
     */
    private FontAdapter.OnFontItemClickListener itemClickListener = new FontAdapter.OnFontItemClickListener() {
        @Override
        public void onFontItemClick(View v, VTFontDesBean font, int position) {
            if (fontListener != null) {
                fontListener.onFontSelected(font, position);
                selectedPosition = position;
            }

            dismiss();
        }
    };

    public FontFilterDialog(Activity activity, ArrayList<VTFontDesBean> fonts) {
        this.activity = activity;
        this.fonts = fonts;
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * maxHeight caps the list height in pixels. create() must run before setCancelable(), show()
     * or dismiss(), because they use the dialog it builds.
     */
    @SuppressLint("RtlHardcoded")
    public FontFilterDialog create(int maxHeight) {

        this.maxHeight = maxHeight;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_filter_font, null);

        view.setMinimumWidth(display.getWidth());

        dialog = new Dialog(getContext(), R.style.FilterFontDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        if (Build.VERSION.SDK_INT >= 19) {
            int fullscreen_flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            dialogWindow.setFlags(fullscreen_flag, fullscreen_flag);
        }

        setupAdapter();
        initViews(view);

        return this;
    }

    /**
     * Takes the first font with selected == 1; if there is none, selectedPosition keeps its
     * earlier value, which is 0 on first use.
     */
    private void setupAdapter() {
        int fontCount = fonts.size();
        for (int i = 0; i < fontCount; i++) {
            VTFontDesBean font = fonts.get(i);
            if (font.selected == 1) {
                selectedPosition = i;
                break;
            }
        }

        // The adapter and layout manager are created only once, so calling create() again reuses
        // them with the same font list.
        if (adapter == null) {
            adapter = new FontAdapter(activity, fonts);
        }

        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getContext());
        }
        adapter.setOnFontItemClickListener(itemClickListener);
    }

    private void initViews(View root) {
        View emptyView = root.findViewById(R.id.empty_view_fl);
        View closeLayout = root.findViewById(R.id.close_layout_fl);
        View listLayout = root.findViewById(R.id.dialog_filter_font_root_rl);
        root.findViewById(R.id.dialog_filter_font_rl);

        // Adding 0.5 before the int cast rounds the total height up by half a pixel per item.
        float itemHeight = getContext().getResources().getDimension(R.dimen.shareSheetItemHeight) + 0.5F;
        int listContentHeight = (int) (fonts.size() * itemHeight);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listLayout.getLayoutParams();
        // For example, 10 fonts at 55.5 px each give 555 px; with maxHeight 400, the list is 400
        // px tall and scrolls.
        listHeight = Math.min(listContentHeight, maxHeight);
        layoutParams.height = listHeight;
        listLayout.setLayoutParams(layoutParams);

        emptyView.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        closeLayout.setOnTouchListener(ViewTouchUtil.createAlphaTouchListener());
        recyclerView = (RecyclerLoadingView) root.findViewById(R.id.dialog_filter_font_list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The listener finishes any alignment that scrollToPosition() deferred.
        recyclerView.setOnScrollListener(new ScrollToSelectedListener());
    }

    public FontFilterDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        dialog.setCancelable(cancelable);
        return this;
    }

    public Context getContext() {
        return activity;
    }

    public void show() {

        // Font items in state 3 move to state 4 each time the dialog is shown, and the adapter is
        // refreshed to redraw them.
        for (VTFontDesBean font : fonts) {
            if (font.state == 3)
                font.state = 4;
        }

        if (adapter != null)
            adapter.notifyDataSetChanged();

        dialog.show();

        // Computes half the number of 55 dp rows below the first one. For example, with 110 px per
        // 55 dp and a 550 px list, (550 - 110) / 110 / 2 = 2.
        int visibleCount = (listHeight - ScreenUtil.dpToPx(55.0F)) / ScreenUtil.dpToPx(55.0F) / 2;
        int position;
        // Near the end of the list there is no room to centre, so the list scrolls to the
        // selection itself. Otherwise it targets visibleCount rows above it: with 20 fonts,
        // visibleCount 2 and selection 10, 10 > 18 is false, so the target is 8.
        if (selectedPosition > fonts.size() - visibleCount) {
            position = selectedPosition;
        } else {
            position = selectedPosition - visibleCount;
        }
        scrollToPosition(position);

    }

    /**
     * Scrolling to a row at or above the first visible one jumps directly there, with a negative
     * target clamped to 0. A row already on screen is scrolled by its top offset so it lands at
     * the top. A row further down is brought into view first and aligned later in onScrolled.
     */
    private void scrollToPosition(int position) {
        recyclerView.stopScroll();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (position <= first) {
            recyclerView.scrollToPosition(Math.max(position, 0));
        } else if (position <= last) {
            View child = recyclerView.getChildAt(position - first);
            int top = child.getTop();
            recyclerView.scrollBy(0, top);
        } else {
            // The target is not laid out yet; finish aligning it in onScrolled
            recyclerView.scrollToPosition(position);
            pendingScroll = true;
        }
    }

    /**
     * The empty area outside the list closes the dialog only when setCancelable(true) was set; the
     * close button always closes it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_view_fl:
                if (cancelable) {
                    dismiss();
                }
                break;
            case R.id.close_layout_fl:
                dismiss();
                break;
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public FontFilterDialog setOnFontSelectedListener(OnFontSelectedListener fontListener) {
        this.fontListener = fontListener;
        return this;
    }

    public interface OnFontSelectedListener {
        void onFontSelected(VTFontDesBean font, int position);
    }

    /**
     * Runs its alignment once per deferred scroll, using the then-current first visible row to
     * find the selected row's child.
     */
    class ScrollToSelectedListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            if (pendingScroll) {
                pendingScroll = false;
                // Child index of the selected row among the laid-out children; when it falls
                // outside them, no extra scroll is made.
                int target = selectedPosition - layoutManager.findFirstVisibleItemPosition();
                if (0 <= target && target < recyclerView.getChildCount()) {
                    View child = recyclerView.getChildAt(target);
                    int top = child.getTop();
                    recyclerView.scrollBy(0, top);
                }
            }
        }
    }
}
