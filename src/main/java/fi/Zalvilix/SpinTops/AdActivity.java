/*
 * Bridges a Unity game to several Android ad libraries through one static entry point, AdvHandler,
 * which takes an integer command and runs it on the UI thread. All state lives in static fields
 * shared across calls. Command 0 measures the screen, lays a transparent full-screen LinearLayout
 * over the activity and loads the slide or fade animations; commands 2 and 5 then build a banner
 * AdView inside that layout, size it from the screen and request an ad. Commands 1, 3 and 4
 * remove, hide and re-show that banner through the shared animations, command 8 shows an
 * interstitial, and rewarded AdColony views send experience points to Unity. Command 0 has to run
 * before the banner commands, since they use the layout and display metrics it sets.
 */
package fi.Zalvilix.SpinTops;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.inmobi.commons.InMobi;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.millennialmedia.android.MMSDK;
import com.unity3d.player.UnityPlayer;

import java.util.Random;

/**
 * It does not extend Activity, so onResume, onPause and onAdLoaded here are plain methods that run
 * only when other code calls them; they act on the same static banner that AdvHandler manages.
 */
public class AdActivity
{

	/**
	 * Size of the banner built most recently by command 2 or 5; it picks the pixel box the banner
	 * gets in the layout.
	 */
	static AdSize adSize;
	/**
	 * Screen width in raw pixels from command 0; together with screenInches it decides whether the
	 * larger banner sizes are offered (at least 1000 px and 6.5 in).
	 */
	static int width;
	/**
	 * Physical screen diagonal in inches, computed in command 0 from pixel counts and dpi.
	 */
	static double screenInches;
	static DisplayMetrics displaymetrics;
	/**
	 * Records which banner builder ran last: 1 after command 2, 2 after command 5. Each builder
	 * rebuilds an enabled banner only when the other one ran last, so repeating the same command
	 * is a no-op.
	 */
	static int adStat = 1;
	/**
	 * Toggle between 1 and 2 that alternates the banner size on large screens each time a builder
	 * runs; small screens always reset it to 1.
	 */
	static int variety = 1;
	
	public static int apiVersion = 11;
	/**
	 * Shared exit animation (slide out right or fade out); commands 1 and 3 and ad refreshes all
	 * replace its listener, so only the most recently set listener fires.
	 */
	static Animation currAnimation_EndAd;
	static Animation currAnimation_StartAd;
	/**
	 * Banner box in pixels, not dp; it starts as the raw 728x90 numbers and is recomputed from
	 * display density by command 0 and by each banner build.
	 */
	static int maxWidth = 728;
	static int maxHeight = 90;
	/**
	 * Set once by the first AdvHandler call; when false, every command except 6, 7 and the default
	 * skips its work.
	 */
	static boolean gpSupported = true;
	static boolean gpChecked = false;
	/**
	 * Logging level: 0 logs nothing optional, above 0 logs main steps, exactly 2 adds step-by-step
	 * detail.
	 */
	static int levelOfDebugLocal;
	
	/**
	 * Zone ids handed to AdColony.configure together with the app id on the first call.
	 */
	static String adColonyZones[] = { "YOUR_ADCOLONY_ZONE_ID_1",
			"YOUR_ADCOLONY_ZONE_ID_2" };
	
	public static String ADV_PUB_ID = "";
	/**
	 * adEnabled means a banner has been built and requested; adVisible means it is on screen;
	 * adGot means the current banner has already shown its first ad, so later loads count as
	 * refreshes.
	 */
	static boolean adEnabled = false;
	static boolean adVisible = false;
	/**
	 * Application context used for the toasts raised from ad callbacks; set by commands 0 and 7.
	 */
	static Context useContext;
	/**
	 * Transparent full-screen container added over the activity in command 0; every banner is
	 * added to and removed from this one view.
	 */
	static LinearLayout layout = null;
	static String APP_TAG="S-T:ADS";
	static int advOrientation=-1;
	static int position_1=-1;
	static int position_2=-1;
	static boolean testing = true;
	static boolean adGot = false;
	static View decorView;
	static AdView adView = null;
	
	/**
	 * Forwards to the static banner so it pauses and resumes with the host; does nothing before a
	 * banner exists.
	 */
	public void onResume()
	{
		if(adView != null) adView.resume();
	}
	
