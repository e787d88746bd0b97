/*
 * Lists the regular files of the saved-media folder (Constant.SAVED_MEDIA_PATH) in a two-column
 * grid and deletes a multi-selection of them. Loading starts in checkPermission. It either runs
 * GetStatusesAsyncTask at once or asks for write-storage permission, and
 * onRequestPermissionsResult starts the scan after a grant. The task builds the static mVideosList
 * on a worker thread, and setAdapter shows it on the main thread. Selection state lives in the AVD
 * singleton: deleteSelected reads it and disableSelectionMode clears it. When the ad settings
 * loaded by SplashActivity ask for it, a banner is added below the list.
 */
package best.dp.status.saver.fragnents;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.dp.status.saver.R;
import best.dp.status.saver.activities.SplashActivity;
import best.dp.status.saver.adapter.WA_StatusAdapter;
import best.dp.status.saver.app.AVD;
import best.dp.status.saver.model.WAStatus;
import best.dp.status.saver.utils.AdsUtilAdMob;
import best.dp.status.saver.utils.Constant;
import best.dp.status.saver.utils.DateUtils;
import best.dp.status.saver.utils.FileSizes;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class SavedFragment extends Fragment {

    /**
     * Passed to the adapter as its third argument in setAdapter, where the other fragment passes a
     * folder path instead.
     */
    public static final String TAG = SavedFragment.class.getSimpleName();
    /**
     * Set to true in both onStart and onCreateView.
     */
    public static boolean IS_ALIVE = false;
    /**
     * Checked in onRequestPermissionsResult only on the granted path.
     */
    private static final int MY_PERMISSION_REQUEST_CODE = 123;

    /**
     * Replaced by a new list at the end of every scan, so any earlier reference keeps the old
     * contents.
     */
    public static ArrayList<WAStatus> mVideosList;
    /**
     * Rebuilt by every setAdapter call; disableSelectionMode refreshes it only when it is
     * non-null.
     */
    public static WA_StatusAdapter mAdapter;
    private TextView mTvNoDownloads;
    /**
     * Hidden by disableSelectionMode; a click runs deleteSelected.
     */
    public FloatingActionButton mBtnDelete;
    /**
     * Holds the fragment whose view was created last, so it can be reached statically.
     */
    public static SavedFragment sInstance;

    View rootView;


    @Override
    public void onStart() {
        IS_ALIVE=true;
        super.onStart();
    }


    private Context mContext;

    public static SavedFragment newInstance() {
        return new SavedFragment();
    }


    /**
     * Keeps the first non-null context, so later calls still return it after super.getContext()
     * would give null once the fragment is detached.
     */
    @Nullable
    @Override
    public Context getContext() {
        if (mContext == null) {
            mContext = super.getContext();
        }
        return mContext;
    }



    private RecyclerView recyclerView;


    LinearLayout adContainer;
    AdView adViewGoogle;
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_show_downloads, container, false);
        // The views are bound before checkPermission because a scan it starts ends in setAdapter,
        // which uses recyclerView and mTvNoDownloads.
        sInstance = this;
        IS_ALIVE = true;
        recyclerView = rootView.findViewById(R.id.recyclerView);
        mTvNoDownloads = rootView.findViewById(R.id.tvNoDownloadsShowDownloads);
        mBtnDelete = rootView.findViewById(R.id.btnDeleteShowDownloads);
        mBtnDelete.setOnClickListener(view -> deleteSelected());

        checkPermission();
         adContainer = rootView.findViewById(R.id.adViewSmartBanner);
        // With no ad settings, or settings not set to the AdMob flag, no ad view is created at
        // all.
        if (SplashActivity.adsModel != null) {
            if (SplashActivity.adsModel.isAdmob()) {
                adViewGoogle = new AdView(getContext());
                adViewGoogle.setAdSize(Constant.getAdSize(getContext()));
                adViewGoogle.setAdUnitId(SplashActivity.adsModel.getAdmob_banner_id());
                adContainer.addView(adViewGoogle);
                bindAdsAdmob(adViewGoogle);
            }

        }
        return rootView;
    }


    /**
     * Loads the banner through AdsUtilAdMob and shows the view only once it has loaded. The
     * failure and native callbacks do nothing, so a failed load leaves the view's visibility
     * unchanged.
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


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * For each selected path that still exists, asks the media provider to delete the matching
     * row; paths already gone from disk are skipped. Afterwards the selection is cleared and the
     * folder is scanned again, so the grid shows what remains.
     */
    private void deleteSelected() {
        for (String path : AVD.getINSTANCE().getSelectedPaths()) {
            File file = new File(path);
            if (file.exists()) {
                deleteFileFromMediaStore(getContext().getContentResolver(), file);
            }
        }
        // The selection is cleared before the rescan, so the new adapter starts with nothing
        // selected.
        disableSelectionMode();
        new GetStatusesAsyncTask().execute();
    }

    /**
     * A null rootView means onCreateView has not run yet; in that case the scan is left to the
     * checkPermission call in onCreateView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The tab is scanned again each time it is shown, so statuses saved meanwhile are listed.
        if (isVisibleToUser && rootView != null) {
            checkPermission();
        }
    }

    /**
     * Matches the file by the DATA column, trying the canonical path first. If that deletes no
     * rows and the absolute path differs, the absolute path is tried. For example, a folder
     * reached through a symbolic link has different canonical and absolute forms, and the row may
     * be stored under either one. If getCanonicalPath throws, both attempts fall back to the
     * absolute path, and the second attempt is skipped.
     */
    public static void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (final IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        // The "external" volume URI covers files on shared storage; the selection must equal the
        // stored path exactly.
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }


    /**
     * doInBackground runs on a worker thread and onPostExecute runs on the main thread. As a
     * result, mVideosList is already assigned when setAdapter reads it.
     */
    private class GetStatusesAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            setAdapter();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            getStatuses(new File(Constant.SAVED_MEDIA_PATH));
            return null;
        }

        // The list is replaced once the scan is done, so a list already handed to the adapter is
        // not refilled by a scan that overlaps it.
        private void getStatuses(File file) {
            ArrayList<WAStatus> videos = new ArrayList<>();
            WAStatus waStatusModel;
            String statusType;
            // listFiles gives null when the folder is missing or unreadable; the list then stays
            // empty and setAdapter shows the empty message.
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File file1 = files[i];
                    if (!file1.isDirectory()) {
                        waStatusModel = new WAStatus();
                        waStatusModel.setFileName(file1.getName());
                        waStatusModel.setDate(DateUtils.getTimeAgo(file1.lastModified()));
                        // The extension is taken from the file URI. For example, "clip.mp4" gives
                        // "mp4" and the MIME type "video/mp4", while ".nomedia" gives "nomedia",
                        // which the next check drops.
                        statusType = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file1).toString());
                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(statusType);

                        if (!statusType.equalsIgnoreCase("nomedia")) {
                            waStatusModel.setStatusType(mimeType);
                            waStatusModel.setFilePath(file1.getAbsolutePath());
                            waStatusModel.setFileSize(FileSizes.getHumanReadableSize(file1.length()
                                    , getContext()));
                            // The destination is built from Constant.WA_STATUSES_PATH, not from
                            // the folder being scanned.
                            waStatusModel.setDestPath(Constant.WA_STATUSES_PATH + file1.getName());
                            videos.add(waStatusModel);
                        }
                    }
                }
            }
            mVideosList = videos;

        }
    }//end of getStatus class


    /**
     * Below API 23, permissions are granted at install, so the scan runs directly. On API 23 and
     * above, a missing grant leads to a permission request. If the platform asks for a rationale,
     * a dialog is shown first, and only its OK button makes the request; Cancel dismisses it and
     * nothing is scanned. The scan then waits for onRequestPermissionsResult.
     */
    protected void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermission = getActivity().checkSelfPermission(
                    WRITE_EXTERNAL_STORAGE);

            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                String permissionRationale = "Write external storage permission is required.";
                if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                    alertBuilder.setMessage(permissionRationale);
                    alertBuilder.setTitle("Please grant permission");
                    alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String[] permissionsArray = {WRITE_EXTERNAL_STORAGE};
                            requestPermissions(permissionsArray, MY_PERMISSION_REQUEST_CODE);
                        }
                    });
                    alertBuilder.setNeutralButton("Cancel", null);
                    alertBuilder.create().show();
                } else {
                    String[] permissionsArray = {WRITE_EXTERNAL_STORAGE};
                    requestPermissions(permissionsArray, MY_PERMISSION_REQUEST_CODE);
                }
            } else {
                new GetStatusesAsyncTask().execute();
            }
        } else {
            new GetStatusesAsyncTask().execute();
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only one permission is requested, so only the first result is read. An empty result
        // array, which comes from a cancelled request, counts as a denial and shows the message.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == MY_PERMISSION_REQUEST_CODE) {
                new GetStatusesAsyncTask().execute();
            }

        } else {
            mTvNoDownloads.setVisibility(View.VISIBLE);
            mTvNoDownloads.setText("Please grant permission. To access your downloaded videos.");
        }
    }


    /*Shows the empty message or the list, then sets the adapter for recyclerview.*/

    private void setAdapter() {
        // An empty folder shows the message and hides the grid, but an adapter is still attached
        // below.
        if (mVideosList == null || mVideosList.size() == 0) {
            mTvNoDownloads.setText("No videos downloaded yet!");
            mTvNoDownloads.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            mTvNoDownloads.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // A new adapter and layout manager are made on every call, so each scan replaces the grid
        // rather than updating it.
        mAdapter = new WA_StatusAdapter(getContext(), mVideosList,TAG);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        recyclerView.setAdapter(mAdapter);
    }

    /*Leaves selection mode when this fragment is destroyed.*/

    @Override
    public void onDestroy() {
        // The selection is kept in the shared AVD singleton, so it is cleared here; otherwise it
        // would stay selected after this fragment is destroyed.
        disableSelectionMode();
        super.onDestroy();
    }


    @SuppressLint("RestrictedApi")
    public void disableSelectionMode() {
        // Hides the delete button, turns the shared multi-select flag off and empties the selected
        // paths, then tells the adapter to rebind its items against the empty selection.
        mBtnDelete.setVisibility(View.GONE);
        AVD.getINSTANCE().isMultiSelectedMode = false;
        AVD.getINSTANCE().getSelectedPaths().clear();
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    private void showToast(String msg) {

        try {
            if (getContext() != null)
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }//end of method
}
