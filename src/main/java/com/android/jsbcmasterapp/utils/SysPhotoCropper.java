/*
 * The flow is a chain of startActivityForResult calls. cropForCamera or cropForGallery opens the
 * first screen, handlerOnActivtyResult passes its image to crop, and the crop screen's result ends
 * in onPhotoCropped. Each run reuses the same two files in the cache folder, so a new run
 * overwrites the last photo and crop. The activity must hand every onActivityResult call to
 * handlerOnActivtyResult for the chain to move on.
 */
package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Takes a photo with the camera app or picks one from the gallery, has the system's crop screen
 * crop it, and gives the cropped picture's file Uri to the callback. The activity hands its
 * results on to handlerOnActivtyResult.
 */
public class SysPhotoCropper {
    /**
     * The three codes tell which step a result belongs to. They must differ from the activity's
     * own request codes, since any result carrying one of them is taken as the cropper's.
     */
    private static final int REQUEST_CAMERA = 3001;
    private static final int REQUEST_GALLERY = 3002;
    private static final int REQUEST_CROP = 3003;
    private final Activity activity;
    private final PhotoCropCallBack callBack;
    /**
     * The camera writes its shot to photoFile and the crop reads it from there; cropFile is where
     * the crop screen writes its output.
     */
    private final File photoFile;
    private final File cropFile;

    public SysPhotoCropper(Activity activity, PhotoCropCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        // getExternalCacheDir can return null, for example when shared storage is not available,
        // so the internal cache is the fallback.
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        photoFile = new File(dir, "camera_photo.jpg");
        cropFile = new File(dir, "crop_photo.jpg");
    }

    public void cropForCamera() {
        // With EXTRA_OUTPUT the camera writes the full photo to photoFile instead of returning a
        // thumbnail, so the camera branch of the result ignores data.
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile)), REQUEST_CAMERA, "没有可用的相机");
    }

    public void cropForGallery() {
        // ACTION_PICK on the images content Uri returns the chosen image's Uri in the result's
        // data.
        start(new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), REQUEST_GALLERY, "没有可用的相册");
    }

    /** True when the result is one of the cropper's own requests. */
    public boolean handlerOnActivtyResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY && requestCode != REQUEST_CROP) {
            return false;
        }
        // A cancelled step still counts as handled (true) but calls neither callback, so the
        // caller hears nothing.
        if (resultCode != Activity.RESULT_OK) {
            return true;
        }
        if (requestCode == REQUEST_CAMERA) {
            crop(Uri.fromFile(photoFile));
        } else if (requestCode == REQUEST_GALLERY) {
            if (data == null || data.getData() == null) {
                callBack.onFailed("没有选中图片");
            } else {
                crop(data.getData());
            }
        } else {
            // Only REQUEST_CROP reaches this branch, and the crop screen has already written to
            // cropFile.
            callBack.onPhotoCropped(Uri.fromFile(cropFile));
        }
        return true;
    }

    private void crop(Uri source) {
        // return-data false together with EXTRA_OUTPUT makes the crop screen write a JPEG to
        // cropFile instead of putting a bitmap in the result; the read grant lets it open a
        // gallery content Uri.
        start(new Intent("com.android.camera.action.CROP")
                .setDataAndType(source, "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .putExtra("crop", "true")
                .putExtra("return-data", false)
                .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile)), REQUEST_CROP, "没有可用的图片裁剪");
    }

    /**
     * When no app handles the intent, the exception becomes onFailed with the given message.
     */
    private void start(Intent intent, int requestCode, String missing) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            callBack.onFailed(missing);
        }
    }
}
