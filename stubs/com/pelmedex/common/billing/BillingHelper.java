// Stand-in for Google Play in-app billing, which is not reachable here. Setup succeeds; the
// inventory query fails unless a test's own call gave the products' details; a purchase ends
// cancelled and unpaid unless a test's own call marked it paid; consuming succeeds.
package com.pelmedex.common.billing;

import android.app.Activity;
import android.content.Context;

import java.util.List;

public final class BillingHelper {
	private static Inventory offered = null;
	private static boolean nextPaid = false;

	public BillingHelper(Context context, String key) {
	}

	public static void setAnswers(Inventory inventory, boolean nextPurchasePaid) {
		offered = inventory;
		nextPaid = nextPurchasePaid;
	}

	public void startSetup(SetupListener listener) {
		listener.onSetupFinished(new IabResult(0, "Setup successful"));
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> skus, List<String> subSkus,
			InventoryListener listener) {
		listener.onQueryInventoryFinished(offered != null ? new IabResult(0, "Inventory loaded")
				: new IabResult(3, "Billing service unavailable"), offered);
	}

	public void launchPurchaseFlow(Activity activity, String sku, String type, List<String> oldSkus,
			int requestCode, PurchaseListener listener, String payload) {
		boolean paid = nextPaid;
		nextPaid = false;
		listener.onPurchaseFinished(paid ? new IabResult(0, "Purchase successful")
				: new IabResult(1, "User cancelled"), paid ? new Purchase(sku) : null);
	}

	public void consumeAsync(Purchase purchase, ConsumeListener listener) {
		listener.onConsumeFinished(new IabResult(0, "Consumed " + purchase.getSku()));
	}

	public void dispose() {
	}
}
