/*
 * Shows the regular files of one folder, given as the first argument of newInstance, in a
 * two-column grid that the user can refresh by pulling down. onViewCreated posts a first load to
 * the refresh layout and also registers the same steps for pulls. Each load reloads the banner,
 * checks that the app tied to the folder is installed, and then runs GetStatusesAsyncTask. That
 * task builds mStatusesList on a worker thread, and setAdapter shows it on the main thread and
 * stops the spinner. A path containing "Business" is checked against a hard-coded package; any
 * other path is checked against Constant.WA_PKG_NAME.
 */
package best.dp.status.saver.fragnents;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import best.dp.status.saver.R;
import best.dp.status.saver.activities.SplashActivity;
import best.dp.status.saver.adapter.WA_StatusAdapter;
import best.dp.status.saver.model.WAStatus;
import best.dp.status.saver.utils.AdsUtilAdMob;
import best.dp.status.saver.utils.Constant;
import best.dp.status.saver.utils.DateUtils;
import best.dp.status.saver.utils.FileSizes;
import best.dp.status.saver.utils.ImageUtils;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class WAStatusFragment extends Fragment {

    public static final String TAG = WAStatusFragment.class.getSimpleName();
    /**
     * The folder path that onCreateView copies into mPath.
     */
    public static final String ARGS_ARG1 = "args_arg1";
    public static final String ARGS_ARG2 = "args_arg2";

    private RecyclerView mRecyclerWAStatus;
    private ArrayList<WAStatus> mStatusesList;
    private TextView mTvNothingFound;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Stays empty when no argument is given; "" does not contain "Business", so the
     * Constant.WA_PKG_NAME check applies. File names are appended to it for destination paths, so
     * it must end with a separator, for example ".../Statuses/" + "a.jpg".
     */
    private String mPath = "";
    public WA_StatusAdapter mAdapter;
    private Context mContext;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept here so that getContext can return it.
        this.mContext = context;
    }

    @Override
    @Nullable
    public Context getContext() {
        // Returns null before onAttach and keeps returning the stored context after detach.
        return mContext;
    }

    public static Fragment newInstance(String path, String param2) {
        Bundle bnd = new Bundle();
        bnd.putString(ARGS_ARG1, path);
        bnd.putString(ARGS_ARG2, param2);
        Fragment fragment = new WAStatusFragment();
        fragment.setArguments(bnd);
        return fragment;
    }

    LinearLayout adContainer;
    AdView adViewGoogle;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wastatus, container, false);
        init(view);

        // The path is read before onViewCreated, whose posted load and pulls depend on it.
        if (getArguments() != null && getArguments().containsKey(ARGS_ARG1)) {
            mPath = getArguments().getString(ARGS_ARG1);
        }
        adContainer = view.findViewById(R.id.adViewSmartBanner);
        // The view is only created here; it is loaded by bindAdsAdmob on each load. Because
        // bindAdsAdmob is guarded by the same two checks, it is never called while adViewGoogle is
        // null.
        if (SplashActivity.adsModel != null) {
            if (SplashActivity.adsModel.isAdmob()) {
                adViewGoogle = new AdView(getContext());
                adViewGoogle.setAdSize(Constant.getAdSize(getContext()));
                adViewGoogle.setAdUnitId(SplashActivity.adsModel.getAdmob_banner_id());
                adContainer.addView(adViewGoogle);
            }

        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The refresh spinner cycles through these four colors.
        swipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(android.R.color.primary_text_dark_nodisable),
                getResources().getColor(android.R.color.secondary_text_dark),
                getResources().getColor(android.R.color.black)
        );
        // A pull reloads the banner and rescans. When the app is missing, no task runs, and
        // setAdapter is what would otherwise stop the spinner, so the spinner is stopped here.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (SplashActivity.adsModel != null) {
                            if (SplashActivity.adsModel.isAdmob()) {
                                bindAdsAdmob(adViewGoogle);
                            }

                        }
                        // The test is a case-sensitive substring match on the folder path.
                        if (mPath.contains("Business")) {
                            if (appInstalledOrNot("com.whatsapp.w4b", getContext())) {
                                mTvNothingFound.setVisibility(View.GONE);
                                new GetStatusesAsyncTask().execute();
                            } else {
                                mTvNothingFound.setVisibility(View.VISIBLE);
                                mTvNothingFound.setText("WhatsApp Business is not installed on this phone.");
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        } else {
                            if (appInstalledOrNot(Constant.WA_PKG_NAME, getContext())) {
                                mTvNothingFound.setVisibility(View.GONE);
                                new GetStatusesAsyncTask().execute();
                            } else {
                                mTvNothingFound.setVisibility(View.VISIBLE);
                                mTvNothingFound.setText("WhatsApp is not installed on this phone.");
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }

                    }
                }
        );


        // Posting defers the first load until the refresh layout is attached. It repeats the
        // refresh listener's logic, less stopping the spinner that only a pull starts.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (SplashActivity.adsModel != null) {
                    if (SplashActivity.adsModel.isAdmob()) {
                        bindAdsAdmob(adViewGoogle);
                    }

                }
                // This first load never set the spinner running, so the missing-app branches below
                // do not stop it.
                if (mPath.contains("Business")) {
                    if (appInstalledOrNot("com.whatsapp.w4b", getContext())) {
                        mTvNothingFound.setVisibility(View.GONE);
                        new GetStatusesAsyncTask().execute();
                    } else {
                        mTvNothingFound.setVisibility(View.VISIBLE);
                        mTvNothingFound.setText("WhatsApp Business is not installed on this phone.");
                    }
                } else {
                    if (appInstalledOrNot(Constant.WA_PKG_NAME, getContext())) {
                        mTvNothingFound.setVisibility(View.GONE);
                        new GetStatusesAsyncTask().execute();
                    } else {
                        mTvNothingFound.setVisibility(View.VISIBLE);
                        mTvNothingFound.setText("WhatsApp is not installed on this phone.");
                    }
                }
            }
        });


    }

    /**
     * Same banner loading as in the saved list: the view becomes visible only after a successful
     * load, and failures are ignored.
     */
    private void bindAdsAdmob(AdView adViews) {
        AdsUtilAdMob.getInstance(getContext()).loadBannerAd(adViews, "", new AdsUtilAdMob.AdsCallBack() {
            @Override
            public void onAdLoaded(String type, String message) {
                adViews.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(String type, String message) {

            }

            @Override
            public void onNativeLoad(String type, UnifiedNativeAd nativeAd) {

            }
        });
    }


    /**
     * Returns true only for an installed package whose ApplicationInfo is enabled. A missing
     * package gives false rather than an exception.
     */
    private static boolean appInstalledOrNot(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            // A package that is installed but disabled also counts as not installed.
            app_installed = info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    private String getFileSize(long fileSize) {
        double size = (fileSize / 1024.0);
        DecimalFormat df = new DecimalFormat("0.00");
        String formatted;
        if (size > 1) {
            formatted = df.format(size);
            formatted = formatted.concat(" MB");
        } else {
            formatted = df.format(fileSize);
            formatted = formatted.concat(" KB");
        }
        return formatted;
    }

    private void setAdapter() {
        // mStatusesList has always been assigned by the task before this runs, so it is never null
        // here.
        if (mStatusesList.size() == 0) {
            mTvNothingFound.setVisibility(View.VISIBLE);
            mTvNothingFound.setText("No media found or see 'How To Use'.");
        }
        else
            mTvNothingFound.setVisibility(View.GONE);

        // Stops the spinner after every pull that ran a scan, whether or not files were found.
        swipeRefreshLayout.setRefreshing(false);
        // The grid's layout animation runs on its next layout, which setting the new adapter
        // causes.
        mRecyclerWAStatus.scheduleLayoutAnimation();
        mRecyclerWAStatus.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerWAStatus.setItemAnimator(new DefaultItemAnimator());
        // The folder path is passed to the adapter, where the saved list passes its TAG.
        mAdapter = new WA_StatusAdapter(getContext(), mStatusesList,mPath);
        mRecyclerWAStatus.setAdapter(mAdapter);
    }

    private class GetStatusesAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            setAdapter();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            getStatuses(new File(mPath));
            return null;
        }

        /**
         * Every regular file except ".nomedia" is kept, and subfolders are ignored. The list is
         * replaced once the scan is done, so a list already handed to the adapter is not refilled.
         */
        private void getStatuses(File file) {
            ArrayList<WAStatus> statuses = new ArrayList<>();
            WAStatus waStatusModel;
            String statusType;
            // A null result, from a missing or unreadable folder, leaves the list empty, and
            // setAdapter then shows the "No media found" message.
            File[] files = file.listFiles();
            if (files != null) {
                for (File file1 : files) {
                    if (!file1.isDirectory()) {
                        waStatusModel = new WAStatus();
                        waStatusModel.setFileName(file1.getName());
                        waStatusModel.setDate(DateUtils.getTimeAgo(file1.lastModified()));
                        // The MIME type comes from ImageUtils. The extension below is used only to
                        // drop ".nomedia", so that file's model is filled and then discarded.
                        waStatusModel.setStatusType(ImageUtils.getMimeType(file1));
                        waStatusModel.setFilePath(file1.getAbsolutePath());
                        waStatusModel.setFileSize(FileSizes.getHumanReadableSize(file1.length()
                                , getContext()));
                        // The destination is mPath plus the file name, which puts it in the
                        // scanned folder itself.
                        waStatusModel.setDestPath(mPath + file1.getName());

                        statusType = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file1).toString());

                        if (!statusType.equalsIgnoreCase("nomedia"))
                            statuses.add(waStatusModel);
                    }
                }
            }
            mStatusesList = statuses;

        }
    }//end of getStatus class


    /**
     * Must run before onViewCreated, which uses swipeRefreshLayout, and before any setAdapter
     * call.
     */
    private void init(View view) {

        swipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mRecyclerWAStatus = view.findViewById(R.id.recycler_view);
        mTvNothingFound = view.findViewById(R.id.tvNothingFoundWA_Status);


    }


}
