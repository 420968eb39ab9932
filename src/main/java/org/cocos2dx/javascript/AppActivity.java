/*
 * Connects the cocos2d-x game's native code to Android and to the SDKs it uses. It sets the screen
 * orientation and the GL view, passes lifecycle events to the ad SDKs, schedules local
 * notifications, keeps a player profile in Parse, handles Google Play Games sign-in and
 * achievements, and answers device queries. Native code calls the static methods, and they reach
 * the running activity through mStaticInstance, which onCreate sets, so onCreate must run before
 * any of them. SDK callbacks send results back through native methods, most of them posted with
 * PluginWrapper.runOnGLThread. The activity's private preferences keep the local push counter and
 * the auto-login flag between launches.
 */
package org.cocos2dx.javascript;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.pelvotia.httm.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.plus.Plus;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.mediabrix.android.MediaBrix;
import com.mediabrix.android.api.IAdEventsListener;
import com.mediabrix.android.api.MediabrixAPI;
import com.mediabrix.android.workflow.AdState;
import com.parse.FindCallback;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoyOffersNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.tapjoy.TapjoyViewNotifier;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.gms.BaseGameUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.plugin.AnalyticsFlurry;
import org.cocos2dx.plugin.FacebookWrapper;
import org.cocos2dx.plugin.PluginWrapper;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the listener interfaces of every ad SDK it uses and of the Google API client, so this
 * single instance receives all of their callbacks and can route them to native code.
 */
public class AppActivity extends Cocos2dxActivity implements TapjoyNotifier, AdColonyAdListener, AdColonyV4VCListener, AdColonyAdAvailabilityListener, IAdEventsListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, TapjoyConnectNotifier, TapjoyEarnedPointsNotifier, TapjoyViewNotifier, TapjoyOffersNotifier, TapjoySpendPointsNotifier
{
	private static final String TAG = "AppActivity";
		
    /**
     * Preference key for whether Google Play Games should connect on its own. onConnected sets it
     * to true. A sign-in attempt, a sign-out and a reconnect-required result from the achievements
     * screen set it to false.
     */
    private static final String GAME_CENTER_AUTOLOGIN = "GAME_CENTER_AUTOLOGIN";
	/**
	 * Dotted Wi-Fi address captured once in onCreate. getLocalIpAddress returns this cached copy,
	 * so a later network change shows up only after the next onCreate.
	 */
	static String hostIPAdress = "0.0.0.0";
	/**
	 * The running activity, assigned in onCreate. The static bridge methods dereference it, and
	 * most of them do so without a null check.
	 */
	static AppActivity mStaticInstance = null;
	private AnalyticsFlurry mFlurry;
	
	/**
	 * Set when the Tapjoy offer wall opens. The pause caused by the wall then skips appPause, and
	 * the next onResume clears the flag instead of calling appResume, so the two calls stay
	 * paired.
	 */
	private static boolean mShouldTransition = false;
	/**
	 * Set together with mShouldTransition. The next onResume clears it and asks Tapjoy for the
	 * point balance, which starts the chain that continues in getUpdatePoints.
	 */
	private static boolean mOfferWallShown = false;
	/**
	 * Becomes true only in connectSuccess. Until then, onResume and onPause leave Tapjoy alone.
	 */
	private static boolean mIsTapJoyInited = false;
	/**
	 * Set on the main thread right after AdColony.configure. Until then, showAdColonyOffer does
	 * nothing and the lifecycle methods skip AdColony.
	 */
	private static boolean mIsAdColonyInited = false;
	/**
	 * True once AdColony reports a successful reward for the current attempt. The delayed report
	 * in onResume sends it and then resets it.
	 */
	private static boolean mReceiveAdColonyReward = false;
	/**
	 * Set when an AdColony attempt ends. The next onResume consumes it to send the result, because
	 * the ad runs while this activity is paused.
	 */
	private static boolean mFinishedAdColony = false;
	/**
	 * Zone of the most recently shown AdColony offer. The finished-attempt report names this zone.
	 */
	private String mAdColonyOfferWallZoneId = "";
	/**
	 * For each MediaBrix target, whether a reward has been confirmed since that target was last
	 * loaded. loadMediaBrixAd resets it to false, onAdRewardConfirmation sets it to true, and
	 * onAdClosed reads it.
	 */
	private Hashtable<String, Boolean> mMediaBrixRewardTargetMap = new Hashtable<String, Boolean>();
	/**
	 * Balance received in getUpdatePoints. It is reported to native code after the spend succeeds,
	 * then zeroed.
	 */
	private int mTapjoyPoints = 0;
	/**
	 * The current player's row in the "Profiles" class. It is null until getParseObjectForUser
	 * finds or creates one, and again after a failed lookup. setItem, getItem and
	 * saveParseObjectInBackground do nothing, or return the default, while it is null.
	 */
	static ParseObject mParseObject = null; 
	/**
	 * Next request code for a local push. Request codes 0 to gPushCounter-1 are the alarms
	 * cancelAllLocalPushes will try to cancel. It is kept in the preferences so that it
	 * survives a restart of the process.
	 */
	private static int gPushCounter = 0;
	/**
	 * Preference key under which gPushCounter is saved.
	 */
	private static final String PUSH_COUNTER = "PUSH_COUNTER";
	
	/* Google Client Interface */  
	private static final int RC_SIGN_IN = 67007;  
	/**
	 * Request code for the achievements screen. onActivityResult uses it to detect that the user
	 * signed out from inside that screen.
	 */
	private static final int REQUEST_ACHIEVEMENTS = 67707;
	/**
	 * Built on demand by authenticateLocalPlayer or googlePlayServiceConnect. Until then it is
	 * null, which is why onStart and isSignedIn check it.
	 */
	private GoogleApiClient mGoogleApiClient; 
	/**
	 * Extra variables stored by setMediaBrixVars. They are handed to the target's ad controller on
	 * the next show and then cleared.
	 */
	private HashMap<String, String> mMediaBrixVars = new HashMap<String, String>();
		
	// Does the user have the need to manually resolve connection failure
	private boolean mResolvingConnectionFailure = false;
	// Does the user want to initiate a sign-in
	private boolean mAutoStartSignInFlow = true;
	// Was there a sign-in button click to start signing in
	private boolean mSignInClick = false;

