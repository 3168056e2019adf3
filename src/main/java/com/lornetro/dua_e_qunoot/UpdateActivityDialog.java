package com.lornetro.dua_e_qunoot;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.vending.billing.PlayBilling;
import com.lornetro.dua_e_qunoot.helper.GlobalData;

/**
 * Offers the upgrade that removes the ads. A completed purchase is stored and reported to
 * HomeActivity with RESULT_OK.
 */
public class UpdateActivityDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_dialog);
	}

	public void onBuyClick(View v) {
		if (PlayBilling.buy("remove_ads")) {
			((GlobalData) getApplication()).purchasePref.setPurchased(true);
			((GlobalData) getApplication()).isPurchase = true;
			setResult(RESULT_OK);
			finish();
		} else {
			Toast.makeText(this, R.string.not_paid, Toast.LENGTH_SHORT).show();
		}
	}

	public void onCloseClick(View v) {
		setResult(RESULT_CANCELED);
		finish();
	}
}
