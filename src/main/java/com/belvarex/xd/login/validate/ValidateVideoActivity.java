/*
 * Opens a front camera, or a back camera if there is no front one, into a SurfaceView preview,
 * then waits ten seconds on a background thread and takes a picture through the handler on the
 * main thread. The picture callback writes a JPEG temp file into the cache directory and starts an
 * upload thread. That thread decodes the file at half size, writes a second file and submits it
 * through UserControl. The result comes back as a handler message that either opens the completion
 * screen or shows a failure toast, and both paths finish the activity. The camera is released in
 * onPause and reopened in onResume, and mPicPending keeps a shot that fell due while paused.
 */
package com.belvarex.xd.login.validate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.XDApplication;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.control.UserControl;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * @description: 验证视频
 */

public class ValidateVideoActivity extends BaseActivity {

    /**
     * Values of Message.what that MyHandler dispatches on; the capture timer, the upload thread
     * and the picture callback all post through mHandler so their effects run on the main thread.
     */
    private final static int TYPE_TAKE_PIC = 0;//拍照
    private final static int TYPE_NEXT_ACTION = 1;//进行下一步操作
    private final static int TYPE_VALIDATE_FAIL = 2;//提交失败，需要重新认证；

    /**
     * Index chosen by findFirstFrontFacingCamera, or -1 when the device reports no camera, in
     * which case no camera is ever opened or reopened.
     */
    private int mCameraId = 0;
    /**
     * Set by startCameraInLayout and read by the ValidateVeiw constructor, so it must be assigned
     * before a preview view is built; it is null after onPause until onResume reopens it.
     */
    private Camera mCam;
    private ValidateVeiw mCamPreview;
    private FrameLayout mPreviewLayout;
    private String mAvatarPath = "";
    /**
     * Both the raw capture (mTempImageName) and the reduced upload image (mValidateImageName) are
     * written here, so the upload step depends on the picture callback having written the temp
     * file first.
     */
    private String mImageDir = FileUtils.APP_BASE_PATH + FileUtils.FolderType.CACHE.getRelativeDir();
    private String mTempImageName = "temp.data";
    private String mValidateImageName = "validate.png";
    /**
     * Created during field initialisation, so it is bound to the main looper and handleMessage
     * runs on the UI thread even for messages sent from worker threads.
     */
    private Handler mHandler = new MyHandler(this);
    private TextView mDisplay_tv;
    private TextView mQuxiao_Tv;

    private Animation alphaAnimation = null;
    private int type = 0;
    /**
     * Set when the timer fires while the camera is released, so onResume can start a new wait
     * instead of losing the shot.
     */
    private boolean mPicPending = false;

    /**
     * Holds the activity only weakly, so a message that arrives after the activity has been
     * collected is dropped by the null check.
     */
    private static class MyHandler extends Handler {
        WeakReference<ValidateVideoActivity> mActivity;

        MyHandler(ValidateVideoActivity activity) {
            mActivity = new WeakReference<ValidateVideoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ValidateVideoActivity theActivity = mActivity.get();
            if (theActivity == null) {
                return;
            }
            switch (msg.what) {
                case TYPE_TAKE_PIC:
                    theActivity.takePIcCallBack();
                    break;
                case TYPE_NEXT_ACTION:
                    Toast.makeText(theActivity, "视频认证已提交审核", Toast.LENGTH_LONG).show();
                    // Records the submitted state on the shared user and notifies the application
                    // before moving to the completion screen.
                    StaticPool.user.setIs_video("3");
                    XDApplication.mDemoApp.sendMessage(1005, 0);
                    Intent vidatecomplete = new Intent();
                    vidatecomplete.setClass(theActivity, VaildateVideoCompeleteActivty.class);
                    vidatecomplete.putExtra("type", theActivity.type);
                    // Any result the completion screen sets is passed back to whatever started
                    // this activity for a result.
                    vidatecomplete.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    theActivity.startActivity(vidatecomplete);
                    theActivity.finish();
                    break;
                case TYPE_VALIDATE_FAIL: {
                    // obj is always a String here, either the intro text from the server response
                    // or an empty string when no detail is available.
                    String Msg = (String) msg.obj;
                    Toast.makeText(theActivity, "视频认证失败," + Msg, Toast.LENGTH_LONG).show();
                    theActivity.finish();
                }
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so back, volume and the others do nothing during
        // capture; every other key gets the default handling.
        boolean rst = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_CALL:
            case KeyEvent.KEYCODE_STAR:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_SYM:
                rst = true;
                break;
            default:
                rst = super.onKeyDown(keyCode, event);
                break;
        }
        return rst;
    }

    //等待10秒后拍照
    private void takePicThread() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // If the thread is interrupted during the sleep, no message is sent and no
                    // picture is taken.
                    Thread.sleep(10000);
                    Message msg = new Message();
                    msg.what = TYPE_TAKE_PIC;
                    mHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Camera picture callbacks arrive on the main thread, so decoding, writing and the network
     * call are moved onto their own thread here.
     */
    private void UploadingPicThread() {
        new Thread() {
            @Override
            public void run() {
                UploadingPic();
            }

        }.start();
    }

