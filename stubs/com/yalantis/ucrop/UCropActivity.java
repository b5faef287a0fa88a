// Stand-in for uCrop (com.yalantis.ucrop.UCropActivity), with only the members this app calls.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops without showing any UI: reads the source image (turned upright by its EXIF
 * orientation), keeps the centre at the requested aspect ratio, scales it down to the maximum
 * size, writes it as JPEG to the destination and finishes. RESULT_OK carries the destination
 * under UCrop.EXTRA_OUTPUT_URI; any failure gives RESULT_CANCELED.
 */
public class UCropActivity extends Activity {
    private static final String TAG = "UCropActivity";

    /**
     * This stub crops at once with no screen of its own, while uCrop's own activity shows the
     * image and lets the user move, zoom and rotate the crop frame before saving.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Uri source = request.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri destination = request.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap result = crop(source,
                    request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f),
                    request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f),
                    request.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0),
                    request.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
            try (OutputStream out = openOutput(destination)) {
                if (out == null || !result.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("cannot write " + destination);
                }
            }
            // Only the output uri goes back here, while uCrop also puts the crop's aspect ratio,
            // pixel size and offset into the result intent.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
        } catch (Exception | OutOfMemoryError e) {
            Log.e(TAG, "crop of " + source + " failed", e);
            // A failure gives RESULT_CANCELED here with only a log entry, while uCrop itself
            // reports it as UCrop.RESULT_ERROR, with the error readable through UCrop.getError.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Bitmap crop(Uri source, float ratioX, float ratioY, int maxWidth, int maxHeight)
            throws IOException {
        int rotation = readRotation(source);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(source, bounds);
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        if (width <= 0 || height <= 0) {
            throw new IOException("not an image: " + source);
        }
        if (rotation % 180 != 0) {
            width = bounds.outHeight;
            height = bounds.outWidth;
        }
        int[] area = centre(width, height, ratioX, ratioY);
        float scale = 1f;
        if (maxWidth > 0) {
            scale = Math.min(scale, (float) maxWidth / area[2]);
        }
        if (maxHeight > 0) {
            scale = Math.min(scale, (float) maxHeight / area[3]);
        }
        int outWidth = Math.max(1, Math.round(area[2] * scale));
        int outHeight = Math.max(1, Math.round(area[3] * scale));

        // Decode at the largest power-of-two reduction that still covers the output size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (area[2] / (options.inSampleSize * 2) >= outWidth
                && area[3] / (options.inSampleSize * 2) >= outHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(source, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        area = centre(bitmap.getWidth(), bitmap.getHeight(), ratioX, ratioY);
        Bitmap cropped = Bitmap.createBitmap(bitmap, area[0], area[1], area[2], area[3]);
        if (cropped.getWidth() != outWidth || cropped.getHeight() != outHeight) {
            cropped = Bitmap.createScaledBitmap(cropped, outWidth, outHeight, true);
        }
        return cropped;
    }

    /** {left, top, width, height} of the centred area with ratio x:y (whole image if unset). */
    private static int[] centre(int width, int height, float ratioX, float ratioY) {
        int w = width;
        int h = height;
        if (ratioX > 0 && ratioY > 0) {
            float ratio = ratioX / ratioY;
            if (width > height * ratio) {
                w = Math.min(width, Math.max(1, Math.round(height * ratio)));
            } else {
                h = Math.min(height, Math.max(1, Math.round(width / ratio)));
            }
        }
        return new int[] {(width - w) / 2, (height - h) / 2, w, h};
    }

    /** Like ContentResolver.openInputStream, file uris are opened directly. */
    private OutputStream openOutput(Uri destination) throws IOException {
        if ("file".equals(destination.getScheme())) {
            return new FileOutputStream(destination.getPath());
        }
        return getContentResolver().openOutputStream(destination);
    }

    private Bitmap decode(Uri source, BitmapFactory.Options options) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(source)) {
            if (in == null) {
                throw new IOException("cannot open " + source);
            }
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** Clockwise degrees from the EXIF orientation; 0 when there is none. */
    private int readRotation(Uri source) {
        try (InputStream in = getContentResolver().openInputStream(source)) {
            if (in == null) {
                return 0;
            }
            int orientation = new ExifInterface(in).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
