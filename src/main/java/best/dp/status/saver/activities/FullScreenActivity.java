/*
 * Shows one status item full screen from a WAStatus passed through the intent, with download,
 * share and, for videos, play controls. newIntent packs the status and its source folder. onCreate
 * binds the views first, then reads both extras. It draws either the decoded image or a video
 * frame into the zoomable view, then sets the download icon from the source folder and from
 * whether a copy already exists in the saved folder. Every tap goes through the single onClick,
 * which dispatches by view id; play and share hand the file to other apps as a content URI under
 * this package's ".provider" authority.
 */
package best.dp.status.saver.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import best.dp.status.saver.R;
import best.dp.status.saver.model.WAStatus;
import best.dp.status.saver.utils.Constant;
import best.dp.status.saver.utils.UtilMethods;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

public class FullScreenActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These extra keys are shared by newIntent and onCreate. The status travels as a Serializable
     * and is cast back, so WAStatus must stay serializable.
     */
    public static final String STATUS_INFO = "status_info";
    public static final String WHO_IS = "who_is";
    private SubsamplingScaleImageView mImgStatusThumb;
    private ImageView mImgIcDownload;
    private ImageView mImgIcShare;
    private LinearLayout mLayoutBottom;
    private ImageView mImgIcPlay;
    private WAStatus mStatus;
    /**
     * Source folder of the status, compared with the two status locations to decide whether
     * downloading is offered; it becomes null when the extra is absent.
     */
    private String mWhoIs="";
    private final static String TAG = "FullScreenActivity";

    /**
     * Starts the screen directly instead of returning an intent, so the caller must pass a context
     * that can start activities.
     */
    public static void newIntent(Context context, WAStatus status,String whoIs) {
        Intent intent = new Intent(context, FullScreenActivity.class);
        intent.putExtra(STATUS_INFO, status);
        intent.putExtra(WHO_IS,whoIs);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        // Views are bound before the extras are read, because both branches below write to them.
        init();
        mStatus = (WAStatus) getIntent().getSerializableExtra(STATUS_INFO);
        mWhoIs=getIntent().getStringExtra(WHO_IS);
        if (mStatus != null) {
            // Any type string containing "image" is decoded as a picture; every other type is
            // treated as a video and gets only a frame thumbnail plus the play button.
            if (mStatus.getStatusType().contains("image")) {
                // decodeFile returns null for a missing or undecodable file, which leads to the
                // toast instead of an image.
                Bitmap bitmap = BitmapFactory.decodeFile(mStatus.getFilePath());
                if (bitmap != null)
                    mImgStatusThumb.setImage(ImageSource.bitmap(bitmap));
                else Toast.makeText(this, "Error Loading Picture!", Toast.LENGTH_SHORT).show();
                mImgIcPlay.setVisibility(View.GONE);
            } else {
                // MINI_KIND asks for a small frame, so a video preview has lower resolution than a
                // decoded image.
                final Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mStatus.getFilePath(),
                        MediaStore.Images.Thumbnails.MINI_KIND);
                if (bitmap != null)
                    mImgStatusThumb.setImage(ImageSource.bitmap(bitmap));
                else
                    Toast.makeText(this, "Error Loading Thumbnail!", Toast.LENGTH_SHORT).show();
                mImgIcPlay.setVisibility(View.VISIBLE);
            }
            // Reached only when a status was passed, since the check reads its file name; without
            // one the download icon keeps whatever visibility the layout gives it.
            checkIfAlreadyDownloaded();
        } else {
            Toast.makeText(this, "Error Loading Picture/Video!", Toast.LENGTH_SHORT).show();
        }
    }

    private void checkIfAlreadyDownloaded() {
        // Only items shown from one of the two status folders can be downloaded. For the other
        // lists the icon is INVISIBLE rather than GONE, so it keeps its space in the bottom bar.
        if(mWhoIs!=null&&(mWhoIs.equalsIgnoreCase(Constant.WHATSAPP_STATUSES_LOCATION)||
                mWhoIs.equalsIgnoreCase(Constant.WA_BUSINESS_STATUSES_LOCATION))) {
            mImgIcDownload.setVisibility(View.VISIBLE);
            // A file of the same name in the saved folder counts as already downloaded and gets
            // the grey icon; only the name is compared, not the content.
            File existFile=new File(Constant.SAVED_MEDIA_PATH+ File.separator+mStatus.getFileName());
            if(existFile.exists()){
                mImgIcDownload.setImageResource(R.drawable.ic_file_download_grey);
            }else {
                mImgIcDownload.setImageResource(R.drawable.ic_file_download);
            }
        }else{
            mImgIcDownload.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgIcDownloadFullScreenActivity:
                // The icon turns grey straight after the call, without checking whether the copy
                // succeeded.
                new UtilMethods(this).downloadFile(mStatus, mStatus.getFilePath(), mStatus.getFileName());
                mImgIcDownload.setImageResource(R.drawable.ic_file_download_grey);
                break;
            case R.id.imgIcShareFullScreenActivity:
                doShareFile();
                break;
            // Tapping the picture itself shows or hides the bottom bar.
            case R.id.imgStatusThumbFullScreenActivity:
                shiftVisibility();
                break;
            case R.id.imgIcPlayButtonFullScreenActivity:
                playVideo();
                break;
        }
    }

    private void playVideo() {
        try {

            // A player can read the file only through this app's FileProvider, as doShareFile
            // hands it on.
            Uri video = FileProvider.getUriForFile(this, getPackageName() + ".provider",
                    new File(mStatus.getFilePath()));
            Intent intent = new Intent(Intent.ACTION_VIEW, video);
            // This replaces the data set by the constructor, and the type is fixed to video/mp4. A
            // missing handler or any other exception is only logged.
            intent.setDataAndType(video, "video/mp4");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void doShareFile() {
        try {
            // The URI is built from the status's destination path, not the source path that
            // playVideo uses. A path outside the provider's configured roots throws, and the
            // exception is only logged.
            Uri uri= FileProvider.getUriForFile(FullScreenActivity.this,
                    getPackageName()+".provider",new File(mStatus.getDestPath()));

            if (uri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The MIME type comes from the resolver, so the chooser offers apps matching the
                // file's type; the text extra adds this app's store link below the stream.
                shareIntent.setDataAndType(uri, getContentResolver().getType(uri));
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                final String myPlayStoreLink = "https://play.google.com/store/apps/details?id=best.dp.status.saver";
                shareIntent.putExtra(Intent.EXTRA_TEXT, myPlayStoreLink + "\n\n");
                startActivity(Intent.createChooser(shareIntent, "Share Using"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void shiftVisibility() {
        // GONE takes the bar out of the layout entirely; the next tap on the picture restores it.
        if (mLayoutBottom.getVisibility() == View.VISIBLE)
            mLayoutBottom.setVisibility(View.GONE);
        else mLayoutBottom.setVisibility(View.VISIBLE);
    }

    private void init() {
        mImgStatusThumb = findViewById(R.id.imgStatusThumbFullScreenActivity);
        mImgIcDownload = findViewById(R.id.imgIcDownloadFullScreenActivity);
        mImgIcShare = findViewById(R.id.imgIcShareFullScreenActivity);
        mLayoutBottom = findViewById(R.id.layoutBottomFullScreenActivity);
        mImgIcPlay = findViewById(R.id.imgIcPlayButtonFullScreenActivity);
        setClickListeners();
    }

    private void setClickListeners() {
        mImgIcDownload.setOnClickListener(this);
        mImgIcShare.setOnClickListener(this);
        mImgStatusThumb.setOnClickListener(this);
        mImgIcPlay.setOnClickListener(this);
    }
}
