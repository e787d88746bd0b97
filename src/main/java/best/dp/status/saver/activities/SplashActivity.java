package best.dp.status.saver.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import best.dp.status.saver.R;
import best.dp.status.saver.model.AdsModel;
import best.dp.status.saver.utils.UtilMethods;

/**
 * Entry screen. After a short delay it checks storage permission, then connectivity, then builds
 * the shared ads model and opens MainActivity.
 */
public class SplashActivity extends AppCompatActivity {


    private static final int MY_PERMISSION_REQUEST_CODE = 123;
    AlertDialog storagePermissionDialog, internetConDialog;
    public static AdsModel adsModel;
    private static boolean isAdmob = true;
    // Set when a request was denied for good ("don't ask again"): a new request would be denied at
    // once, so Grant opens the settings page instead.
    private boolean deniedForGood;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // The permission check is posted 1200 ms later, so the splash layout is visible first.
        // onResume runs before this fires; after Exit it does nothing.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing())
                    getStoragePermission();
            }
        }, 1200);

    }

    /**
     * Below API 23 storage permission is granted at install, so it goes straight on to the
     * connectivity check. Both dialogs are non-cancelable, and Exit only finishes this activity.
     */
    public void getStoragePermission(){
        //For Storage Permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // When the platform asks for a rationale, or the request was denied for good, Grant
                // opens this app's settings page instead of requesting again. The else branch
                // requests through the system prompt.
                if (shouldShowRequestPermissionRationale(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) || deniedForGood) {


                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                    builder.setMessage("'"+getString(R.string.app_name)+"' needs Storage related Permissions to work Property.\n" +
                            "(Example: Saving Statuses)\n" +
                            "\n" +
                            "Please Grant the Permission!");
                    builder.setTitle("Please Grant Permission");
                    builder.setCancelable(false);
                    builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goToAppSettings();
                        }
                    });
                    // The dialog is kept in a field so onResume can show it again on return from
                    // the settings page.
                    storagePermissionDialog = builder.create();
                    storagePermissionDialog.show();

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                    builder.setMessage("'"+getString(R.string.app_name)+"' needs Storage related Permissions to work Property.\n" +
                            "(Example: Saving Statuses)\n" +
                            "\n" +
                            "Please Grant the Permission!");
                    builder.setTitle("Please Grant Permission");
                    builder.setCancelable(false);
                    builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(SplashActivity.this, new
                                    String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSION_REQUEST_CODE);
                        }
                    });
                    storagePermissionDialog = builder.create();
                    storagePermissionDialog.show();

                }
            } else {
                permissionGranted();
            }
        } else {
            permissionGranted();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If the user comes back from settings still without the permission, the dialog reappears.
        // Returning here keeps the internet dialog from stacking on top of it.
        if (storagePermissionDialog != null && !isPermissionGranted() && !storagePermissionDialog.isShowing()) {
            storagePermissionDialog.show();
            return;
        }
        // Back from the settings page with the permission granted, the flow goes on.
        if (storagePermissionDialog != null && isPermissionGranted()) {
            storagePermissionDialog.dismiss();
            storagePermissionDialog = null;
            permissionGranted();
            return;
        }

        // On first launch this runs before the delayed permission check, so starting offline shows
        // the no-internet dialog first. After that, the existing dialog is re-shown while offline,
        // and once connected (back from the wifi settings, say) the flow goes on.
        if(internetConDialog!=null){
            if(!new UtilMethods(SplashActivity.this).isConnected()){
                if(!internetConDialog.isShowing()){
                    internetConDialog.show();
                }
            }else if(isPermissionGranted()){
                internetConDialog.dismiss();
                permissionGranted();
            }
        }else{
            if(!new UtilMethods(this).isConnected()){
                showNoInternetDialog();
                return;
            }
        }

    }

    private boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED);
        } else {
            return true;
        }
    }

    private void showNoInternetDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
        builder.setMessage("Please connect to any internet source wifi or mobile data and click 'NEXT'.");
        builder.setTitle("No Internet!");
        builder.setCancelable(false);
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton("Turn on wifi?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        // AlertDialog buttons dismiss the dialog after a click, so when still offline it is shown
        // again once that dismiss has run.
        builder.setNeutralButton("Next", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(new UtilMethods(SplashActivity.this).isConnected()){
                    dialog.dismiss();
                    permissionGranted();
                }else{
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            internetConDialog.show();
                        }
                    });
                    Toast.makeText(SplashActivity.this, "Please turn on wifi.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Each call builds a new dialog and replaces the field, which onResume and the Next button
        // use. A dialog still shown from an earlier call is dismissed first.
        if (internetConDialog != null)
            internetConDialog.dismiss();
        internetConDialog = builder.create();
        internetConDialog.show();

    }

    private void goToAppSettings(){
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:<this app>" URI tells the settings screen which app's details to open.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * This runs only once storage is usable. Without a connection it stops at the no-internet
     * dialog, and Next calls back in here.
     */
    private void permissionGranted(){
        if(new UtilMethods(SplashActivity.this).isConnected()){
            getAdsIds();
        }else{
            showNoInternetDialog();
        }
    }

    private void getAdsIds(){
        // This static model is read by the list adapters, which show no banner while it is still
        // null. Only the banner and interstitial ids are filled; the other ids are empty.
        adsModel=new AdsModel(isAdmob,"" , getString(R.string.admob_banner_key), getString(R.string.admob_interstitial_key),"" ,"" );
        MainActivity.start(SplashActivity.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSION_REQUEST_CODE:
                // An empty result array counts as a denial, and the check is run again, which
                // shows a permission dialog again. A denial with no rationale asked for is for good.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // onResume, which follows, has nothing more to go on with.
                    storagePermissionDialog = null;
                    permissionGranted();
                } else {
                      deniedForGood = grantResults.length > 0 && !shouldShowRequestPermissionRationale(
                              Manifest.permission.WRITE_EXTERNAL_STORAGE);
                      getStoragePermission();
                }
                break;
        }
    }

}
