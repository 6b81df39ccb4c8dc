/*
 * Full-screen page that shows one image with its author's name and avatar, read from intent
 * extras, plus a button that downloads the image to the public Downloads folder through the system
 * download manager. Storage permission is checked when the extras are read and again on each
 * button tap. When the user grants it in the permission dialog, onRequestPermissionsResult starts
 * the download. ButterKnife.bind must run before collectExtra because it fills the view fields
 * that collectExtra uses.
 */
package com.weldera.scroll;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ImageDetailsPage extends BaseActivity {

    public static final String KEY_AUTHOR_NAME = "author_name";
    public static final String KEY_AUTHOR_IMAGE = "author_image";
    public static final String KEY_DOWNLOAD_URL = "download_url";
    public static final String KEY_IMAGE_URL = "image_url";

    /**
     * Ties the permission result back to this page's request.
     */
    private static final int REQUEST_WRITE_PERMISSION = 101;

    @BindView(R.id.author_image) ImageView authorImage;
    @BindView(R.id.author_name) TextView authorNameTv;
    @BindView(R.id.meta_container) RelativeLayout metaContainer;
    @BindView(R.id.main_image) ImageView mainImage;
    @BindView(R.id.downloadBtn) TextView downloadBtn;
    /**
     * Set from the extras in collectExtra and read later by downloadImage.
     */
    private String mDownloadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView so the layout is shown without the status
        // bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_details_page);

        ButterKnife.bind(this);
        collectExtra();

    }

    private void collectExtra() {
        // Prompts as soon as the screen opens, and the result is ignored here. Granting at this
        // prompt starts a download at once through onRequestPermissionsResult.
        checkDownloadPermission();
        Intent intent = getIntent();
        mDownloadUrl = intent.getStringExtra(KEY_DOWNLOAD_URL);
        String urlAuthorImage = intent.getStringExtra(KEY_AUTHOR_IMAGE);
        String authorName = intent.getStringExtra(KEY_AUTHOR_NAME);
        String urlImage = intent.getStringExtra(KEY_IMAGE_URL);

        ImageHandler.load(this, mainImage, urlImage);
        authorNameTv.setText(authorName);
        ImageHandler.loadCircularImage(this, authorImage, urlAuthorImage);

        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkDownloadPermission()) {
                    downloadImage();
                }
            }
        });

    }

    /**
     * Returns true below API 23, where no runtime grant exists, and also when storage writing is
     * already granted. Otherwise it requests camera and storage together and returns false. An
     * exception during the check is printed and the method falls through to true.
     */
    private boolean checkDownloadPermission(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if ((ActivityCompat.checkSelfPermission(ImageDetailsPage.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ImageDetailsPage.this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * The toast shows once the request is enqueued. Errors from building or enqueueing the request
     * are printed and shown as a failure.
     */
    private void downloadImage() {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mDownloadUrl));
            request.setDescription("Downloading image...");
            request.setTitle("Image download");
            // Media scanning and the completion notification are set only on API 11 and up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            // The millisecond timestamp prefix keeps successive downloads from sharing a file name
            // unless two start in the same millisecond.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, System.currentTimeMillis() + "_image.jpg");
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
            toast("Downloading image...");
        } catch (Exception e) {
            e.printStackTrace();
            toast("Failed to download image");
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only this page's request code is handled, and a short or empty result array, as when the
        // request is interrupted, counts as denied.
        if (requestCode == REQUEST_WRITE_PERMISSION) {
            // The storage result comes second, after the camera's.
            if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                downloadImage();
            } else {
                toast("Permission not granted to download images.");
            }
        }
    }

}
