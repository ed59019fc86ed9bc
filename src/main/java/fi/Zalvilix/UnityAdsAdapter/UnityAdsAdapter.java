/*
 * Bridges an AdMob custom-event interstitial to Unity Ads and gives the player a random Exp reward
 * when a video completes. requestInterstitialAd parses the server parameter, initializes Unity Ads
 * with this object as listener and marks a load as pending. onUnityAdsReady or onUnityAdsError
 * then settles that load toward the mediation listener. showInterstitial plays the chosen zone on
 * the weakly held Activity, and the start and finish callbacks report the ad as opened and closed.
 */
package fi.Zalvilix.UnityAdsAdapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;
import java.util.Random;

public class UnityAdsAdapter implements CustomEventInterstitial, IUnityAdsListener {

    public static final String TAG = UnityAdsAdapter.class.getSimpleName();
    String gameId;
    String zoneId;
    boolean rewarded;
    CustomEventInterstitialListener listener;

    private boolean mIsRewardedVideoAdAdapterInitialized;
    private WeakReference<Activity> mActivityWeakReference;
    private String mPlacementId;
    private boolean mIsLoading;
    IUnityAdsListener ad_listener;

    Activity activity;


    /**
     * Returns the zone picked by the latest request, or null if no request has set one.
     */
    public String getPlacementId(){
        return zoneId;
    }

    @Override
    public void onUnityAdsReady(String zoneId) {
        // Readiness of the requested zone is forwarded only while a request is pending; other zones
        // and later ready events are ignored.
        if(mIsLoading && zoneId.equals(this.zoneId)) {
            if (listener != null) {
                listener.onAdLoaded();
            }
            mIsLoading = false;
        }
    }

    @Override
    public void onUnityAdsStart(String zoneId) {

        if (listener != null) {
            listener.onAdOpened();
        }
    }

    @Override
    public void onUnityAdsFinish(String zone, UnityAds.FinishState result) {

        if(listener != null){
            if(result == UnityAds.FinishState.COMPLETED){
                Random rand = new Random();
                // nextInt(95)+120 gives 120 to 214, and draws of 180 or more get 50 added, so
                // awards are 120–179 or 230–264. For example, a raw draw of 60 becomes 180 and
                // then 230.
                int expToAdd = rand.nextInt(95) + 120;
                if(expToAdd >= 180) expToAdd += 50;
                Toast toast = Toast.makeText(activity, "+" + Integer.toString(expToAdd) + "Exp Earned!", Toast.LENGTH_SHORT);
                toast.show();
                // The same amount shown in the toast goes as a string to the SetExp method of the
                // Unity object named MessageHandler.
                UnityPlayer.UnitySendMessage("MessageHandler", "SetExp", Integer.toString(expToAdd));
            }
            listener.onAdClosed();
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String zone) {
            // Only a pending load is failed, with the fixed code 3, so errors during playback
            // reach no listener.
            if(mIsLoading){
            if(listener != null){
                listener.onAdFailedToLoad(3);
                mIsLoading = false;
            }
        }
    }

    /**
     * Unity Ads needs an Activity, so a null or non-Activity context is rejected with a warning
     * and no load starts.
     */
    private static boolean isValidContext(Context context) {
        boolean isValid = false;
        if (context == null) {
            Log.w(TAG, "Context cannot be null.");
        } else if (!(context instanceof Activity)) {
            Log.w(TAG, "Context is not an Activity. Unity Ads requires an Activity context to load ads.");
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameter, MediationAdRequest mediationAdRequest, Bundle mediationExtras){

        // On unsupported devices nothing is stored and the listener receives no callback.
        if(UnityAds.isSupported()){
            this.listener = listener;
            ad_listener = this;
            activity = context instanceof Activity ? (Activity) context : null;
            // The parameter reads "gameId;zone[;altZone]". With "g;a;b", gameId is g and the zone
            // is a or b with even odds. With "g" alone, any zone from an earlier request is kept.
            this.gameId = serverParameter.split(";")[0];
            if(serverParameter.split(";").length >= 2){
                zoneId = serverParameter.split(";")[1];
            }
            Random rand = new Random();
            if(serverParameter.split(";").length>2) {
                if(rand.nextBoolean()) zoneId = serverParameter.split(";")[2];
            }

            if (isValidContext(context)) {
                mActivityWeakReference = new WeakReference<>((Activity)context);
                UnityAds.initialize((Activity) context, this.gameId,  this);
                mIsRewardedVideoAdAdapterInitialized = true;
                // The load is marked pending right after initialize, so the zone's ready callback
                // can report onAdLoaded.
                mIsLoading = true;
            }
        }
    }


    @Override
    public void showInterstitial() {
        // The reference comes from requestInterstitialAd or onContextChanged, so a collected
        // Activity only produces a warning.
        Activity activity = this.mActivityWeakReference.get();
        if (activity == null) {
            Log.w(TAG, "An activity context is required to show Unity Ads, please call RewardedVideoAd#resume(Context) in your Activity's onResume.");
        } else {
            // Zones whose name contains "rewarded" get a hint toast before playback.
            if(zoneId != null && zoneId.length() > 0 && zoneId.contains("rewarded")){
                Toast toast = Toast.makeText(activity, "Watch to earn free Exp", Toast.LENGTH_SHORT);
                toast.show();
            }
            // If the zone is not ready, nothing is shown and the mediation SDK hears the ad closed.
            if(UnityAds.isReady(this.zoneId)) {
                UnityAds.show(activity, this.zoneId);
            } else if (listener != null) {
                listener.onAdClosed();
            }
        }

    }

    @Override
    public void onDestroy() {
        // Clears only the Activity used for the reward toast; the weak reference used for showing
        // is kept.
        activity = null;

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
    /**
     * True only when this adapter started initialization and the SDK also reports itself
     * initialized.
     */
    public boolean isInitialized() {
        return this.mIsRewardedVideoAdAdapterInitialized && UnityAds.isInitialized();
    }


    public void onHide() {
        this.listener.onAdClosed();
    }

    public void onContextChanged(Context context) {
        if (!(context instanceof Activity)) {
            Log.w(TAG, "Context is not an Activity. Unity Ads requires an Activity context to show ads.");
        } else {
            // Later showInterstitial calls play on this Activity.
            this.mActivityWeakReference = new WeakReference<>((Activity)context);
        }
    }
}
