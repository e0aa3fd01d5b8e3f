/*
 * Scores the default camera by summing height/100 plus width/100 over every supported preview size
 * and picture size, then dividing the total by ten. A device without a camera scores zero, and a
 * failure partway through keeps whatever was summed before it.
 */
package com.fennolia.masterphone.benchmarks.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.fennolia.masterphone.benchmarks.IBenchmark;

public class CameraBenchmarkImageSize implements IBenchmark {

    @Override
    public int performBenchmark(Context ctx) {
        int score = 0;
        if(!ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return 0;
        }

        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters params = mCamera.getParameters();

            for (Camera.Size size : params.getSupportedPreviewSizes()) {
                // Integer division drops each remainder separately, so a 1920 by 1080 size adds 10
                // + 19 = 29.
                score += size.height / 100;
                score += size.width / 100;
            }

            for (Camera.Size size : params.getSupportedPictureSizes()) {
                score += size.height / 100;
                score += size.width / 100;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mCamera != null) {
                mCamera.release();
            }
        }
        return score/10;
    }
}
