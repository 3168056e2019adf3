/*
 * Home screen that links to the app's sections, counts launches to decide when to open the upgrade
 * dialog, and runs a banner rotation for users who have not purchased. onResume starts a worker
 * thread whose run sleeps timerValue ms and then posts message 0 to myHandler. The handler
 * advances adCount, shows a local banner or requests a network ad, and starts a fresh thread, so
 * the loop repeats until onPause or onStop interrupts it. MyAdListener feeds ad load results back
 * into the same adCount, timerValue and thread fields. Purchase state is read from the shared
 * GlobalData application object.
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
import android.view.Window;
import android.widget.ImageView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.lornetro.dua_e_qunoot.helper.GlobalData;
import com.lornetro.dua_e_qunoot.helper.PurchasePreferences;

public class HomeActivity extends Activity implements Runnable {

	ImageView upgradeBtn;

	ImageView adImg;
	/**
	 * Rotation position read by myHandler: 1 to 4 select the local banners, and 5 or more means
	 * the network ad or q_banner phase.
	 */
	int adCount = 1;
	AdView adview;
	AdRequest re;
	Thread thread;
	/**
	 * Milliseconds the next worker thread sleeps before posting to myHandler.
	 */
	int timerValue = 3000;
	/**
	 * True while MyAdListener is attached to adview; cleared when ads fail or the device is
	 * offline, so the next online pass attaches a new listener.
	 */
	Boolean setListener = false;
	boolean checkAsian = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home);
        
        upgradeBtn = (ImageView) findViewById(R.id.upgrade_btn);
        adImg = (ImageView) findViewById(R.id.adimg);
		
		adview = (AdView) findViewById(R.id.adView);
		// Stays hidden until MyAdListener reports a received ad.
		adview.setVisibility(View.GONE);
        
        if(((GlobalData)getApplication()).isPurchase)
        {
        	upgradeBtn.setVisibility(View.GONE);
        }
        
        // This local shadows the banner field and holds the stored launch counter, which cycles 0,
        // 1, 2: a stored 0 opens the dialog and stores 1, a 1 becomes 2, and a 2 becomes 3 and
        // wraps to 0, so launches 1, 4 and 7 show the dialog.
        int adCount = ((GlobalData)getApplication()).purchasePref.getAdCount();
        if(adCount == 0)
        {
        	((GlobalData)getApplication()).showDialog = true;
        	((GlobalData)getApplication()).purchasePref.setAdCount(1);
        }
        else 
        {
        	 ((GlobalData)getApplication()).showDialog = false;
        	 //show dialog on every third launch
        	 adCount++;
        	 if(adCount == 3)
        		 adCount = 0;
        	 ((GlobalData)getApplication()).purchasePref.setAdCount(adCount);
        }
        
        if(((GlobalData)getApplication()).showDialog)
        {
        	Intent indexActivity = new Intent(this, UpdateActivityDialog.class);
    		// Request code 1 is what onActivityResult checks before it rechecks the purchase.
    		startActivityForResult(indexActivity, 1);
        }
       
	}
	
	public void upgrade(View v)
	{
		Intent indexActivity = new Intent(this, UpdateActivityDialog.class);
		startActivityForResult(indexActivity, 1);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data)
	{
		// The upgrade button is hidden only when the dialog returns RESULT_OK and checkPurchase
		// then reports a purchase.
		if(resultCode == RESULT_OK)
		{
			if(requestCode == 1)
			{
				if (checkPurchase()) 
				{
					upgradeBtn.setVisibility(View.GONE);
				}
				
			}
		}
	}
	
	
	
	/**
	 * Loads the purchased flag from PurchasePreferences only when the preferences object has not
	 * been created yet; otherwise it returns the flag already held in GlobalData.
	 */
	public boolean checkPurchase() 
	{
		if(((GlobalData)getApplication()).purchasePref == null)
		{
			((GlobalData)getApplication()).purchasePref = new PurchasePreferences(getApplicationContext());
			((GlobalData)getApplication()).isPurchase = ((GlobalData)getApplication()).purchasePref.getPurchased();
		}
		
		return ((GlobalData)getApplication()).isPurchase ;
	}
	
	/**
	 * Shared click handler that tells the buttons apart by view id; an id that matches no branch
	 * does nothing.
	 */
	public void onButtonClick(View v)
	{
		if(v.getId() == R.id.btn_dua)
		{
		 Intent intentDetail = new Intent(this, DuaActivity.class);
		 startActivity(intentDetail);
		}
		else if(v.getId() == R.id.btn_benefits)
		{
			Intent intentDetail = new Intent(this, BenefitsActivity.class);
			startActivity(intentDetail);
		}
		else if(v.getId() == R.id.btn_instructions)
		{
			Intent intentDetail = new Intent(this, InstructionsActivity.class);
			startActivity(intentDetail);
		}
		else if(v.getId() == R.id.btn_more)
		{
			String url = "https://play.google.com/store/apps/developer?id=Example+Publisher";
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(browserIntent);
		}
		else if(v.getId() == R.id.btn_share)
		{
			String shareBody = "I just found this beautiful Islamic App \"Dua-e-Qunoot\" on Play Store - Download Free Now\n https://play.google.com/store/apps/details?id=com.lornetro.dua_e_qunoot";
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Dua-e-Qunoot");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share via"));
		}
		else if(v.getId() == R.id.btn_about)
		{
		 Intent intentDetail = new Intent(this, AboutActivity.class);
		 startActivity(intentDetail);
		}
	}
	
	
	
	
	
	// Rotates the local banners, then falls back to network ads when online
	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler(){
		public void handleMessage(Message msg) {
			// The increment comes first, so a reset to 0 shows banner 1 on the next message and a
			// reset to 5 lands in the network branch again.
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
				// After banner 4, an online device requests an AdView ad and waits 15 s before the
				// next pass, while an offline device resets the rotation and comes back after 1
				// ms.
				if(isNetworkConnected())
				{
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
			// Each message ends the current worker and starts a new one that sleeps for the
			// timerValue just chosen, which keeps the loop going.
			thread.interrupt();
			thread = new Thread(HomeActivity.this);
			thread.start();
		};
	};
	
	@Override
	public void run() {
		// Purchased users get no loop, because run returns without posting.
		if(!((GlobalData)getApplication()).isPurchase)
		{
			try {
				// An interrupt during this sleep throws and skips the post, which is how onPause
				// and onStop end the rotation.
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
			// Asian-country mode starts at 5 with q_banner, so the first message goes straight to
			// the network branch; otherwise banner 1 shows and the next message moves to banner 2.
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
			// Drops a message that is already queued, which would otherwise start a new worker
			// while the screen is paused.
			myHandler.removeMessages(0);
		}
	}

	public boolean isNetworkConnected() {
		ConnectivityManager mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = mgr.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, so the null check
		// must come first.
		return (netInfo != null && netInfo.isConnected() && netInfo.isAvailable());
	}
	
	private class MyAdListener implements AdListener {
        public void onReceiveAd(Ad ad) {
        	// A received ad replaces the local banner image in the same slot.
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
        	// Falls back to the local banners: 0 plus a 1 ms timer shows banner 1 almost
        	// immediately; Asian-country mode keeps q_banner and asks again after 15 s.
        	adCount = checkAsian ? 5 : 0;
			timerValue = checkAsian ? 15000 : 1;
			setListener = false;
			adview.stopLoading();
			// Ends the worker that is sleeping on the 15 s online delay, so the new timer takes
			// effect right away.
			thread.interrupt();
			thread = new Thread(HomeActivity.this);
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
