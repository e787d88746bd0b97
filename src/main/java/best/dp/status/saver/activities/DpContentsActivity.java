/*
 * Shows the images of one category as a two-column grid and opens a tapped image in
 * DpViewActivity. onCreate reads the category name and index from the intent and sets up the views
 * through initView. It then posts the first LoadPosts call so it runs after layout, and each
 * swipe-to-refresh repeats that call, building a fresh StatusHorizontalAdapter for the same index.
 * When SplashActivity.adsModel is set and reports AdMob, a banner view is added and bound after
 * each load. An interstitial is requested two seconds after creation, and both ad paths are
 * skipped for categories whose name contains "islam" in any case.
 */
package best.dp.status.saver.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import best.dp.status.saver.Interface.CustomItemClickListener;
import best.dp.status.saver.R;
import best.dp.status.saver.adapter.StatusHorizontalAdapter;
import best.dp.status.saver.utils.AdsUtilAdMob;
import best.dp.status.saver.utils.Constant;
import best.dp.status.saver.utils.StatusesData;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class DpContentsActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    StatusHorizontalAdapter mHorizontalAdapter;
    private String catName;
    /**
     * Category position handed in by the caller; it selects both the adapter's content and the
     * extras sent when an image is tapped.
     */
    int index;
    private ImageView upBtn;
    LinearLayout adContainer;
    AdView adViewGoogle;

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_contents);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        initView();
        // Both extras come from the launching intent, and a missing index falls back to 0. catName
        // must be non-null because both ad methods call equals on it.
        catName= getIntent().getStringExtra("cat_name");
        index = getIntent().getIntExtra("index", 0);
        getSupportActionBar().setTitle(catName);

        // The banner view is created only on this branch, so adViewGoogle stays null otherwise;
        // the same condition guards every bindAdsAdmob call below.
        if (SplashActivity.adsModel!=null && SplashActivity.adsModel.isAdmob()) {
            adViewGoogle = new AdView(getApplicationContext());
            adViewGoogle.setAdSize(Constant.getAdSize(this));
            adViewGoogle.setAdUnitId(SplashActivity.adsModel.getAdmob_banner_id());
            adContainer.addView(adViewGoogle);
        }

        // The Handler is created on the main thread, so the interstitial request runs there about
        // 2000 ms later and holds a reference to this activity until it fires.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadInterstitialAd("ad_facebook");
            }
        }, 2000);

        swipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(android.R.color.primary_text_dark_nodisable),
                getResources().getColor(android.R.color.secondary_text_dark),
                getResources().getColor(android.R.color.black)
        );
        // A pull rebuilds the adapter and requests a new banner into the same AdView.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onRefresh() {
                LoadPosts();
                if (SplashActivity.adsModel!=null &&  SplashActivity.adsModel.isAdmob())
                    bindAdsAdmob(adViewGoogle);
            }
        });

        // initial load once the layout is ready
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {

                LoadPosts();
                if (SplashActivity.adsModel!=null && SplashActivity.adsModel.isAdmob())
                    bindAdsAdmob(adViewGoogle);
            }
        });
    }

    /**
     * Asks AdsUtilAdMob to fill the given AdView and makes it visible only in onAdLoaded; failures
     * and native results are ignored, so the view keeps its current visibility.
     */
    private void bindAdsAdmob(final AdView adViews) {

        // An empty name always passes; otherwise the lowercased name must not contain the word, so
        // "Islamic Quotes" becomes "islamic quotes" and gets no ad.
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

    /**
     * Requests an interstitial under the given flag, and none of the callbacks here act on the
     * result.
     */
    private void loadInterstitialAd(String flag) {
        if (catName.equals("")||!catName.toLowerCase().contains("islam")) {
            try {

                // Without the ads config nothing is requested; any exception from the request is
                // printed and swallowed so the screen keeps running.
                if (SplashActivity.adsModel == null) return;
                AdsUtilAdMob.getInstance(this).loadInterstitialAd("",flag, new AdsUtilAdMob.AdsCallBack() {
                    @Override
                    public void onAdLoaded(String strAdsType, String message) {

                    }

                    @Override
                    public void onAdFailedToLoad(String strAdsType, String message) {

                    }

                    @Override
                    public void onNativeLoad(String strAdsType, UnifiedNativeAd unifiedNativeAd) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Builds and installs a new adapter on every call, whether it is the initial post or a
     * refresh, replacing the previous one.
     */
    private void LoadPosts() {
        // Clears the pull-to-refresh spinner right away, before the rebuild rather than after it.
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.scheduleLayoutAnimation();
        // Shown and hidden again within this same main-thread call, around the adapter
        // construction.
        progressBar.setVisibility(View.VISIBLE);
        // Only onItemClick does anything here; the bind, more-items and share callbacks stay empty
        // for this screen.
        mHorizontalAdapter = new StatusHorizontalAdapter(this, new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                Intent intent = new Intent(DpContentsActivity.this,DpViewActivity.class);
                // The tap sends the category entry at index and the URL for that index and grid
                // position, which DpViewActivity reads back as "category" and "image".
                intent.putExtra("category",StatusesData.catList.get(index));
                intent.putExtra("image",StatusesData.getCatUrl(index,position));
                startActivity(intent);
            }

            @Override
            public void onBindView(RecyclerView v, int pos, ProgressBar pBar) {

            }

            @Override
            public void onMoreItemsClicked(View v, int pos) {

            }

            @Override
            public void onShareClick(View v, int pos) {

            }
        }, index, false);


        recyclerView.setAdapter(mHorizontalAdapter);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Must run before the extras are read and the ads are set up in onCreate, because it assigns
     * adContainer and the views that later code uses.
     */
    private void initView() {
        adContainer = findViewById(R.id.adViewSmartBanner);
        upBtn = findViewById(R.id.up_btn);
        swipeRefreshLayout = findViewById(R.id.swipeLayout);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recycler_view);
        // The decoration computes columns from its own spanCount, so the 2 below must match the 2
        // spans of this layout manager.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        int spanCount = 2; // 2 columns
        // 7 dp becomes 14 px on a screen with density 2.0.
        int spacing = dpToPx(7);
        boolean includeEdge = true;
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // GridLayoutManager extends LinearLayoutManager, so this cast returns the same manager and
        // gives access to the position queries used below.
        final LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With two columns, position 15 is the second cell of the eighth row, and from
                // there on the up button shows. The query returns -1 when no item is fully
                // visible, which hides the button.
                if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() > 14) {
                    upBtn.setVisibility(View.VISIBLE);
                } else {
                    upBtn.setVisibility(View.INVISIBLE);

                }
            }
        });
        upBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the top without smooth scrolling and hides the button at once,
                // before the next onScrolled call updates it.
                linearLayoutManager.scrollToPositionWithOffset(0, 0);
                upBtn.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * Scales by the display density and rounds to the nearest int, so 7 dp at density 1.5 gives
     * 10.5, rounded to 11 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Offsets each cell so the gaps in a row come out close to equal, with outer edges included
     * when includeEdge is set, by splitting each spacing between neighbouring cells.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Assumes each item takes exactly one span, so position modulo spanCount is its
            // column; position 5 in 2 columns is column 1.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With spacing 7 px and 2 columns, integer division gives column 0 left 7 and
                // right 3, and column 1 left 7 - 3 = 4 and right 7. The middle gap is then 3 + 4 =
                // 7, matching the outer edges.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top space while every row gets bottom space, so the gap
                // between rows equals spacing once rather than twice.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, column 0 gets left 0 and column spanCount - 1 gets right 0. The
                // inner gaps still add up to spacing, for example (7 - 3) + 3 = 7.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Every row except the first gets a top offset, so only the gaps between rows are
                // spaced.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
