/*
 * Holds, read-only, whether AdMob ads are enabled and the banner and interstitial unit ids given
 * to its constructor; all fields are final, so one instance can be handed to every screen.
 */
package best.dp.status.saver.model;

/**
 * The ad network and unit ids that SplashActivity builds once for every screen.
 */
public class AdsModel {

    private final boolean admob;
    private final String admob_banner_id;
    private final String admob_interstitial_id;

    public AdsModel(boolean admob, String admob_app_id, String admob_banner_id,
                    String admob_interstitial_id, String admob_native_id, String admob_reward_id) {
        this.admob = admob;
        this.admob_banner_id = admob_banner_id;
        this.admob_interstitial_id = admob_interstitial_id;
    }

    public boolean isAdmob() {
        return admob;
    }

    public String getAdmob_banner_id() {
        return admob_banner_id;
    }

    public String getAdmob_interstitial_id() {
        return admob_interstitial_id;
    }
}
