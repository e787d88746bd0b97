/*
 * Main screen: a six-page tabbed pager over the status sources, downloads, favourites and all
 * media, plus a side drawer menu, a looping gift button that fires confetti or an interstitial ad,
 * and a remove-ads icon backed by an in-app purchase flow. onCreate binds views, builds the
 * confetti palette, wires the listeners and starts the purchase check. That check's callback
 * either hides the remove-ads icon or restarts the activity through start. The remove-ads state is
 * read from SharedPref under "dp_status_remove_ads". onBackPressed walks an ordered chain: leave
 * multi-select in the saved list, close the drawer, return to the first tab, then ask for a rating
 * once and for exit afterwards.
 */
package best.dp.status.saver.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import best.dp.status.saver.R;
import best.dp.status.saver.app.AVD;
import best.dp.status.saver.database.SharedPref;
import best.dp.status.saver.fragnents.DpFragment;
import best.dp.status.saver.fragnents.MyFavouriteFragment;
import best.dp.status.saver.fragnents.SavedFragment;
import best.dp.status.saver.fragnents.WAStatusFragment;
import best.dp.status.saver.inapp.InApp;
import best.dp.status.saver.inapp.InAppCallBack;
import best.dp.status.saver.utils.AdsUtilAdMob;
import best.dp.status.saver.utils.Constant;