	public void onPause()
	{
		if(adView != null) adView.pause();
	}
	
	/**
	 * Every parameter after currActivity is read only by command 0, except that levelOfDebug is
	 * ignored by the other commands in favour of the stored level. The work is posted with
	 * runOnUiThread because views and ad objects must be touched on the UI thread; it runs right
	 * away if the caller is already on that thread.
	 */
	public static void AdvHandler(final int functionCall, final Activity currActivity, final String PUB_ID, final int advSize, final int Orient, final int pos_1, final int pos_2, final boolean isTest, final int animationInType, final int animationOutType, final int levelOfDebug) 
	{
		currActivity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run()
			{
				// One-time setup on the very first call. Below Gingerbread it returns at once, so
				// that first command is dropped and AdColony is never configured; later calls then
				// find gpSupported false and skip the ad commands.
				if(!gpChecked)
				{
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
					{
						gpSupported = false;
						gpChecked = true;
						return;
					} 
					else if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(currActivity.getApplicationContext()) != ConnectionResult.SUCCESS) 
					{
						gpSupported = false;
						gpChecked = true;
					} 
					else 
					{
						gpSupported = true;
						gpChecked = true;
					}

					// AdColony is configured here whether or not Play services are present, as
					// long as the device passed the version check.
					AdColony.configure(currActivity, "version:0.9.5.1b,store:google",
							"YOUR_ADCOLONY_APP_ID", adColonyZones);
					AdColonyV4VCListener adclistener = new AdColonyV4VCListener()
					{
						@Override
						public void onAdColonyV4VCReward (final AdColonyV4VCReward reward)
						{
							// Experience is granted only for a completed rewarded view; a failed
							// reward shows nothing and sends nothing to Unity.
							if(reward.success())
							{
								// Gives 80 to 149 inclusive, or 200 on a roll of 150, sent to Unity as a decimal string.
								int expToAdd = new Random().nextInt(71)+80;
								
								if(expToAdd==150)
								{
									expToAdd = 200;
								}
								
								Toast.makeText(useContext, "+"+expToAdd+"Exp Earned!", Toast.LENGTH_SHORT).show();
								
								UnityPlayer.UnitySendMessage("MessageHandler", "SetExp", Integer.toString(expToAdd));
							}
						}
					};
					AdColony.addV4VCListener(adclistener);
				}

				switch (functionCall) 
				{
				case 0: // Initialize
					// Keep the application context rather than the activity so toasts from later
					// callbacks do not depend on this activity instance.
					useContext = currActivity.getApplicationContext();

					if(gpSupported)
					{
						MMSDK.initialize(useContext);
						
						InMobi.initialize(currActivity, "YOUR_INMOBI_APP_ID");
						
						displaymetrics = new DisplayMetrics();
						currActivity.getWindowManager().getDefaultDisplay()
								.getMetrics(displaymetrics);

						width = displaymetrics.widthPixels;
						// Diagonal from pixel counts over dpi: a 1280x800 screen at 160 dpi on
						// both axes is 8 by 5 inches, so sqrt(64 + 25) is about 9.43 inches and
						// counts as a large screen.
						double x = Math.pow(displaymetrics.widthPixels / displaymetrics.xdpi, 2);
						double y = Math.pow(displaymetrics.heightPixels / displaymetrics.ydpi, 2);
						screenInches = Math.sqrt(x + y);
											
						// The preset box is in pixels: at density 2.0 the large case gives
						// 1456x180 and the small case 640x100. Banner builds recompute it anyway.
						if (width >= 1000 && screenInches >= 6.5) {
						
							maxWidth = (int) TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_DIP, 728,
									displaymetrics);
							maxHeight = (int) TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_DIP, 90,
									displaymetrics);
						} 

						else {
							maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, displaymetrics);
							maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, displaymetrics);
						}
						
						
						levelOfDebugLocal = levelOfDebug;
						if(levelOfDebugLocal > 0)
						{
							Log.i(APP_TAG, "Instantiating");
						}
						
						ADV_PUB_ID = PUB_ID;
						
						advOrientation = Orient;
						position_1 = pos_1;
						position_2 = pos_2;
						testing = isTest;
						
						
						layout = new LinearLayout(currActivity);
						
						// The orientation and the two gravity values come straight from the
						// caller; the gravities are OR-ed, so a horizontal and a vertical Gravity
						// flag combine into one corner or edge.
						layout.setOrientation(advOrientation);
						layout.setGravity(position_1 | position_2);
						layout.setBackgroundResource(android.R.color.transparent);
						
						// The container fills the whole window so its gravity, not its own size,
						// decides where the banner sits.
						RelativeLayout.LayoutParams layoutParamsC = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
						currActivity.addContentView(layout,layoutParamsC);
						
						if(levelOfDebugLocal==2)
						{
							Log.i(APP_TAG, "Instantiate Step 1: DONE");
						}
						
						//Load animation in automatically
						
						try
						{
							// Type 0 slides in from the left, 1 fades in; any other value leaves
							// the previous start animation in place. If loading throws, the
							// slide-in is used instead.
							switch(animationInType)
							{
								case(0):
									currAnimation_StartAd = AnimationUtils.loadAnimation(currActivity.getApplicationContext(), android.R.anim.slide_in_left);
									break;
								case(1):
									currAnimation_StartAd = AnimationUtils.loadAnimation(currActivity.getApplicationContext(), android.R.anim.fade_in);
									break;
								default:
									break;
							}
						} catch(Exception ex)
						{
							Log.e(APP_TAG, ex.getMessage());
							currAnimation_StartAd = AnimationUtils.loadAnimation(currActivity, android.R.anim.slide_in_left);
						}
						
						//Load animation out automatically
						try
						{
							// Mirrors the start animation: 0 slides out to the right, 1 fades out,
							// other values keep the old one, and a failure falls back to
							// slide-out.
							switch(animationOutType)
							{
								case(0):
									currAnimation_EndAd = AnimationUtils.loadAnimation(currActivity.getApplicationContext(), android.R.anim.slide_out_right);
									break;
								case(1):
									currAnimation_EndAd = AnimationUtils.loadAnimation(currActivity.getApplicationContext(), android.R.anim.fade_out);
									break;
								default:
									break;
							}
						}
						catch(Exception exc)
						{
							Log.e(APP_TAG, exc.getMessage());
							currAnimation_EndAd = AnimationUtils.loadAnimation(currActivity, android.R.anim.slide_out_right);
						}
					
						if (levelOfDebugLocal == 2) {
							Log.i(APP_TAG, "Instantiated WIDTH -- PUB_ID: " + PUB_ID + "  ADV_SIZE: " + advSize + "   Orientation: " + Orient + "  pos_1: " + pos_1 + "   pos_2: " + pos_2 + "  testing: " + isTest);
						}
						
						if (levelOfDebugLocal > 0) {
							Log.i(APP_TAG, "Instantiated Successfully");
						}
					}
					break;
				case 1: // DisableAds
					if(gpSupported)
					{
						// Only an enabled banner is removed; the flags are reset inside the
						// animation callback, so adEnabled stays true until the slide-out
						// finishes.
						if(adEnabled==true)
						{
							if(levelOfDebugLocal > 0)
							{
								Log.i(APP_TAG,"Removing AdView");
							}
							
							if(layout != null)
							{
								layout.startAnimation(currAnimation_EndAd);
								// The listener is attached after startAnimation; that still works
								// because the animation begins on the next frame, and its end
								// callback fires after this Runnable returns.
								currAnimation_EndAd.setAnimationListener(new AnimationListener() 
								{
									@Override
									public void onAnimationEnd(Animation animation) 
									{
										if(layout!=null && adView != null)
										{
											adView.setVisibility(View.GONE);
											// The banner is detached and destroyed, but adView
											// keeps the old reference; the next build still passes
											// the adView check, destroys that view again and
											// replaces it.
											layout.removeViewInLayout(adView);
											adView.destroy();
										}
										adEnabled = false;
										adVisible = false;
										adGot = false;
									}
									public void onAnimationStart(Animation animation) 
									{	
									}
									public void onAnimationRepeat(Animation animation) 
									{	
									}
								});
							}	
							
							if(levelOfDebugLocal > 0)
							{
								Log.i(APP_TAG,"Adview Removed");
							}
						}
						else
						{
							if(levelOfDebugLocal == 2)
							{
								Log.i(APP_TAG,"Already Disabled");
							}
						}
					}
					break;
				case 2: // ShowAdOld
				{
					if(gpSupported)
					{
						// Rebuilds when nothing is enabled, when command 5 built the current
						// banner, or when no banner exists; otherwise an enabled banner from this
						// command is left as is.
						if (adEnabled == false || adStat==2 || adView == null)
						{
							if (levelOfDebugLocal == 2) {
								Log.i(APP_TAG, "Start Setup");
							}
								
							if(levelOfDebugLocal == 2)
							{
								Log.i(APP_TAG, "End Layout Setup");
							}
							
							
						
					//--------------------------------------------------------
							if(levelOfDebugLocal == 2)
							{
								Log.i(APP_TAG, "Enabling Ads");
							}
					
							// On a large screen the size alternates per rebuild: with variety 1
							// this builds a 468x60 FULL_BANNER and sets variety 2, and the next
							// rebuild takes the branch below for a 320x50 BANNER and sets variety
							// back to 1.
							if (variety == 1 && width >= 1000 && screenInches >= 6.5) //468x60
							{
								if(adView != null)
								{
									adView.setVisibility(View.GONE);
									layout.removeView(adView);
									adView.destroy();
								}
								adView = new AdView(currActivity);
								adSize = AdSize.FULL_BANNER;
								
								adView.setAdSize(adSize);
								adView.setAdUnitId(ADV_PUB_ID);
								adView.setVisibility(View.VISIBLE);
							
								variety = 2;
							}
							
							else if (variety == 2 && width >= 1000
								&& screenInches >= 6.5) //320x50
							{
								if(adView != null)
								{
									adView.setVisibility(View.GONE);
									layout.removeView(adView);
									adView.destroy();
								}
								adView = new AdView(currActivity);
								adSize = AdSize.BANNER;
								
								adView.setAdSize(adSize);
								adView.setAdUnitId(ADV_PUB_ID);
								adView.setVisibility(View.VISIBLE);
								
								variety = 1;
							}
					
							else if (variety == 1 || variety == 2) //320x50
							{
								if(adView != null){
									adView.setVisibility(View.GONE);
									layout.removeView(adView);
									adView.destroy();
								}
								adView = new AdView(currActivity);
								adSize = AdSize.BANNER;
								
								adView.setAdSize(adSize);
								adView.setAdUnitId(ADV_PUB_ID);
								adView.setVisibility(View.VISIBLE);
								variety = 1;
							}
					
							// Small screens, below 1000 px wide or 6.5 inches, always end with a
							// 320x50 BANNER and variety 1, whichever branch above ran.
							if(width < 1000 || screenInches < 6.5) //320x50
							{
								if(adView != null)
								{
									adView.setVisibility(View.GONE);
									layout.removeView(adView);
									adView.destroy();
								}
								adView = new AdView(currActivity);
								adSize = AdSize.BANNER;
								
								adView.setAdSize(adSize);
								adView.setAdUnitId(ADV_PUB_ID);
								adView.setVisibility(View.VISIBLE);
								variety = 1;
							}
					//--------------------------------------------------------
					
							adStat=1;
							
							// A new listener is attached to each new banner, so callbacks from a
							// destroyed banner do not reach it.
							adView.setAdListener(new AdListener()
							{
								@Override
								public void onAdLoaded()
								{
								
									if(levelOfDebugLocal > 0)
									{
										Log.i(APP_TAG, "Adv Received");
									}
									
									// Loads are ignored while the banner is hidden or removed. The
									// first load of a banner runs the instant fade and then the
									// slide-in; any later load, such as an automatic refresh,
									// plays the exit animation instead.
									if(adEnabled == true && adVisible == true)
									{
										if(levelOfDebugLocal == 2)
										{
											Log.i(APP_TAG, "Adv displaying");
										}
								
										if(adGot == true)
										{
											if(levelOfDebugLocal == 2)
											{
												Log.i(APP_TAG, "adGot is true");
											}
											if(layout!=null)
											{
												layout.startAnimation(currAnimation_EndAd);
												// Setting the empty collapseListener replaces any
												// hide or disable listener still attached to the
												// shared exit animation, so a refresh cannot hide or
												// destroy the banner.
												currAnimation_EndAd.setAnimationListener(collapseListener);
											}
										
											if(levelOfDebugLocal == 2)
											{
												Log.i(APP_TAG, "Leaving inside if");
											}
										}
										else
										{
											if(levelOfDebugLocal == 2)
											{
												Log.i(APP_TAG, "adGot is false");
											}
										
											adGot = true;
											// Alpha from 0.5 to 0.5 with zero duration and
											// fill-after sets the layout to half transparency at
											// once; its end callback then starts the slide-in.
											AlphaAnimation alpha = new AlphaAnimation(0.5F, 0.5F);
											alpha.setDuration(0); // Make animation instant
											alpha.setFillAfter(true); // Tell it to persist after the
											                // animation ends
											if(layout!=null)
											{
												layout.startAnimation(alpha);
											}
										
											alpha.setAnimationListener(new AnimationListener() 
											{
												public void onAnimationStart(Animation animation) 
												{ 
													if(levelOfDebugLocal == 2)
													{
														Log.i(APP_TAG, "First time Ad start");
													}
									
												}
												public void onAnimationRepeat(Animation animation) { }
												public void onAnimationEnd(Animation animation)
												{
													if(levelOfDebugLocal == 2)
													{
														Log.i(APP_TAG, "First time Ad end");
													}
												
													// Slide the layout in once the instant fade is over
													if(layout!=null)
													{
														layout.startAnimation(currAnimation_StartAd);
													}
												}
											});
										
											if(levelOfDebugLocal == 2)
											{
												Log.i(APP_TAG, "leaving is false");
											}
										}
									}
								}

								@Override
								public void onAdFailedToLoad(int errorCode)
								{
									if(levelOfDebugLocal > 0)
									{
										Log.d(APP_TAG, "failed to receive ad ("+errorCode+")");
									}
								}
								@Override
								public void onAdOpened()
								{
									if(levelOfDebugLocal > 0)
									{
										Log.d(APP_TAG, "Present Screen");
									}
									// useContext is set by command 0 or 7, so the thank-you toast
									// relies on one of them having run.
									Toast.makeText(useContext, "Thank you!", Toast.LENGTH_SHORT).show();
								}
								@Override
								public void onAdClosed()
								{
									if(levelOfDebugLocal > 0)
									{
										Log.d(APP_TAG, "Dismiss Screen");
									}
								}
								@Override
								public void onAdLeftApplication()
								{
									if(levelOfDebugLocal > 0)
									{
										Log.d(APP_TAG, "Leaving Application");
									}
								}
							});

							if(levelOfDebugLocal == 2)
							{
								Log.i(APP_TAG, "Init complete Adview");
							}
									
							// Converts the chosen size from dp to pixels for the layout box, e.g.
							// FULL_BANNER at density 1.5 becomes 702x90 px.
							if( adSize == AdSize.BANNER )
							{
								maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, displaymetrics);
								maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, displaymetrics);
							}
							else if( adSize == AdSize.FULL_BANNER )
							{
								maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 468, displaymetrics);
								maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, displaymetrics);
							}
							else if( adSize == AdSize.LEADERBOARD )
							{
								maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 728, displaymetrics);
								maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, displaymetrics);
							}
								
							RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(maxWidth, maxHeight);
							layout.addView(adView, layoutParams);
							
							if(levelOfDebugLocal == 2)
							{
								Log.i(APP_TAG, "Done AddView Layout");
							}
							
							// A plain request with no test devices or targeting; the testing flag
							// from command 0 is not applied here.
							AdRequest adRequest = new AdRequest.Builder().build();
							
							adView.loadAd(adRequest);
							if(levelOfDebugLocal == 2)
							{
								Log.i(APP_TAG, "Request Enable Adv");
							}
							
							// Setting the flags after loadAd is enough: load callbacks are
							// delivered later on the UI thread, after this Runnable has finished.
							adEnabled = true;
							adVisible = true;
							// adGot is cleared here, so the new banner's first load takes the
							// fade-in branch in onAdLoaded.
							adGot = false;
							
							if(levelOfDebugLocal > 0)
							{
								Log.i(APP_TAG, "Enabling Done");
							}
						}
						else
						{
							// Logged whatever the debug level is, unlike most other messages.
							Log.i(APP_TAG,"Already Enabled");
						}
					}
					break;
				}
				case 3: // HideAds
					if(gpSupported)
					{
						if(levelOfDebugLocal > 0)
						{
							Log.i(APP_TAG,"Hiding Ad");
						}
					
						// Hiding needs a banner that has been built; a hidden one is left alone.
						if(adEnabled == false)
						{
							if(levelOfDebugLocal > 0)
							{
								Log.i(APP_TAG,"AdView not yet initialized");
							}
						}
						else if(adVisible == true)
						{
							if(levelOfDebugLocal == 2)
							{
								Log.i(APP_TAG,"Hiding Adv");
							}
						
							if(layout!=null)
							{
								layout.startAnimation(currAnimation_EndAd);
								currAnimation_EndAd.setAnimationListener(new AnimationListener() 
								{
									@Override
									public void onAnimationEnd(Animation animation) 
									{
										if(levelOfDebugLocal == 2)
										{
											Log.i(APP_TAG, "Animation End");
										}
										// The banner is set GONE only once the exit animation
										// ends, and adVisible changes only then, so a second hide
										// during the animation starts it again.
										adView.setVisibility(View.GONE);
										adVisible = false;
									}
									public void onAnimationStart(Animation animation) 
									{	
									}

									public void onAnimationRepeat(Animation animation) 
									{	
									}
								});
							}
						
						}
						else
						{
							if(adVisible == false)
							{
								if(levelOfDebugLocal == 2)
								{
									Log.i(APP_TAG,"AdView already Hidden");
								}
							}
						}
						
					}
					break;
				case 4: // EnableAds 
					if(gpSupported)
					{
						if(levelOfDebugLocal > 0)
						{
							Log.i(APP_TAG,"Showing Ad");
						}
					
						// Re-shows a banner hidden by command 3 without requesting a new ad; it
						// relies on the layout existing, which holds once a banner has been built.
						if(adEnabled == false)
						{
							if(levelOfDebugLocal == 2)
							{
								Log.i(APP_TAG,"AdView not yet initialized");
							}
						}
						else if(adVisible == false)
						{
							if(levelOfDebugLocal == 2)
							{
								Log.i(APP_TAG,"Visible Adv");
							}
						
							layout.startAnimation(currAnimation_StartAd);
							currAnimation_StartAd.setAnimationListener(new AnimationListener() 
							{
								@Override
								public void onAnimationEnd(Animation animation) 
								{
									if(levelOfDebugLocal == 2)
									{
										Log.i(APP_TAG, "Animation End");
									}
									// The start animation plays on the layout before the banner
									// becomes VISIBLE; adVisible turns true only when it ends, so
									// ad loads during the animation are ignored.
									adView.setVisibility(View.VISIBLE);
									adVisible = true;
								}
								public void onAnimationStart(Animation animation) 
								{	
								}

								public void onAnimationRepeat(Animation animation) 
								{	
								}
							});
						
						}
						else
						{
							if((adVisible == true) && (levelOfDebugLocal == 2))
							{
								Log.i(APP_TAG,"AdView already Visible");
							}
						}
					}
					break;
				case 5: // ShowAdNew
					if(gpSupported)
					{
						// Counterpart of command 2 with larger sizes: rebuilds when nothing is
						// enabled, when command 2 built the current banner, or when no banner
						// exists.
						if (adEnabled == false || adStat==1 || adView == null)
						{
							if (levelOfDebugLocal == 2) {
								Log.i(APP_TAG, "Start Setup");
							}
								
							if(levelOfDebugLocal == 2)
							{
								Log.i(APP_TAG, "End Layout Setup");
							}
							
							
						
					//--------------------------------------------------------
							if(levelOfDebugLocal == 2)
							{
								Log.i(APP_TAG, "Enabling Ads");
							}
					
							// On a large screen variety 1 builds a 728x90 LEADERBOARD and sets
							// variety 2; the next rebuild builds a 468x60 FULL_BANNER and sets
							// variety back to 1.
							if (variety == 1 && width >= 1000 && screenInches >= 6.5) //728x90
							{
								if(adView != null)
								{
									adView.setVisibility(View.GONE);
									layout.removeView(adView);
									adView.destroy();
								}
								adView = new AdView(currActivity);
								adSize = AdSize.LEADERBOARD;
								
								adView.setAdSize(adSize);
								adView.setAdUnitId(ADV_PUB_ID);
								adView.setVisibility(View.VISIBLE);
							
								variety = 2;
							}
							
							else if (variety == 2 && width >= 1000
								&& screenInches >= 6.5) //468x60
							{
								if(adView != null)
								{
									adView.setVisibility(View.GONE);
									layout.removeView(adView);
									adView.destroy();
								}
								adView = new AdView(currActivity);
								adSize = AdSize.FULL_BANNER;
								
								adView.setAdSize(adSize);
								adView.setAdUnitId(ADV_PUB_ID);
								adView.setVisibility(View.VISIBLE);
								
								variety = 1;
							}
					
							// Small screens always fall back to a 320x50 BANNER and variety 1.
							if(width < 1000 || screenInches < 6.5) //320x50
							{
								if(adView != null)
								{
									adView.setVisibility(View.GONE);
									layout.removeView(adView);
									adView.destroy();
								}
								adView = new AdView(currActivity);
								adSize = AdSize.BANNER;
								
								adView.setAdSize(adSize);
								adView.setAdUnitId(ADV_PUB_ID);
								adView.setVisibility(View.VISIBLE);
								variety = 1;
							}
					//--------------------------------------------------------
					
							adStat=2;
						
							adView.setAdListener(new AdListener()
							{
								@Override
								public void onAdLoaded()
								{
								
									if(levelOfDebugLocal > 0)
									{
										Log.i(APP_TAG, "Adv Received");
									}
									
									if(adEnabled == true && adVisible == true)
									{
										if(levelOfDebugLocal == 2)
										{
											Log.i(APP_TAG, "Adv displaying");
										}
								
										if(adGot == true)
										{
											if(levelOfDebugLocal == 2)
											{
												Log.i(APP_TAG, "adGot is true");
											}
											if(layout!=null)
											{
												layout.startAnimation(currAnimation_EndAd);
												currAnimation_EndAd.setAnimationListener(collapseListener);
											}
										
											if(levelOfDebugLocal == 2)
											{
												Log.i(APP_TAG, "Leaving inside if");
											}
										}
										else
										{
											if(levelOfDebugLocal == 2)
											{
												Log.i(APP_TAG, "adGot is false");
											}
										
											adGot = true;
											AlphaAnimation alpha = new AlphaAnimation(0.5F, 0.5F);
											alpha.setDuration(0); // Make animation instant
											alpha.setFillAfter(true); // Tell it to persist after the
											                // animation ends
											if(layout!=null)
											{
												layout.startAnimation(alpha);
												// Here the listener is attached inside the layout
												// check, and the end callback starts the slide-in
												// without its own null check.
												alpha.setAnimationListener(new AnimationListener() 
												{
													public void onAnimationStart(Animation animation) 
													{ 
														if(levelOfDebugLocal == 2)
														{
															Log.i(APP_TAG, "First time Adv Start");
														}
										
													}
													public void onAnimationRepeat(Animation animation) { }
													public void onAnimationEnd(Animation animation)
													{
														if(levelOfDebugLocal == 2)
														{
															Log.i(APP_TAG, "First time Adv end");
														}
													
														// Slide the layout in once the instant fade is over
														layout.startAnimation(currAnimation_StartAd);
													}
												
												});
											}
										
											if(levelOfDebugLocal == 2)
											{
												Log.i(APP_TAG, "leaving is false");
											}
										}
									}
								}

								@Override
								public void onAdFailedToLoad(int errorCode)
								{
									if(levelOfDebugLocal > 0)
									{
										Log.d(APP_TAG, "failed to receive ad ("+errorCode+")");
									}
								}
								@Override
								public void onAdOpened()
								{
									if(levelOfDebugLocal > 0)
									{
										Log.d(APP_TAG, "Present Screen");
									}
									Toast.makeText(useContext, "Thank you!", Toast.LENGTH_SHORT).show();
								}
								@Override
								public void onAdClosed()
								{
									if(levelOfDebugLocal > 0)
									{
										Log.d(APP_TAG, "Dismiss Screen");
									}
								}
								@Override
								public void onAdLeftApplication()
								{
									if(levelOfDebugLocal > 0)
									{
										Log.d(APP_TAG, "Leaving Application");
									}
								}
							});

							if(levelOfDebugLocal == 2)
							{
								Log.i(APP_TAG, "Init complete Adview");
							}
									
							// Same dp-to-pixel mapping as command 2; LEADERBOARD at density 2.0
							// becomes 1456x180 px.
							if( adSize == AdSize.BANNER )
							{
								maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, displaymetrics);
								maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, displaymetrics);
							}
							else if( adSize == AdSize.FULL_BANNER )
							{
								maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 468, displaymetrics);
								maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, displaymetrics);
							}
							else if( adSize == AdSize.LEADERBOARD )
							{
								maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 728, displaymetrics);
								maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, displaymetrics);
							}
								
							RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(maxWidth, maxHeight);
							layout.addView(adView, layoutParams);
							
							if(levelOfDebugLocal == 2)
							{
								Log.i(APP_TAG, "Done AddView Layout");
							}
							
							AdRequest adRequest = new AdRequest.Builder().build();
							
							adView.loadAd(adRequest);
							if(levelOfDebugLocal == 2)
							{
								Log.i(APP_TAG, "Request Enable Adv");
							}
							
							adEnabled = true;
							adVisible = true;
							adGot = false;
							
							if(levelOfDebugLocal > 0)
							{
								Log.i(APP_TAG, "Enabling Done");
							}
						}
						else
						{
							Log.i(APP_TAG,"Already Enabled");
						}
					}
					break;
				case 6: // Low profile system UI
					// Low-profile mode dims the system bars; the call exists only from Honeycomb
					// (API 11) on, so older devices skip it. It does not depend on Play services.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					{
						decorView=currActivity.getWindow().getDecorView();
						decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
					}
					
					
					break;
				case 7: //PassingContext
					// Supplies a context for toasts without building the layout, and sets the
					// debug level to 0, turning off every optional log message.
					useContext = currActivity.getApplicationContext();
					levelOfDebugLocal = 0;
					
					
					break;
				case 8: //InterstitialAd
					if(gpSupported)
					{
						// Create the interstitial
						final InterstitialAd interstitial = new InterstitialAd(currActivity);
						interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
	
						// Create ad request
						AdRequest adRequest = new AdRequest.Builder().build();
						
						// Begin loading your interstitial
						interstitial.loadAd(adRequest);
						
						adRequest.getContentUrl();
						
						// Set AdListener
						interstitial.setAdListener(new AdListener()
						{
							public void onAdLoaded()
							{
								// Show the interstitial once it is loaded
								if (interstitial.isLoaded())
								{
									interstitial.show();
								}
							}
						
							public void onAdLeftApplication() {
							}
						});
					}
					break;
				default:
					if(levelOfDebugLocal > 0)
					{
						Log.i(APP_TAG, "Request not registered in AdvertisementHandler");
					}
					break;
				}
			}
		});
	}
	
	/**
	 * Listener with empty callbacks, set on the shared exit animation during ad refreshes to
	 * replace any hide or disable listener left on it.
	 */
	static AnimationListener collapseListener = new AnimationListener() 
	{
		public void onAnimationStart(Animation animation) 
		{ 
		}
		
		public void onAnimationRepeat(Animation animation) { }
		
		public void onAnimationEnd(Animation animation) 
		{
		}			
	};
	
	/**
	 * Same first-load and refresh branching as the banner listeners, but the first load jumps from
	 * 0.5 to 1.0 alpha and holds full opacity with no slide-in; the layout is used without a null
	 * check.
	 */
	public void onAdLoaded()
	{
		if(adEnabled == true && adVisible == true)
		{
			if(adGot == true)
			{
				layout.startAnimation(currAnimation_EndAd);
				currAnimation_EndAd.setAnimationListener(collapseListener);
			}
			else
			{
				adGot = true;
				AlphaAnimation alpha = new AlphaAnimation(0.5F, 1.0F);
				alpha.setDuration(0); // Make animation instant
				alpha.setFillAfter(true); // Tell it to persist after the
				                // animation ends
				layout.startAnimation(alpha);
			}
		}
	}
	
	/**
	 * Opens the system chooser with a plain-text share message. NEW_TASK lets the chooser start as
	 * a separate task from the given activity.
	 */
	public static void Share(Activity act)
	{
		final Intent share = new Intent(Intent.ACTION_SEND);

		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, "Spin-Tops - free Android game");
		share.putExtra(Intent.EXTRA_TEXT, "Download Spin-Tops for Android on Google Play Store! https://play.google.com/store/apps/details?id=fi.Zalvilix.SpinTops");
		share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		act.startActivity(Intent.createChooser(share, "Share Spin-Tops!"));
	} 
		       
}
