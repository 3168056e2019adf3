/*
 * Instructions screen with a banner slot that, for users who have not purchased, cycles through
 * ads using the same thread-and-handler loop as the home screen. onResume picks the starting
 * banner and starts a worker that sleeps timerValue ms and then posts to myHandler. The handler
 * advances adCount, shows a local banner or requests a network ad, and starts the next worker,
 * while onPause and onStop interrupt it. MyAdListener feeds ad load results back into the same
 * fields.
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

public class InstructionsActivity extends Activity implements Runnable {
	
	ImageView adImg;
	int adCount = 1;
	AdView adview;
	AdRequest re;
	Thread thread;
	int timerValue = 3000;
	Boolean setListener = false;
	boolean checkAsian = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instructions);
		
		adImg = (ImageView) findViewById(R.id.adimg);
		adview = (AdView) findViewById(R.id.adView);
		// Stays hidden until MyAdListener reports a received ad.
		adview.setVisibility(View.GONE);
	}
	
	// Rotates the local banners, then falls back to network ads when online
	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler(){
		public void handleMessage(Message msg) {
			// The increment comes before the checks, so a reset to 0 shows adbanner1 next and a
			// reset to 5 lands in the network branch again; at 3000 ms per step, banners 1 to 4
			// each show for about 3 s.
			adCount++;
			if (adCount == 1) {
				adImg.setImageResource(R.drawable.adbanner1);
				timerValue = 3000;
			} else if (adCount == 2) {
				adImg.setImageResource(R.drawable.adbanner2);
				timerValue = 3000;
			} else if (adCount == 3) {
				adImg.setImageResource(R.drawable.adbanner3);
				timerValue = 3000;
			} else if (adCount == 4) {
				adImg.setImageResource(R.drawable.adbanner4);
				timerValue = 3000;
			} else {
				if(isNetworkConnected())
				{
					// The listener is attached once per online phase; offline passes and failed
					// loads clear the flag so it is attached again.
					if(!setListener)
					{
						adview.setAdListener(new MyAdListener());
						setListener = true;
					}
					re = new AdRequest();
					adview.loadAd(re);
					timerValue = 15000;
				}
				else
				{
					if(checkAsian)
					{
						adCount = 5;
						adImg.setImageResource(R.drawable.q_banner);
					}
					else
					{
						adCount = 0;
					}
					
					if(adImg.getVisibility() == View.GONE)
					{
						adImg.setVisibility(View.VISIBLE);
						adview.setVisibility(View.GONE);
					}
					timerValue = 1;
					setListener = false;
					adview.stopLoading();
				}
			}
			// Replacing the worker with one that sleeps for the new timerValue keeps the loop
			// running.
			thread.interrupt();
			thread = new Thread(InstructionsActivity.this);
			thread.start();
		};
	};
	
	@Override
	public void run() {
		if(!((GlobalData)getApplication()).isPurchase)
		{
			try {
				// An interrupt here throws and skips the post, which is how onPause and onStop
				// stop the loop.
				Thread.sleep(timerValue);
				myHandler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
	}

	public void onClickAdImage(View view) {
		if (!checkAsian) {
			String url = "http://www.app-publisher.example/";
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(browserIntent);
		}
		else
		{
			String url = "http://www.tutoring-partner.example/";
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(browserIntent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(((GlobalData)getApplication()).isPurchase)
		{
			adImg.setVisibility(View.GONE);
			adview.setVisibility(View.GONE);
		}
		else
		{
			// Asian-country mode begins at 5 with q_banner, so the first message goes straight to
			// the network branch.
			checkAsian = ((GlobalData)getApplication()).isChkAsianCountry();
			if(!checkAsian)
			{
				adCount = 1;
				adImg.setImageResource(R.drawable.adbanner1);
			}
			else
			{
				adCount = 5;
				adImg.setImageResource(R.drawable.q_banner);
			}
			
			timerValue = 3000;
			thread = new Thread(this);
			thread.start();
		}
	}
	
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
			// Removes a message that is already queued, so it cannot start another worker after
			// the pause.
			myHandler.removeMessages(0);
		}
	}

	public boolean isNetworkConnected() {
		ConnectivityManager mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = mgr.getActiveNetworkInfo();
		// A null result means there is no active network.
		return (netInfo != null && netInfo.isConnected() && netInfo.isAvailable());
	}
	
	private class MyAdListener implements AdListener {
        public void onReceiveAd(Ad ad) {
        	if(adview.getVisibility() == View.GONE)
        	{
        		adview.setVisibility(View.VISIBLE);
        		adImg.setVisibility(View.GONE);
        	}
          
        }
        public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
        	if(adImg.getVisibility() == View.GONE)
        	{
        		adImg.setVisibility(View.VISIBLE);
        		adview.setVisibility(View.GONE);
        	}
        	// After a failed load, 0 plus a 1 ms timer brings banner 1 back almost immediately;
        	// Asian-country mode keeps q_banner and asks again after 15 s.
        	adCount = checkAsian ? 5 : 0;
			timerValue = checkAsian ? 15000 : 1;
			setListener = false;
			adview.stopLoading();
			// Stops the worker that is sleeping on the 15 s online delay, so the new timer applies
			// at once.
			thread.interrupt();
			thread = new Thread(InstructionsActivity.this);
			thread.start();
        }
        public void onDismissScreen(Ad ad) {
            ad.stopLoading();
        }
        
        @Override
        public void onLeaveApplication(Ad ad) 
        {
        		
        }
        
        @Override
        public void onPresentScreen(Ad ad)
        {
        	 
        }
        
       
      }
}
