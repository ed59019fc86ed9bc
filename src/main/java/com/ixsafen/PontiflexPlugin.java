/*
 * Connects a Unity game to the Pontiflex ad SDK through one shared plugin object. Unity's player
 * class is found by reflection to get the current Activity, and one ad manager is built lazily
 * from that Activity's Application. Each public call posts its work onto that Activity's UI
 * thread. An Activity must be available, either from Unity or from the _activity field, before any
 * public method runs, or getActivity() returns null and the call throws.
 */
package com.ixsafen;

import android.app.Activity;
import android.util.Log;

import com.pontiflex.mobile.webview.sdk.AdManagerFactory;
import com.pontiflex.mobile.webview.sdk.IAdConfig;
import com.pontiflex.mobile.webview.sdk.IAdManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PontiflexPlugin
{
	// internal use only
	public Activity _activity;
	private Class<?> _unityPlayerClass;
	private Field _unityPlayerActivityField;
	private Method _unitySendMessageMethod;
	private static PontiflexPlugin _instance;
	private IAdManager _adManager;
	
	
	/**
	 * Returns the one shared plugin, creating it on the first call.
	 */
	public static PontiflexPlugin instance()
	{
		if( _instance == null )
			_instance = new PontiflexPlugin();

		return _instance;
	}
	
	
	public PontiflexPlugin()
	{
		try
		{
			// The three lookups run in order, so one failure leaves the later fields null and
			// getActivity() falls back to _activity.
			_unityPlayerClass = Class.forName( "com.unity3d.player.UnityPlayer" );
			_unityPlayerActivityField = _unityPlayerClass.getField( "currentActivity" );
			_unitySendMessageMethod = _unityPlayerClass.getMethod( "UnitySendMessage", new Class[] { String.class, String.class, String.class } );
		}
		catch( ClassNotFoundException e )
		{
			Log.i( "Prime31", "could not find UnityPlayer class: " + e.getMessage() );
		}
		catch( NoSuchFieldException e )
		{
			Log.i( "Prime31", "could not find currentActivity field: " + e.getMessage() );
		}
		catch( Exception e )
		{
			Log.i( "Prime31", "unkown exception occurred locating getActivity(): " + e.getMessage() );
		}
	}
	   

	// Call used to obtain the current Activity
	 private Activity getActivity()
	 {
	  if( _unityPlayerActivityField != null )
	  {
			 try
			 {
			  // currentActivity is read as a static field, so the class object is passed and
			  // ignored as the target.
			  return (Activity)_unityPlayerActivityField.get( _unityPlayerClass );
			 }
			 catch( Exception e )
			 {
				 Log.i( "Prime31", "error getting currentActivity: " + e.getMessage() );
			 }
		 }
		 
		 // use the activity set if we fail to find it
		 return _activity;
	 }
	 
	 
	 private IAdManager getAdManager()
	 {
		 // Built on first use from the Application and reused by every later call.
		 if( _adManager == null )
			 _adManager = AdManagerFactory.createInstance( getActivity().getApplication() );
		 
		 return _adManager;
	 }
	 
	 
	 public void startRegistrationOrMultiOfferActivity()
	 {
		 getActivity().runOnUiThread( new Runnable()
		 {
			 @Override
			public void run()
			 {
				 IAdConfig adconfig = getAdManager().getAdConfig();
			
				 // Already registered users get the multi-offer wall via
				 // setWithSingleOffer(false), while unregistered users keep the config unchanged.
				 if( getAdManager().hasValidRegistrationData() )
				 {
					 Log.i( "Prime31", "ALREADY registered.  showing offer wall screen" );
					 adconfig.setWithSingleOffer( false );
				 }
				 else
				 {
					 Log.i( "Prime31", "NOT registered.  showing registration screen" );
				 }
			
				 // regardless of registration, show the ad. If the user was already
				 // registered, then this activity will take them straight to the multi-
				 // offer screen.
				 getAdManager().showAd( adconfig );
			 }
		 });
	 }

	
	 public void startMultiOfferActivity()
	 {
		 getActivity().runOnUiThread( new Runnable()
		 {
			 @Override
			public void run()
			 {
				 IAdConfig adconfig = getAdManager().getAdConfig();
				 adconfig.setWithSingleOffer( false );
					getAdManager().showAd( adconfig );
		         }
		 });
	 }
	
	
	 public void setRegistrationInterval( final int numberOfLaunches )
	 {
		 getActivity().runOnUiThread( new Runnable()
		 {
			 @Override
			public void run()
			 {
				 IAdConfig adconfig = getAdManager().getAdConfig();
				 // Registration is prompted after every numberOfLaunches launches; this call only
				 // configures it and shows nothing.
				 adconfig.setRegistrationMode( IAdManager.RegistrationMode.RegistrationAfterIntervalInLaunches );
				 adconfig.setLaunchInterval( numberOfLaunches );		
		         }
		 });
	 }
	 
	 
	 public void clearRegistrationStorage()
	 {
		 getActivity().runOnUiThread( new Runnable()
		 {
			 @Override
			public void run()
			 {
				 // Posted to the UI thread like the other SDK calls.
				 getAdManager().clearRegistrationStorage();
		         }
		 });
	 }
	

}
