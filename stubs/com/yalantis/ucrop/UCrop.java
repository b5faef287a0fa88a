// Stand-in for uCrop (com.yalantis.ucrop.UCrop), with only the members this app calls.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds the request for UCropActivity: crop the source image to an aspect ratio, scale it down
 * to a maximum size and write it as JPEG to the destination. The result comes back to
 * onActivityResult with REQUEST_CROP.
 */
public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
    static final String EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX";
    static final String EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY";

    private final Intent request = new Intent();

    private UCrop(Uri source, Uri destination) {
        request.putExtra(EXTRA_INPUT_URI, source);
        request.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    /** Width to height ratio of the crop, e.g. (1, 1) for a square. */
    public UCrop withAspectRatio(float x, float y) {
        request.putExtra(EXTRA_ASPECT_RATIO_X, x);
        request.putExtra(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    /** The result is scaled down, keeping its ratio, to fit within width x height. */
    public UCrop withMaxResultSize(int width, int height) {
        request.putExtra(EXTRA_MAX_SIZE_X, width);
        request.putExtra(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    /** Starts UCropActivity for result with REQUEST_CROP. */
    public void start(Activity activity) {
        Intent intent = new Intent(request);
        intent.setClass(activity, UCropActivity.class);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** The written image's uri from a RESULT_OK result intent, or null. */
    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }
}
