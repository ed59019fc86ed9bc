/*
 * Bridges a Unity game to Android ad and billing services through static entry points, most of
 * which post their work onto the activity's UI thread. AdvHandler dispatches on an integer code.
 * Depending on the code it builds a full-screen transparent overlay with show and hide animations,
 * creates and swaps banner AdViews sized by screen density and diagonal, hides or shows them,
 * loads a pre-roll interstitial, or binds to the Play Store billing service to read a price, start
 * a purchase and check ownership. Results go back to Unity through UnitySendMessage calls to a
 * "MessageHandler" object. All state is static and shared between calls, so code 0 must run before
 * the banner codes, and code 9 must have connected before billing codes 11 to 13 do anything.
 */
package fi.Zalvilix.SpinTops;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginActivity {
	/**
	 * Billing service stub. It is set in mServiceConn.onServiceConnected after code 9 binds and
	 * cleared on disconnect; billing codes 11 to 13 do nothing while it is null.
	 */
	static IInAppBillingService mService;
	/**
	 * adStat records which setup path built the current banner: 1 for code 2 and 2 for code 5, so
	 * each path can tell whether the live banner is its own. variety flips between 1 and 2 on each
	 * tablet setup so that successive calls alternate between the two ad sizes each path offers.
	 */
	static int adStat = 1, variety = 1;
	public static int apiVersion = 11;

	/**
	 * Filled by code 0, or lazily by a setup code. The width in pixels and the diagonal in inches
	 * together decide tablet layouts (width at least 1000 px and diagonal at least 6.5 inches)
	 * versus smaller screens.
	 */
	static DisplayMetrics displaymetrics;
	static int width;
	static double screenInches;
	/**
	 * Pixel size of the ad slot. These start as dp numbers but are overwritten with density-scaled
	 * pixels; for example, at density 2.0 a 320x50 dp banner becomes 640x100 px.
	 */
	static int maxWidth = 728;
	static int maxHeight = 90;

	/**
	 * gpSupported gates the ad codes of AdvHandler and the interstitial methods. gpChecked makes
	 * the Play Services check and the AdColony setup run only on the first AdvHandler call of the
	 * process, since nothing resets it.
	 */
	static boolean gpSupported = true;
	static boolean gpChecked = false;
	// AdColony zones
	static String[] adColonyZones = new String[] { "YOUR_ADCOLONY_ZONE_ID_1", "YOUR_ADCOLONY_ZONE_ID_2" };

	public static String ADV_PUB_ID = "";
	/**
	 * adEnabled means a banner has been set up and not finished; adVisible tracks whether it is
	 * shown. adGot tells the load listener whether this banner already received its first ad since
	 * setup.
	 */
	static boolean adEnabled = false;
	static boolean adVisible = false;
	/**
	 * Overlay added over the activity content by code 0. Banners are added to and removed from it,
	 * and every show and hide animation runs on this layout rather than on the AdView itself.
	 */
	static LinearLayout layout = null;
	static String APP_TAG = "S-T";
	/**
	 * Raw values from Unity: the orientation goes to LinearLayout.setOrientation, and the two
	 * positions are OR-ed into one gravity for the overlay.
	 */
	static int advOrientation = -1;
	static int position_1 = -1;
	static int position_2 = -1;
	static boolean testing = true;
	static boolean adGot = false;
	/**
	 * Loaded in code 0 from the requested animation types and reused for every show, hide and
	 * finish.
	 */
	static Animation currAnimation_StartAd, currAnimation_EndAd;
	static AdSize adSize;
	static AdView adView = null;
	/**
	 * Application context stored by code 0 or code 7 and used for toasts and unbinding; it is null
	 * until one of those codes runs.
	 */
	static Context useContext;
	/**
	 * 0 logs nothing, any value above 0 logs the main steps, and exactly 2 also logs every
	 * intermediate step.
	 */
	static int levelOfDebugLocal;

	static InterstitialAd preloadedInterstitial, preloadedRewardedInterstitial; //  interstitial and "rewarded interstitial" ads
	/**
	 * Each flag blocks a second preload of the same kind until the current one reports loaded or
	 * failed.
	 */
	static boolean loadingAd, loadingRewardedAd;

	/**
	 * Passed to every AdRequest built in this class through addTestDevice.
	 */
	static String testDevice = "63542D7824AFE27C7D395491CFC20010";	// TODO: Add your test device ID here for testing ads

	/**
	 * Instance lifecycle hooks that forward to the shared static banner; the AdView only exists
	 * after a setup code has run, hence the null checks.
	 */
	public void onResume() {
		if(adView != null) adView.resume();
	 }
	public void onPause() {
		if(adView != null) adView.pause();
	}
	/**
	 * Unbinds only if the billing service connected; any exception from unbindService is
	 * swallowed.
	 */
	public void onDestroy() {
		if(mService != null && useContext != null) try {
	    	useContext.unbindService(mServiceConn);
	    } catch(Exception e) {}
	}


	/**
	 * Entry point taking a function code plus parameters that only some codes read. Code 0 uses
	 * PUB_ID, orientation, positions, the test flag, the animation types and the debug level; code
	 * 8 reads PUB_ID as the interstitial unit id; the other codes use only the activity. Codes
	 * with no case, such as 6, do nothing.
	 */
	public static void AdvHandler(final int functionCall, final Activity currActivity, final String PUB_ID,
			final int advSize, final int Orient, final int pos_1, final int pos_2, final boolean isTest,
			final int animationInType, final int animationOutType, final int levelOfDebug) {
		// Views, ads and toasts are all touched inside this runnable on the UI thread, so the
		// caller returns before any of the work is done.
		currActivity
				.runOnUiThread(new Runnable() // sets the "runnable" for running
												// on the UI thread.
				{
					@Override
					public void run() {
						if (!gpChecked) {
							// Devices below API 10 are marked unsupported and the run ends here,
							// so the function code of this first call is not executed either.
							if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
								gpSupported = false;
								gpChecked = true;
								return;
							}
			
							// Any status other than SUCCESS, such as Play Services missing or
							// needing an update, disables the ad codes for the rest of the
							// process.
							int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(currActivity.getApplicationContext());
							if (statusCode != ConnectionResult.SUCCESS) {
								gpSupported = false;
								gpChecked = true;
							}
							else {
								gpSupported = true;
								gpChecked = true;
							}

							// inits AdColony with client options, app ID and zones
							AdColony.configure(currActivity, "version:0.9.6,store:google", "YOUR_ADCOLONY_APP_ID", adColonyZones);

							// Video reward listener: on a successful view it awards random EXP,
							// shows a toast with the amount and passes it to Unity's SetExp.
							AdColonyV4VCListener adclistener = new AdColonyV4VCListener() {
	    						public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
	    						    if (reward.success()) {
	    						    	// nextInt(95) yields 0 to 94, so the base award is 120 to
	    						    	// 214.
	    						    	int expToAdd = new Random().nextInt(95) + 120;	// Every time a video is watched, user gets some EXP randomised between 120 and 214
	    						    	// For example, a base of 179 stays 179, while a base of
	    						    	// 180 becomes 230; awards therefore fall in 120..179 or
	    						    	// 230..264.
	    						    	if (expToAdd >= 180)
	    						    		expToAdd = expToAdd + 50;	// rolls of 180 and above get a bonus of 50
	    								// Relies on useContext, which only code 0 or code 7 sets.
	    								Toast.makeText(useContext, "+" + Integer.toString(expToAdd) + "Exp Earned!", Toast.LENGTH_SHORT).show();
	    								UnityPlayer.UnitySendMessage("MessageHandler", "SetExp", Integer.toString(expToAdd));
	    						    }
	    						}
	    					};
	    					AdColony.addV4VCListener(adclistener);
						}

						switch (functionCall) {
						// Even when Play Services is unsupported, useContext is still stored;
						// everything else in code 0 is skipped.
						case 0:
							// init the activity
							useContext = currActivity.getApplicationContext();

							if (gpSupported) {
								displaymetrics = new DisplayMetrics();
								currActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
								width = displaymetrics.widthPixels;
								// The diagonal comes from pixels over dpi on each axis. For
								// example, 1280x800 px at 160 dpi gives 8 and 5 inches, and
								// sqrt(64+25) ≈ 9.43, so with a width of 1280 the device counts as
								// a tablet.
								double x = Math.pow(displaymetrics.widthPixels/displaymetrics.xdpi, 2);
								double y = Math.pow(displaymetrics.heightPixels/displaymetrics.ydpi, 2);
								screenInches = Math.sqrt(x+y);
								if (width >= 1000 && screenInches >= 6.5) {	// 7" LEADERBOARD
									// These initial slot sizes are overwritten by the setup codes
									// according to the AdSize they actually choose.
									maxWidth = (int) TypedValue.applyDimension(
											TypedValue.COMPLEX_UNIT_DIP, 728, displaymetrics);
									maxHeight = (int) TypedValue.applyDimension(
											TypedValue.COMPLEX_UNIT_DIP, 90, displaymetrics);
								}
								else {	// BANNER
									maxWidth = (int) TypedValue.applyDimension(
											TypedValue.COMPLEX_UNIT_DIP, 320, displaymetrics);
									maxHeight = (int) TypedValue.applyDimension(
											TypedValue.COMPLEX_UNIT_DIP, 50, displaymetrics);
								}

								levelOfDebugLocal = levelOfDebug;

								if (levelOfDebugLocal > 0) Log.i(APP_TAG, "Instantiating");

								// Stores Unity's parameters for later setup codes; PUB_ID becomes
								// the ad unit id of every banner.
								ADV_PUB_ID = PUB_ID;
								advOrientation = Orient;
								position_1 = pos_1;
								position_2 = pos_2;
								testing = isTest;
								// The overlay fills the whole content area and is transparent, so
								// its gravity alone decides where the banner sits on screen. Each
								// code 0 call adds another overlay, and the statics point to the
								// newest one.
								layout = new LinearLayout(currActivity);
								layout.setOrientation(advOrientation);
								layout.setGravity(position_1 | position_2);
								layout.setBackgroundResource(android.R.color.transparent);

								RelativeLayout.LayoutParams layoutParamsC = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.FILL_PARENT,
										RelativeLayout.LayoutParams.FILL_PARENT);
								currActivity.addContentView(layout, layoutParamsC);

								if (levelOfDebugLocal == 2) Log.i(APP_TAG, "Instantiate Step 1: DONE");

								try {
									// Type 0 slides in from the left and type 1 fades in. Any
									// other value leaves the previous animation in place, which is
									// null on the first call. If loading throws, the slide-in
									// animation is used.
									switch (animationInType) {
									case 0:
										currAnimation_StartAd = AnimationUtils.loadAnimation(
												currActivity.getApplicationContext(), android.R.anim.slide_in_left);
										break;
									case 1:
										currAnimation_StartAd = AnimationUtils.loadAnimation(
												currActivity.getApplicationContext(), android.R.anim.fade_in);
										break;
									}
								} catch (Exception e) {
									Log.e(APP_TAG, e.getMessage());
									currAnimation_StartAd = AnimationUtils.loadAnimation(
											currActivity, android.R.anim.slide_in_left);
								}

								try {
									// Same choice for the exit animation: 0 slides out to the
									// right, 1 fades out, and the catch falls back to the
									// slide-out.
									switch (animationOutType) {
									case 0:
										currAnimation_EndAd = AnimationUtils.loadAnimation(
												currActivity.getApplicationContext(), android.R.anim.slide_out_right);
										break;
									case 1:
										currAnimation_EndAd = AnimationUtils.loadAnimation(
												currActivity.getApplicationContext(), android.R.anim.fade_out);
										break;
									}
								} catch (Exception e) {
									Log.e(APP_TAG, e.getMessage());
									currAnimation_EndAd = AnimationUtils.loadAnimation(
											currActivity, android.R.anim.slide_out_right);
								}
								if (levelOfDebugLocal == 2)
									Log.i(APP_TAG,
											"Instantiated WIDTH -- PUB_ID: "
													+ PUB_ID + "  ADV_SIZE: "
													+ advSize + "   Orientation: "
													+ Orient + "  pos_1: "
													+ pos_1 + "   pos_2: "
													+ pos_2 + "  testing: "
													+ isTest);

								if (levelOfDebugLocal > 0) Log.i(APP_TAG, "Instantiated Successfully");
							} // end of IF gpSupported
							break;

						case 1: // finish ---------------------------------------------------------------------------------------------------------------
							// Finish plays the exit animation and, when it ends, detaches and
							// destroys the AdView and resets all three flags, so a later setup
							// code builds a new banner. If layout is null, the flags stay set.
							// "Adview Removed" is logged as soon as the animation has started, not
							// when it ends.
							if (gpSupported) {
								if(adEnabled) {
									if (levelOfDebugLocal > 0) Log.i(APP_TAG, "Removing AdView");
									if (layout != null) {
										layout.startAnimation(currAnimation_EndAd);
										// The listener is attached after startAnimation; both
										// happen in this UI-thread runnable, before the
										// animation's first frame is drawn.
										currAnimation_EndAd.setAnimationListener(new AnimationListener() {

	                                        @Override
	                                        public void onAnimationStart(Animation animation) {
	                                        }

	                                        @Override
	                                        public void onAnimationRepeat(Animation animation) {
	                                        }

	                                        @Override
	                                        public void onAnimationEnd(Animation animation) {
	                                            if (layout != null && adView != null) {
	                                                adView.setVisibility(View.GONE);
	                                                layout.removeViewInLayout(adView);
	                                                adView.destroy();
	                                            }
	                                            adEnabled = false;
	                                            adVisible = false;
	                                            adGot = false;
	                                        }
	                                    });
									}
									if (levelOfDebugLocal > 0) Log.i(APP_TAG, "Adview Removed");
								} else {
									if (levelOfDebugLocal == 2)
										Log.i(APP_TAG, "Already Disabled");
								}
							} // end of IF gpSupported
							break;

						case 2: // SetupAdv ---------------------------------------------------------------------------------------------------------------
							if (gpSupported) {
								// Skips rebuilding only when the live banner was made by this code
								// (adStat 1); a banner built by code 5 (adStat 2) is replaced.
								if (adEnabled && adStat != 2 && adView != null) {
									if (adView.getVisibility() != View.VISIBLE) {
										adView.setVisibility(View.GONE);
									}
									Log.i(APP_TAG, "Already Enabled");
								} else {
									if (levelOfDebugLocal == 2) Log.i(APP_TAG, "Start Setup");

									if (levelOfDebugLocal == 2) Log.i(APP_TAG, "End Layout Setup");

									if (levelOfDebugLocal == 2) Log.i(APP_TAG, "Enabling Ads");

									// On tablets, successive calls alternate between FULL_BANNER
									// (variety 1 to 2) and BANNER (variety 2 to 1): the first call
									// gives FULL_BANNER, the second BANNER, the third FULL_BANNER
									// again. Every branch detaches and destroys the old AdView
									// before creating the new one.
									if (variety == 1 && width >= 1000 && screenInches >= 6.5) { // 7"
																									// TABLET
																									// FULL BANNER
										if (adView != null) {
											adView.setVisibility(View.GONE);
											if (layout != null) layout.removeView(adView);
											adView.destroy();
										}
										adView = new AdView(currActivity);
										adSize = AdSize.FULL_BANNER;
										adView.setAdSize(adSize);
										adView.setAdUnitId(ADV_PUB_ID);
										adView.setVisibility(AdView.VISIBLE);
										variety = 2;
									} else if (variety == 2 && width >= 1000 && screenInches >= 6.5) { // 7"
																										// TABLET
																										// BANNER
										if (adView != null) {
											adView.setVisibility(View.GONE);
											if (layout != null) layout.removeView(adView);
											adView.destroy();
										}
										adView = new AdView(currActivity);
										adSize = AdSize.BANNER;
										adView.setAdSize(adSize);
										adView.setAdUnitId(ADV_PUB_ID);
										adView.setVisibility(AdView.VISIBLE);
										variety = 1;
									} else if (variety == 1 || variety == 2) {
										if (adView != null) {
											adView.setVisibility(View.GONE);
											if (layout != null) layout.removeView(adView);
											adView.destroy();
										}
										adView = new AdView(currActivity);
										adSize = AdSize.BANNER;
										adView.setAdSize(adSize);
										adView.setAdUnitId(ADV_PUB_ID);
										adView.setVisibility(AdView.VISIBLE);
										variety = 1;
									}

									// On screens that fail the tablet test, the banner from the
									// branch above is replaced once more by a fresh BANNER. Such
									// screens therefore always end this code with a BANNER and
									// variety 1.
									if (width < 1000 || screenInches < 6.5) {
										if (adView != null) {
											adView.setVisibility(View.GONE);
											if (layout != null) layout.removeView(adView);
											adView.destroy();
										}
										adView = new AdView(currActivity);
										adSize = AdSize.BANNER;
										adView.setAdSize(adSize);
										adView.setAdUnitId(ADV_PUB_ID);
										adView.setVisibility(AdView.VISIBLE);
										variety = 1;
									}

									// Marks the banner as built by code 2, for the skip tests in
									// codes 2 and 5.
									adStat = 1;
									// The load listener only animates while the banner is both
									// enabled and visible; a failed load is only logged.
									adView.setAdListener(new AdListener() {

										@Override
										public void onAdLoaded() {
											if (levelOfDebugLocal > 0)
												Log.i(APP_TAG, "Adv Received");
											if (adEnabled && adVisible) {
												if (levelOfDebugLocal == 2)
													Log.i(APP_TAG,
															"Adv displaying");
												// For later loads (adGot true), the exit animation
												// is played with collapseListener, which replaces
												// any listener already on that shared animation and
												// does nothing when it ends.
												if (adGot) {
													if (levelOfDebugLocal == 2)
														Log.i(APP_TAG,
																"adGot is true");
													if (layout != null) {
														layout.startAnimation(currAnimation_EndAd);
														currAnimation_EndAd
																.setAnimationListener(collapseListener);
													}
													if (levelOfDebugLocal == 2)
														Log.i(APP_TAG,
																"Leaving inside if");
												} else {
													if (levelOfDebugLocal == 2)
														Log.i(APP_TAG,
																"adGot is false");
													// First load: adGot is set, then an instant
													// 0.5-to-0.5 alpha with fillAfter leaves the overlay
													// half transparent. When that alpha ends, the enter
													// animation plays.
													adGot = true;
													AlphaAnimation alpha = new AlphaAnimation(
															0.5F, 0.5F);
													alpha.setDuration(0); // Make
																			// animation
																			// last
																			// instantly
													alpha.setFillAfter(true);

													if (layout != null) {
														layout.startAnimation(alpha);
													}
													alpha.setAnimationListener(new AnimationListener() {

														@Override
														public void onAnimationStart(
																Animation animation) {
															if (levelOfDebugLocal == 2)
																Log.i(APP_TAG,
																		"First time Ad start");
														}

														@Override
														public void onAnimationRepeat(
																Animation animation) {
														}

														@Override
														public void onAnimationEnd(
																Animation animation) {
															if (levelOfDebugLocal == 2)
																Log.i(APP_TAG,
																		"First time Ad end");
															if (layout != null)
																layout.startAnimation(currAnimation_StartAd);
														}
													});
													if (levelOfDebugLocal == 2)
														Log.i(APP_TAG,
																"leaving is false");
												}
											}
										}

										@Override
										public void onAdFailedToLoad(
												int errorCode) {
											if (levelOfDebugLocal > 0)
												Log.d(APP_TAG,
														"failed to receive ad ("
																+ errorCode
																+ ")");
										}

										@Override
										public void onAdOpened() {

											if (levelOfDebugLocal > 0)
												Log.d(APP_TAG,
														"Present Screen");

											// Toast shown when the user opens the ad.
											Toast.makeText(useContext,
													"Thank you!",
													Toast.LENGTH_SHORT).show();
										}

										@Override
										public void onAdClosed() {

											if (levelOfDebugLocal > 0)
												Log.d(APP_TAG,
														"Dismiss Screen");
										}

										@Override
										public void onAdLeftApplication() {
											if (levelOfDebugLocal > 0)
												Log.d(APP_TAG,
														"Leaving Application");
										}
									});

									if (levelOfDebugLocal == 2)
										Log.i(APP_TAG, "Init complete Adview");
	
									// Metrics are normally filled by code 0; this covers a setup
									// call made without it.
									if (displaymetrics == null) {
										displaymetrics = new DisplayMetrics();
										currActivity
												.getWindowManager()
												.getDefaultDisplay()
												.getMetrics(displaymetrics);
									}
	
									// Converts the chosen AdSize's dp size into pixels for the
									// layout params. For example, FULL_BANNER's 468x60 dp at
									// density 1.5 gives 702x90 px; the int cast drops any
									// fraction.
									if (adSize == AdSize.BANNER) { // BANNER (320x50)
										maxWidth = (int) TypedValue
												.applyDimension(
														TypedValue.COMPLEX_UNIT_DIP,
														320, displaymetrics);
										maxHeight = (int) TypedValue
												.applyDimension(
														TypedValue.COMPLEX_UNIT_DIP,
														50, displaymetrics);
										
									} else if (adSize == AdSize.FULL_BANNER) {
										maxWidth = (int) TypedValue
												.applyDimension(
														TypedValue.COMPLEX_UNIT_DIP,
														468, displaymetrics);
										maxHeight = (int) TypedValue
												.applyDimension(
														TypedValue.COMPLEX_UNIT_DIP,
														60, displaymetrics);
									} else if (adSize == AdSize.LEADERBOARD) {
										maxWidth = (int) TypedValue
												.applyDimension(
														TypedValue.COMPLEX_UNIT_DIP,
														728, displaymetrics);
										maxHeight = (int) TypedValue
												.applyDimension(
														TypedValue.COMPLEX_UNIT_DIP,
														90, displaymetrics);
									}

									RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
											maxWidth, maxHeight);
									if(layout != null)
										layout.addView(adView, layoutParams); 
	
									if (levelOfDebugLocal == 2)
										Log.i(APP_TAG,
												"Done AddView Layout");
	
									AdRequest adRequest;
									// loadAd starts an asynchronous load whose outcome arrives at
									// the listener set above.
									adRequest = new AdRequest.Builder()
											.addTestDevice(testDevice) // Test
																		// device
																		// id.
											.build();
									adView.loadAd(adRequest);
	
									if (levelOfDebugLocal == 2)
										Log.i(APP_TAG, "Request Enable Adv");
	
									// These flags are set right after loadAd is called and before
									// the load finishes. adGot false sends the first load down the
									// fade-in path.
									adEnabled = true;
									adVisible = true;
									adGot = false;
	
									if (levelOfDebugLocal > 0)
										Log.i(APP_TAG, "Enabling Done");
								}
							} // end of IF gpSupported
							break;

						case 3: // disable-------------------------------------------------------------------------------------------------------------------
							// Hide plays the exit animation on the overlay and sets the AdView to
							// GONE only when it ends; adVisible stays true until then. Nothing
							// happens if layout is null.
							if (gpSupported) {
								if (levelOfDebugLocal > 0)
									Log.i(APP_TAG, "Hiding Ad");
								if (!adEnabled) {
									if (levelOfDebugLocal > 0)
										Log.i(APP_TAG, "AdView not yet initialized");
								} else {
									if (adVisible) {
										if (levelOfDebugLocal == 2)
											Log.i(APP_TAG, "Hiding Adv");
										if (layout != null) {
											layout.startAnimation(currAnimation_EndAd);
											currAnimation_EndAd
													.setAnimationListener(new AnimationListener() {

														@Override
														public void onAnimationStart(
																Animation animation) {
														}

														@Override
														public void onAnimationRepeat(
																Animation animation) {
														}

														@Override
														public void onAnimationEnd(
																Animation animation) {
															if (levelOfDebugLocal == 2)
																Log.i(APP_TAG,
																		"Animation End");
															adView.setVisibility(AdView.GONE);
															adVisible = false;
														}

													});
										}
									} else {
										if (!adVisible && levelOfDebugLocal == 2)
											Log.i(APP_TAG, "AdView already Hidden");
									}
								}
							} // end of IF gpSupported
							break;
	
						case 4: // enable-----------------------------------------------------------------------------------------------------
							// Show plays the enter animation and makes the AdView visible when it
							// ends. It needs a setup code to have run (adEnabled), which in turn
							// relies on code 0 having created the layout and animations.
							if (gpSupported) {
								if (levelOfDebugLocal > 0)
									Log.i(APP_TAG, "Showing Ad");
								if (!adEnabled) {
									if (levelOfDebugLocal == 2)
										Log.i(APP_TAG, "AdView not yet initialized");
								} else {
									if (!adVisible) {
										if (levelOfDebugLocal == 2)
											Log.i(APP_TAG, "Visible Adv");
										layout.startAnimation(currAnimation_StartAd);
										currAnimation_StartAd
												.setAnimationListener(new AnimationListener() {

													@Override
													public void onAnimationStart(
															Animation animation) {
													}

													@Override
													public void onAnimationRepeat(
															Animation animation) {
													}

													@Override
													public void onAnimationEnd(
															Animation animation) {
														if (levelOfDebugLocal == 2)
															Log.i(APP_TAG,
																	"Animation End");
														adView.setVisibility(AdView.VISIBLE);
														adVisible = true;
													}

												});
									} else {
										if (adVisible && levelOfDebugLocal == 2)
											Log.i(APP_TAG, "AdView already Visible");
									}
								}
							} // end of IF gpSupported
							break;

							case 5: // SetupAdvLeaderboard --------------------------------------------------------------------------------------------------------------------------
								if (gpSupported) {
									// Skips rebuilding only when the live banner was made by this
									// code (adStat 2); a banner from code 2 is rebuilt.
									if (adEnabled && adStat != 1 && adView != null) {
										Log.i(APP_TAG, "Already Enabled");
									} else {
										if (levelOfDebugLocal == 2) Log.i(APP_TAG, "Start Setup");
	
										if (levelOfDebugLocal == 2) Log.i(APP_TAG, "End Layout Setup");
	
										if (levelOfDebugLocal == 2) Log.i(APP_TAG, "Enabling Ads");
	
										// On tablets, successive calls alternate between
										// LEADERBOARD (variety 1 to 2) and FULL_BANNER (variety 2
										// to 1).
										if (variety == 1 && width >= 1000 && screenInches >= 6.5) { // 7" TABLET  LEADERBOARD (728x90)
											if (adView != null) {
												adView.setVisibility(View.GONE);
												if (layout != null) layout.removeView(adView);
												adView.destroy();
											}
											adView = new AdView(currActivity);
											adSize = AdSize.LEADERBOARD;
											adView.setAdSize(adSize);
											adView.setAdUnitId(ADV_PUB_ID);
											adView.setVisibility(AdView.VISIBLE);
											variety = 2;
										} else if (variety == 2 && width >= 1000 && screenInches >= 6.5) { // 7" TABLET FULL BANNER (468x60)
											if (adView != null) {
												adView.setVisibility(View.GONE);
												if (layout != null) layout.removeView(adView);
												adView.destroy();
											}
											adView = new AdView(currActivity);
											adSize = AdSize.FULL_BANNER;
											adView.setAdSize(adSize);
											adView.setAdUnitId(ADV_PUB_ID);
											adView.setVisibility(AdView.VISIBLE);
											variety = 1;
										}
	
										// Screens that fail the tablet test get a BANNER here;
										// this block is the only place in code 5 where such
										// screens get an AdView.
										if ((width < 1000 || screenInches < 6.5)) {
											if (adView != null) {
												adView.setVisibility(View.GONE);
												if (layout != null) layout.removeView(adView);
												adView.destroy();
											}
											adView = new AdView(currActivity);
											adSize = AdSize.BANNER;
											adView.setAdSize(adSize);
											adView.setAdUnitId(ADV_PUB_ID);
											adView.setVisibility(AdView.VISIBLE);
											variety = 1;
										} 
	
										// Marks the banner as built by code 5, for the skip tests
										// in codes 2 and 5.
										adStat = 2;
										// Same load handling as in code 2, except that the
										// first-load alpha listener is attached only when the
										// layout exists.
										adView.setAdListener(new AdListener() {
    
	    										@Override
	    										public void onAdLoaded() {
	    											if (levelOfDebugLocal > 0)Log.i(APP_TAG, "Adv Received");
	    											if (adEnabled && adVisible) {
	    												if (levelOfDebugLocal == 2) Log.i(APP_TAG, "Adv displaying");
	    												if(adGot) {
	    													if (levelOfDebugLocal == 2) Log.i(APP_TAG, "adGot is true");
	    													if(layout != null) {
	    														layout.startAnimation(currAnimation_EndAd);
	    														currAnimation_EndAd.setAnimationListener(collapseListener);
	    													}
	    													if (levelOfDebugLocal == 2) Log.i(APP_TAG, "Leaving inside if");
	    												} else {
	    													if (levelOfDebugLocal == 2) Log.i(APP_TAG, "adGot is false");
	    													adGot = true;
	    													AlphaAnimation alpha = new AlphaAnimation(0.5F , 0.5F );
	    													alpha.setDuration(0); // Make animation last instantly
	    													alpha.setFillAfter(true);
	    	
	    													if(layout != null) {
	    														layout.startAnimation(alpha);
	    														alpha.setAnimationListener(new AnimationListener() {
	    										
	    															@Override
	    									        				public void onAnimationStart(
	    									        						Animation animation) {
	    																if (levelOfDebugLocal == 2) Log.i(APP_TAG, "First time Adv Start");
	    									        				}
	    									
	    															@Override
	    															public void onAnimationRepeat(
	    																	Animation animation) {
	    															}
	    									
	    															@Override
	    															public void onAnimationEnd(
	    									        						Animation animation) {
	    																if (levelOfDebugLocal == 2) Log.i(APP_TAG, "First time Adv end");
	    																layout.startAnimation(currAnimation_StartAd);
	    									        				}
	    									        			});
	    													}
	    													if (levelOfDebugLocal == 2) Log.i(APP_TAG, "leaving is false");
	    												}
	    											}
	    										}
	    	
	    										@Override
	    										public void onAdFailedToLoad(int errorCode) {
	    											if (levelOfDebugLocal > 0)Log.d(APP_TAG, "failed to receive ad (" + errorCode + ")");
	    										}
	    	
	    										@Override
	    										public void onAdOpened() {
 	
	    											if (levelOfDebugLocal > 0) Log.d(APP_TAG,"Present Screen");
	    																									           
	    											Toast.makeText(useContext, "Thank you!", Toast.LENGTH_SHORT).show();
	    										}
	    	
	    										@Override
	    										public void onAdClosed() {
  	
	    											if (levelOfDebugLocal > 0) Log.d(APP_TAG, "Dismiss Screen");
  									        				
	    										}
	    	
	    										@Override
	    										public void onAdLeftApplication() {
	    											if (levelOfDebugLocal > 0) Log.d(APP_TAG,"Leaving Application");
	    										}
	    									});
	    	
	    									if (levelOfDebugLocal == 2) Log.i(APP_TAG, "Init complete Adview");
	    	
	    									if(displaymetrics == null) {
	    										displaymetrics = new DisplayMetrics();
	    										currActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	    									}
	    	
	    	
	    									if(adSize == AdSize.BANNER) { // BANNER (320x50)
	    									    maxWidth  = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  320, displaymetrics); 
	    									    maxHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  50, displaymetrics); 
	    									} else if (adSize == AdSize.FULL_BANNER) { // FULL BANNER (468x60)
	    									    maxWidth  = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  468, displaymetrics); 
	    									    maxHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  60, displaymetrics); 
	    									} else if (adSize == AdSize.LEADERBOARD) { // 7" TABLET  LEADERBOARD (728x90)
	    									    maxWidth  = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  728, displaymetrics); 
	    									    maxHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  90, displaymetrics); 
	    									}    
	    	
	    									RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
	    											maxWidth, maxHeight);
	    									// Adds the banner without a null check, so code 0 must
	    									// already have created the layout.
	    									layout.addView(adView, layoutParams); 
	    	
	    									if (levelOfDebugLocal == 2) Log.i(APP_TAG, "Done AddView Layout");
	    	
	    									AdRequest adRequest;
    										adRequest = new AdRequest.Builder()
    											.addTestDevice(testDevice)  // Test device id.
   												.build();
	    									adView.loadAd(adRequest); 
	    	
	    									if (levelOfDebugLocal == 2) Log.i(APP_TAG, "Request Enable Adv");
	    	
	    									adEnabled = true;
	    									adVisible = true;
	    									adGot = false;
  								        				
	    									if (levelOfDebugLocal > 0) Log.i(APP_TAG, "Enabling Done");
	    								}
	    							}  // end of IF gpSupported
									break;

						case 7: // Dummy function just to init App for non-ad things
							// init the activity
							useContext = currActivity.getApplicationContext();
							// Logging is turned off for callers that only use the non-ad
							// functions.
							levelOfDebugLocal = 0;
							break;

						case 8: // "pre-roll" interstitial
								// Loads an interstitial ad and shows it on top of the game once loaded.
								if (gpSupported) {
									// Each call creates a new interstitial, which shows itself as
									// soon as it loads; nothing is reported back to Unity.
									final InterstitialAd interstitial = new InterstitialAd(currActivity);
									if (PUB_ID.length() < 1)
									interstitial.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID"); // Fallback id if Unity sends a shorter string than usual (no real id)
									else
										interstitial.setAdUnitId(PUB_ID); // real pre-roll id if applicable
	
									AdRequest adRequest;
									adRequest = new AdRequest.Builder()
										.addTestDevice(testDevice) // Test device id.
										.build();
									interstitial.loadAd(adRequest);
									adRequest.getContentUrl();
									interstitial.setAdListener(new AdListener() {
	
										@Override
										public void onAdLoaded() {
											// show is only called once isLoaded confirms the ad is
											// ready.
											if (interstitial.isLoaded()) {
												interstitial.show();
											}
										}
	
										@Override
										public void onAdLeftApplication() {
										}

									});
								} // end of IF gpSupported
								break;
						case 9: // start in-app billing
								// Binds to the Play Store billing service. The binding completes
								// asynchronously in mServiceConn, which also checks ownership and
								// reports it to Unity. The application context used here is the
								// same one code 10 unbinds with.
								Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
								serviceIntent.setPackage("com.android.vending");
						        currActivity.getApplicationContext().bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
								break;
						case 10: // destroy in-app billing
								// Unbinds only when a connection was made; any failure is just
								// printed.
								if (mService != null) {
								    try {
										currActivity.getApplicationContext().unbindService(mServiceConn);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								break;

						case 11: // get price of in-app billing
							// Queries details for the single product id through billing API
							// version 3, with the item type "inapp".
							ArrayList<String> skuList1 = new ArrayList<String> ();
							skuList1.add("spintops.full");
							Bundle querySkus1 = new Bundle();
							querySkus1.putStringArrayList("ITEM_ID_LIST", skuList1);
								if (mService != null) try {
									Bundle skuDetails = mService.getSkuDetails(3, currActivity.getPackageName(), "inapp", querySkus1);
	
								    int response = skuDetails.getInt("RESPONSE_CODE");
								    // Response 0 means success. Each DETAILS_LIST entry is a JSON
								    // string whose productId and price fields are read. The price
								    // of the matching product is toasted and sent to Unity's
								    // GetPrice, and a malformed entry stops the loop.
								    if (response == 0) {
								        ArrayList<String> responseList
								           = skuDetails.getStringArrayList("DETAILS_LIST");
	
								        for (String thisResponse : responseList) {
								            JSONObject object;
											try {
												object = new JSONObject(thisResponse);
									            String sku = object.getString("productId");
									            String price = object.getString("price");
									            if (sku.equals("spintops.full")) {
													Toast.makeText(useContext, price, Toast.LENGTH_SHORT).show();
													UnityPlayer.UnitySendMessage("MessageHandler", "GetPrice", price);
								                }
											} catch (JSONException e) {
												e.printStackTrace();
												break;
											}
								        }
								    } else if (response == 8){
								    	// Response 8, "item not owned" in billing API v3, is
								    	// reported to Unity as not purchased.
								    	UnityPlayer.UnitySendMessage("MessageHandler", "PurchaseIap", "0");
								    }
	
								} catch (RemoteException e) {
									e.printStackTrace();
								}
								break;

						case 12: // buy InApp billing
							String purchaseId = "spintops.full"; // TODO: Your id here.
							if (mService != null) {
								ArrayList<String> skuList = new ArrayList<String> ();
								skuList.add(purchaseId);
								Bundle querySkus = new Bundle();
								querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
								Bundle buyIntentBundle = new Bundle();
								try {
									// Requests a purchase intent with a fixed package name and a
									// fixed developer payload string.
									buyIntentBundle = mService.getBuyIntent(3, "fi.Zalvilix.SpinTops",
											purchaseId, "inapp", "bucket of bagels"); // TODO: Your id here (fi.yourcompany.appname)
								} catch (RemoteException e) {
									Toast.makeText(useContext, "Failed to setup purchase.", Toast.LENGTH_SHORT).show();
									e.printStackTrace();
								}
								// Any non-zero code ends this case with a toast; code 7, "item
								// already owned" in billing API v3, gets its own message.
								int responseCode = buyIntentBundle.getInt("RESPONSE_CODE");
								if (responseCode != 0) {
									Log.w("Spin-Tops IAP", "Unable to buy item, Error code " + responseCode);
									if(responseCode == 7) Toast.makeText(useContext, "Already purchased", Toast.LENGTH_SHORT).show();
									else Toast.makeText(useContext, "Failed to initiate purchase.", Toast.LENGTH_SHORT).show();
									break;
								}
								PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
								try {
									// Starts the purchase screen. Its result is delivered to the
									// hosting activity's onActivityResult with request code 1001,
									// and the three zeros add no intent or flag changes.
									currActivity.startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(),
											0, 0, 0);
								} catch (IntentSender.SendIntentException e) {
									Toast.makeText(useContext, "Failed to initiate purchase.", Toast.LENGTH_SHORT).show();
									e.printStackTrace();
								}
							}
							break;

						case 13: // lastly verify if an item has been purchased
							String purchaseId2 = "spintops.full"; // TODO: Your id here.
							if (mService != null) {
								Bundle ownedItems = new Bundle();
								try {
									// A null continuation token asks for the first page of owned
									// in-app items.
									ownedItems = mService.getPurchases(3, currActivity.getPackageName(), "inapp", null);
								} catch (RemoteException e) {
									e.printStackTrace();
								}

								int response = ownedItems.getInt("RESPONSE_CODE");
								// On success, Unity gets "1" if the product is in the owned list
								// and "0" otherwise. A null list or a non-zero response sends
								// nothing.
								if (response == 0) {
								   ArrayList<String> ownedSkus =
								      ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
									if(ownedSkus != null) {
										if (ownedSkus.contains(purchaseId2)) {
											UnityPlayer.UnitySendMessage("MessageHandler", "PurchaseIap", "1");
										} else UnityPlayer.UnitySendMessage("MessageHandler", "PurchaseIap", "0");
									}
								}
							}
							break;
						}
					}
				});
	}
	
	/**
	 * Requests a fresh ad into the existing banner; a setup code must have created adView first.
	 */
	public static void RefreshAd(final Activity currActivity) {
		currActivity
		.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adView.loadAd(new AdRequest.Builder().addTestDevice(testDevice).build());
			}
		});
	} 
	
	/**
	 * Preloads an interstitial and reports "AdLoaded" with 1 or 0 to Unity. loadingAd blocks
	 * overlapping preloads and is cleared on both success and failure, and each new preload
	 * replaces preloadedInterstitial.
	 */
	public static void PreloadInterstitial(final Activity currActivity, final String unitID) {
		currActivity
		.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(!loadingAd && gpSupported) {
					loadingAd = true;
					preloadedInterstitial = new InterstitialAd(currActivity);
					if (unitID.length() < 1)
						preloadedInterstitial.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID"); // Fallback id if a shorter string comes than usual (no real id)
					else
						preloadedInterstitial.setAdUnitId(unitID); // real pre-roll id if applicable
	
					AdRequest adRequest;
					adRequest = new AdRequest.Builder()
						.addTestDevice(testDevice) // Test device id.
						.build();
					preloadedInterstitial.loadAd(adRequest);
					preloadedInterstitial.setAdListener(new AdListener() {
	
						@Override
						public void onAdLoaded() {
							loadingAd = false;
							// isLoaded is checked again before reporting success.
							if (preloadedInterstitial.isLoaded()) { // Ad is preloaded
								UnityPlayer.UnitySendMessage("MessageHandler", "AdLoaded", "1");
							}
							else // unable to load, continue without ad
								UnityPlayer.UnitySendMessage("MessageHandler", "AdLoaded", "0");
						}
	
						@Override
						public void onAdFailedToLoad(int errorCode) {
							loadingAd = false;
							UnityPlayer.UnitySendMessage("MessageHandler", "AdLoaded", "0");
						}
	
						@Override
						public void onAdLeftApplication() {
						}

					});
				}
			}
		});
	}
	
	/**
	 * Same flow for the rewarded instance, reported as "RewardedAdLoaded" and guarded by its own
	 * flag, so the two kinds load independently.
	 */
	public static void PreloadRewardedInterstitial(final Activity currActivity, final String unitID) {
		currActivity
		.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(!loadingRewardedAd && gpSupported) {
					loadingRewardedAd = true;
					preloadedRewardedInterstitial = new InterstitialAd(currActivity);
					if (unitID.length() < 1)
						preloadedRewardedInterstitial.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID"); // Fallback id if a shorter string comes than usual (no real id)
					else
						preloadedRewardedInterstitial.setAdUnitId(unitID); // real pre-roll id if applicable
	
					AdRequest adRequest;
					adRequest = new AdRequest.Builder()
						.addTestDevice(testDevice) // Test device id.
						.build();
					preloadedRewardedInterstitial.loadAd(adRequest);
					preloadedRewardedInterstitial.setAdListener(new AdListener() {
	
						@Override
						public void onAdLoaded() {
							loadingRewardedAd = false;
							if (preloadedRewardedInterstitial.isLoaded()) { // Ad is preloaded
								UnityPlayer.UnitySendMessage("MessageHandler", "RewardedAdLoaded", "1");
							}
							else // unable to load, continue without ad
								UnityPlayer.UnitySendMessage("MessageHandler", "RewardedAdLoaded", "0");
						}
	
						@Override
						public void onAdFailedToLoad(int errorCode) {
							loadingRewardedAd = false;
							UnityPlayer.UnitySendMessage("MessageHandler", "RewardedAdLoaded", "0");
						}
	
						@Override
						public void onAdLeftApplication() {
						}

					});
				}
			}
		});
	}
	
	/**
	 * Shows the preloaded ad that matches the flag, if it has loaded. The matching Preload method
	 * must have been called first so that the instance exists, and nothing is reported when the ad
	 * is not ready.
	 */
	public static void ShowPreloadedInterstitial(final Activity currActivity, final boolean rewarded) {
		currActivity
		.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(gpSupported) {
					if(rewarded && preloadedRewardedInterstitial.isLoaded()) { // show "rewarded interstitial ad" if applicable
							preloadedRewardedInterstitial.show();
					}
					if(!rewarded && preloadedInterstitial.isLoaded()) { // regular interstitial
						preloadedInterstitial.show();
					}
				}
			}
		});
	}

	/**
	 * Instance variant of the banner load handling. On the first load it sets adGot and applies an
	 * instant alpha from 0.5 to 1.0, held after it ends, without starting the enter animation.
	 * Later loads play the exit animation with collapseListener.
	 */
	public void onAdLoaded() {
		if (adEnabled && adVisible) {
			if (adGot) {
				layout.startAnimation(currAnimation_EndAd);
				currAnimation_EndAd.setAnimationListener(collapseListener);
			} else {
				adGot = true;
				AlphaAnimation alpha = new AlphaAnimation(0.5F, 1.0F);
				alpha.setDuration(0); // Make animation last instantly
				alpha.setFillAfter(true);
				layout.startAnimation(alpha);
			}
		}
	}

	// Connection to the Play Store in-app billing service
	static ServiceConnection mServiceConn = new ServiceConnection() {
		// Clearing mService makes billing codes 11 to 13 skip their work until a new connection is
		// made.
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name,
				IBinder service) {
			// Converts the binder to the billing interface, then checks ownership the same way
			// code 13 does, using the fixed package name. A RemoteException ends the callback
			// without telling Unity.
			mService = IInAppBillingService.Stub.asInterface(service);


			String purchaseId = "spintops.full"; // TODO: Your id here.
			Bundle ownedItems = new Bundle();
			try {
				ownedItems = mService.getPurchases(3, "fi.Zalvilix.SpinTops", "inapp", null);
			} catch (RemoteException e) {
				e.printStackTrace();
				return;
			}
			int response = ownedItems.getInt("RESPONSE_CODE");
			if (response == 0) {
			   ArrayList<String> ownedSkus =
			      ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
				if(ownedSkus != null) {
					if (ownedSkus.contains(purchaseId)) {
						UnityPlayer.UnitySendMessage("MessageHandler", "PurchaseIap", "1");
					} else UnityPlayer.UnitySendMessage("MessageHandler", "PurchaseIap", "0");
				}
			}
		}
	};

	/**
	 * Listener with empty callbacks. Attaching it to currAnimation_EndAd replaces a finish or hide
	 * listener set earlier, so a reload's exit animation neither removes nor hides the AdView.
	 */
	static AnimationListener collapseListener = new AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}
	};
	
	/**
	 * Opens the system share chooser with a plain-text subject and message. Unlike the other entry
	 * points, it runs on the calling thread, and FLAG_ACTIVITY_NEW_TASK is added to the wrapped
	 * send intent.
	 */
	public static void Share(final Activity act) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, "Spin-Tops - free Android game");
		i.putExtra(Intent.EXTRA_TEXT, "Download Spin-Tops for Android on Google Play Store! https://play.google.com/store/apps/details?id=fi.Zalvilix.SpinTops");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        act.startActivity(Intent.createChooser(i, "Share Spin-Tops!"));
    }
}
