/*
 * Builds the vertical list of categories, one row per entry of StatusesData.catList, except that
 * positions 2 and 8 use a banner-ad layout instead of a category row. A category row shows its
 * title and hands its nested RecyclerView and progress bar to the CustomItemClickListener through
 * onBindView, so the listener fills the nested list. Its next button reports the row position
 * through onMoreItemsClicked. Ad rows read SplashActivity.adsModel, which the splash screen sets
 * before starting MainActivity, and load an AdMob banner through AdsUtilAdMob.
 */
package best.dp.status.saver.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import best.dp.status.saver.Interface.CustomItemClickListener;
import best.dp.status.saver.R;
import best.dp.status.saver.activities.SplashActivity;
import best.dp.status.saver.utils.AdsUtilAdMob;
import best.dp.status.saver.utils.Constant;
import best.dp.status.saver.utils.StatusesData;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

    public class StatusesListAdatper extends RecyclerView.Adapter<StatusesListAdatper.StatusesListViewHolder>
            {

        /**
         * One holder class serves both view types, and each bind method looks up only the views of
         * its own layout.
         */
        private static final int VIEW_TYPE_AD = 1;
        private static final int VIEW_TYPE_ITEM = 2;
        Context mContext;
        CustomItemClickListener listener;


        public StatusesListAdatper(Context context, CustomItemClickListener listener) {
            this.mContext = context;
            this.listener = listener;
            setHasStableIds(true);

        }

        @NonNull
        @Override
        public StatusesListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            // banner_adview holds the adViewSmartBanner container that bindAd fills, while
            // items_recycler_view holds the title, next button, nested list and progress bar.
            if (viewType == VIEW_TYPE_AD) {
                view = LayoutInflater.from(mContext).inflate(R.layout.banner_adview, parent, false);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.items_recycler_view, parent, false);
            }

            return new StatusesListAdatper.StatusesListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull StatusesListViewHolder holder, int position) {
            if (getItemViewType(position) == VIEW_TYPE_AD) {
                holder.bindAd();
            } else {
                holder.bindStatuses(position);
            }
        }

        @Override
        public int getItemCount() {
            // Because the count equals catList.size(), the ad rows take the places of catList
            // entries 2 and 8, whose titles are never bound.
            return StatusesData.catList.size();
        }
        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public int getItemViewType(int position) {
            // The ad slots are fixed indexes. With ten categories, positions 2 and 8 are ads and
            // 0, 1, 3 to 7 and 9 are category rows. With three categories only position 2 is an
            // ad, and with two or fewer there is none.
            if (position == 2 || position == 8) {
                return VIEW_TYPE_AD;
            } else {
                return VIEW_TYPE_ITEM;
            }
        }

        public class StatusesListViewHolder extends RecyclerView.ViewHolder
                {


            TextView titleTxt;
            RecyclerView itemsRecyclerView;
            ImageView nextBtn;
            ProgressBar progressBar;
            AdView adViewGoogle ;

            public StatusesListViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * This adapter sets nothing on the nested RecyclerView itself; its contents depend
             * entirely on what the listener does in onBindView for this position.
             */
            public void bindStatuses(int position) {
                init(itemView);
                titleTxt.setText(StatusesData.catList.get(position));
                nextBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is the one captured at bind time, and a rebind replaces the
                        // listener.
                        listener.onMoreItemsClicked(view, position);
                    }
                });
                listener.onBindView(itemsRecyclerView, position, progressBar);
            }

            private void init(View view) {
                titleTxt = view.findViewById(R.id.title);
                progressBar = view.findViewById(R.id.mProgressBar);
                nextBtn = view.findViewById(R.id.next_btn);
                itemsRecyclerView = view.findViewById(R.id.itemsRecyclerView);
            }

            //Unified-NativeBanner-AdMob
            public void bindNativeAd(){
                AdsUtilAdMob.getInstance(mContext).loadNativeBannerAd("", new AdsUtilAdMob.AdsCallBack() {
                    @Override
                    public void onAdLoaded(String logTag, String adsType) {
                    }

                    @Override
                    public void onAdFailedToLoad(String logTag, String errorMsg) {
                    }

                    @Override
                    public void onNativeLoad(String logTag, UnifiedNativeAd nativeAd) {
                        LinearLayout linearLayout = itemView.findViewById(R.id.adViewSmartBanner);
                        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) ((Activity) mContext).getLayoutInflater().inflate(R.layout.native_banner_ad, null);
                        populateUnifiedNativeAdView(nativeAd, unifiedNativeAdView);
                        linearLayout.removeAllViews();
                        linearLayout.addView(unifiedNativeAdView);

                    }
                });
            }
            //Unified-NativeBanner-AdMob
            private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView mAdView) {

                MediaView mediaView = mAdView.findViewById(R.id.video_view);
                mAdView.setMediaView(mediaView);
                mAdView.setHeadlineView(mAdView.findViewById(R.id.title));
                ((TextView) mAdView.getHeadlineView()).setText(nativeAd.getHeadline());
                mAdView.setNativeAd(nativeAd);
            }

            public void bindAd() {
                // Until adsModel is set, or when isAdmob is false, the ad row stays as inflated,
                // with an empty container.
                if (SplashActivity.adsModel != null) {
                    if (SplashActivity.adsModel.isAdmob()) {
                        adViewGoogle = new AdView(mContext);
                        // The size and unit id are both set before the banner is loaded, and the
                        // unit id comes from adsModel.
                        adViewGoogle.setAdSize(Constant.getAdSize(mContext));
                        adViewGoogle.setAdUnitId(SplashActivity.adsModel.getAdmob_banner_id());
                        LinearLayout linearLayout = itemView.findViewById(R.id.adViewSmartBanner);
                        // A recycled ad row that already holds a banner keeps it, and the AdView
                        // built above is left unused. Each container therefore gets at most one
                        // banner and loads it only once.
                        if(linearLayout.getChildCount()>0){
                            return;
                        }
                        linearLayout.addView(adViewGoogle);
                        if (adViewGoogle == null) return;
                        bindAdsAdmob(adViewGoogle);

                    } else {
                        return;
                    }
                }
            }
            private void bindAdsAdmob(AdView adViews) {
                AdsUtilAdMob.getInstance(mContext).loadBannerAd(adViews, "", new AdsUtilAdMob.AdsCallBack() {
                    @Override
                    public void onAdLoaded(String logTag, String adsType) {
                        // The banner is set visible only once an ad has loaded, and a failed load
                        // leaves the row unchanged.
                        adViews.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(String logTag, String errorMsg) {

                    }

                    @Override
                    public void onNativeLoad(String logTag, UnifiedNativeAd nativeAd) {
                    }
                });
            }

        }
    }
