/*
 * Shows a picked photo in a square frame one screen wide, where it can be zoomed and panned. It
 * then turns the chosen crop into a one-picture frame sequence and opens FilterActivity with it.
 * readIntentExtras takes the photo path, the origin tag and the timestamp that names the output
 * file. initViews binds the views, setupViews2 builds the PhotoViewAttacher and shows the photo,
 * and setupViews wires the buttons and sizes the views. Pressing import crops and saves on one
 * background thread, then reads EXIF data, decodes the saved file and stores the frames in
 * GlobalConfig on a second thread, posting UI work back with runOnUiThread. An AvatarEvent whose
 * content mentions "avatar" closes the screen.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.VideoTools.DecoderSession;
import com.lanredor.academy.onetake.VideoTools.PictureDecoder;
import com.lanredor.academy.onetake.VideoTools.VideoFrames;
import com.lanredor.academy.onetake.controller.TagApi;
import com.lanredor.academy.onetake.bean.GlobalConfig;
import com.lanredor.academy.onetake.bean.exif.ExifHelper;
import com.lanredor.academy.onetake.common.api.UserInfo;
import com.lanredor.academy.onetake.event.AvatarEvent;
import com.lanredor.academy.onetake.media.BitmapUtils;
import com.lanredor.academy.onetake.media.FileUtils;
import com.lanredor.academy.onetake.media.FileUtils2;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.media.StringUtils;
import com.lanredor.academy.onetake.media.ViewTouchUtil;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SelectHeadPhotoActivity extends AbstractAppCompatActivity {

    /**
     * Extra key under which callers pass the path of the photo to show; readIntentExtras reads it
     * into picturePath.
     */
    public static String selectPicturePathKey = "select_picture_path";
    @InjectView(R.id.back_iv)
    ImageView back_iv;
    @InjectView(R.id.next_anrtv)
    TextView next_anrtv;
    @InjectView(R.id.loading_pb)
    View loading_pb;
    @InjectView(R.id.head_select_view)
    View head_select_view;
    @InjectView(R.id.crop_single_photoview)
    ImageView crop_single_photoview;
    uk.co.senab.photoview.PhotoViewAttacher photoViewAttacher;
    String activityFrom;
    String fromTimeStamp;
    /**
     * Creation time in seconds. It defaults to the launch time and is overwritten on the
     * background thread with the saved file's modification time before being forwarded.
     */
    long creationDate;
    private String picturePath;
    /**
     * Applied to the attacher once, in setupViews2.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The default is the current time in seconds, since milliseconds are divided by 1000:
        // 12345 ms gives 12.
        creationDate = intent.getLongExtra("intent_key_creation_date", System.currentTimeMillis() / 1000);
        Bundle bundleParam = intent.getBundleExtra("BundleIntent");
        // When a nested BundleIntent is present, its three values replace the top-level ones
        // before they are read below. A key missing from it writes null rather than keeping the
        // old value.
        if (bundleParam != null && extras != null) {
            extras.putString("ActivityFromBundle", bundleParam.getString("ActivityFromBundle"));
            extras.putString("FromUserNameBundle", bundleParam.getString("FromUserNameBundle"));
            extras.putString("FromCurrentTimeStampBundle", bundleParam.getString("FromCurrentTimeStampBundle"));
        }
        if (extras != null) {
            activityFrom = extras.getString("ActivityFromBundle");
            fromTimeStamp = extras.getString("FromCurrentTimeStampBundle");
        }
        // Not checked for null here; showPhoto uses it as it stands.
        picturePath = intent.getStringExtra(selectPicturePathKey);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_select_head_photo);
        OneTakeApp.registerEventBus(this);
        // Views are bound only here, so setupViews and setupViews2 depend on this having run
        // first.
        ButterKnife.inject(this);
    }

    @Override
    protected void setupViews2() {
        // The attacher is built once per activity instance; later calls only reload the photo.
        if (photoViewAttacher == null) {
            photoViewAttacher = new uk.co.senab.photoview.PhotoViewAttacher(crop_single_photoview);
            photoViewAttacher.setScaleType(scaleType);
            photoViewAttacher.e(5f);
        }
        showPhoto();
    }

    @Override
    protected void setupViews() {
        next_anrtv.setText(getResources().getString(R.string.BUTTON_IMPORT));
        next_anrtv.getPaint().setFakeBoldText(true);
        back_iv.setColorFilter(Color.parseColor("#ffffff"));
        back_iv.setOnTouchListener(ViewTouchUtil.createAlphaTouchListener(false));
        next_anrtv.setOnTouchListener(ViewTouchUtil.createAlphaTouchListener(false));
        back_iv.setOnClickListener(HeadPhotoBackClickListener.create(this));
        next_anrtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Disabling the tapped view blocks a second tap while the background work runs.
                view.setEnabled(false);
                // Passing false hides the import button and shows the progress view.
                setLoading(false);
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        // Runs off the UI thread; the crop is built from photoViewAttacher.n() and
                        // the view's current rotation.
                        Bitmap bitmap = FileUtils2.cropAndRotate(photoViewAttacher.n(), 400, crop_single_photoview.getRotation());
                        // saveBitmap writes the crop to the timestamp path and recycles it, so
                        // this bitmap must not be used after this line.
                        saveBitmap(bitmap);
                        photoViewAttacher.o();
                        // This is the same path saveBitmap wrote to, because both derive it from
                        // fromTimeStamp. If no file exists there, the whole decode step is
                        // skipped.
                        final String path = FileUtils.getPathForTimestamp(fromTimeStamp);

                        final File file = new File(path);
                        if (file.exists()) {
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    try {
                                        // A failure here is only logged, and the tags are still
                                        // sent from whatever the helper holds.
                                        ExifHelper.getInstance().setFilePath(path);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    TagApi.sendTags(ExifHelper.getInstance().toJson());
                                    final long lastModified = file.lastModified();
                                    int orientation = 0;
                                    try {
                                        android.support.media.ExifInterface exifInterface = new android.support.media.ExifInterface(file.getAbsolutePath());
                                        // The saved crop has no orientation tag: it reads as normal.
                                        int orientationFlag = exifInterface.getAttributeInt(android.support.media.ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                                        // Known rotation flags are mapped; any other flag is passed on unchanged
                                        if (ExifInterface.ORIENTATION_NORMAL == orientationFlag) {
                                            orientation = 0;
                                        } else if (ExifInterface.ORIENTATION_ROTATE_90 == orientationFlag) {
                                            // ORIENTATION_ROTATE_90 (flag 6) gives 270 here, and
                                            // ORIENTATION_ROTATE_270 (flag 8) gives 90. An
                                            // IOException leaves orientation at 0.
                                            orientation = 270;
                                        } else if (ExifInterface.ORIENTATION_ROTATE_270 == orientationFlag) {
                                            orientation = 90;
                                        } else if (ExifInterface.ORIENTATION_ROTATE_180 == orientationFlag) {
                                            orientation = 180;
                                        } else {
                                            orientation = orientationFlag;
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    // Converts milliseconds to seconds, so a lastModified of 1500
                                    // gives 1. This replaces the value read from the intent.
                                    creationDate = (lastModified / 1000);
                                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                                    PictureDecoder pictureDecoder = new PictureDecoder(bitmap, 2, orientation);
                                    DecoderSession decoderSession = DecoderSession.create("videodecode");
                                    VideoFrames videoFrames = pictureDecoder.decode(decoderSession);
                                    // The source bitmap is recycled right after decoding. The
                                    // frames are kept only in GlobalConfig.
                                    BitmapUtils.recycle(bitmap);
                                    GlobalConfig.getInstance().setVideoFrames(videoFrames);
                                    // The session is stopped, then released, once its frames have
                                    // been stored.
                                    decoderSession.stop();
                                    decoderSession.release();
                                    runOnUiThread(HeadPhotoNextEnableRunnable.create(view));

                                    // A null result is still stored in GlobalConfig, but no
                                    // FilterActivity is opened.
                                    if (videoFrames != null) {
                                        final Bundle bundleParam = new Bundle();
                                        final Intent intent = new Intent(getActivity(), FilterActivity.class);
                                        intent.putExtra("data_from", 2);
                                        // Landscape frames get 90 and all others get 0. For
                                        // example, 640 by 480 gives 90, and 480 by 480 gives 0.
                                        intent.putExtra("OrientationIntent", videoFrames.width <= videoFrames.height ? 0 : 90);
                                        intent.putExtra("TransformIntent", 0);
                                        // Only these two origins fill the forwarded bundle; for
                                        // any other activityFrom it is sent empty.
                                        if ("FromMeAvatar".equals(activityFrom)) {
                                            bundleParam.putString("ActivityFromBundle", "FromMeAvatar");
                                            bundleParam.putString("FromUserNameBundle", UserInfo.getScreenName());
                                            bundleParam.putString("FromCurrentTimeStampBundle", fromTimeStamp);
                                        }
                                        if ("FromAvatar".equals(activityFrom)) {
                                            bundleParam.putString("ActivityFromBundle", "FromAvatar");
                                            bundleParam.putString("FromUserNameBundle", UserInfo.getScreenName());
                                            bundleParam.putString("FromCurrentTimeStampBundle", fromTimeStamp);
                                        }
                                        intent.putExtra("data_type", 1);
                                        intent.putExtra("BundleIntent", bundleParam);
                                        intent.putExtra("BeautyIntent", false);
                                        intent.putExtra("SeilfieIntent", false);
                                        intent.putExtra("FPS_INTENT", 10f);
                                        intent.putExtra("IS_SQUARE_INTENT", false);
                                        intent.putExtra("VIDEO_ROTATION", 0);
                                        intent.putExtra("OffsetXIntent", 0f);
                                        intent.putExtra("OffsetYIntent", 0f);
                                        intent.putExtra("intent_key_creation_date", creationDate);
                                        // Posted to the UI thread because the activity start and
                                        // view updates are done there.
                                        runOnUiThread(HeadPhotoEditOpenRunnable.create(SelectHeadPhotoActivity.this, intent));
                                    }
                                }
                            }.start();
                        }
                        // Posted right after the inner thread starts, without waiting for it, and
                        // also when no saved file was found.
                        runOnUiThread(HeadPhotoNextEnableRunnable.create(view));
                    }
                }.start();
            }
        });

        // Both the frame and the photo view become squares one screen width wide, for example 1080
        // by 1080 on a 1080-pixel-wide screen.
        ViewGroup.LayoutParams layoutParams = head_select_view.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(this);
        layoutParams.height = ScreenUtil.getScreenWidth(this);
        head_select_view.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams photoLayoutParams = crop_single_photoview.getLayoutParams();
        photoLayoutParams.width = ScreenUtil.getScreenWidth(this);
        photoLayoutParams.height = ScreenUtil.getScreenWidth(this);
        crop_single_photoview.setLayoutParams(photoLayoutParams);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * As a package-level static method, it lets other classes in this package reach the private
     * back handler.
     */
    static void handleBackClick(SelectHeadPhotoActivity activity, View view) {
        activity.onBackClick(view);
    }

    /**
     * Package-level static method, so other classes in this package can re-enable a view, such as
     * the import button.
     */
    static void updateView(View view) {
        view.setEnabled(true);
    }

    /**
     * Passing true shows the import button again and hides the progress view.
     */
    void finishSelection() {
        setLoading(true);
    }

    /**
     * Schedules HeadPhotoLoadingClearRunnable on the main thread 500 ms from now, then starts the
     * given intent.
     */
    void onIntentReady(Intent intent) {
        OneTakeApp.postToMainDelayed(HeadPhotoLoadingClearRunnable.create(this), 500L);
        getActivity().startActivity(intent);
    }

    /**
     * Loads the photo sampled to the screen width and applies its EXIF rotation to the view. It
     * enables the import button at full opacity before making the photo visible.
     */
    private void showPhoto() {
        crop_single_photoview.setImageBitmap(loadBitmap(picturePath, ScreenUtil.getScreenWidth(this)));
        crop_single_photoview.setRotation(getExifRotation(picturePath));
        next_anrtv.setEnabled(true);
        next_anrtv.setAlpha(1.0f);
        photoViewAttacher.k();
        crop_single_photoview.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing until both views are bound. True shows the button and hides the progress view;
     * false does the opposite and hides the button with INVISIBLE, so it keeps its space.
     */
    private void setLoading(boolean loading) {
        if (next_anrtv != null && loading_pb != null) {
            if (loading) {
                next_anrtv.setVisibility(View.VISIBLE);
                loading_pb.setVisibility(View.GONE);
            } else {
                next_anrtv.setVisibility(View.INVISIBLE);
                loading_pb.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns 90, 180 or 270 for the three rotation flags, and 0 for any other flag or when the
     * file cannot be read.
     */
    public static int getExifRotation(String fn) {
        try {
            ExifInterface exif = new ExifInterface(fn);
            int orient = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orient) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns null when decoding runs out of memory; imageSize is passed to
     * BitmapUtils.decodeSampled unchanged.
     */
    public Bitmap loadBitmap(String imageFilePath, int imageSize) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapUtils.decodeSampled(imageFilePath, imageSize);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Replaces any existing file at the timestamp path with a full-quality JPEG of bitmap. The
     * bitmap is recycled in every case, so callers must not use it afterwards; an IOException is
     * only logged.
     */
    public void saveBitmap(Bitmap bitmap) {
        File sourceFile = new File(FileUtils.getPathForTimestamp(fromTimeStamp));
        if (sourceFile.exists()) {
            sourceFile.delete();
        }
        try {
            FileOutputStream outStream = new FileOutputStream(sourceFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Balances the event bus registration made in initViews.
     */
    @Override
    protected void onDestroy() {
        OneTakeApp.unregisterEventBus(this);
        super.onDestroy();
    }

    /**
     * Called on the main thread for each AvatarEvent. Any event whose content is non-empty and
     * contains "avatar" closes this screen.
     */
    public void onEventMainThread(AvatarEvent event) {
        String content = event.getContent();
        if (StringUtils.isNotEmpty(content) && content.contains("avatar")) {
            finish();
        }
    }
}
