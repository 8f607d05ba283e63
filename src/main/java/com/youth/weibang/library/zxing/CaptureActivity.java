package com.youth.weibang.library.zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.youth.weibang.R;
import com.youth.weibang.library.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 扫描二维码：相机预览上画取景框，逐帧识别，识别到后以 "output" 返回二维码文字（RESULT_OK）。
 * 返回键取消（RESULT_CANCELED）。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String EXTRA_SHOW_MY_CODE = "show_my_code";
    public static final String EXTRA_DESC = "desc";
    public static final String EXTRA_FROM = "from";
    public static final String RESULT_OUTPUT = "output";

    private ViewfinderView viewfinderView;
    private SurfaceView previewView;
    private Camera camera;
    private boolean decoding = false;
    private final MultiFormatReader reader = new MultiFormatReader();

    /**
     * @param showMyCode 取景框下显示“我的二维码”
     * @param desc       取景框上方的提示文字
     * @param from       打开扫码的页面
     */
    public static void start(Activity activity, int requestCode, boolean showMyCode, String desc, String from) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra(EXTRA_SHOW_MY_CODE, showMyCode);
        intent.putExtra(EXTRA_DESC, desc);
        intent.putExtra(EXTRA_FROM, from);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        previewView = findViewById(R.id.preview_view);
        viewfinderView = findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(new CameraManager(this));
        viewfinderView.setShowMyCodeText(getIntent().getBooleanExtra(EXTRA_SHOW_MY_CODE, false));
        String desc = getIntent().getStringExtra(EXTRA_DESC);
        TextView descView = findViewById(R.id.capture_desc);
        descView.setText(TextUtils.isEmpty(desc) ? "" : desc);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        previewView.getHolder().addCallback(this);
        if (previewView.getHolder().getSurface() != null && previewView.getHolder().getSurface().isValid()) {
            openCamera(previewView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        previewView.getHolder().removeCallback(this);
        closeCamera();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** 每次只识别一帧；没识别到就再取下一帧 */
    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (decoding || camera == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        decoding = true;
        new DecodeTask(this, size.width, size.height).execute(data);
    }

    /** 一帧 YUV 预览图中的二维码文字，没有时为 null */
    String decodeFrame(byte[] data, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    void onDecoded(String text) {
        decoding = false;
        if (text != null) {
            setResult(RESULT_OK, new Intent().putExtra(RESULT_OUTPUT, text));
            finish();
        } else if (camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    private static class DecodeTask extends AsyncTask<byte[], Void, String> {
        private final CaptureActivity activity;
        private final int width;
        private final int height;

        DecodeTask(CaptureActivity activity, int width, int height) {
            this.activity = activity;
            this.width = width;
            this.height = height;
        }

        @Override
        protected String doInBackground(byte[]... frames) {
            return activity.decodeFrame(frames[0], width, height);
        }

        @Override
        protected void onPostExecute(String text) {
            activity.onDecoded(text);
        }
    }
}