	// Handler for delayed actions.
	private Handler mHandler = new Handler();
	
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

		// Native code chooses the orientation. The sensor variants still let the device turn
		// between the two landscape or the two portrait directions.
		if(nativeIsLandScape())
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		
        // In debug builds the screen stays on while this window is showing.
        if (nativeIsDebug())
        {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
        			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        hostIPAdress = getHostIpAddress();
		
        // Every static bridge method relies on this assignment.
        mStaticInstance = this;
        // Restores the counter so that cancelAllLocalPushes also reaches alarms that an earlier
        // process scheduled.
        gPushCounter = getPreferences(Context.MODE_PRIVATE).getInt(PUSH_COUNTER, 0);
        
        
        // Only creates the Flurry wrapper. The session starts later, when native code calls
        // initFlurry.
        mFlurry = new AnalyticsFlurry(this);
    }
    
	@Override
	protected void onStart()
	{
	    super.onStart();	    
	    Cocos2dxHelper.setVisible(true);
	    // Reconnects only when a client has already been built and the auto-login flag is true,
	    // which onConnected sets after a successful sign-in.
	    if(mGoogleApiClient != null &&  getKeyValue(GAME_CENTER_AUTOLOGIN, false))
	    	mGoogleApiClient.connect();
	}
	@Override
	protected void onStop()
	{
	    super.onStop();
	    Cocos2dxHelper.setVisible(false);
	    // Disconnects only a connected client. The auto-login flag stays as it is, so the next
	    // onStart connects again.
	    if(isSignedIn())
	    	mGoogleApiClient.disconnect();
	}
	
    @Override
    protected void onResume()
    {
    	// MediaBrix is told about the resume before the superclass and the other SDKs.
    	MediabrixAPI.getInstance().onResume( this );
        super.onResume();
        
        if (mIsTapJoyInited) 
        {
			TapjoyConnect.getTapjoyConnectInstance().enableDisplayAdAutoRefresh( true );

			// Returning from the offer wall uses up the transition flag in place of appResume,
			// matching the appPause that onPause skipped.
			if (mShouldTransition)
			{
				mShouldTransition = false;
			}
			else
			{
				TapjoyConnect.getTapjoyConnectInstance().appResume();
			}

			// After the offer wall closes, the balance is requested. getUpdatePoints then spends
			// all of it so native code can credit it.
			if (mOfferWallShown)
			{
				mOfferWallShown = false;
				TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this); 
			}
		}
        
