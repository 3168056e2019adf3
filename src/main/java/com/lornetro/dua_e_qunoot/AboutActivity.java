/*
 * Rotates a banner slot on the about screen through four local images every 3 s, then asks the
 * AdView for a network ad, and falls back to the images when the device is offline or loading
 * fails. A worker thread sleeps for timerValue and posts an empty message. myHandler handles it on
 * the main thread, changes adCount, the image and timerValue, and starts the next worker, so each
 * tick schedules the one after it. onResume starts the cycle, onPause and onStop interrupt it, and
 * no worker starts while GlobalData reports isPurchase.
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

public class AboutActivity extends Activity implements Runnable {

	Thread thread; // Thread Object
	int adCount = 1; // Banner rotation count
	int timerValue = 3000; // Thread sleep interval
	ImageView adImg; // Image object of ad view
	Boolean setListener = false; // Check ad listener is set or not
	AdRequest re; // Object of AdRequest class
	AdView adview; // Admob ad view
	boolean checkAsian=false;

	
	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The count is raised before it is tested, so the stored value is one behind the
			// banner shown: after onResume sets 1 the first tick shows adbanner2, after a reset to
			// 0 it shows adbanner1, and 4 becomes 5 and reaches the ad branch.
			++adCount;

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
				// Every count of 5 or more lands here; Asian-country mode starts at 5, so each of
				// its ticks tries a network ad.
				if (isNetworkConnected()) {
					if (!setListener) {
						adview.setAdListener(new MyAdListener());
						setListener = true;
					}
					re = new AdRequest();
					adview.loadAd(re);
					timerValue = 15000;
				} else {
					/* No network: fall back to the banner images and retry right away */
					if(checkAsian)
					{
						adCount = 5;
						adImg.setImageResource(R.drawable.q_banner);
					}
					else
					{
						adCount = 0;
					}
					
					if (adImg.getVisibility() == View.GONE) {

						adImg.setVisibility(View.VISIBLE);
						adview.setVisibility(View.GONE);
					}
					// A 1 ms sleep brings the next tick almost at once, so the rotation restarts
					// without a visible pause.
					timerValue = 1;
					setListener = false;
					adview.stopLoading();
				}
			}
			// The worker that posted this message is already finishing, and starting a new one
			// here is what keeps the cycle going after each tick.
			thread.interrupt();
			thread = new Thread(AboutActivity.this);
			thread.start();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		// Initialize variables
		adImg = (ImageView) findViewById(R.id.adimg);

		// Find your ad view
		adview = (AdView) this.findViewById(R.id.adView);
		adview.setVisibility(View.GONE);

	}

	@Override
	public void run() {
		if(!((GlobalData)getApplication()).isPurchase)
		{
			try {
				// An interrupt during this sleep throws, is caught and skips the message, which is
				// how onPause, onStop and the ad listener cancel a pending tick.
				Thread.sleep(timerValue);
				myHandler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void onClickAdImage(View v) {
		if(!checkAsian)
		{
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://www.publisher.example/"));
			startActivity(browserIntent);
		}
		else
		{
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://www.tutoring.example/"));
			startActivity(browserIntent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if (((GlobalData)getApplication()).isPurchase) 
		{
			adImg.setVisibility(View.GONE);
			adview.setVisibility(View.GONE);
		}
		else
		{
			checkAsian=((GlobalData)getApplication()).isChkAsianCountry();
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
			// A tick already posted but not yet handled would survive the interrupt, so it is also
			// removed from the queue.
			myHandler.removeMessages(0);
		}
		
	}

	public boolean isNetworkConnected() {
		// Get a ConnectivityManager
		ConnectivityManager mgr = (ConnectivityManager) getSystemService(
				Context.CONNECTIVITY_SERVICE);
		// Get the network info
		NetworkInfo netInfo = mgr.getActiveNetworkInfo();
		 return ((netInfo != null) &&netInfo.isConnected() && netInfo.isAvailable());
	}

	private class MyAdListener implements AdListener {

		@Override
		public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
			if (adImg.getVisibility() == View.GONE) {

				adImg.setVisibility(View.VISIBLE);
				adview.setVisibility(View.GONE);
			}

			// Restarts at adbanner1, where the 1 ms sleep brings the next tick almost at once.
			// Asian-country mode stays on q_banner and asks again after 15 s.
			adCount = checkAsian ? 5 : 0;
			timerValue = checkAsian ? 15000 : 1;
			setListener = false;
			adview.stopLoading();
			// Interrupting cancels the 15 s worker started after loadAd, so the shorter fallback
			// timing takes effect instead of waiting out the ad interval.
			thread.interrupt();
			thread = new Thread(AboutActivity.this);
			thread.start();
		}

		@Override
		public void onReceiveAd(Ad ad) {
			if (adview.getVisibility() == View.GONE) {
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
