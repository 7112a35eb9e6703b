/*
 * Keeps app-wide values as static fields. These include the feed, ad, search, controller and
 * notification endpoints, the push sender id and the store link. Others are mutable flags that
 * other classes read and change at run time.
 */
package com.quavevia.util;

public class Holder 
{
	
	public static String version;
	public static String currentVersion;
	
	public static boolean LIVE_PLAY = true;
	public static boolean LIVE_NOT_PLAY = false;
	
	public static final String APP_INFO = "http://storage.example/rss/update.xml";
	 public static final String EXTRA_MESSAGE = "message";
	 /**
	  * VOD_PREROLL and VIDEO_PREROLL both end with an empty query parameter, uid and dvr
	  * respectively, so the id must be appended before use.
	  */
	 public static final String VOD_PREROLL = "http://video-ads.example/VideoPreRoll?platform=android&id=1224&uid=";
	 public static final String VIDEO_PREROLL = "http://video-ads.example/VideoPreRoll?platform=android&id=1224&dvr=";
	 public static final String QUAVEVIA_TV_URL = "http://app-home.example/";
	 public static final String CATEGORY_URL = "http://storage.example/rss/cat_mrss.xml";
	 public static final String LIVE_URL = "http://storage.example/rss/live_mrss.xml";
	 /**
	  * BANNERAD ends with an empty catId parameter for the caller to fill, while BANNERAD_PLAYER
	  * carries a fixed category.
	  */
	 public static final String BANNERAD = "http://ads.example/AddServ?platform=android&type=1218&isScr=1&catId=";
	 public static final String BANNERAD_PLAYER = "http://ads.example/AddServ?platform=android&type=1218&catId=11";
	 
	 public static String token = "";
	 public static boolean show = true;
	 /**
	  * GCMIntentService opens this link from the update notification.
	  */
	 public static String PLAY_STORE_LINK = "https://play.google.com/store/apps/details?id=com.obvilia.taazatv";
	 
	 /**
	  * Utility.isNetworkAvailable sets NETWORK to 1 when a network exists and NETWORK_TRACKER to
	  * "No" when none does. It never sets either flag back in the opposite case.
	  */
	 public static int NETWORK = 1;
	 public static String NETWORK_TRACKER = "Yes";
	 
	 public static final String PLATFORM = "";
	 
	 public static final String CONTROLLER_DOMAIN = "http://controller.example/controller/Controller?id=";
	 public static final String SEARCH = "http://search.example/search.jsp?key=";
	 public static final String PREF_NAME = "version";
	    public static final String DISPLAY_MESSAGE_ACTION ="com.obvilia.taazatv.DISPLAY_MESSAGE";

	    /**
	     * GCMIntentService's constructor passes this to the messaging library as the sender id.
	     */
	    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	    public static final String SERVER_URL = "http://notify.example";

}