        if (mIsAdColonyInited) 
        {
            AdColony.resume(this);

        	// Reports the finished AdColony attempt only once, by clearing the flag before posting
        	// the report.
        	if (mFinishedAdColony)
			{
        		mFinishedAdColony = false;
				// Report the finished attempt after a short delay
				mHandler.postDelayed(new Runnable()
				{
					public void run()
					{
						// The report runs on the GL thread, and the reward flag is cleared there
						// after sending. For example, a successful reward followed by the end of
						// the ad leads to a report of (zone, true) about 200 ms after resume, and
						// the next attempt starts from false.
						PluginWrapper.runOnGLThread(new Runnable() 
						{
							public void run()
							{
								nativeOnAdColonyAdAttemptFinished(mAdColonyOfferWallZoneId, mReceiveAdColonyReward);								
								mReceiveAdColonyReward = false;
							}
						});
					}
				}, 200);           
			}     
        }
    }
            
    @Override
    protected void onPause()
    {
    	MediabrixAPI.getInstance().onPause( this );
			
        super.onPause();      
        
        if (mIsAdColonyInited) 
        {
			AdColony.pause();
        }
             
        if (mIsTapJoyInited) 
        {
			TapjoyConnect.getTapjoyConnectInstance().enableDisplayAdAutoRefresh( false );
			
			// During the offer wall transition, the Tapjoy session is left running so that
			// onResume does not need a matching appResume.
			if (!mShouldTransition)
			{
				TapjoyConnect.getTapjoyConnectInstance().appPause();
			}
	    }
    }
       
    @Override
    protected void onDestroy() 
    {
    	MediabrixAPI.getInstance().onDestroy( this );
        // Turns off the receiver component of that class so it stops getting broadcasts once the
        // activity is gone.
        disableReceiver(NetworkStateChangeListener.class);        
        super.onDestroy();
        if (mFlurry != null) 
        {
            mFlurry.stopSession();
        }
    }

	/**
	 * Disables the given manifest component only when its setting is explicitly enabled. A
	 * component in its default state is left unchanged, and DONT_KILL_APP keeps the process alive
	 * during the change.
	 */
	private void disableReceiver(Class<?> _class)
	{
		ComponentName component = new ComponentName(this, _class);
		int status = getPackageManager().getComponentEnabledSetting(component);
		if (status == PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
		{
			getPackageManager().setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		}
	}


    /**
     * Hook that cocos2d-x calls to build the GL view. The plugin layer and the Facebook wrapper
     * are also set up here with this activity.
     */
    public Cocos2dxGLSurfaceView onCreateView() 
    {
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// Draw the screen with RGB_565 color format
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
    	
    	// The plugin layer gets the activity and the view here. The static bridge methods below
    	// post their work through PluginWrapper.
    	PluginWrapper.init(this);
        PluginWrapper.setGLSurfaceView(glSurfaceView);
    	
    	FacebookWrapper.onCreate(this);

    	return glSurfaceView;
    }
    
    public void onActivityResult(int request, int response, Intent data) 
    {
    	super.onActivityResult(request, response, data);
       
    	// Result of the sign-in resolution that onConnectionFailed started. The resolving flag is
    	// cleared so that later failures can start a new resolution.
    	if(request == RC_SIGN_IN) 
    	{  
            mResolvingConnectionFailure = false;
            // On success the client connects again, and onConnected reports to native code. Any
            // other result disconnects and reports a failed sign-in.
            if(response == RESULT_OK){  
            	mGoogleApiClient.connect(); 
            }
            else{
            	mGoogleApiClient.disconnect();
            	PluginWrapper.runOnGLThread(new Runnable()
    			{
    				public void run()
    				{
    					nativeOnAuthenticateLocalPlayer(false);  									
    				}
    			});
            }
       }	
    	else if(request == REQUEST_ACHIEVEMENTS && response == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED)
    	{
    		mGoogleApiClient.disconnect();
			mStaticInstance.setKeyValue(GAME_CENTER_AUTOLOGIN, false);
    		PluginWrapper.runOnGLThread(new Runnable()
        	{
        		public void run()
        		{  
        			nativeGoogleServiceDisconnected();
        		}
        	});
    	}
    	
    	// Facebook receives every result, including those handled above.
    	FacebookWrapper.onAcitivityResult(request, response, data);
    }
    
    public void onSaveInstanceState(Bundle outState) 
    {
        super.onSaveInstanceState(outState);
        FacebookWrapper.onSaveInstanceState(outState);
    }
    
    public String getHostIpAddress() 
    {        
    	WifiManager wifiMgr = (WifiManager) getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();

        String ipString = (ip & 0xff) + "." +
        (ip >> 8 & 0xff) + "." +
        (ip >> 16 & 0xff) + "." +
        (ip >> 24 & 0xff);

        return ipString;
    }
    
    public static String getLocalIpAddress() 
    {        
    	return hostIPAdress;
    }
    
    /**
     * Returns null when external storage is not mounted, so callers must handle null.
     */
    public static String getSDCardPath()
    {
    	String sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
		if   (sdCardExist)
		{                               
			sdDir = Environment.getExternalStorageDirectory().getPath();     
		}  
		return sdDir;
    }

    /**
     * Schedules a one-shot broadcast to TimeAlarm that carries the message and fires at now plus
     * the given seconds. The int cast drops fractions, so 90.7 becomes 90 seconds. RTC_WAKEUP
     * wakes the device to deliver it.
     */
    public static void sendLocalPush(String message,double secondEclapsed) 
    {
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTimeInMillis(System.currentTimeMillis());
    	
    	calendar.add(Calendar.SECOND,(int) secondEclapsed);    	
		AlarmManager alarmMgr = (AlarmManager) mStaticInstance.getApplicationContext().getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(mStaticInstance, TimeAlarm.class);
		intent.putExtra("message", message);
    	// Each push gets a new request code, so it does not replace an earlier alarm through
    	// FLAG_UPDATE_CURRENT. For example, a counter of 3 uses request code 3 and saves 4. The
    	// new value is committed at once so it survives a restart.
    	PendingIntent pendingUpdateIntent = PendingIntent.getBroadcast(mStaticInstance, gPushCounter++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    	mStaticInstance.getPreferences(Context.MODE_PRIVATE).edit().putInt(PUSH_COUNTER, gPushCounter).commit();
    	alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingUpdateIntent);
	    
	}
    
    /**
     * Rebuilds a PendingIntent for each request code from 0 to gPushCounter-1 and cancels its
     * alarm. Intent matching ignores extras, so the message is not needed. Afterwards the counter
     * is reset and every notification already shown is cleared.
     */
    public static void cancelAllLocalPushes() 
    {
    	AlarmManager alarmMgr = (AlarmManager) mStaticInstance.getSystemService(ALARM_SERVICE); 
		for(int i = 0; i < gPushCounter; ++i)
		{	
			 Intent intent = new Intent(mStaticInstance, TimeAlarm.class);
	    	 PendingIntent pendingUpdateIntent = PendingIntent.getBroadcast(mStaticInstance, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	    	 try 
	    	 {
	    		 alarmMgr.cancel(pendingUpdateIntent);
	    	 } 
	    	 catch (Exception e) 
	    	 {
	    		 Log.d(TAG, "cancelAllLocalPushes: " + e.getMessage());
	    	 }
		}
		gPushCounter = 0;
		mStaticInstance.getPreferences(Context.MODE_PRIVATE).edit().putInt(PUSH_COUNTER, gPushCounter).commit();
		// get NotificationManager reference  
		NotificationManager manager = (NotificationManager) mStaticInstance.getSystemService(NOTIFICATION_SERVICE);  
		// cancel the notification bubble
		manager.cancelAll();  
	}
    
    /**
     * The server URL comes from the app's string resources. This must run before any of the Parse
     * query and save methods below.
     */
    public static void initParse(String applicationId, String clientKey) 
    {
    	Parse.initialize(new Parse.Configuration.Builder(mStaticInstance)
    		.applicationId(applicationId)
    		.clientKey(clientKey)
    		.server(mStaticInstance.getString(R.string.parse_server_url))
    		.build());
    }
    
    /**
     * Runs a blocking query with getFirst on the calling thread. The placeholder names "Player"
     * and "undefined" are replaced with the device id. If that id is null, the name falls back to
     * "Player".
     */
    public static void getParseObjectForUser(String username) 
    {
		String _userName = username;
		if("Player".equals(username) || "undefined".equals(username))
		{
			_userName = getDeviceUID();
		}  
		
		if(_userName == null) 
		{
			_userName = "Player";
		}
		
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Profiles");
		query.whereEqualTo("playerID", _userName);
		try 
		{
			mParseObject = query.getFirst();
		} 
		catch (ParseException e) 
		{
			Log.d(TAG, "getParseObjectForUser: " + e.getMessage());
			// Any other failure (offline, timeout) leaves the profile unknown: native code
			// receives "error" and nothing is saved over the player's data.
			if(e.getCode() != ParseException.OBJECT_NOT_FOUND)
			{
				mParseObject = null;
				PluginWrapper.runOnGLThread(new Runnable()
				{
					public void run()
					{
						nativeParseDataReceived("error");
					}
				});
				return;
			}
			// No profile exists for this id yet, so a new one is created and saved below.
			mParseObject = new ParseObject("Profiles");
		}
		// playerID is written for a found and for a new profile so a new object carries its key.
		// The save runs in the background while the data is read right away.
		mParseObject.put("playerID", _userName);
        mParseObject.saveInBackground();
        
        retriveParseData();
    }
    
    /**
     * Converts every field except "ALC" to a string map and sends it to native code as JSON.
     * getString gives null for missing or non-string values, and those become "undefined". Nothing
     * is sent while there is no profile.
     */
    private static void retriveParseData() 
    {
    	Log.d(TAG,"===========================");
		if(mParseObject != null)
		{
			 Set<String> keys = mParseObject.keySet();
			 Map<String,String> datas = new HashMap<String, String>();
			 for(String key : keys)
			 {
				 if(!key.equals("ALC"))
				 {
					 String data = mParseObject.getString(key);
					 if(data == null) data = "undefined";
					 datas.put(key, data);
				 }
			 }
			 
			 // Stays "error" if building the JSON throws NullPointerException.
			 String result = "error";
			 try
			 {
				JSONObject json = new JSONObject(datas);
				result = json.toString();
			}
			catch(NullPointerException e)
			{
			}
			 
			final String data = result;
			PluginWrapper.runOnGLThread(new Runnable()
			{
				public void run()
				{
					nativeParseDataReceived(data);  
				}
			});
			 
		}
    }
    
    /**
     * Runs an asynchronous query on "Profiles". A condition of 0 means equal, 1 greater than and 2
     * less than, and any other value adds no filter. Each kept profile becomes an object with
     * points, name and icon in a JSON array. A query error sends "error" instead.
     */
    public static void getParseObjectsForCondition(final String keyToSearch, final String valueToSearch, int condition, int limit) 
    {
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Profiles");
		
		switch(condition)
		{
		case 0:
			query.whereEqualTo(keyToSearch, valueToSearch);
			break;
		case 1:
			query.whereGreaterThan(keyToSearch, valueToSearch);
			break;
		case 2:
			query.whereLessThan(keyToSearch, valueToSearch);
			break;
		}
		// Caps the number of rows the server returns, not the number of entries sent, because some
		// rows are filtered out below.
		query.setLimit(limit);
		query.findInBackground(new FindCallback<ParseObject>() 
		{
			public void done(List<ParseObject> scoreList, ParseException e) 
			{
				JSONArray array = new JSONArray();
				String result = "error";  
				if (e == null) 
				{
					 for (ParseObject parseObject : scoreList)
					 {
						 Map<String,String> datas = new HashMap<String, String>();
						 final Set<String> keys = parseObject.keySet();
						 boolean isFbDataSet = false;
						 // Only profiles whose IS_FB_SAVE field is exactly "1" are kept.
						 if(keys.contains("IS_FB_SAVE")) 
						 {
							String isFbSave = parseObject.getString("IS_FB_SAVE");
							if(isFbSave.equals("1"))
							{
								isFbDataSet = true;
							}
						 }
						if(!isFbDataSet)  continue;
						
						if(keys.contains(keyToSearch)) 
						{
							String points = parseObject.getString(keyToSearch);
							datas.put("points", points);
						}
						
						if(keys.contains("FB_USER_NAME")) 
						{
							String nickName = parseObject.getString("FB_USER_NAME");
								
							// A name field that is present but null or "undefined" skips the
							// profile here. A profile with no name field at all is dropped by the
							// name check further down.
							if(nickName == null || "undefined".equalsIgnoreCase(nickName)) 
							{
								continue;
							}
		
							datas.put("name", nickName);
						}

						if(keys.contains("CURRENT_AVATAR")) 
						{
							String icon = parseObject.getString("CURRENT_AVATAR");
							if(icon == null || "undefined".equals(icon)) 
							{
								// Missing avatars fall back to a fixed default avatar name.
								icon = "jacob_white";
							}
		
							datas.put("icon",icon);
						}
						// Entries without a name are left out of the array.
						if(datas.containsKey("name"))
						{
							try
							{
								JSONObject json = new JSONObject(datas);
								array.put(json); 
							}
							catch(NullPointerException ex)
							{
							}
						}
					 }	
					 
					 result = array.toString();
				}
				Log.d(TAG, result);
			 
				final String data = result;
				PluginWrapper.runOnGLThread(new Runnable()
				{
					public void run()
					{
						nativeParseDataForConditionReceived(data);  
					}
				});
			}}); 
    }
    
    /**
     * Asynchronously fetches the profiles whose playerID is in friendIds. Each one with a usable
     * FB_USER_NAME becomes {name, points, icon}. If the query fails, the result stays null and
     * native code receives null.
     */
    public static void getFriendsScoreByKey(String[] friendIds,final String keyToSearch) 
    {
    	 ParseQuery<ParseObject> query = ParseQuery.getQuery("Profiles");
  	     query.whereContainedIn("playerID", Arrays.asList(friendIds));
  	     query.findInBackground(new FindCallback<ParseObject>() 
  	     {
    		public void done(List<ParseObject> scoreList, ParseException e) 
    		{
    			JSONArray array = new JSONArray();
    			String result = null;  
    		    if (e == null) 
    			{
    			    for (ParseObject parseObject : scoreList)
    			    {
    			    	Map<String,String> datas = new HashMap<String, String>();
    			    	final Set<String> keys = parseObject.keySet();
    			        
    			    	String nickName =  parseObject.getString("FB_USER_NAME");
    					if(nickName == null || "undefined".equalsIgnoreCase(nickName)) 
    					{
    						continue;
    					}

    					datas.put("name", nickName);

    			        String points = parseObject.getString(keyToSearch);
    			        // A friend without a score for this key counts as "0".
    			        if(points == null || "undefined".equals(points)) points = "0";
    			    	datas.put("points", points);
    			    	
    			    	String icon = parseObject.getString("CURRENT_AVATAR");
    			    	if(icon == null || "undefined".equals(icon)) 
    			    	{
    			    		icon = "jacob_white";
    			    	}
    					
    			    	datas.put("icon",icon);
    			    	try
    				    {
    						JSONObject json = new JSONObject(datas);
    						array.put(json); 
    					}
    				    catch(NullPointerException ex)
    				    {
    				    	Log.d(TAG, "getFriendsScoreByKey "+ex.getMessage());
    				    }
    			    
    		        }	 
    			    result = array.toString();
    		    }

				final String data = result;
				PluginWrapper.runOnGLThread(new Runnable()
				{
					public void run()
					{
						nativeFriendsScoreReceived(data);  
					}
				});
			}}); 
	}
    
    /**
     * Changes the local profile at once and saves in the background. A failed save is only logged,
     * and the local value keeps the change. Calls made before a profile is loaded are dropped.
     */
    public static void setItem(final String key,final String value) 
    {
		if(mParseObject == null) return;
		mParseObject.put(key, value);
		mParseObject.saveInBackground(new SaveCallback(){

			@Override
			public void done(ParseException e) 
			{
				if (e != null) 
				{
					Log.d(TAG, ">>>>>>>>>>>>setItem " + e.getMessage() + " " + key + " " + value);
				}
				
			}});
	}
    
    /**
     * Reads only the locally held copy, without a network call. The default is returned when there
     * is no profile or no string value for the key.
     */
    public static String getItem(String key,String defaultValue) 
    {
		if(mParseObject == null) return defaultValue;
 	    
 	    String data =  mParseObject.getString(key);
 	    if(data == null) data = defaultValue;
 	    
 	    return data;
	}
    
    public static void saveParseObjectInBackground() 
    {
    	if(mParseObject == null) return;
 	    
    	mParseObject.saveInBackground();
	}
    
    /**
     * Connects to Tapjoy on the main thread. The logging flag follows the debug argument.
     * connectSuccess marks the SDK as ready.
     */
    public static void initTapJoy(final String appID, final String secretKey, final boolean enableDebug) 
	{
		PluginWrapper.runOnMainThread(new Runnable() 
	    {
	        public void run() 
	        {
				Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
				connectFlags.put( "enable_logging", enableDebug );
				TapjoyConnect.requestTapjoyConnect( mStaticInstance.getApplicationContext(), appID, secretKey, connectFlags, mStaticInstance );
	        }
	    });
	}
    
    /**
     * The flags are set before the wall opens, so the pause it causes skips appPause and the
     * resume afterwards fetches points.
     */
    public static void showTapJoyOfferwall() 
	{
		mShouldTransition = true;
		mOfferWallShown = true;
		TapjoyConnect.getTapjoyConnectInstance().showOffers( mStaticInstance );
	}
    
    @Override
    public void getOffersResponse() 
    {}

	/**
	 * A failed offer wall is reported as "Disappear_Error" with 0 points.
	 */
	@Override
	public void getOffersResponseFailed(String arg0)
	{
		PluginWrapper.runOnGLThread(new Runnable()
		{
			public void run()
			{
				nativeOnSpendTapjoyPoints("Disappear_Error", 0);
			}
		});
	}

	/**
	 * Registers this activity for earned-point and view events. From then on, the lifecycle
	 * methods drive the Tapjoy session.
	 */
	@Override
	public void connectSuccess() 
	{
		TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier( this );
		TapjoyConnect.getTapjoyConnectInstance().setTapjoyViewNotifier(this);

		mIsTapJoyInited = true;
	}

	@Override
	public void connectFail()
	{
	}

	@Override
	public void earnedTapPoints(int arg0) 
	{}

	@Override
	public void viewWillOpen(int arg0) 
	{}

	@Override
	public void viewWillClose(int arg0) 
	{}

	@Override
	public void viewDidOpen(int arg0) 
	{}

	/**
	 * When a Tapjoy view closes, the balance is fetched again, which runs the same spend chain as
	 * after the offer wall.
	 */
	@Override
	public void viewDidClose(int arg0) 
	{
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this); 	
	}
	
    /**
     * Last step of the points chain. The total stored in getUpdatePoints is reported as
     * "Disappear", then zeroed.
     */
    @Override
	public void getSpendPointsResponse(String arg0, int arg1)
	{
		PluginWrapper.runOnGLThread(new Runnable()
		{
			public void run()
			{
				nativeOnSpendTapjoyPoints("Disappear", mTapjoyPoints);
				mTapjoyPoints = 0;
			}
		});
	}

	@Override
	public void getSpendPointsResponseFailed(String arg0) 
	{}
	
	/**
	 * Spends the whole balance at once. For example, a total of 120 spends 120, and after the
	 * spend response native code receives ("Disappear", 120).
	 */
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal)
	{
		mTapjoyPoints = pointTotal;
		
		TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(pointTotal, this);
		
	}

	/**
	 * A failed balance request is reported as "Disappear_Error" with 0 points.
	 */
	@Override
	public void getUpdatePointsFailed(String error)
	{
		PluginWrapper.runOnGLThread(new Runnable()
		{
			public void run()
			{
				nativeOnSpendTapjoyPoints("Disappear_Error", 0);
			}
		});
	}

	/**
	 * Configures AdColony on the main thread for the given zones and registers this activity for
	 * reward and availability events. The ready flag is set only after that.
	 */
	public static void initAdColony(final String appId, final String ...zoneIDs) 
	{
        PluginWrapper.runOnMainThread(new Runnable() 
	    {
	        public void run() 
	        {
                AdColony.configure( mStaticInstance, "version:1.0,store:google", appId, zoneIDs );
                AdColony.addV4VCListener( mStaticInstance );
                AdColony.addAdAvailabilityListener( mStaticInstance );
                mIsAdColonyInited = true;
	        }
	    });
	}
	
	/**
	 * Records the zone so the deferred report in onResume names it. Calls made before
	 * initialization are ignored.
	 */
	public static void showAdColonyOffer(String zoneId) 
	{
		if (mIsAdColonyInited) 
		{
			mStaticInstance.mAdColonyOfferWallZoneId = zoneId;
			AdColonyV4VCAd adColonyAd = new AdColonyV4VCAd(zoneId).withListener(mStaticInstance);
			adColonyAd.show();
		}
	}
	
	/**
	 * Forwards each zone's availability change to native code on the GL thread.
	 */
	@Override
	public void onAdColonyAdAvailabilityChange( final boolean available, final String zoneId )
	{
		Log.d(TAG,zoneId + " " + available);
		PluginWrapper.runOnGLThread(new Runnable() 
		{
	        public void run() 
	        {
				nativeOnAdColonyAdAvailabilityChange(zoneId, available);
	        }
	    });
	}
	
	/**
	 * Only marks the reward. It is reported together with the finished attempt when the activity
	 * resumes.
	 */
	@Override
	public void onAdColonyV4VCReward( AdColonyV4VCReward reward )
	{
		if ( reward.success() )
		{
			mReceiveAdColonyReward = true;
		}
	}

	@Override
	public void onAdColonyAdAttemptFinished(AdColonyAd ad) 
	{
		mFinishedAdColony = true;
	}

	@Override
	public void onAdColonyAdStarted(AdColonyAd arg0) {
	}
	
	/**
	 * True only when AdColony reports the zone status as "active".
	 */
	public static boolean hasAvailableViews( final String zoneId ) 
	{
        boolean active = "active".equals( AdColony.statusForZone( zoneId ) );
        Log.d(TAG, "hasAvailableViews " + AdColony.statusForZone( zoneId ));
        return active;
	}
	
	private void setMediaBrixRewardTargetState(String target, boolean state)
	{
		mMediaBrixRewardTargetMap.put(target, state);
	}
	
	/**
	 * Initializes MediaBrix on the main thread through the instance method below, with this
	 * activity as the event listener.
	 */
	public static void initMediaBrix(final String baseUrl, final String appID) 
	{
		PluginWrapper.runOnMainThread(new Runnable() 
	    {
	        public void run() 
	        {
	        	mStaticInstance.initMediBrix(baseUrl,appID);
	        }
	    });
	}
	
	private void initMediBrix(final String baseUrl, final String appID) 
	{
		 MediabrixAPI.getInstance().initialize( this, baseUrl, appID, this );
	}
	
	/**
	 * Clears the target's reward state before loading, so a reward from an earlier showing cannot
	 * carry over. keys and values are parallel arrays, and values must be at least as long as
	 * keys.
	 */
	public static void loadMediaBrixAd(final String target, String[] keys, String[] values) 
	{
	    mStaticInstance.setMediaBrixRewardTargetState(target, false);
		HashMap<String, String> vars = new HashMap<String, String>();
		for (int i = 0; i < keys.length; i++) 
		{
				vars.put(keys[i], values[i]);
		}
		MediabrixAPI.getInstance().load(mStaticInstance, target, vars);
	}
	
	/**
	 * Pending variables are applied only when the target has an ad controller and there is
	 * something to apply, and then they are cleared so they are used once. Without a controller,
	 * they stay for the next show.
	 */
	public static void showMediaBrixAd(final String target) 
	{
		AdState state = MediaBrix.getAdController( target );
		if (state != null && !mStaticInstance.mMediaBrixVars.isEmpty())
		{
			state.setMbrixVars( mStaticInstance.mMediaBrixVars );
			mStaticInstance.mMediaBrixVars.clear();
		}
		MediabrixAPI.getInstance().show( mStaticInstance, target );
	}
	
	/**
	 * Replaces any pending variables with the given parallel key and value arrays.
	 */
	public static void setMediaBrixVars(String[] keys, String[] values) 
	{
		mStaticInstance.mMediaBrixVars.clear();
		for (int i = 0; i < keys.length; i++) 
		{
			mStaticInstance.mMediaBrixVars.put(keys[i], values[i]);
		}
	}

	/**
	 * Reads the target's reward state on the GL thread, reports the close with it, and asks native
	 * code to start loading the next ad.
	 */
	@Override
	public void onAdClosed(final String target) 
	{
		Log.e(TAG, "onAdClosed" + target + ")");
		PluginWrapper.runOnGLThread(new Runnable() 
	    {
	        public void run() 
	        {
	    		boolean hasReward = mMediaBrixRewardTargetMap.get(target);
	    		nativeOnMediaBrixAdClosed(target, hasReward);
	    		nativeOnMediaBrixStartLoadNextAd();
	        }
	    });
	}

	@Override
	public void onAdReady(final String target) 
	{
		Log.e( TAG, "onAdReady" + target + ")" );
		PluginWrapper.runOnGLThread(new Runnable() 
	    {
	        public void run() 
	        {
	    		nativeOnMediaBrixAdAvailabilityChange( target, true );
	        }
	    });
	}

	/**
	 * Only records the reward. onAdClosed reports it.
	 */
	@Override
	public void onAdRewardConfirmation(final String target)
	{
		Log.e(TAG, "onAdRewardConfirmation" + target + ")");
		setMediaBrixRewardTargetState(target, true);
	}

	/**
	 * Reports the target as unavailable to native code.
	 */
	@Override
	public void onAdUnavailable(final String target)
	{
		Log.e(TAG, "onAdUnavailable(" + target + ")");
		
		PluginWrapper.runOnGLThread(new Runnable() 
	    {
	        public void run() 
	        {
	        	nativeOnMediaBrixAdAvailabilityChange(target, false);
	        }
	    });
	} 

	@Override
	public void onStarted(final String target) 
	{
		Log.e(TAG, "onStarted(" + target + ")");
		PluginWrapper.runOnGLThread(new Runnable() 
		{
			public void run() 
			{
				nativeOnMediaBrixStarted(true);
			}
		});
		
	}
	
	/**
	 * Works in two steps. The active network must be mobile or Wi-Fi, and then a TCP connect to a
	 * well-known host on port 80 must succeed within 500 ms. The calling thread blocks for up to
	 * that time. Any other network type, or a missing activity, gives false.
	 */
	public static boolean isNetworkReachable() 
	{
		boolean isReachable = false;
		if(mStaticInstance != null) {
			ConnectivityManager cm =(ConnectivityManager) mStaticInstance.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			
			if(netInfo != null){
				if(netInfo.getType()==ConnectivityManager.TYPE_MOBILE){
					isReachable = true;
				}else if(netInfo.getType()==ConnectivityManager.TYPE_WIFI){
					isReachable = true;
				}
			}
		
			if(isReachable) {
				Socket socket = null;
				isReachable = false;
				try {
					SocketAddress sockaddr = new InetSocketAddress("www.google.com", 80);
					socket = new Socket();
					socket.connect(sockaddr, 500); 
					isReachable =  true;
				} catch (Exception e) {
					isReachable = false;
				} finally {
					if (socket != null) {
						try {
							socket.close();
						} catch (IOException e) {
						}
					}
				}
			} 
		}
		
		return isReachable;
	}	

	
	private static String getDeviceUID() {
		WifiManager wifiManager = (WifiManager) mStaticInstance.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wInfo = wifiManager.getConnectionInfo();
		// The Wi-Fi MAC address is the first choice for the id.
		String uid = wInfo.getMacAddress();
		// Since Android 6 every device reports this same placeholder address, so the Android id
		// names the device instead.
		if("02:00:00:00:00:00".equals(uid))
		{
			uid = Settings.Secure.getString(mStaticInstance.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return uid;
    }

	/**
	 * Does nothing until the GL view exists.
	 */
	private static void setMultiTouchEnable(boolean isEnable) {
		if (Cocos2dxGLSurfaceView.getInstance() != null) 
		{
			Cocos2dxGLSurfaceView.getInstance().setMultiTouchEnable(isEnable);
		}
	}
	
	/**
	 * Runs on the GL thread. Auto-login defaults to true on the very first run. When it is on and
	 * Play Services is available on a supported maker's device, a new client is built and
	 * connected. Otherwise native code is told that sign-in failed.
	 */
	private static void authenticateLocalPlayer() 
	{
    	PluginWrapper.runOnGLThread(new Runnable()
    	{
    		@Override
    		public void run()
    		{  
    			boolean isAutoLogin = mStaticInstance.getKeyValue(GAME_CENTER_AUTOLOGIN, true);
    			if(isAutoLogin 	&& !"Amazon".equalsIgnoreCase(android.os.Build.MANUFACTURER) &&
    					GooglePlayServicesUtil.isGooglePlayServicesAvailable(mStaticInstance) == ConnectionResult.SUCCESS)	
    			{
		    		mStaticInstance.mGoogleApiClient = new GoogleApiClient.Builder(mStaticInstance)
		            .addConnectionCallbacks(mStaticInstance)
		            .addOnConnectionFailedListener(mStaticInstance)
		            .addApi(Plus.API)
		            .addScope(Plus.SCOPE_PLUS_LOGIN)
		            .addApi(Games.API).addScope(Games.SCOPE_GAMES)
		            .build();
		    		mStaticInstance.mGoogleApiClient.connect();
    			}
    			else
    			{
    				nativeOnAuthenticateLocalPlayer(false);  
    			}
    			
    			// Auto-login is turned off before the outcome is known, so only a connection that
    			// reaches onConnected turns it back on. A launch that never connects does not
    			// retry on its own next time.
    			mStaticInstance.setKeyValue(GAME_CENTER_AUTOLOGIN, false);
    		}
    	});
    }
	
    /**
     * A maxCount of 0 unlocks the achievement. Otherwise a positive passedCount increments it, so
     * (id, 3, 10) adds 3 steps. All calls are ignored when the user is not signed in.
     */
    private static void postAchievement(String achievementId,int passedCount,int maxCount) 
    {
    	if(mStaticInstance == null) return;
    	
    	if(mStaticInstance.isSignedIn()) 
		{
    		if(maxCount == 0)
    		{
    			Games.Achievements.unlock(mStaticInstance.mGoogleApiClient, achievementId);
			}
    		else if(passedCount > 0)
    		{
    			Games.Achievements.increment(mStaticInstance.mGoogleApiClient, achievementId, passedCount);
    		}
		}
    }
    
    /**
     * Only the first automatic attempt or an explicit sign-in request opens a resolution, and both
     * flags are cleared so later failures are ignored until the next request.
     * mResolvingConnectionFailure stays true while the resolution screen is open and is cleared in
     * onActivityResult.
     */
    @Override  
    public void onConnectionFailed(ConnectionResult connectionResult) {  
        Log.d(TAG, "onConnectionFailed(): attempting to resolve");  
        if (mResolvingConnectionFailure) 
        {
            Log.d(TAG, "onConnectionFailed(): ignoring connection failure, already resolving.");
        } 
        else if (mAutoStartSignInFlow || mSignInClick) 
        {
        	mAutoStartSignInFlow = false;
            mSignInClick = false;
            mResolvingConnectionFailure = BaseGameUtils.resolveConnectionFailure(this, mGoogleApiClient, connectionResult, RC_SIGN_IN, getString(R.string.signin_other_error));
        }
     } 
       
    
    /**
     * Turning auto-login on makes onStart and the next authenticateLocalPlayer connect without
     * asking.
     */
    @Override  
    public void onConnected(Bundle arg0) {  
    	mStaticInstance.setKeyValue(GAME_CENTER_AUTOLOGIN, true);
    	PluginWrapper.runOnGLThread(new Runnable()
    	{
    		public void run()
    		{
    			nativeOnAuthenticateLocalPlayer(true);  
    		}
    		});
    }  

    /**
     * Reconnects the same client after any suspension.
     */
    @Override  
    public void onConnectionSuspended(int cause) {  
        // Attempt to reconnect  
    	mGoogleApiClient.connect();  
    }
    
    private boolean isSignedIn() 
    {  
        return (mGoogleApiClient != null && mGoogleApiClient.isConnected());  
    } 
    
	/**
	 * Marks an explicit request, so a failure opens the resolution screen. Any existing client is
	 * reused. Auto-login stays off until onConnected succeeds.
	 */
	public static void googlePlayServiceConnect()
	{
    	mStaticInstance.mSignInClick = true;
    	if(!mStaticInstance.isSignedIn() && !"Amazon".equalsIgnoreCase(android.os.Build.MANUFACTURER) && 
    			GooglePlayServicesUtil.isGooglePlayServicesAvailable(mStaticInstance) == ConnectionResult.SUCCESS) 
    	{
    		if(mStaticInstance.mGoogleApiClient == null)
    		{
	    		mStaticInstance.mGoogleApiClient = new GoogleApiClient.Builder(mStaticInstance)
	            .addConnectionCallbacks(mStaticInstance)
	            .addOnConnectionFailedListener(mStaticInstance)
	            .addApi(Plus.API)
	            .addScope(Plus.SCOPE_PLUS_LOGIN)
	            .addApi(Games.API).addScope(Games.SCOPE_GAMES)
	            .build();
    		}
    		
    		mStaticInstance.mGoogleApiClient.connect();
    		mStaticInstance.setKeyValue(GAME_CENTER_AUTOLOGIN, false);
    	}
	}
	
	/**
	 * Signs out of Games and ignores a SecurityException. It then disconnects, turns auto-login
	 * off and tells native code. Nothing happens when the user is not signed in.
	 */
	public static void googlePlayServiceDisconnect() 
	{
    	if(mStaticInstance.isSignedIn()) 
    	{
    		try
    		{
				Games.signOut(mStaticInstance.mGoogleApiClient);
			}
    		catch(SecurityException e){}
    		mStaticInstance.mGoogleApiClient.disconnect();  
			mStaticInstance.setKeyValue(GAME_CENTER_AUTOLOGIN, false);
    		PluginWrapper.runOnGLThread(new Runnable()
         	{
         		public void run()
         		{  
         			nativeGoogleServiceDisconnected();
         		}
         	});
    	}
	}
	
	/**
	 * Opens the achievements screen. Its result, including a sign-out from inside it, is handled
	 * in onActivityResult.
	 */
	public static void googlePlayServiceShowAchievements() 
	{
    	if(mStaticInstance == null) return;
    	
    	if(mStaticInstance.isSignedIn()) 
    	{
    		mStaticInstance.startActivityForResult(Games.Achievements.getAchievementsIntent(mStaticInstance.mGoogleApiClient), REQUEST_ACHIEVEMENTS);
    	}
	}
	
	/**
	 * Any URL that contains "market" is replaced with this app's store page. If no app handles
	 * that link, the web store page is opened instead. Other URLs that cannot be opened are
	 * ignored silently.
	 */
	private static void openURL(String url) 
	{
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        boolean isFromStore = false;
        
        try {
        	if(url != null && url.contains("market"))
        	{
        		isFromStore = true;
        		url = "market://details?id=" + mStaticInstance.getPackageName();
        	}
			
        	browserIntent.setData(Uri.parse(url));
 		    mStaticInstance.startActivity(browserIntent);
 		} catch (ActivityNotFoundException e) {
 			if(isFromStore){
 			    //Means the device doesn't have the Google Play application installed
 				browserIntent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + mStaticInstance.getPackageName()));
 			    mStaticInstance.startActivity(browserIntent);
 			}
 		}
     }
	
	/**
	 * Ignored before onCreate. Otherwise the state is forwarded on the GL thread.
	 */
	public static void onNetworkStateChanged(final boolean isConnected)
	{
    	if ( mStaticInstance == null )	return;
    	
    	PluginWrapper.runOnGLThread(new Runnable()
    	{
    		public void run()
    		{
    			nativeNetworkStateChanged( isConnected );
    		}
    	});
	}
	
    /**
     * Estimates the diagonal in inches from pixels over dpi, and anything under 7 counts as a
     * phone. For example, 1080 by 1920 at 440 dpi gives 2.45 by 4.36 inches, about 5.0, so it
     * returns true.
     */
    public static boolean isPhone() 
    {
    	DisplayMetrics dm = mStaticInstance.getResources().getDisplayMetrics();
    	float screenWidth  = dm.widthPixels/dm.xdpi;
        float screenHeight = dm.heightPixels/dm.ydpi;
        if(Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2)) < 7.0)
        {
    		return true;
        }
        return false;
    }
	
	/**
	 * Calls native code directly on the calling thread, without posting to the GL thread.
	 */
	public static void onTimeChanged() 
	{
		if(mStaticInstance != null) {
			nativeTimeChanged();
		}
	}
	
	/**
	 * Turns on capture of uncaught exceptions and starts the Flurry session, which onDestroy
	 * stops.
	 */
	public static void initFlurry(String appKey)
	{
        mStaticInstance.mFlurry.setCaptureUncaughtException(true);
        mStaticInstance.mFlurry.startSession(appKey);
	}
	
    public static void logFlurry(String eventId)
    {
        mStaticInstance.mFlurry.logEvent(eventId);
    }
    
    /**
     * Returns the free space of the cocos2d-x writable path in whole MiB, rounded down by integer
     * division, or -1 if StatFs fails.
     */
    public static long getInternalAvailableSpace() 
    {
    	long availableSpace = -1;
        try
        {
            StatFs stat = new StatFs(Cocos2dxHelper.getCocos2dxWritablePath());
            stat.restat(Cocos2dxHelper.getCocos2dxWritablePath());
            // The long cast keeps the product from overflowing int. For example, 500000 blocks of
            // 4096 bytes is 2048000000 bytes, which gives 1953 MiB.
            availableSpace = ((long) stat.getAvailableBlocks() * stat.getBlockSize()) / 1048576;
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        return  availableSpace;
    }
    
    /**
     * Returns the OS release or the device model. Any other key gives an empty string.
     */
    public static String getOSString(String key) 
    {
    	String result = "";
    	if (key.equalsIgnoreCase("os_version")) 
    	{
			result = android.os.Build.VERSION.RELEASE;
		}
    	else if (key.equalsIgnoreCase("device_type"))
    	{
    		result = android.os.Build.MODEL;
    	}
		return result;
	}
    
	/**
	 * Writes to the activity's private preferences. commit finishes synchronously, so the value is
	 * stored before this returns.
	 */
	public void setKeyValue(String key, boolean value)
	{
		SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
    	SharedPreferences.Editor e = prefs.edit();
		e.putBoolean(key, value);
		e.commit();
	}
    
    public boolean getKeyValue(String key, boolean defaultValue)
    {
		SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
		return prefs.getBoolean(key, defaultValue);
    } 
    
	/**
	 * Implemented in native code. The callback ones are posted to the GL thread, except
	 * nativeTimeChanged. The two queries here are called directly from onCreate.
	 */
	private static native boolean nativeIsLandScape();
    private static native boolean nativeIsDebug();

    private static native void nativeTimeChanged();
    public static native void nativeNetworkStateChanged(boolean is_connected);

	private static native void nativeOnAdColonyAdAvailabilityChange( final String zoneId, boolean available );
	private static native void nativeOnAdColonyAdAttemptFinished(String zoneId, boolean rewarded);
	private static native void nativeOnMediaBrixAdAvailabilityChange(String target, boolean available);
	private static native void nativeOnMediaBrixStartLoadNextAd();
	private static native void nativeOnMediaBrixAdClosed(String target, boolean availableReward);
	private static native void nativeOnMediaBrixStarted(boolean available);
	
	private static native void nativeParseDataReceived(String parseDataJSON);
	private static native void nativeParseDataForConditionReceived(String parseDataJSON);
	private static native void nativeFriendsScoreReceived(String friendsJSON);
	
	private static native void nativeOnSpendTapjoyPoints(String keyStr,int pointsSpended);
	private static native void nativeOnAuthenticateLocalPlayer(boolean isSuccess);
	private static native void nativeGoogleServiceDisconnected();
	

}
