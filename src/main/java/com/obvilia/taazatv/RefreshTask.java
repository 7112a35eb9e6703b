/*
 * Runs on a timer thread, so it switches to Main's UI thread before calling bannerCall. It then
 * cancels Main.refresh and sets it to null. Main.activity must be set before the task runs, and
 * any exception is printed.
 */
package com.obvilia.taazatv;

import java.util.TimerTask;

class RefreshTask extends TimerTask{
	
	@Override
	public void run() 
	{
		Main.activity.runOnUiThread(new Runnable() {
	          
	            @Override
	            public void run() {
	            	try
	            	{
	            		Main.bannerCall();
		                Main.refresh.cancel();
		                Main.refresh=null;
	            	}
	            	catch(Exception e)
	            	{
	            		e.printStackTrace();
	            	}
	            }
	          });
		
	}

	


}
