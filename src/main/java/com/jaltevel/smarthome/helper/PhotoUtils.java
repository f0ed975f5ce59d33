/*
 * Gives the app's external pictures folder, creating it when absent, and builds intents to pick an
 * image and to crop one. Both createCropIntent overloads go through buildCropIntent, which asks
 * for a 1:1 crop scaled to 300 by 300 and saved as JPEG at an output URI; the overloads differ
 * only in how the URIs are made and which read or write grants they add.
 */
package com.jaltevel.smarthome.helper;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;

public class PhotoUtils {

    public static String getPhotoDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static Intent createChooserIntent(String title) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return Intent.createChooser(intent, title);
    }

    /**
     * API 24 and up: both files go out as content URIs of the app's FileProvider.
     */
    public static Intent createCropIntent(Context context, File inFile, File outFile) {
        // The authority must match the FileProvider declared for the app, or getUriForFile throws.
        Uri inUri = FileProvider.getUriForFile(context, "com.jaltevel.hankhome.provider", inFile);
        Uri outUri = FileProvider.getUriForFile(context, "com.jaltevel.hankhome.provider", outFile);
        Intent intent = buildCropIntent(inUri, outUri);
        // Grant flags cover the data URI and ClipData URIs but not extras, so the output URI is
        // added as ClipData for the crop app to write to it.
        intent.setClipData(ClipData.newRawUri("output", outUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public static Intent createCropIntent(Uri inUri, File outFile) {
        Intent intent = buildCropIntent(inUri, Uri.fromFile(outFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private static Intent buildCropIntent(Uri inUri, Uri outUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("output", outUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }
}
