/*
 * Scores the default camera by adding its JPEG quality and JPEG thumbnail quality settings and
 * dividing the sum by ten. A device without a camera feature scores zero, and an opened camera is
 * released in the finally block.
 */
package com.fennolia.masterphone.benchmarks.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.fennolia.masterphone.benchmarks.IBenchmark;

public class CameraBenchmarkImageQuality implements IBenchmark {

    @Override
    public int performBenchmark(Context ctx) {
        int score = 0;
        // Returning early means Camera.open is never tried on a device that reports no camera.
        if(!ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return 0;
        }

        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters params = mCamera.getParameters();

            try {
                // Example: quality 90 and thumbnail quality 80 give 170, which returns 17.
                score += params.getJpegQuality();
                score += params.getJpegThumbnailQuality();
            } catch (Exception ex) {
                ex.printStackTrace();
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
