/*
 * Connects NomoCameraActivity's fields to the views in its inflated layout and wires five of those
 * views to click handlers, using ButterKnife's Finder. inject looks up each view by resource id,
 * casts it to the field's type, and assigns it to the target; its string arguments only describe
 * the binding. reset clears every field it set. The activity calls inject after setContentView, so
 * the fields are null before that call and after reset.
 */
package com.lanredor.academy.nomo.ui.activity;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.nomo.VideoTools.CameraView2;
import com.lanredor.academy.nomo.widgets.camera.CaptureButton;
import com.lanredor.academy.nomo.widgets.camera.DoubleExposureButton;
import com.lanredor.academy.nomo.widgets.camera.FilmContentView;
import com.lanredor.academy.nomo.widgets.camera.PreviewIconView;
import com.lanredor.academy.nomo.widgets.camera.SwitchCameraNameView;
import com.lanredor.academy.nomo.widgets.camera.SwitchFlashButton;
import com.olivestonelab.deecon.R;

public class NomoCameraActivity$$ViewInjector<T extends NomoCameraActivity> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView and castView fail instead of returning null when a view is missing or has
     * the wrong type. The activity can therefore use these fields without null checks once
     * injection has succeeded.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        ((NomoCameraActivity)target).camera_film_content = finder.<FilmContentView>castView((View)finder.findRequiredView(source, R.id.camera_film_content, "field 'camera_film_content'"), R.id.camera_film_content, "field 'camera_film_content'");
        // This view is looked up once and used twice: it fills the field and it receives the click
        // listener. The description string names both bindings so that a failure message covers
        // both.
        View view = (View)finder.findRequiredView(source, R.id.camera_switch_double_exposure, "field 'camera_switch_double_exposure' and method 'doubleExposureClick'");
        ((NomoCameraActivity)target).camera_switch_double_exposure = finder.<DoubleExposureButton>castView(view, R.id.camera_switch_double_exposure, "field 'camera_switch_double_exposure'");
        // DebouncingOnClickListener drops a click that arrives while an earlier click is still
        // being handled, so a fast double tap calls the handler only once. doClick runs in place
        // of onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.doubleExposureClick();
            }
        });
        // The same local `view` is reused for each view bound to a click method. Each listener
        // captures `target` and not `view`, so reassigning `view` does not change what an earlier
        // listener calls.
        view = (View)finder.findRequiredView(source, R.id.camera_switch_flash, "field 'camera_switch_flash' and method 'switchFlashState'");
        ((NomoCameraActivity)target).camera_switch_flash = finder.<SwitchFlashButton>castView(view, R.id.camera_switch_flash, "field 'camera_switch_flash'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.switchFlashState();
            }
        });
        // The shutter's listener goes through shootClick. The activity's onKeyDown also fires it
        // with performClick for the volume keys, so those key presses pass through this debounce
        // as well.
        view = (View)finder.findRequiredView(source, R.id.camera_shoot, "field 'camera_shoot' and method 'shootClick'");
        ((NomoCameraActivity)target).camera_shoot = finder.<CaptureButton>castView(view, R.id.camera_shoot, "field 'camera_shoot'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.shootClick();
            }
        });
        view = (View)finder.findRequiredView(source, R.id.camera_switch_camera_name, "field 'camera_switch_camera_name' and method 'switchCameraName'");
        ((NomoCameraActivity)target).camera_switch_camera_name = finder.<SwitchCameraNameView>castView(view, R.id.camera_switch_camera_name, "field 'camera_switch_camera_name'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.switchCameraName();
            }
        });
        // The preview icon opens the album. The handler disables the view, and the album listener
        // enables it again before the album activity starts.
        view = (View)finder.findRequiredView(source, R.id.camera_preview, "field 'camera_preview' and method 'toAlbum'");
        ((NomoCameraActivity)target).camera_preview = finder.<PreviewIconView>castView(view, R.id.camera_preview, "field 'camera_preview'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.toAlbum();
            }
        });
        ((NomoCameraActivity)target).camera_capture_view = finder.<CameraView2>castView((View)finder.findRequiredView(source, R.id.camera_capture_view, "field 'camera_capture_view'"), R.id.camera_capture_view, "field 'camera_capture_view'");
        ((NomoCameraActivity)target).camera_cover_view = finder.<ImageView>castView((View)finder.findRequiredView(source, R.id.camera_cover_view, "field 'camera_cover_view'"), R.id.camera_cover_view, "field 'camera_cover_view'");
        ((NomoCameraActivity)target).camera_root = (View)finder.findRequiredView(source, R.id.camera_root, "field 'camera_root'");
        ((NomoCameraActivity)target).camera_area = (View)finder.findRequiredView(source, R.id.camera_area, "field 'camera_area'");
        ((NomoCameraActivity)target).camera_card = finder.<CardView>castView((View)finder.findRequiredView(source, R.id.camera_card, "field 'camera_card'"), R.id.camera_card, "field 'camera_card'");
        ((NomoCameraActivity)target).camera_border = (View)finder.findRequiredView(source, R.id.camera_border, "field 'camera_border'");
        ((NomoCameraActivity)target).camera_cover_parent = (View)finder.findRequiredView(source, R.id.camera_cover_parent, "field 'camera_cover_parent'");
        ((NomoCameraActivity)target).capture_additional_light_view = (View)finder.findRequiredView(source, R.id.capture_additional_light_view, "field 'capture_additional_light_view'");
    }

    /**
     * Sets to null every field that inject assigned, the same fourteen in the same order. Click
     * listeners stay attached to their views, which keep a reference to the target.
     */
    @Override
    public void reset(T target) {
        target.camera_film_content = null;
        target.camera_switch_double_exposure = null;
        target.camera_switch_flash = null;
        target.camera_shoot = null;
        target.camera_switch_camera_name = null;
        target.camera_preview = null;
        target.camera_capture_view = null;
        target.camera_cover_view = null;
        target.camera_root = null;
        target.camera_area = null;
        target.camera_card = null;
        target.camera_border = null;
        target.camera_cover_parent = null;
        target.capture_additional_light_view = null;
    }
}
