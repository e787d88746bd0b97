/*
 * Binds a list of WAStatus entries into RecyclerView cells, and the mWhoIs string passed in
 * decides how each cell behaves. In the two status-location lists, each cell shows a download icon
 * that calls UtilMethods.downloadFile. In the SavedFragment list, long-press and tap build a
 * selection of file paths held in AVD.getINSTANCE() and show or hide SavedFragment's delete
 * button. Taps outside selection mode open FullScreenActivity. The view holder also has helpers
 * that fill the cell's adViewSmartBanner container with an AdMob banner or native ad.
 */
package best.dp.status.saver.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import best.dp.status.saver.R;
import best.dp.status.saver.activities.FullScreenActivity;
import best.dp.status.saver.activities.SplashActivity;
import best.dp.status.saver.app.AVD;
import best.dp.status.saver.fragnents.SavedFragment;
import best.dp.status.saver.model.WAStatus;
import best.dp.status.saver.utils.AdsUtilAdMob;
import best.dp.status.saver.utils.Constant;
import best.dp.status.saver.utils.ImageUtils;
import best.dp.status.saver.utils.UtilMethods;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.ArrayList;

public class WA_StatusAdapter extends RecyclerView.Adapter<WA_StatusAdapter.WA_StatusViewHolder> {
    private static final String TAG = "WA_StatusAdapter";
    private static final int VIEW_TYPE_AD = 1;
    private static final int VIEW_TYPE_ITEM = 2;
    private Context mContext;
    private ArrayList<WAStatus> mWAStatusesList;
    /**
     * Names the list being shown. It is compared case-insensitively with SavedFragment.TAG and
     * with the two Constant status locations, and is handed on to FullScreenActivity.
     */
    private String mWhoIs = "";

    public WA_StatusAdapter(Context _context, ArrayList<WAStatus> data, String whoIs) {
        mContext = _context;
        mWAStatusesList = data;
        mWhoIs = whoIs;
    }