import com.github.jinatonic.confetti.CommonConfetti;
import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettiSource;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity {


    /**
     * Used both as the page count and as the offscreen page limit, so with six pages every page
     * stays alive once created instead of being rebuilt when swiped away.
     */
    private static final int NO_OF_FRAGMENTS = 6;
    /**
     * Static, so it lasts for the process rather than one activity instance. Declining exit
     * therefore offers the rating dialog at most once per process, even across the restart done by
     * start.
     */
    private static boolean rate = true;
    ImageView snowFallBtn, mMenuBtn;
    NavigationView navigationView;
    DrawerLayout mDrawerLayout;
    TabLayout tabs;
    ImageView mImgIcRemoveAds;
    ViewPager viewPager;
    ViewGroup container;
    public static final String FLAG_EXIT_DIALOG = "flag_exit_dialog";
    private SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * Eight colors shared by every confetti effect. They are filled in onCreate before the first
     * posted shot runs.
     */
    protected int[] colors;
    /**
     * Each shot's manager is appended here and kept; nothing in this class removes them.
     */
    private final List<ConfettiManager> activeConfettiManagers = new ArrayList<>();
    /**
     * Static and public; each onCreate overwrites it with the device's Settings.Secure.ANDROID_ID.
     */
    public static String android_id;

    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        // NEW_TASK with CLEAR_TASK drops the current task and builds a fresh MainActivity. The
        // purchase callback uses this so every page is recreated with the new ad state.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Keeps the display awake while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        snowFallBtn = findViewById(R.id.imgIcAdMainActivity);
        mMenuBtn = findViewById(R.id.menu_btn);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        mImgIcRemoveAds = findViewById(R.id.imgIcRemoveAdsMainActivity);

        container = findViewById(R.id.container);

        tabs = findViewById(R.id.result_tabs);
        viewPager = findViewById(R.id.pager);
        mSectionsPagerAdapter = new MainActivity.SectionsPagerAdapter(getSupportFragmentManager());
        android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Resources resources = getResources();
        colors = new int[]{
                resources.getColor(R.color.gold_med),
                resources.getColor(R.color.gold),
                resources.getColor(R.color.lt_orange),
                resources.getColor(R.color.lt_pink),
                resources.getColor(R.color.lt_purple),
                resources.getColor(R.color.lt_yellow),
                resources.getColor(R.color.dk_blue),
                resources.getColor(R.color.dk_cyan)
        };
        // One confetti shot on every creation, including the restart done by start(). It is posted
        // so that it runs once the container has been laid out.
        container.post(new Runnable() {
            @Override
            public void run() {
                snowFall();
            }
        });
        // Starts the gift button's animation, which restarts itself on every end and so loops.
        setSnowBtnAnim();


        viewPager.setAdapter(mSectionsPagerAdapter);
        tabs.setupWithViewPager(viewPager);
        // With a limit equal to the page count, swiping never destroys a page's fragment.
        viewPager.setOffscreenPageLimit(NO_OF_FRAGMENTS);


        // The remove-ads icon starts the purchase flow with fromStart false, the same as the
        // drawer's remove-ads item.
        mImgIcRemoveAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startInAppPurchase(false);
            }
        });


        snowFallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Roughly half the taps request an interstitial instead of confetti, but only
                // while ads are not removed; once the flag is true every tap fires confetti. If no
                // AdMob ads model is loaded, the ad branch does nothing, so that tap shows neither
                // an ad nor confetti.
                if (randomAdsGenerator() && !SharedPref.getInstance(getApplicationContext()).
                        getSpBoolean("dp_status_remove_ads", false)) {

                    loadInterstitialAd("ad_gift_icon_main");


                } else {
                    snowFall();
                }
            }
        });

        mMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.openDrawer(navigationView);
            }
        });


        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Returning true marks the item as handled even when ItemSelected matches no id
                // and does nothing.
                ItemSelected(item.getItemId());
                return true;
            }
        });


        // The icon is first set from the stored flag; the check started next may hide it again
        // through its callback or restart the activity.
        shiftIcRemoveAdsVisibility();
        startInAppPurchase(true);

        // Clears the first-launch flag on the first run; later runs only read it.
        if (SharedPref.getInstance(MainActivity.this).getSpBoolean(Constant.IS_FIRST_LAUNCH, true)) {
            SharedPref.getInstance(MainActivity.this).setSpBoolean(Constant.IS_FIRST_LAUNCH, false);
        }

    }

    // True for even values in 0..9, i.e. about half of the taps.
    private boolean randomAdsGenerator() {
        int random = getRandom(0, 9);
        return random == 0 || random == 2 || random == 4 || random == 6 || random == 8;
    }

    private void setSnowBtnAnim() {


        Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.partypop_anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Starting the animation again at each end is what makes it loop; onResume starts
                // it too when the activity returns to the front.
                setSnowBtnAnim();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        snowFallBtn.startAnimation(animation);
    }

    /**
     * Both bounds are inclusive: getRandom(0, 2) calls nextInt(3) and returns 0, 1 or 2. A new
     * Random is created on each call.
     */
    private int getRandom(int min, int max) {
        Random random = new Random();
        return random.nextInt((max - min) + 1) + min;
    }


    private void snowFall() {
        this.activeConfettiManagers.add(generateOnce());

    }


    private ConfettiManager generateOnce() {
        // Each of the three values is equally likely, giving one third each for rain along the top
        // edge, rain from a corner source with custom speeds, and a burst.
        int random = getRandom(0, 2);
        if (random == 0) {
            return CommonConfetti.rainingConfetti(container, colors).oneShot();
        } else if (random == 1) {
            return getTopConfetti().oneShot();

        } else if (random == 2) {

            return getExplosionConfetti().oneShot();
        }
        return getTopConfetti().oneShot();
    }


    private CommonConfetti getExplosionConfetti() {
        // The burst is centred horizontally at two fifths of the height, using integer division. A
        // 1080 by 1920 container gives x = 540 and y = 1920 / 5 * 2 = 768.
        int x = container.getWidth() / 2;
        int y = (container.getHeight() / 5) * 2;
        return CommonConfetti.explosion(container, x, y, colors);
    }

    private CommonConfetti getTopConfetti() {

        // The source point sits one confetti size above and left of the container's origin, so
        // pieces appear from just outside the top-left corner.
        int size = getResources().getDimensionPixelSize(R.dimen.default_confetti_size);
        ConfettiSource confettiSource = new ConfettiSource(-size, -size);
        CommonConfetti confetti = CommonConfetti.rainingConfetti(container, confettiSource, colors);

        Resources resources = getResources();
        int velocitySlow = resources.getDimensionPixelOffset(R.dimen.default_velocity_slow);
        int velocityNormal = resources.getDimensionPixelOffset(R.dimen.default_velocity_normal);
        int velocityFast = resources.getDimensionPixelOffset(R.dimen.default_velocity_fast);

        // All speeds are resource dimensions in pixels. The horizontal acceleration is negative
        // and the target horizontal velocity is 0, so pieces launched sideways slow down
        // horizontally while falling.
        confetti.getConfettiManager()
                .setVelocityX(velocityFast, velocityNormal)
                .setAccelerationX(-velocityNormal, velocitySlow)
                .setTargetVelocityX(0f, velocitySlow / 2)
                .setVelocityY(velocityNormal, velocitySlow);

        return confetti;
    }

    private void ItemSelected(int itemId) {


        // Menu actions: the privacy item opens a separate activity, and the exit item shows the
        // same confirmation used by the back chain.
        switch (itemId) {
            case R.id.menuItemHowToDownload:
                HowToUse();
                break;
            case R.id.remove_add:
                startInAppPurchase(false);
                break;

            case R.id.rate_us:
                rateUs();
                break;
            case R.id.privacyPolicy:

                Intent intent = new Intent(this, PrivacyPolicyWebActivity.class);
                startActivity(intent);

                break;
            case R.id.more_apps:
                moreApps();

                break;
            case R.id.exit:
                addDialog();
                break;

            case R.id.share_app:
                shareApp();
                break;
        }
    }


    private void HowToUse() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("- Check the Desired Status/Story... \n\n" +
                "- Come Back to App, Click on any Image or Video to View...\n\n" +
                "- Click the Save Icon...\n" +
                "The Image/Video is Instantly saved to your Gallery.\n\n" +
                "- You can see Saved Statuses from Downloaded Screen and can also View, Share & Delete them.");
        builder1.setTitle("How To Use Status Saver?");
        // Cancelable, so tapping outside or pressing back closes it as well as OK does.
        builder1.setCancelable(true);
        builder1.setPositiveButton("OK!", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder1.create().show();

    }

    private void moreApps() {
        Uri uri = Uri.parse("market://developer?id=Sample+Apps+Studio");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // These flags open the store in a separate task that is not kept in this app's history.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            this.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Uri uri1 = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Apps+Studio");
            Intent goToMarket1 = new Intent(Intent.ACTION_VIEW, uri1);
            goToMarket1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            this.startActivity(goToMarket1);

        }
    }


    private void rateUs() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        // Reuses the exit dialog's layout and only replaces its text, so both dialogs show the
        // same icon below it.
        @SuppressLint("InflateParams") View layout = LayoutInflater.from(MainActivity.this).inflate(R.layout.add_dialog_layout, null, false);
        builder.setView(layout);
        TextView textView = layout.findViewById(R.id.textView);

        textView.setText("Please rate this app on playstore");
        // The icon opens another app's store page, and falls back to https when no store app
        // handles market links.
        ImageView facebook = layout.findViewById(R.id.facebook);
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                facebookIntent.setData(Uri.parse("market://details?id=com.example.companion.app"));
                try {
                    startActivity(facebookIntent);
                } catch (ActivityNotFoundException e) {
                    // Without a store app the same page opens over https, as in moreApps.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.companion.app")));
                }

            }
        });
        builder.setCancelable(true);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                // Opens this app's own listing by its package id, with the same https fallback.
                intent1.setData(Uri.parse("market://details?id=best.dp.status.saver"));
                try {
                    startActivity(intent1);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=best.dp.status.saver")));
                }
            }
        });
        builder.create().show();

    }


    private void shareApp() {
        try {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "WhatsApp Status Saver");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" +
                    "https://play.google.com/store/apps/details?id=best.dp.status.saver");


            startActivity(Intent.createChooser(sendIntent, "Choose one"));
        } catch (Exception e) {
            // A failure is shown to the user as a toast with the exception text rather than
            // logged.
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }

    }


    private void loadInterstitialAd(String flag) {

        try {

            // An ad is requested only when the splash screen has loaded an ads model marked as
            // AdMob; otherwise nothing happens. The flag names the placement, and the callbacks
            // are empty, so the caller never learns whether loading failed.
            if (SplashActivity.adsModel != null) {

                if (SplashActivity.adsModel.isAdmob()) {

                    AdsUtilAdMob.getInstance(MainActivity.this).loadInterstitialAd("", flag, new AdsUtilAdMob.AdsCallBack() {
                        @Override
                        public void onNativeLoad(String logTag, UnifiedNativeAd unifiedNativeAd) {

                        }

                        @Override
                        public void onAdLoaded(String logTag, String adsType) {

                        }

                        @Override
                        public void onAdFailedToLoad(String logTag, String errorCode) {

                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * fromStart is true only for the launch check in onCreate and false for the user's taps. A new
     * InApp is built on each call, and startSetup begins its work.
     */
    public void startInAppPurchase(boolean fromStart) {
        InApp inApp = new InApp(MainActivity.this, fromStart, new InAppCallBack() {
            @Override
            public void purchaseStatus(String status) {

                // "status_premium" only refreshes the icon from the stored flag, while
                // "status_new_premium" restarts the whole activity through start. Any other status
                // is ignored.
                if (status.equalsIgnoreCase("status_premium")) {
                    shiftIcRemoveAdsVisibility();
                } else if (status.equalsIgnoreCase("status_new_premium")) {
                    start(MainActivity.this);
                }
            }
        });
        inApp.startSetup();
    }

    private void shiftIcRemoveAdsVisibility() {
        // The default of false keeps the icon visible until the remove-ads flag has been stored.
        if (SharedPref.getInstance(MainActivity.this).getSpBoolean("dp_status_remove_ads", false)) {
            mImgIcRemoveAds.setVisibility(View.GONE);
        } else {
            mImgIcRemoveAds.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Exit confirmation, shown from the drawer's exit item and from back presses on the first tab
     * after the first one.
     */
    public void addDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        @SuppressLint("InflateParams") View layout = LayoutInflater.from(MainActivity.this).inflate(R.layout.add_dialog_layout, null, false);
        builder.setView(layout);
        final TextView textView = layout.findViewById(R.id.textView);

        ImageView facebook = layout.findViewById(R.id.facebook);
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                facebookIntent.setData(Uri.parse("market://details?id=com.example.companion.app"));
                try {
                    startActivity(facebookIntent);
                } catch (ActivityNotFoundException e) {
                    // Without a store app the same page opens over https, as in moreApps.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.companion.app")));
                }

            }
        });
        builder.setCancelable(true);
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining exit shows the rating dialog, but only the first time in a process,
                // since rate is then set to false.
                dialog.cancel();
                if (rate) {
                    rate = false;
                    rateUs();
                }
            }
        });
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                // The ad is requested and the activity finishes right away, without waiting for
                // the ad to load.
                loadInterstitialAd("");

                finish();
            }
        });
        builder.create().show();


    }

    private void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * Positions 0 and 1 list the two status folders, and 2 to 4 are fixed fragments. Any other
     * position, in practice only 5 given getCount, lists all media. getPageTitle follows the same
     * order, so both must change together.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {


        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                // Each status page gets an empty string as its second argument.
                return WAStatusFragment.newInstance(Constant.WHATSAPP_STATUSES_LOCATION, "");
            } else if (position == 1) {
                return WAStatusFragment.newInstance(Constant.WA_BUSINESS_STATUSES_LOCATION, "");
            } else if (position == 2) {
                return DpFragment.newInstance();


            } else if (position == 3) {
                return SavedFragment.newInstance();
            } else if (position == 4) {
                return MyFavouriteFragment.newInstance();
            }
            return WAStatusFragment.newInstance(Constant.WHATSAPP_ALL_MEDIA_PATH, "");
        }

        @Override
        public int getCount() {
            // Tied to NO_OF_FRAGMENTS, which also sets the offscreen limit in onCreate.
            return NO_OF_FRAGMENTS;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "WA Status Saver";
            } else if (position == 1) {
                return "WA Business Status Saver";
            } else if (position == 2) {
                return "Dp & Status";
            } else if (position == 3) {
                return "Downloaded";
            } else if (position == 4) {
                return "My Favourites";
            }
            return "All Media";
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Restarts the gift animation each time the activity comes back to the front.
        if (snowFallBtn != null) {
            setSnowBtnAnim();
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBackPressed() {

        // Multi-select in the saved list is left first. The mode and selected paths held by
        // AVD.getINSTANCE() are cleared, then SavedFragment's static instance hides its delete
        // button and its static adapter redraws. Both statics must be set whenever the mode is on.
        if (AVD.getINSTANCE().isMultiSelectedMode) {
            AVD.getINSTANCE().isMultiSelectedMode = false;
            AVD.getINSTANCE().getSelectedPaths().clear();

            SavedFragment.sInstance.mBtnDelete.setVisibility(View.GONE);
            SavedFragment.mAdapter.notifyDataSetChanged();
        } else {
            // Otherwise an open drawer is closed, and a page other than the first switches back to
            // the first. Only on the first page does back reach the dialogs.
            if (mDrawerLayout.isDrawerOpen(navigationView)) {

                mDrawerLayout.closeDrawers();

            } else {

                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                } else {
                    // The first back press on the first tab asks for a rating, later ones ask to exit.
                    boolean onback = SharedPref.getInstance(getApplicationContext())
                            .getSpBoolean("onback", false);
                    if (!onback) {
                        rateUs();
                        // The flag is stored in SharedPref, so the rating prompt on back appears
                        // once per install's data, not once per launch.
                        SharedPref.getInstance(getApplicationContext()).setSpBoolean("onback", true);
                    } else {
                        addDialog();
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onSupportNavigateUp() {
        // The up button runs the same back chain, then returns whatever the support library's own
        // handling returns.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
