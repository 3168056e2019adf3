// Stand-in for the AdMob SDK (com.google.ads), which no registry here serves. There is no ad
// server: every request is answered, on the main thread, with no ad (NO_FILL).
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View implements Ad {

	private AdListener listener;
	private final Runnable noFill = new Runnable() {
		@Override
		public void run() {
			listener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NO_FILL);
		}
	};

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		stopLoading();
		post(noFill);
	}

	@Override
	public void stopLoading() {
		removeCallbacks(noFill);
	}
}
