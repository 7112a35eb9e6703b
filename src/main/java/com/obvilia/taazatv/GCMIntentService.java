/*
 * Receives Google Cloud Messaging pushes and turns each one into one of three system
 * notifications. Registration and unregistration ids go to ServerUtilities, and the error
 * callbacks only log. onMessage reads the payload either from a JSON string in the "data" extra or
 * from separate extras. It then chooses an app-update, content-update or special-event
 * notification by checking flags in that order. Content and special notifications open Splash; the
 * update notification opens the store page.
 */
package com.obvilia.taazatv;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gcm.GCMBaseIntentService;
import com.quavevia.bean.Notify;
import com.quavevia.util.Holder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {


	
    private static final String TAG = "GCMIntentService";
    /**
     * specialNotification reads its text from this field rather than from its argument, so
     * onMessage must set it before calling that method.
     */
    private String message;
    
    
    
    /**
     * Passes the sender id to the base class, which uses it when registering for messages.
     */
    public GCMIntentService() {
    	super(Holder.SENDER_ID);
    	
    }
    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.i(TAG, "Device registered");
        ServerUtilities.register(context,  registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
    	  Log.i(TAG, "Device unregistered");
          ServerUtilities.unregister(context, registrationId);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
    	
    	
    	String inAction = intent.getAction();
        Log.i(TAG,"Received message. Extras:*************************************************** "+ intent.getExtras());
        // Only the RECEIVE action is handled; any other action reaching onMessage produces no
        // notification.
        if (inAction.equals("com.google.android.c2dm.intent.RECEIVE")){
        	
        
    	    
        	 ArrayList<Notify> notifyData = new ArrayList<Notify>();
             // A JSON string under "data" takes precedence. If it is absent, the same five keys
             // are read as separate string extras instead.
             String json_info = intent.getExtras().getString("data");
             if(json_info != null){
            	 // Each get throws JSONException when its key is missing, and the method then
            	 // returns without a notification. The JSON must therefore carry all five keys:
            	 // Detail, App Update, Content Update, Special Event and splEvtDes.
            	 try {
            		 	Notify notify = new Notify();
            		 	JSONObject jsonObj = new JSONObject(json_info);
            		 	notify.setdetail(jsonObj.get("Detail").toString());
            		 	notify.setappUpdate(jsonObj.get("App Update").toString());
            		 	notify.setcontentUpdate(jsonObj.get("Content Update").toString());
            		 	notify.setSpecial(jsonObj.get("Special Event").toString());
            		 	notify.setSpecialContent(jsonObj.get("splEvtDes").toString());
            		 	notifyData.add(notify);
            	   } catch (JSONException e) {
            		   return;
            	   }
             }else{
            	 Notify notify = new Notify();
            	 // In this branch a missing extra leaves the field null instead of ending the
            	 // method.
            	 notify.setdetail(intent.getStringExtra("Detail"));
            	 notify.setappUpdate(intent.getStringExtra("App Update"));
            	 notify.setcontentUpdate(intent.getStringExtra("Content Update"));
            	 notify.setSpecial(intent.getStringExtra("Special Event"));
            	 notify.setSpecialContent(intent.getStringExtra("splEvtDes"));
            	 notifyData.add(notify);
             }  	
            
            	System.out.println("---------------------------after test--------------------------");
            	// The list always holds exactly one Notify, so index 0 is the message. The checks
            	// ignore case and run in order, so App Update "YES" wins over Content Update
            	// "YES". Any other values fall through to the special-event branch, which shows
            	// splEvtDes without looking at Special Event. A null flag, which the extras branch
            	// can produce, throws here.
            	if(notifyData.get(0).getappUpdate().equalsIgnoreCase("YES")){
            		 
  					createNotificationForAppUpdate();
  					
  				}
  				else if (notifyData.get(0).getcontentUpdate().equalsIgnoreCase("YES")){
  					
  					message=notifyData.get(0).getdetail();
  					
  					generateNotification(context,message);
  				}
  				else{
  					System.out.println("=-----------------------------inside else_________________________");
  					message = notifyData.get(0).getSpecialContent();
  					specialNotification(context,message);
  				}
    	
        }
    }

   
	/**
	 * Posts under notification id 10, so a new special event replaces the one still showing
	 * instead of adding a second. On Ice Cream Sandwich and later it uses a custom layout with the
	 * app icon and the text. Earlier versions get a standard notification with no title. Both
	 * branches take the text from the message field.
	 */
	private void specialNotification(Context context, String message2) 
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
  			
  			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification);
  			Intent intent = new Intent(context, Splash.class);
  			intent.putExtra("text", message);
  			// FLAG_UPDATE_CURRENT updates an existing pending intent with the same request code to
  			// carry the new extras, so a tap delivers the latest "text".
  			PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  			
  			NotificationCompat.Builder notify = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.app_icon).setTicker("QuaveviaTV")
  	                  .setAutoCancel(true).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setContentIntent(pIntent).setContent(remoteViews);
  	        // Sound is set on the builder separately; these defaults add only vibration and
  	        // lights.
  	        notify.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
  	        remoteViews.setImageViewResource(R.id.imagenotileft, R.drawable.app_icon);
  			remoteViews.setTextViewText(R.id.notificationTxt,message);
  			NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
  			notificationmanager.notify(10, notify.getNotification());
  		} else {
  			
  			int icon = R.drawable.app_icon;
  			long when = System.currentTimeMillis();
  			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
  			Notification notification = new Notification(icon, message, when);
  			Intent notificationIntent = new Intent(context, Splash.class);
  			// CLEAR_TOP together with SINGLE_TOP reuses an existing Splash and clears the
  			// activities above it, instead of stacking a new instance.
  			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
  			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
  			notification = new NotificationCompat.Builder(context).setSmallIcon(icon).setWhen(when).setTicker(message).setContentTitle(null).setContentText(message).setContentIntent(pendingIntent).getNotification();
  			// Auto-cancel removes the notification once it is tapped. The defaults below add
  			// sound, vibration and lights.
  			notification.flags |= Notification.FLAG_AUTO_CANCEL;
  		// Play default notification sound
  		notification.defaults |= Notification.DEFAULT_SOUND;
  		notification.defaults |= Notification.DEFAULT_VIBRATE;
  		notification.defaults |= Notification.DEFAULT_LIGHTS;
  			notificationManager.notify(10, notification);
  		}
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.i(TAG, "Received deleted messages notification");
    }

    @Override
    public void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Log.i(TAG, "Received recoverable error: " + errorId);
        // Defers to the base class, whose return value decides whether the library retries.
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Issues a notification to inform the user that server has sent a message.
     */
    private static void generateNotification(Context context, String message) 
    {
        // Uses the same two layouts as specialNotification but posts under id 0. A content update
        // and a special event can therefore be shown together, and each replaces only its own
        // earlier notification. The text here comes from the parameter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
  			
  			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification);
  			Intent intent = new Intent(context, Splash.class);
  			intent.putExtra("text", message);
  			PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  			
  			NotificationCompat.Builder notify = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.app_icon).setTicker("QuaveviaTV")
  	                  .setAutoCancel(true).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setContentIntent(pIntent).setContent(remoteViews);
  	        notify.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
  	        remoteViews.setImageViewResource(R.id.imagenotileft, R.drawable.app_icon);
  			remoteViews.setTextViewText(R.id.notificationTxt,message);
  			NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
  			notificationmanager.notify(0, notify.getNotification());
  		} else {
  			
  			int icon = R.drawable.app_icon;
  			long when = System.currentTimeMillis();
  			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
  			Notification notification = new Notification(icon, message, when);
  			// Only the pre-Ice Cream Sandwich branch sets a title; the newer branch uses the
  			// custom layout instead.
  			String title = "QuaveviaTV new content available";
  			Intent notificationIntent = new Intent(context, Splash.class);
  			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
  			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
  			notification = new NotificationCompat.Builder(context).setSmallIcon(icon).setWhen(when).setTicker(message).setContentTitle(title).setContentText(message).setContentIntent(pendingIntent).getNotification();
  			notification.flags |= Notification.FLAG_AUTO_CANCEL;
  		// Play default notification sound
  		notification.defaults |= Notification.DEFAULT_SOUND;
  		notification.defaults |= Notification.DEFAULT_VIBRATE;
  		notification.defaults |= Notification.DEFAULT_LIGHTS;
  			notificationManager.notify(0, notification);
  		}
    }
    /**
     * Uses the service itself as the context, where the other two notifiers take one as a
     * parameter. Posts under id 1212, which differs from 0 and 10, so an update notice never
     * replaces a content or special notification.
     */
    private void createNotificationForAppUpdate() 
    {
  		
  		// Tapping opens Holder.PLAY_STORE_LINK in whichever app handles ACTION_VIEW for that
  		// address.
  		Intent notificationIntent = new Intent(Intent.ACTION_VIEW);

  		notificationIntent.setData(Uri.parse(Holder.PLAY_STORE_LINK));

  		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
  		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

  		// Set icon,messageText and timeStamp
  		Notification notification = new Notification(R.drawable.app_icon, null,
  				System.currentTimeMillis());

  		// Set latest event Information
  		notification = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.app_icon).setWhen(notification.when).setContentTitle("QuaveviaTV update available")
  				.setContentText("update available with new features and enhancements").setContentIntent(contentIntent).getNotification();

  		// Play default notification sound
  		notification.defaults |= Notification.DEFAULT_SOUND;
  		notification.defaults |= Notification.DEFAULT_VIBRATE;
  		notification.defaults |= Notification.DEFAULT_LIGHTS;

  		notification.flags |= Notification.FLAG_AUTO_CANCEL;

  		nm.notify(1212, notification);
  	}
}