    @NonNull
    @Override
    public WA_StatusViewHolder onCreateViewHolder( @NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // One layout serves both view types, and ads go into its adViewSmartBanner container.
        // attachToRoot is false because RecyclerView attaches the view itself.
        View itemView = layoutInflater.inflate(R.layout.item_wa_status_adapter, viewGroup, false);

        return new WA_StatusViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder( @NonNull WA_StatusViewHolder holder, int position) {
        // getItemViewType returns VIEW_TYPE_ITEM for every position, so each row takes the
        // status-item branch.
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_AD){
            holder.bindAd();
        } else {
            holder.bindItem(mWAStatusesList.get(position));

            // Long-press is wired only in the saved list. It adds the path, turns on the
            // multi-select mode shared through AVD.getINSTANCE(), and redraws the row so bindItem
            // shows the check mark. Returning true consumes the press, so no click follows it.
            if (mWhoIs.equalsIgnoreCase(SavedFragment.TAG)) {
                holder.itemView.setOnLongClickListener(v -> {
                    AVD.getINSTANCE().getSelectedPaths().add(mWAStatusesList.get(position).getFilePath());
                    AVD.getINSTANCE().isMultiSelectedMode = true;
                    notifyItemChanged(position);

                    // SavedFragment.sInstance must be set while this adapter serves the saved
                    // list, because the delete button is reached through it.
                    SavedFragment.sInstance.mBtnDelete.setVisibility(View.VISIBLE);
                    return true;
                });
            }
            holder.itemView.setOnClickListener(v -> {
                // In the saved list's multi-select mode a tap toggles the path instead of opening
                // the file. Emptying the selection hides the delete button but leaves
                // isMultiSelectedMode set, so later taps keep toggling.
                if (AVD.getINSTANCE().isMultiSelectedMode && mWhoIs.equalsIgnoreCase(SavedFragment.TAG)){
                    String curPath = mWAStatusesList.get(position).getFilePath();
                    if (AVD.getINSTANCE().getSelectedPaths().contains(curPath)){
                        AVD.getINSTANCE().getSelectedPaths().remove(curPath);
                    } else {
                        AVD.getINSTANCE().getSelectedPaths().add(curPath);
                    }
                    // Rebinding the row refreshes its check mark from the updated selection and
                    // also sets fresh listeners for the row.
                    notifyItemChanged(position);

                    if (AVD.getINSTANCE().getSelectedPaths().size() > 0){
                        SavedFragment.sInstance.mBtnDelete.setVisibility(View.VISIBLE);
                    }else {
                        SavedFragment.sInstance.mBtnDelete.setVisibility(View.GONE);
                    }
                }else {
                    if (mWhoIs.equalsIgnoreCase(SavedFragment.TAG)) {
                        // A saved file opens only if ImageUtils reports a MIME type for it; a null
                        // type shows a toast instead. Images, GIFs and videos all go to the
                        // full-screen view.
                        String statusFileMimeType = ImageUtils.getMimeType(new File(mWAStatusesList.get(position).getFilePath()));
                        if (statusFileMimeType != null) {
                            if (!statusFileMimeType.contains("image") || mWAStatusesList.get(position).getFilePath().endsWith("gif")) {
                                holder.openInFullScreen(mWAStatusesList.get(position));
                            }else {
                                holder.openInFullScreen(mWAStatusesList.get(position));
                            }
                        }else {
                            Toast.makeText(mContext, "Video/picture badly formatted", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // In the status-location lists every tap opens the full-screen view.
                        holder.openInFullScreen(mWAStatusesList.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The backing list is held by reference, so a caller that changes it must notify the
        // adapter.
        return mWAStatusesList.size();
   }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_ITEM;
    }

    public class WA_StatusViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvFileSize;
        private ImageView mImgThumb;
        private ImageView mImgIcDownload;
        private ImageView mImgIcChecked;
        private ImageView playIcon;
        /**
         * Set only by bindAd, which creates a new banner on each call that passes the ads-model
         * check.
         */
        AdView adViewGoogle;


        public WA_StatusViewHolder(View view) {
            super(view);
            init(view);
        }

        public void bindItem(WAStatus waStatus) {
            // With a null status type, neither the thumbnail nor the play icon is touched here. A
            // type containing mp4, in any letter case, counts as video.
            if (waStatus.getStatusType() != null ){
                if (waStatus.getStatusType().toLowerCase().contains("mp4")){


                    // The thumbnail is decoded from the file synchronously during binding. If this
                    // returns null, the ImageView keeps whatever it showed before.
                    Bitmap videoThumbBitmap = ThumbnailUtils.createVideoThumbnail(waStatus.getFilePath(), MediaStore.Video.Thumbnails.MINI_KIND);

                    if (videoThumbBitmap != null)
                        mImgThumb.setImageBitmap(videoThumbBitmap);

                    playIcon.setVisibility(View.VISIBLE);
                }else {
                    playIcon.setVisibility(View.INVISIBLE);

                    // Images load through a FileProvider content URI with the fixed authority
                    // below, which must match the provider declared for the app.
                    mImgThumb.setImageURI(FileProvider.getUriForFile(
                            mContext,
                            "best.dp.status.saver.provider",
                            new File(waStatus.getFilePath()))
                    );
                }
            }

            // Only the two status-location lists get the download icon. Any other list, such as
            // the saved one, shows a check mark only while multi-select mode is on and this path
            // is selected.
            if (!mWhoIs.equalsIgnoreCase(Constant.WHATSAPP_STATUSES_LOCATION) && !mWhoIs.equalsIgnoreCase(Constant.WA_BUSINESS_STATUSES_LOCATION)){
                mImgIcDownload.setVisibility(View.GONE);

                //if check box visible?
                if (AVD.getINSTANCE().isMultiSelectedMode){
                    if (AVD.getINSTANCE().getSelectedPaths().contains(waStatus.getFilePath())){
                        mImgIcChecked.setVisibility(View.VISIBLE);
                    }else {
                        mImgIcChecked.setVisibility(View.GONE);
                    }
                }else {
                    mImgIcChecked.setVisibility(View.GONE);
                }
            } else {
                mImgIcDownload.setVisibility(View.VISIBLE);
                mImgIcChecked.setVisibility(View.GONE);

                // A status counts as downloaded when a file of the same name exists in
                // SAVED_MEDIA_PATH. The grey icon marks that state.
                File downloadedFile = new File(Constant.SAVED_MEDIA_PATH + File.separator + waStatus.getFileName());
                if (downloadedFile.exists())
                    mImgIcDownload.setImageResource(R.drawable.ic_file_download_grey);
                else
                    mImgIcDownload.setImageResource(R.drawable.ic_file_download);

                mImgIcDownload.setOnClickListener(view -> {
                    UtilMethods utils = new UtilMethods(itemView.getContext());
                    utils.downloadFile(waStatus, waStatus.getFilePath(), waStatus.getFileName());
                    // The icon turns grey right after the download call, without waiting for any
                    // result.
                    mImgIcDownload.setImageResource(R.drawable.ic_file_download_grey);
                });
            }

            mTvFileSize.setText(waStatus.getFileSize());
        }

        /**
         * Looks up the cell's views once per holder so that binding does not search the view tree
         * again.
         */
        private void init(View itemView) {
            mTvFileSize = itemView.findViewById(R.id.tvFileSizeWAStatusItem);
            mImgThumb = itemView.findViewById(R.id.imgStatusThumbItemWAStatusList);
            mImgIcDownload = itemView.findViewById(R.id.imgIcDownloadWAStatusItemWAStatusList);
            mImgIcChecked = itemView.findViewById(R.id.imgIcSelectedItemWA_Status);
            playIcon = itemView.findViewById(R.id.imgIcPlayButton);
        }

        public void openInFullScreen(WAStatus mWAStatus) {
            FullScreenActivity.newIntent(itemView.getContext(), mWAStatus, mWhoIs);
        }

        /**
         * Open video in external player
         * @param filePath video file path
         */
        public void playVideo(String filePath) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The authority is built from the package name plus .provider. setFlags replaces any
            // earlier flags with the read grant, which lets the chosen player open the content
            // URI.
            intent.setDataAndType(
                    FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(filePath)),
                    "video/mp4");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(intent);
        }

        public void bindNativeAd(){
            AdsUtilAdMob util = AdsUtilAdMob.getInstance(mContext);
            // An empty placement name is passed. When the native ad loads, it replaces anything
            // already in the banner container.
            util.loadNativeBannerAd("", new AdsUtilAdMob.AdsCallBack() {
                @Override
                public void onNativeLoad(String placementName, UnifiedNativeAd ad) {
                    LinearLayout frameLayout =
                            itemView.findViewById(R.id.adViewSmartBanner);

                    // mContext must be an Activity here, or the cast throws ClassCastException.
                    // Inflating with a null parent leaves the layout params to be set when addView
                    // attaches the view.
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) ((Activity)mContext).getLayoutInflater()
                            .inflate(R.layout.native_banner_ad, null);
                    populateUnifiedNativeAdView(ad, adView);

                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }

                @Override
                public void onAdLoaded(String placementName, String adsType) {

                }

                @Override
                public void onAdFailedToLoad(String placementName, String errorCode) {

                }
            });
        }
        /**
         * Registers the media, headline and star-rating views before setNativeAd so the ads SDK
         * can bind its assets to them. Only the headline text is filled in by hand.
         */
        private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
            adView.setMediaView(adView.findViewById(R.id.video_view));
            adView.setHeadlineView(adView.findViewById(R.id.title));
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setNativeAd(nativeAd);
        }
        public void bindAd() {
            // No banner is built unless SplashActivity holds an ads model with AdMob enabled.
            if (SplashActivity.adsModel==null || !SplashActivity.adsModel.isAdmob()){
                return;
            }
            adViewGoogle = new AdView(mContext);
            adViewGoogle.setAdSize(Constant.getAdSize(mContext));
            adViewGoogle.setAdUnitId(SplashActivity.adsModel.getAdmob_banner_id());
            LinearLayout frameLayout =
                    itemView.findViewById(R.id.adViewSmartBanner);
            // A container that already has a child, as on a recycled holder, keeps its existing
            // banner, and the AdView just created is never added.
            if (frameLayout.getChildCount()>0){
                return;
            }
            frameLayout.addView(adViewGoogle);
            if (adViewGoogle==null){
                return;
            }
            AdsUtilAdMob util = AdsUtilAdMob.getInstance(mContext);
            // The banner loads with the adapter's TAG as placement name, and all three callbacks
            // are left empty.
            util.loadBannerAd(adViewGoogle, TAG, new AdsUtilAdMob.AdsCallBack() {
                @Override
                public void onNativeLoad(String placementName, UnifiedNativeAd ad) {
                }

                @Override
                public void onAdLoaded(String placementName, String adsType) {

                }

                @Override
                public void onAdFailedToLoad(String placementName, String errorCode) {

                }
            });
        }
    }
}
