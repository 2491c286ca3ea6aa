/*
 * Drives one camera through the android.hardware.Camera API: it opens a camera and starts a
 * texture-backed preview, records video to a file with MediaRecorder, takes JPEG stills, and
 * adjusts flash, focus, metering, exposure and zoom through Camera.Parameters. switchCamera
 * releases any previous camera and preview, opens the new one, picks sizes, and builds the
 * CamcorderProfile and FrameData preview that the recording path later reads, so it has to run
 * before recording. Recording goes configure, then prepareRecorder, then MediaRecorder.start, and
 * reset stops it, either when called or from the max-duration event. releaseRecorder relocks the
 * camera so this class controls it again. Each parameter change reads fresh parameters, applies
 * them, and re-reads them into the shared parameters field; events reach the caller through the
 * Listener given to the constructor.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import com.lanredor.academy.onetake.bean.VideoSize;
import com.lanredor.academy.onetake.bean.exif.ExifHelper;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.CaptureModeUtil;
import com.lanredor.academy.onetake.media.PermissionChecks;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraController1 extends CameraController
{
	/**
	 * Filled by Camera.getCameraInfo in switchCamera; its orientation and facing are passed to
	 * onCameraReady.
	 */
	Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
	/**
	 * Last mode given to setFlashMode; release enables the flash before a still when this is ON,
	 * and the autofocus callback reapplies it.
	 */
	FlashMode flashMode = FlashMode.OFF;
	/**
	 * Set true by startRecording and false by stopRecording, and reported by isFocusing.
	 */
	boolean exposureLocked;
	/**
	 * True only between a successful MediaRecorder.start in configure and the next reset, which
	 * uses it to decide whether stop() is needed.
	 */
	boolean recording = false;

	/**
	 * The ordinal of the CameraFacing passed to switchCamera, which is also the id given to
	 * Camera.open; prepareRecorder compares it with CAMERA_FACING_BACK.
	 */
	private int cameraId;
	/**
	 * Kept between recordings: when needOrientationHint is false, prepareRecorder reuses the
	 * previous value, which starts at 0.
	 */
	private int orientationHint = 0;
	Camera camera;

	/**
	 * Cached copy that is re-read after each setParameters; loadSupportedSizes and getFpsRange
	 * read from it.
	 */
	Camera.Parameters parameters;

	/**
	 * Non-null from the start of prepareRecorder until releaseRecorder sets it to null.
	 */
	MediaRecorder mediaRecorder;
	/**
	 * Built in switchCamera from QUALITY_HIGH, with its frame size replaced by pictureSize.
	 */
	CamcorderProfile profile;

	FrameData preview;

	int rotation;

	CameraController.Listener listener = null;

	/**
	 * switchCamera, start2 and frameListener call the listener directly, so a null listener makes
	 * those paths throw.
	 */
	CameraController1( Handler handler, CameraController.Listener listener ) {
		this.listener = listener;
	}

	/**
	 * Builds a MediaRecorder on the unlocked camera and prepares it; deviceOrientation is in
	 * degrees and maxFile becomes the maximum duration in milliseconds. Any failure releases the
	 * recorder, which relocks the camera, and returns false.
	 */
	private boolean prepareRecorder( String destinationFile, boolean needOrientationHint, int deviceOrientation, int maxFile ) {
		boolean result = true;
		long currentTimeMillis = System.currentTimeMillis();
		try {
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setOnInfoListener( new MediaRecorder.OnInfoListener() {
				@Override
				public void onInfo( MediaRecorder mediaRecorder, int what, int extra ) {
					AppLogger.info( "mediarecorder", String.format( "what : %s, extra : %s", what, extra ) );
					// maximum duration reached: stop on a separate thread
					if ( what == 800 ) {
						new Thread() {
							@Override
							public void run() {
								super.run();
								reset();
							}
						}.start();
					}
				}
			} );

			// The camera must be unlocked before setCamera so that MediaRecorder can use it;
			// releaseRecorder locks it again.
			camera.unlock();
			mediaRecorder.setCamera( camera );

			// With no audio permission there is no audio source, and the audio encoder settings
			// below are skipped as well, so the file holds only video.
			if ( PermissionChecks.hasAudioPermission() ) {
				mediaRecorder.setAudioSource( MediaRecorder.AudioSource.DEFAULT );
			}
			mediaRecorder.setVideoSource( MediaRecorder.VideoSource.CAMERA );

			// MediaRecorder needs its sources set before the output format, and the format before
			// the frame rate, size and encoders, so this order cannot be changed.
			mediaRecorder.setOutputFormat( profile.fileFormat );
			mediaRecorder.setVideoFrameRate( 30 );

			// These are the pictureSize dimensions that switchCamera wrote into the profile.
			mediaRecorder.setVideoSize( profile.videoFrameWidth, profile.videoFrameHeight );

			mediaRecorder.setVideoEncodingBitRate( 10590617 );
			mediaRecorder.setVideoEncoder( profile.videoCodec );
			mediaRecorder.setPreviewDisplay( preview.getSurface() );
			if ( PermissionChecks.hasAudioPermission() ) {
				// Time-lapse profiles get no audio encoder settings, even when permission is
				// granted.
				if ( !(profile.quality >= CamcorderProfile.QUALITY_TIME_LAPSE_LOW && profile.quality <= CamcorderProfile.QUALITY_TIME_LAPSE_QVGA) ) {
					mediaRecorder.setAudioEncodingBitRate( profile.audioBitRate );
					mediaRecorder.setAudioChannels( profile.audioChannels );
					mediaRecorder.setAudioSamplingRate( profile.audioSampleRate );
					mediaRecorder.setAudioEncoder( profile.audioCodec );
				}
			}

			mediaRecorder.setMaxDuration( maxFile );

			// Back camera: device at 0 or 180 gives 90, at 90 gives 180, any other value (such as
			// 270) gives 0. Front camera: 0 or 180 gives 270, anything else gives 0. For example,
			// the back camera with the device at 90 records with hint 180.
			if ( needOrientationHint ) {
				if ( cameraId == Camera.CameraInfo.CAMERA_FACING_BACK ) {
					if ( deviceOrientation == 0 || deviceOrientation == 180 ) {
						orientationHint = 90;
					} else if ( deviceOrientation == 90 ) {
						orientationHint = 180;
					} else {
						orientationHint = 0;
					}
				} else {
					if ( deviceOrientation == 0 || deviceOrientation == 180 ) {
						orientationHint = 270;
					} else {
						orientationHint = 0;
					}
				}
			}

			// Applied even when needOrientationHint is false, and then uses the hint kept from the
			// last recording.
			mediaRecorder.setOrientationHint( orientationHint );

			File file = new File( destinationFile );
			mediaRecorder.setOutputFile( file.getPath() );
		} catch ( Exception e ) {
			e.printStackTrace();
			// getMessage() may be null here, so it is checked before use.
			if ( e.getMessage() != null && e.getMessage().contains( "getParameters failed (empty parameters)" ) ) {
				// take the camera back after the failed setup
				camera.lock();
			}
			AppLogger.info( "MediaRecorder", "Exception prepareRecord: " );
			releaseRecorder();
			return false;
		}

		try {
			// Setup and prepare are caught separately, but both failures release the recorder and
			// return false, so configure never starts an unprepared recorder.
			mediaRecorder.prepare();
		} catch ( IllegalStateException e ) {
			AppLogger.info( "MediaRecorder", "IllegalStateException preparing MediaRecorder: " + e.getMessage() );
			releaseRecorder();
			return false;
		} catch ( IOException e ) {
			AppLogger.info( "MediaRecorder", "IOException preparing MediaRecorder: " + e.getMessage() );
			releaseRecorder();
			return false;
		}
		AppLogger.info( "PrepareLongVideo", String.format( "prepare time = %s", System.currentTimeMillis() - currentTimeMillis ) );
		return result;
	}

	@Override
	public void reset() {
		Log.d( "mediarecorder", "stopRecordSave" );
		if ( recording ) {
			recording = false;
			try {
				mediaRecorder.stop();

				if ( listener != null ) {
					listener.onPause();
				}
			} catch ( RuntimeException e ) {
				AppLogger.info( "Recorder", "RuntimeException: stop() is called immediately after start()" );
			} finally {
				releaseRecorder();
			}
		} else {
			if ( listener != null ) {
				listener.onPause();
			}
		}
	}

	@Override
	public void configure( String destinationFile, boolean rotate, int orientation, int maxDuration ) {
		if ( prepareRecorder( destinationFile, rotate, orientation, maxDuration ) ) {
			try {
				long startTime = System.currentTimeMillis();
				mediaRecorder.start();
				AppLogger.info( "PrepareLongVideo", String.format( "start time = %s", System.currentTimeMillis() - startTime ) );
				if ( listener != null )
					listener.onStop();

				// Set only after start() returns, so reset never calls stop() on a recorder that
				// failed to start.
				recording = true;
				AppLogger.info( "Recorder", "Start Record" );
			} catch ( RuntimeException e ) {
				releaseRecorder();
				AppLogger.info( "Recorder", "RuntimeException: start() is called immediately after stop()" );
			}
		}
	}

	/**
	 * Relocks the camera first and ignores a RuntimeException from lock; then detaches, resets and
	 * frees the recorder. A second call finds mediaRecorder null and only tries the lock again.
	 */
	private void releaseRecorder() {
		try {
			if ( camera != null ) {
				camera.lock();
			}
		} catch ( RuntimeException e ) {
			e.printStackTrace();
		}
		if ( mediaRecorder != null ) {
			mediaRecorder.setOnErrorListener( null );
			mediaRecorder.setPreviewDisplay( null );
			// reset() returns the recorder to its idle state before release().
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
			AppLogger.info( "Recorder", "release Recorder" );
		}
	}

	@Override
	public void switchCamera( CameraFacing cameraFacing, int orientation ) {
		// Releases the current camera and preview and calls onStart before the new camera is
		// opened.
		start2();

		rotation = orientation;
		try {
			// The enum ordinal is used directly as the camera id, so the order of the CameraFacing
			// constants decides which camera opens.
			int intCameraFacing = cameraFacing.ordinal();
			cameraId = intCameraFacing;
			camera = Camera.open( intCameraFacing );
			Camera.getCameraInfo( intCameraFacing, cameraInfo );

			parameters = camera.getParameters();

			// Runs after parameters are read, because it takes the supported size lists from them;
			// pictureSize and previewSize are read only after it.
			loadSupportedSizes();

			profile = CamcorderProfile.get( intCameraFacing, CamcorderProfile.QUALITY_HIGH );
			profile.videoFrameWidth = pictureSize.width;
			profile.videoFrameHeight = pictureSize.height;

			parameters.setPreviewSize( pictureSize.width, pictureSize.height );
			if ( !CaptureModeUtil.skipPictureSize( mode ) ) {
				parameters.setPictureSize( previewSize.width, previewSize.height );
			}

			// The FrameData texture is created before setPreviewTexture, and frameListener
			// forwards each new frame to the listener.
			preview = new FrameData( pictureSize.width, pictureSize.height, frameListener );

			camera.setPreviewTexture( preview.getSurfaceTexture() );

			camera.setDisplayOrientation( 0 );
			// Parameters are applied and onCameraReady is sent before startPreview.
			camera.setParameters( parameters );

			listener.onCameraReady( cameraFacing, pictureSize.width, pictureSize.height, previewSize.width, previewSize.height, cameraInfo.orientation, cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT );
			camera.startPreview();
		} catch ( RuntimeException e ) {
			String message = e.getMessage();

			// The sizes can still be null if Camera.open or getParameters threw before they were
			// chosen, so the log is skipped then.
			if ( pictureSize != null && previewSize != null ) {
				AppLogger.warn( "CameraOpenFail", String.format( "fail message : %s, preW = %s, preH = %s, picW = %s, picH = %s",
						message,
						pictureSize.width,
						pictureSize.height,
						previewSize.width,
						previewSize.height ) );
			}

			// Connect failures, for example when the camera is held by another client, are logged
			// but not reported through onError. A null message is reported.
			if ( message == null || !message.contains( "connect to camera" ) ) {
				listener.onError( e.getMessage() );
			}
		} catch ( IOException e ) {
			// Comes from setPreviewTexture and is always reported through onError.
			AppLogger.warn( "Camera open fail 2 !", e.getMessage() );
			listener.onError( e.getMessage() );
		}


	}

	@Override
	public void start2() {
		AppLogger.info( "CameraController1", "releaseCamera" );
		if ( camera != null ) {
			try {
				AppLogger.info( "CameraController1", "releaseCamera 1" );
				camera.stopPreview();
				AppLogger.info( "CameraController1", "releaseCamera 2" );
				camera.setPreviewCallback( null );
				AppLogger.info( "CameraController1", "releaseCamera 3" );
				camera.setPreviewTexture( null );
				AppLogger.info( "CameraController1", "releaseCamera 4" );
				camera.release();
				AppLogger.info( "CameraController1", "releaseCamera 5" );
				camera = null;
			} catch ( IOException e ) {
				e.printStackTrace();
			} catch ( RuntimeException e ) {
				e.printStackTrace();
			}
		}
		if ( preview != null ) {
			AppLogger.info( "CameraController1", "releaseCamera 6" );
			preview.release();
			preview = null;
		}
		AppLogger.info( "CameraController1", "releaseCamera 7" );
		listener.onStart();
		AppLogger.info( "CameraController1", "releaseCamera 8" );
	}

	/**
	 * Converts the supported preview and picture sizes into VideoSize lists and passes them, with
	 * rotation, to chooseSizes.
	 */
	public void loadSupportedSizes() {
		parameters.getSupportedVideoSizes();
		ArrayList<VideoSize> previewSizes = new ArrayList<>();
		for ( Camera.Size size : parameters.getSupportedPreviewSizes() ) {
			previewSizes.add( new VideoSize( size.width, size.height ) );
		}

		ArrayList<VideoSize> pictureSizes = new ArrayList<>();
		for ( Camera.Size size : parameters.getSupportedPictureSizes() ) {
			pictureSizes.add( new VideoSize( size.width, size.height ) );
		}

		chooseSizes( rotation, previewSizes, pictureSizes );
	}

	/**
	 * Reads the preview field on each frame, so it forwards whichever FrameData is current when
	 * the frame arrives.
	 */
	SurfaceTexture.OnFrameAvailableListener frameListener = new SurfaceTexture.OnFrameAvailableListener() {
		@Override
		public void onFrameAvailable( SurfaceTexture surfaceTexture ) {
			listener.onFrame( preview );
		}
	};

	@Override
	public void release() {

		if ( flashMode == FlashMode.ON && camera != null ) {
			Camera.Parameters parameters = camera.getParameters();
			List<String> supportedFlashModes = parameters.getSupportedFlashModes();
			boolean flashModes = supportedFlashModes != null && supportedFlashModes.size() > 0;
			if ( flashModes && supportedFlashModes.contains( Camera.Parameters.FLASH_MODE_ON ) ) {
				parameters.setFlashMode( Camera.Parameters.FLASH_MODE_ON );
				camera.setParameters( parameters );
				this.parameters = camera.getParameters();
			}
		}

		Camera.PictureCallback pictureCallback2 = new Camera.PictureCallback() {
			@Override
			public void onPictureTaken( byte[] data, Camera camera ) {
				Log.d( "CameraController1", String.format( "got postview data (%d bytes)", data.length ) );
			}
		};
		Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
			@Override
			public void onPictureTaken( byte[] data, Camera camera ) {
				Log.d( "CameraController1", String.format( "got jpeg data (%d bytes)", data.length ) );
				// orientation is passed to ExifHelper together with the raw JPEG bytes before
				// decoding.
				ExifHelper.getInstance().setImageData( data, orientation );
				long time_s = System.nanoTime();
				ByteArrayInputStream in = null;
				in = new ByteArrayInputStream( data );
				// BitmapFactory returns null for data it cannot decode, and that null is passed on
				// to onPhotoTaken.
				Bitmap bitmap = BitmapFactory.decodeStream( in );
				try {
					in.close();
				} catch ( IOException e ) {
					e.printStackTrace();
				}
				// Nanoseconds divided by 1,000,000 gives whole milliseconds.
				Log.d( "CameraController1", String.format( "jpeg conversion: decode:%dms\n", (System.nanoTime() - time_s) / 1000000 ) );

				listener.onPhotoTaken( bitmap );
			}
		};

		if ( camera != null ) {
			// Only the JPEG callback is registered. The Camera API stops the preview when a
			// picture is taken.
			camera.takePicture( null, null, null, pictureCallback );
		}
	}

	@Override
	public void capturePhoto() {

	}

	@Override
	public void setFlashMode( FlashMode flashMode ) {
		try {
			if ( camera != null ) {
				Camera.Parameters parameters = camera.getParameters();
				this.flashMode = flashMode;
				List<String> supportedFlashModes = parameters.getSupportedFlashModes();
				boolean flashModes = supportedFlashModes != null && supportedFlashModes.size() > 0;
				switch ( flashMode ) {
					case OFF:
						if ( flashModes && supportedFlashModes.contains( Camera.Parameters.FLASH_MODE_OFF ) ) {
							parameters.setFlashMode( Camera.Parameters.FLASH_MODE_OFF );
						}
						break;
					case TORCH:
						if ( flashModes && supportedFlashModes.contains( Camera.Parameters.FLASH_MODE_TORCH ) ) {
							parameters.setFlashMode( Camera.Parameters.FLASH_MODE_TORCH );
						}
						break;
					default:
						break;
				}
				camera.setParameters( parameters );
				this.parameters = camera.getParameters();
			}
		} catch ( RuntimeException e ) {
			e.printStackTrace();
		}
	}


	@Override
	public void focusAt( float xRatio, float yRatio, int width, int height, int screenWidth, int screenHeight, int topHeight ) {
		float x = xRatio * screenWidth;
		float y = yRatio * screenHeight;
		float clickCoordinateX = xRatio * screenWidth;
		float clickCoordinateY = yRatio * screenHeight;

		AppLogger.info( String.format( "setFocusPoint x = %s, y = %s", clickCoordinateX, clickCoordinateY ) );
		if ( camera != null ) {
			try {
				Camera.Parameters parameters = camera.getParameters();
				camera.cancelAutoFocus();
				// Only the camera value is reset; the exposureCompensation field is kept, so
				// stopRecording can restore it later.
				parameters.setExposureCompensation( 0 );

				if ( parameters.isAutoExposureLockSupported() )
					parameters.setAutoExposureLock( false );

				if ( parameters.isAutoWhiteBalanceLockSupported() )
					parameters.setAutoWhiteBalanceLock( false );

				List<String> supportedFocusModes = parameters.getSupportedFocusModes();
				if ( supportedFocusModes.contains( Camera.Parameters.FOCUS_MODE_AUTO ) )
					parameters.setFocusMode( Camera.Parameters.FOCUS_MODE_AUTO );

				Rect focusRect = computeFocusRect( clickCoordinateX, clickCoordinateY, width, height, screenWidth, screenHeight );
				AppLogger.info( String.format( "setFocusPoint focusRect left = %s, top = %s, right = %s, bottom = %s, width = %s, height = %s",
						focusRect.left,
						focusRect.top,
						focusRect.right,
						focusRect.bottom,
						focusRect.width(),
						focusRect.height() ) );
				// Areas are set only when the camera reports support for them; weight 1000 is the
				// highest that Camera.Area accepts.
				if ( parameters.getMaxNumFocusAreas() > 0 ) {
					List<Camera.Area> focusAreas = new ArrayList<>();
					focusAreas.add( new Camera.Area( focusRect, 1000 ) );
					parameters.setFocusAreas( focusAreas );
				}
				if ( parameters.getMaxNumMeteringAreas() > 0 ) {
					List<Camera.Area> focusAreas = new ArrayList<>();
					focusAreas.add( new Camera.Area( focusRect, 1000 ) );
					parameters.setMeteringAreas( focusAreas );
				}

				if ( callback != null ) {
					// y is shifted by topHeight before it is reported.
					callback.onFocusPoint( x, topHeight + y );
				}

				if ( parameters.getMaxNumMeteringAreas() > 0 ) {
					List<Camera.Area> meteringAreas = new ArrayList<>();
					meteringAreas.add( new Camera.Area( focusRect, 1000 ) );
					parameters.setMeteringAreas( meteringAreas );
				}

				camera.setParameters( parameters );
				this.parameters = camera.getParameters();
				// The callback runs once, whether focus succeeded or not, and each of its steps
				// re-reads parameters from the camera it is handed.
				camera.autoFocus( new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus( boolean b, Camera camera ) {
						Log.e( "CameraController1", "autoFocused " );
						try {
							Camera.Parameters parameters = camera.getParameters();
							List<String> supportedFlashModes = parameters.getSupportedFlashModes();
							boolean flashModes = supportedFlashModes != null && supportedFlashModes.size() > 0;

							switch ( flashMode ) {
								case ON:
									if ( flashModes && supportedFlashModes.contains( Camera.Parameters.FLASH_MODE_ON ) ) {
										parameters.setFlashMode( Camera.Parameters.FLASH_MODE_ON );
									}
									break;
								case OFF:
									if ( flashModes && supportedFlashModes.contains( Camera.Parameters.FLASH_MODE_OFF ) ) {
										parameters.setFlashMode( Camera.Parameters.FLASH_MODE_OFF );
									}
									break;
								case TORCH:
									if ( flashModes && supportedFlashModes.contains( Camera.Parameters.FLASH_MODE_TORCH ) ) {
										parameters.setFlashMode( Camera.Parameters.FLASH_MODE_TORCH );
									}
									break;
								default:
									break;
							}

							camera.setParameters( parameters );
							CameraController1.this.parameters = camera.getParameters();
						} catch ( RuntimeException e ) {
							e.printStackTrace();
						}

						startRecording();
					}
				} );
			} catch ( RuntimeException e ) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Set by setEnabled and setBitrate and returned by isRecording. When it is false,
	 * stopRecording resets exposure compensation to 0 instead of restoring the stored value.
	 */
	private boolean exposureChanged = false;

	@Override
	public void setEnabled( boolean isOn ) {
		exposureChanged = isOn;
	}

	@Override
	public boolean isRecording() {
		return exposureChanged;
	}

	private int exposureCompensation = 0;

	@Override
	public void setBitrate( int exposureCompensation ) {
		try {
			exposureChanged = true;
			this.exposureCompensation = exposureCompensation;
			Camera.Parameters parameters = camera.getParameters();
			if ( parameters.isAutoExposureLockSupported() )
				parameters.setAutoExposureLock( false );

			int minExposureCompensation = parameters.getMinExposureCompensation();
			int maxExposureCompensation = parameters.getMaxExposureCompensation();

			if ( exposureCompensation >= minExposureCompensation && exposureCompensation <= maxExposureCompensation )
				parameters.setExposureCompensation( exposureCompensation );

			camera.setParameters( parameters );

			this.parameters = camera.getParameters();
		} catch ( RuntimeException e ) {
			e.printStackTrace();
		}

	}

	@Override
	public void startRecording() {
		exposureLocked = true;
		try {
			Camera.Parameters params = camera.getParameters();
			List<String> supportedFocusModes = params.getSupportedFocusModes();
			boolean isSupportedFixFocus = supportedFocusModes.contains( Camera.Parameters.FOCUS_MODE_FIXED );
			if ( isSupportedFixFocus )
				params.setFocusMode( Camera.Parameters.FOCUS_MODE_FIXED );


			if ( params.isAutoExposureLockSupported() )
				params.setAutoExposureLock( true );

			if ( params.isAutoWhiteBalanceLockSupported() )
				params.setAutoWhiteBalanceLock( true );
			camera.setParameters( params );
			this.parameters = camera.getParameters();
		} catch ( RuntimeException e ) {
			e.printStackTrace();
		}
	}

	@Override
	public void stopRecording() {
		exposureLocked = false;
		try {
			Camera.Parameters params = camera.getParameters();
			if ( params.isAutoExposureLockSupported() )
				if ( params.getAutoExposureLock() ) {
					params.setAutoExposureLock( false );
				}

			if ( params.isAutoWhiteBalanceLockSupported() )
				if ( params.getAutoWhiteBalanceLock() ) {
					params.setAutoWhiteBalanceLock( false );
				}

			List<String> supportedFocusModes = params.getSupportedFocusModes();
			if ( supportedFocusModes.contains( Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO ) )
				params.setFocusMode( Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO );

			AppLogger.info( String.format( "unlockExposure isChangeExposure = %s, currentExposure = %s", exposureChanged, exposureCompensation ) );

			if ( !exposureChanged ) {
				exposureCompensation = 0;
			}

			int minExposureCompensation = params.getMinExposureCompensation();
			int maxExposureCompensation = params.getMaxExposureCompensation();

			if ( exposureCompensation >= minExposureCompensation && exposureCompensation <= maxExposureCompensation )
				params.setExposureCompensation( exposureCompensation );

			camera.setParameters( params );
			this.parameters = camera.getParameters();
		} catch ( RuntimeException e ) {
			e.printStackTrace();
		}
	}

	@Override
	public int[] getFpsRange() {
		int[] range;
		try {
			range = new int[]{parameters.getMinExposureCompensation(), parameters.getMaxExposureCompensation()};
		} catch ( RuntimeException e ) {
			e.printStackTrace();
			range = new int[]{0, 0};
		}
		return range;
	}

	@Override
	public boolean isFocusing() {
		return exposureLocked;
	}

	@Override
	public void setZoom( int zoom ) {
		try {
			if ( camera != null ) {
				Camera.Parameters p = camera.getParameters();
				if ( p.isZoomSupported() ) {
					List<Integer> zoomRatios = p.getZoomRatios();
					int maxZoom = p.getMaxZoom();
					int index = findZoomIndex( zoom, zoomRatios );
					// getZoomRatios normally has maxZoom + 1 entries, so any index found is
					// accepted.
					if ( index >= 0 && index <= maxZoom ) {
						p.setZoom( index );
						camera.setParameters( p );
						parameters = camera.getParameters();
					}
				}
			}
		} catch ( RuntimeException e ) {
			e.printStackTrace();
		}
	}

	@Override
	public List<Integer> getZoomRatios() {
		try {
			if ( camera != null ) {
				Camera.Parameters p = camera.getParameters();
				if ( p.isZoomSupported() ) {
					return p.getZoomRatios();
				}
			}
		} catch ( RuntimeException e ) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Maps a screen point into the -1000..1000 coordinate space of camera areas and centres a
	 * 100-unit square on it. For x = 540 and screenWidth = 1080, left = 0 - 50 = -50 and right =
	 * -50 + 100 = 50, before clamp is applied.
	 */
	public Rect computeFocusRect( float x, float y, int width, int height, int screenWidth, int screenHeight ) {
		float sqrtScreenWidth = 100.0f * 1.0f;

		int rateWidth = Float.valueOf( sqrtScreenWidth ).intValue();

		int left = clamp( (int) ((x / screenWidth) * 2000f - 1000f) - rateWidth / 2, -1000, 1000 );
		int right = clamp( left + rateWidth, -1000, 1000 );

		int top = clamp( (int) ((y / screenHeight) * 2000f - 1000f) - rateWidth / 2, -1000, 1000 );
		int bottom = clamp( rateWidth + top, -1000, 1000 );
		return new Rect( left, top, right, bottom );
	}

	/**
	 * Returns the first index whose ratio is at least zoom, or the last index when none is. An
	 * empty list gives 0.
	 */
	private int findZoomIndex( int zoom, List<Integer> zoomRatios ) {
		int index = 0;
		for ( int i = 0; i < zoomRatios.size(); i++ ) {
			if ( zoomRatios.get( i ) >= zoom ) {
				index = i;
				break;
			}
			if ( i == zoomRatios.size() - 1 ) {
				index = i;
			}
		}
		return index;
	}

	@Override
	public int getMaxZoom() {
		return orientationHint;
	}
}
