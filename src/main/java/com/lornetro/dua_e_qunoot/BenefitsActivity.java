/*
 * Shows the benefits screen with a banner slot that cycles through four local images at 3 s each,
 * then loads a network ad and keeps it for 15 s, and returns to the images when the device is
 * offline or the ad fails. Short-lived worker threads do the timing: each one sleeps for the
 * shared timerValue, then posts to myHandler, which updates adCount and the views on the main
 * thread and starts the next worker. The Asian-country flag from GlobalData holds the slot on
 * q_banner and switches the click target, and a purchase stops the cycle.
 */
package com.lornetro.dua_e_qunoot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.lornetro.dua_e_qunoot.helper.GlobalData;

public class BenefitsActivity extends Activity implements Runnable{

	
	Thread  thread; 
	int adCount=1;	
	int  timerValue=3000; 
	ImageView adImg; 
	Boolean setListener=false;
	AdRequest re;
	AdView adview;
	boolean checkAsian=false;
	
	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler(){

		@Override
				public void handleMessage(Message msg) {

					// Raising the count before testing it means the banner shown matches the new
					// value: from the 1 set in onResume the first tick shows adbanner2, and from 0
					// after a fallback it shows adbanner1.
					++adCount;
					 
					if(adCount==1)
					{
						adImg.setImageResource(R.drawable.adbanner1);
						timerValue=3000;
					}
					else if(adCount==2)
					{						
						adImg.setImageResource(R.drawable.adbanner2);
						timerValue=3000;
					}
					else if(adCount==3)
					{						
						adImg.setImageResource(R.drawable.adbanner3);
						timerValue=3000;
					}
					else if(adCount==4)
					{						
						adImg.setImageResource(R.drawable.adbanner4);
						timerValue=3000;
					}
					else
					{
						if(isNetworkConnected())
						{
							// setListener keeps the listener from being attached again on every 15
							// s tick; each fallback clears it, so the next online tick attaches a
							// new one.
							if(!setListener)					
							{
								adview.setAdListener(new MyAdListener());
								setListener=true;		
							}
							re=new AdRequest();
							adview.loadAd(re);
							// Fifteen seconds lets a loaded ad stay visible before the next tick
							// issues a fresh request.
							timerValue=15000;
						}
						else
						{
							if(checkAsian)
							{
								// Offline in Asian mode, the count stays at 5, so the next tick, 1
								// ms later, checks the network again instead of rotating images.
								adCount = 5;
								adImg.setImageResource(R.drawable.q_banner);
							}
							else
							{
								adCount = 0;
							}
							
							if(adImg.getVisibility()==View.GONE)
							{
								
								adImg.setVisibility(View.VISIBLE); 
								adview.setVisibility(View.GONE); 
							}
							timerValue=1;
							setListener=false;
							adview.stopLoading();
						}
					}
					thread.interrupt();
					thread = new Thread(BenefitsActivity.this); 
					thread.start();
			}
		};
	
		
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.activity_benefits );
		
		

		adImg=(ImageView)findViewById(R.id.adimg);
		
		adview=(AdView)this.findViewById( R.id.adView );
		// Kept hidden until onReceiveAd reports an ad, so the image banner fills the slot first.
		adview.setVisibility(View.GONE);
		
	}
	@Override
	public void run() {
		// Checked on each tick, so a purchase made mid-cycle ends the cycle once the current sleep
		// is over.
		if(!((GlobalData)getApplication()).isPurchase)
		{
			try
			{
				
				Thread.sleep(timerValue);
				myHandler.sendEmptyMessage(0);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	public void onClickAdImage(View v)
	{
		if(!checkAsian)
		{
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.publisher.example/"));
			startActivity(browserIntent);
		}
		else
		{
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.tutoring.example/"));
			startActivity(browserIntent);
		}
	}
	
	/* To restart the banner rotation
	 * 
	 */
	@Override
	protected void onResume() {
			super.onResume();
		
		// With a purchase, both banner views are hidden and no worker is started.
		if(((GlobalData)getApplication()).isPurchase)
		{
			adImg.setVisibility(View.GONE);
			adview.setVisibility(View.GONE);
		}
		else
		{
		checkAsian=((GlobalData)getApplication()).isChkAsianCountry();
			if(!checkAsian)
			{
				adCount=1;
				adImg.setImageResource(R.drawable.adbanner1);
			}
			else
			{
				adCount = 5;
				adImg.setImageResource(R.drawable.q_banner);
			}
			timerValue=3000;
			thread=new Thread(this); 
			thread.start();
		}
	}
	
	/* To stop the thread on stop
	 * 
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if(!((GlobalData)getApplication()).isPurchase)
		{
			adview.stopLoading();
			thread.interrupt();
		}
		
	}
	@Override
	protected void onPause() {
			
		super.onPause();
		if(!((GlobalData)getApplication()).isPurchase)
		{
			adview.stopLoading();
			thread.interrupt();
			// Interrupting stops only a sleeping worker, so a tick already in the queue is removed
			// here to keep it from restarting the cycle.
			myHandler.removeMessages(0);
		}
		
	}
	
	public boolean isNetworkConnected()
	{
			// Get a ConnectivityManager
		    ConnectivityManager mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			
		     // Get the network info
		     NetworkInfo netInfo = mgr.getActiveNetworkInfo();
		      // No active network yields null, which counts as offline.
		      return ((netInfo != null) && netInfo.isConnected() && netInfo.isAvailable());
	}
	
	private class MyAdListener  implements AdListener
	{

		@Override
		public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
			if(adImg.getVisibility()==View.GONE)
			{
				
				adImg.setVisibility(View.VISIBLE); 
				adview.setVisibility(View.GONE); 
			}
			
			// Back to adbanner1 on the next tick, after only 1 ms; Asian-country mode stays on
			// q_banner and asks again after 15 s.
			adCount=checkAsian ? 5 : 0;
			timerValue=checkAsian ? 15000 : 1;
			setListener=false;
			adview.stopLoading();
			// Cancels the worker that has been sleeping 15 s since loadAd, so the fallback timing
			// set above applies at once.
			thread.interrupt();
			thread = new Thread(BenefitsActivity.this); 
			thread.start();
				
		}

		@Override
		public void onReceiveAd(Ad ad) {
			if(adview.getVisibility()==View.GONE)
			{
				adview.setVisibility(View.VISIBLE); 
				adImg.setVisibility(View.GONE); 
			}
		
		}
		
		@Override
		public void onDismissScreen(Ad ad) {
			ad.stopLoading(); 
		}

		@Override
		public void onLeaveApplication(Ad ad) {	
			
		}

		@Override
		public void onPresentScreen(Ad ad) {
			
		}
		
	}
}
