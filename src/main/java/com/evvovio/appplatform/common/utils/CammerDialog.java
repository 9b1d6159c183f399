/*
 * Shows a dialog offering a new picture from the camera or the album. Either way the result is
 * written to a file named tempName plus ".jpg" at the root of external storage. The camera branch
 * starts with request code 1 and the album branch with request code 0, so the activity's
 * onActivityResult must tell them apart and then read that file.
 */
package com.evvovio.appplatform.common.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.evvovio.appplatform.common.view.CustomDialog;
import com.evvovio.pljcw.R;

import java.io.File;

/**
 * Asks where a new picture comes from. The camera (request 1) writes the photo to the temp
 * file on external storage; the album (request 0) crops the picked image to the given ratio and
 * size into that file.
 */
public class CammerDialog {

    /**
     * The request code the album branch passes to startActivityForResult.
     */
    private static final int IMG_CODE_ALBUM = 0;
    /**
     * The request code the camera branch passes to startActivityForResult.
     */
    private static final int IMG_CODE_CAMERA = 1;

    /**
     * The file name without extension, so a name like "avatar" gives "avatar.jpg".
     */
    private final String tempName;

    public CammerDialog(String tempName) {
        this.tempName = tempName;
    }

    public void showCammer(final Activity activity, final int aspectX, final int aspectY, final int width,
                           final int height) {
        // Built once per dialog and shared by both buttons, so both branches write to the same
        // file.
        final Uri temp = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), tempName + ".jpg"));
        // The negative button opens the camera and the positive button opens the album.
        new CustomDialog.Builder(activity).setTitle(R.string.cammer_title).setMessage(R.string.cammer_message)
                .setNegativeButton(R.string.cammer_camera, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The capture app saves the full photo to the file, with no cropping on
                        // this branch.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, temp);
                        activity.startActivityForResult(intent, IMG_CODE_CAMERA);
                    }
                }).setPositiveButton(R.string.cammer_album, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        // These extras ask a cropping picker for the aspect ratio aspectX:aspectY
                        // and an output of width by height pixels, so 1, 1, 200, 200 asks for a
                        // 200-pixel square.
                        intent.putExtra("crop", "true");
                        intent.putExtra("aspectX", aspectX);
                        intent.putExtra("aspectY", aspectY);
                        intent.putExtra("outputX", width);
                        intent.putExtra("outputY", height);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, temp);
                        // With return-data false, the cropped image goes to the output file
                        // instead of into the result intent.
                        intent.putExtra("return-data", false);
                        activity.startActivityForResult(intent, IMG_CODE_ALBUM);
                    }
                }).create().show();
    }
}
