/*
 * Shows one image full screen with download, share, app-targeted share and like actions. onCreate
 * reads the category and image URL extras, points the shared Firebase reference at the "dp" node
 * and loads the image with Glide. It also checks whether this device already liked the image, and
 * the like button becomes clickable only when that check answers. Likes are stored under
 * likes/<device id> as records holding the image URL, each like under a new random key, and an
 * unlike deletes every record with that URL. A banner is added when an ads config exists, unless
 * the category name contains "islam".
 */
package best.dp.status.saver.activities;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import best.dp.status.saver.R;
import best.dp.status.saver.model.LikesModel;
import best.dp.status.saver.utils.AdsUtilAdMob;
import best.dp.status.saver.utils.Constant;
import best.dp.status.saver.utils.UtilMethods;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class DpViewActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView fbBtn, whatsBtn, likeBtn, shareBtn, downloadBtn,imageView;
    private String catName, image;
    /**
     * True while the image counts as liked on this screen; it starts false and only the initial
     * query or a tap sets it.
     */
    private boolean likeBtnEnable;
    /**
     * Static, so every open instance shares this reference and the two flags below; onCreate
     * reassigns myRef to the same "dp" path each time.
     */
    private static DatabaseReference myRef;
    private static boolean updateDb=false;
    private static boolean isLikeBtn=false;
    LinearLayout adContainer;
    AdView adViewGoogle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_view);
        initView();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // category feeds the title and the ad rule, while image is the Glide source, the download
        // URL, the share text and the database match key.
        catName = getIntent().getStringExtra("category");
        image= getIntent().getStringExtra("image");
        myRef = FirebaseDatabase.getInstance().getReference("dp");

        getSupportActionBar().setTitle(catName);
        loadImage();
        // Unlike the category grid, this branch does not also require isAdmob; the banner unit id
        // still comes from the AdMob field.
        if (SplashActivity.adsModel!=null) {
            adViewGoogle = new AdView(getApplicationContext());
            adViewGoogle.setAdSize(Constant.getAdSize(this));
            adViewGoogle.setAdUnitId(SplashActivity.adsModel.getAdmob_banner_id());
            adContainer.addView(adViewGoogle);
            bindAdsAdmob(adViewGoogle);


        }
    }

    /**
     * Both Glide listener methods return false, so Glide still applies its default handling and
     * shows the loaded image or the error drawable.
     */
    private void loadImage() {
        Glide.with(this).load(image).placeholder(R.drawable.loading).error(R.drawable.error).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return false;
            }
        }).into(imageView);

        // The flag lets only the first matching snapshot set the like icon. The listener answers
        // once, so it keeps no hold on this activity once it has left.
        isLikeBtn=true;
        myRef.child("likes").child(MainActivity.android_id).orderByChild("image").equalTo(image).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Only a match switches to the liked icon and sets likeBtnEnable. With no match
                // the button keeps its layout icon and the flag stays false, and in either case
                // the click listener is attached only at this point.
                if (dataSnapshot.exists()) {
                    if (isLikeBtn) {
                        isLikeBtn=false;
                        if (dataSnapshot.exists()) {
                            likeBtn.setImageResource(R.drawable.like);
                            likeBtnEnable =true;
                        } else {
                            likeBtn.setImageResource(R.drawable.dislike);
                            likeBtnEnable =false;
                        }
                        likeBtn.setOnClickListener(DpViewActivity.this);
                    }
                } else {
                    likeBtn.setOnClickListener(DpViewActivity.this);
                }
            }

            // A cancelled query attaches no listener, so the like button stays inert for the life
            // of this screen.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Same banner binding as the category grid: the category rule decides whether to load, and the
     * view turns visible only on a successful load.
     */
    private void bindAdsAdmob(final AdView adViews) {

        if (catName.equals("")||!catName.toLowerCase().contains("islam")) {
            AdsUtilAdMob.getInstance(getApplicationContext()).loadBannerAd(adViews,"", new AdsUtilAdMob.AdsCallBack() {
                @Override
                public void onAdLoaded(String strAdsType, String message) {
                    adViews.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(String strAdsType, String message) {

                }

                @Override
                public void onNativeLoad(String strAdsType, UnifiedNativeAd unifiedNativeAd) {

                }
            });
        }
    }

    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();
        return true;
    }

    /**
     * Every action button except like gets its listener here; the like button waits for the query
     * in loadImage.
     */
    private void initView() {
        adContainer = findViewById(R.id.adViewSmartBanner);
        fbBtn = findViewById(R.id.fbBtn);
        whatsBtn = findViewById(R.id.whatsappBtn);
        likeBtn = findViewById(R.id.likeBtn);
        shareBtn = findViewById(R.id.shareBtn);
        downloadBtn = findViewById(R.id.downloadBtn);
        imageView =findViewById(R.id.imageView);

        fbBtn.setOnClickListener(this);
        whatsBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        downloadBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the like case can fire only after loadImage has attached this
        // listener to likeBtn.
        switch (v.getId()) {
            case R.id.downloadBtn:
                startDownload(image);
                break;

            case R.id.fbBtn:
                shareOnApp("com.facebook.katana",image);
                break;

            case R.id.likeBtn:
                LikeItem();
                break;

            case R.id.shareBtn:
                shareItem(image);
                break;

            case R.id.whatsappBtn:
               shareOnApp(Constant.WA_PKG_NAME,image);
                break;
        }
    }

    /**
     * Swaps the icon and writes the opposite state before flipping likeBtnEnable. A liked image
     * triggers a delete of its records and an unliked one gets a new record, with the icon
     * changing without waiting for the database.
     */
    private void LikeItem() {
        if (likeBtnEnable) {
            likeBtn.setImageResource(R.drawable.dislike);
            updateDb(false);

        }
        else {
            likeBtn.setImageResource(R.drawable.like);
            updateDb(true);

        }
        likeBtnEnable = !likeBtnEnable;
    }

    private void updateDb(boolean update) {
        if (update) {
            // Takes seconds since the epoch as a string, parses it to int and negates it, so a
            // time of 1000 s is stored as -1000 and later likes get smaller values.
            String signature=Long.valueOf(System.currentTimeMillis() / 1000).toString();

            LikesModel model = new LikesModel(image,-Integer.parseInt(signature));
            // A fresh UUID key for each like means repeated likes add separate records instead of
            // overwriting one.
            myRef.child("likes").child(MainActivity.android_id).child(UUID.randomUUID().toString()).setValue(model);
        }else {
            // The flag lets only the first non-empty snapshot delete records. The listener answers
            // once, so listeners do not pile up over unlikes. Every record for the image is
            // removed, duplicates included.
            updateDb=true;
            myRef.child("likes").child(MainActivity.android_id).orderByChild("image").equalTo(image).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        if (updateDb) {
                            updateDb = false;
                            for (DataSnapshot data : dataSnapshot.getChildren()) {
                                data.getRef().removeValue();
                            }
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }
    }

    /**
     * Queues a system download of the image into a folder under external storage, named from the
     * current time.
     */
    private void startDownload(String fileUrl) {
        String destinationPath="";
        // mkdir creates only the last folder level, so the folder appears only if its parent path
        // already exists.
        String folder = Environment.getExternalStorageDirectory() + File.separator + Constant.DOWNLOAD_ADDRESS + File.separator;
        File f = new File(folder);
        if (!f.exists())
            f.mkdir();

        // hh is the 12-hour clock, so a time of 15:04:05 ends the file name as 03-04-05.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss");
        String mDate = simpleDateFormat.format(new Date());
        destinationPath = "file://" + folder + "/" + "Status" + "_" + mDate + ".jpg";

        // The empty-URL check comes after the folder step, so the folder can be created even when
        // nothing is downloaded.
        if (fileUrl.equals("")) {
            Toast.makeText(this, "Download url not found!", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri source = Uri.parse(fileUrl);
        DownloadManager.Request request = new DownloadManager.Request(source);
        request.setDestinationUri(Uri.parse(destinationPath));
        // The system shows a notification during the download and keeps it after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        manager.enqueue(request);
        new UtilMethods(this).showCustomToast("Download Started...", 1);
    }



    /**
     * Sends the image URL followed by the store link as plain text to the single app named by
     * packageTitle.
     */
    private void shareOnApp(String packageTitle,String url) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "image");
        String shareBody = url + "\n\n\n" + "https://play.google.com/store/apps/details?id=best.dp.status.saver";
        // Setting the package skips the chooser. If that app is absent, startActivity throws
        // ActivityNotFoundException, which is caught below.
        sharingIntent.setPackage(packageTitle);

        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        try {
            startActivity(sharingIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "App have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the same text as shareOnApp but through a system chooser so the user picks the target,
     * and any failure is shown as the exception text in a toast.
     */
    private void shareItem(String url) {

        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "Best Dp & Status Saver");
            i.putExtra(Intent.EXTRA_TEXT, url + "\n\n\nhttps://play.google.com/store/apps/details?id=best.dp.status.saver");
            startActivity(Intent.createChooser(i, "Choose one"));
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