    /**
     * Runs on a worker thread and blocks on UserControl.userVailidateUserViedo, then reports the
     * outcome only through mHandler.
     */
    private void UploadingPic() {
        FileOutputStream fos = null;
        FileInputStream inputStream = null;
        Bitmap bmd = null;
        try {
            inputStream = new FileInputStream(new File(mImageDir, mTempImageName));
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = false;
            // A sample size of 2 halves each dimension, so a 1280x960 capture becomes a 640x480
            // bitmap before it is re-encoded.
            opt.inSampleSize = 2;
            System.gc();
            bmd = BitmapFactory.decodeStream(inputStream, null, opt);
            File f = new File(mImageDir, mValidateImageName);
            fos = new FileOutputStream(f);
            bmd.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // The absolute path of the reduced file, not the raw capture, is what gets submitted.
            mAvatarPath = f.getAbsolutePath();
            String resultStr = UserControl.userVailidateUserViedo(CommFuc.getUid(this), mAvatarPath);
            Message msg = new Message();
            if (StringUtils.isNotEmpty(resultStr)) {
                MyJsonParser myjson = new MyJsonParser(resultStr);
                // parseResult decides from the given code string whether the parsed response
                // counts as success; otherwise the response's intro text becomes the failure
                // message.
                if (CommFuc.parseResult("9004", myjson)) {
                    msg.what = TYPE_NEXT_ACTION;
                } else {
                    msg.what = TYPE_VALIDATE_FAIL;
                    msg.obj = myjson.getIntro();
                }
            } else {
                msg.what = TYPE_VALIDATE_FAIL;
                msg.obj = "";
            }
            // When the response is empty, a failure is reported instead of a result.
            mHandler.sendMessage(msg);
        } catch (Exception exp) {
            // On any failure a failure message is sent, so the screen reports it and closes.
            exp.printStackTrace();
            mHandler.obtainMessage(TYPE_VALIDATE_FAIL, "").sendToTarget();
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
            // The bitmap stays null if decoding or file opening failed first, so the checks keep
            // recycling from throwing.
            if (bmd != null && bmd.isRecycled() == false) {
                bmd.recycle();
            }
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake through the ten-second wait and the upload.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(R.layout.validate_video);
        // finish only schedules the close, so the rest of onCreate still runs after this toast.
        if (!XDApplication.HAS_SDCARD) {
            this.showToast("请插入SD卡");
            this.finish();
        }

        // Carried unchanged to the completion screen through its type extra.
        type = getIntent().getIntExtra("type", 0);

        mDisplay_tv = (TextView) findViewById(R.id.validate_video_dispaly_but);
        // Fades the hint from full opacity to 0.1 over seven seconds, and the listener then
        // removes it from the layout entirely.
        alphaAnimation = new AlphaAnimation(1, (float) (0.1));
        alphaAnimation.setDuration(7000);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDisplay_tv.setVisibility(View.GONE);
            }
        });
        mDisplay_tv.setAnimation(alphaAnimation);
        mQuxiao_Tv = (TextView) findViewById(R.id.validate_video_quxiao_but);
        mQuxiao_Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ValidateVideoActivity.this, "xd001");
                mQuxiao_Tv.setVisibility(View.GONE);
                ValidateVideoActivity.this.finish();
            }
        });

        // When -1 comes back there is no preview, but the timer still starts; takePIcCallBack then
        // finds mCam null and only sets mPicPending.
        mCameraId = findFirstFrontFacingCamera();
        if (mCameraId >= 0) {
            mPreviewLayout = (FrameLayout) findViewById(R.id.validate_video_fl);
            mPreviewLayout.removeAllViews();
            startCameraInLayout(mPreviewLayout, mCameraId);
        }
        takePicThread();
    }

    /**
     * @param layout
     * @param cameraId
     * @description: 打开摄像头，并把预览加入布局。
     */
    @SuppressLint("NewApi")
    private void startCameraInLayout(FrameLayout layout, int cameraId) {
        // Assigned to the field before the view is built, because the ValidateVeiw constructor
        // copies mCam.
        mCam = Camera.open(cameraId);

        if (mCam != null) {
            mCamPreview = new ValidateVeiw(this);
            layout.addView(mCamPreview);
        }
    }

    /**
     * Preview surface for the camera in mCam; each reopen in onResume builds a new instance, so
     * its copied camera matches the current one.
     */
    public class ValidateVeiw extends SurfaceView implements SurfaceHolder.Callback {
        private SurfaceHolder mHolder;
        private Camera mCamera;

        @SuppressWarnings("deprecation")
        public ValidateVeiw(Context context) {
            super(context);
            mCamera = mCam;
            mHolder = getHolder();
            mHolder.addCallback(this);
            //Deprecated，Only used if you need to support Android versions before Android 3.0.
            mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            if (mHolder.getSurface() == null) {
                return;
            }
            try {
                // The preview is stopped before orientation changes; the exception is ignored
                // because the preview may not be running yet.
                mCamera.stopPreview();
            } catch (Exception e) {
            }

            try {
                setCameraDisplayOrientationAndSize();
                mCamera.setPreviewDisplay(mHolder);
                mCamera.startPreview();
            } catch (Exception e) {
            }
        }

        public void surfaceCreated(SurfaceHolder holder) {
            try {
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
                // A null callback requests focus without waiting for or reporting the result.
                mCamera.autoFocus(null);
            } catch (Exception e) {
            }
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
        }

        /**
         * @description: 根据屏幕旋转设置相机预览的显示方向。
         */
        @SuppressLint("NewApi")
        public void setCameraDisplayOrientationAndSize() {
            int orientation;
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCameraId, info);

            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            // Display rotation constants run 0 to 3, so multiplying by 90 gives 0, 90, 180 or 270
            // degrees.
            int degrees = rotation * 90;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // The front camera image is mirrored, so the sum is inverted: with sensor
                // orientation 270 and rotation 0, (270+0)%360 is 270 and (360-270)%360 gives 90; a
                // back camera at 90 with rotation 90 gives (90-90+360)%360 = 0.
                orientation = (info.orientation + degrees) % 360;
                orientation = (360 - orientation) % 360;
            } else {
                orientation = (info.orientation - degrees + 360) % 360;
            }
            mCamera.setDisplayOrientation(orientation);
        }
    }

    /**
     * @description: 找到第一个前置摄像头，没有则用后置摄像头
     */
    @SuppressLint({"NewApi", "NewApi", "NewApi"})
    private int findFirstFrontFacingCamera() {
        // Falls back to the first back camera, so -1 is returned only when neither facing is
        // found.
        int CammeraIndex = FindFrontCamera();
        if (CammeraIndex == -1) {
            CammeraIndex = FindBackCamera();
        }
        return CammeraIndex;
    }

    /**
     * @description: 得到前置摄像头
     */
    @SuppressLint("NewApi")
    private int FindFrontCamera() {
        int cameraCount = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraCount = Camera.getNumberOfCameras();
        // Returns the lowest matching index, so with several front cameras the first one reported
        // is used.
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return camIdx;
            }
        }
        return -1;
    }

    /**
     * @description: 得到后置摄像头
     */
    @SuppressLint("NewApi")
    private int FindBackCamera() {
        int cameraCount = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraCount = Camera.getNumberOfCameras();
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return camIdx;
            }
        }
        return -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private final class TakePictureCallback implements Camera.PictureCallback {
        @SuppressLint({"NewApi", "NewApi", "NewApi"})
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Bitmap bitmap = null;
            FileOutputStream fileOutStr = null;
            try {
                // The camera delivers compressed bytes, which are decoded here and re-encoded as
                // JPEG into the temp file.
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);


                File outputImage = new File(mImageDir);
                if (!outputImage.exists()) {
                    outputImage.mkdirs();
                }

                File file = new File(mImageDir, mTempImageName);
                file.getPath();
                // Deleting first makes sure a stale capture from an earlier attempt is never
                // uploaded.
                file.delete();
                if (!file.exists()) {
                    file.createNewFile();
                }

                fileOutStr = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutStr);
                fileOutStr.flush();
                fileOutStr.close();
                //上传到服务器，得到认证结果；
                UploadingPicThread();
            } catch (Exception exeption) {
                // If writing fails, no upload is started and a failure message is sent instead.
                mHandler.obtainMessage(TYPE_VALIDATE_FAIL, "").sendToTarget();
                // The finally block still runs after this return, closing the stream and recycling
                // the bitmap.
                return;
            } finally {
                if (null != fileOutStr) {
                    try {
                        fileOutStr.close();
                    } catch (IOException e) {
                    }
                }
                if (bitmap != null && bitmap.isRecycled() == false) {
                    bitmap.recycle();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // The camera is released whenever the screen pauses; the null then tells takePIcCallBack
        // and onResume that it must be reopened.
        if (mCam != null) {
            mCam.release();
            mCam = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mPreviewLayout is set only when a camera was found in onCreate, so this reopens only a
        // camera that was opened before.
        if (mCam == null && mCameraId >= 0 && mPreviewLayout != null) {
            mPreviewLayout.removeAllViews();
            startCameraInLayout(mPreviewLayout, mCameraId);
            // A shot missed while paused restarts the full ten-second wait rather than firing
            // immediately.
            if (mPicPending) {
                mPicPending = false;
                takePicThread();
            }
        }
    }

    public void takePIcCallBack() {
        // 摄像头可能已在onPause中释放
        if (mCam == null) {
            mPicPending = true;
            return;
        }
        // Only the JPEG callback is supplied; TakePictureCallback then writes the file and starts
        // the upload.
        mCam.takePicture(null, null, new TakePictureCallback());
    }
}
