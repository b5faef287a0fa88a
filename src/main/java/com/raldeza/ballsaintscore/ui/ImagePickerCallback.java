/*
 * Launches an image source for the profile screen when the Rx stream emits, and ignores the
 * emitted value itself. Kind 0 opens a picker for any image type with request code 102. Kind 1
 * opens the camera with request code 104. The result returns to MeUserInfoActivity's
 * onActivityResult under that code.
 */
package com.raldeza.ballsaintscore.ui;

import android.content.Intent;
import android.provider.MediaStore;

/**
 * 选择头像图片：kind 0 从相册选取，kind 1 拍照
 */

public final class ImagePickerCallback<T> implements io.reactivex.rxjava3.functions.Consumer {
    public final int kind;
    public final Object activityHolder;

    public ImagePickerCallback(int kind, Object activityHolder) {
        this.kind = kind;
        this.activityHolder = activityHolder;
    }

    @Override
    public final void accept(Object result) {
        switch (kind) {
            case 0:
                // take pick
                Intent pickIntent = new Intent();
                pickIntent.setAction(Intent.ACTION_PICK);
                pickIntent.setType("image/*");
                ((MeUserInfoActivity) activityHolder).startActivityForResult(pickIntent, 102);
                break;
            case 1:
                // take photo
                Intent cameraIntent = new Intent();
                cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT tells the camera app to write the full image to the activity's
                // cameraSavePath instead of returning only a thumbnail.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, ((MeUserInfoActivity) activityHolder).cameraSavePath);
                ((MeUserInfoActivity) activityHolder).startActivityForResult(cameraIntent, 104);
                break;

            default:
                // Kinds other than 0 and 1 throw a NullPointerException.
                throw null;
        }
    }
}
