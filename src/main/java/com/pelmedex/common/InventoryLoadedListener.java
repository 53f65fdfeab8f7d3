/*
 * Turns the result of a billing inventory query into the product list shown by the activity's
 * store adapter. On failure it falls back to the activity's own store items and clears its
 * play-services flag. On success it builds four products in a fixed order: ten, twenty-five and
 * seventy coins, then no-ads. Each product gets its price and description from that SKU's details.
 */
package com.pelmedex.common;

import com.pelmedex.common.billing.IabResult;
import com.pelmedex.common.billing.Inventory;
import com.pelmedex.common.billing.InventoryListener;

import java.util.ArrayList;
import java.util.List;

final class InventoryLoadedListener implements InventoryListener {
	private ADBaseActivity activity;
	
	InventoryLoadedListener(ADBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        // Returning here stops the fallback list from being replaced by the code below.
        if (result.isFailure()) {
        	activity.fillStoreItems();
        	activity.clearPlayServicesFlag(false);
        	
        	return;
        }

        List<StoreProduct> items = new ArrayList<StoreProduct>();
        // Each entry needs its own StoreProduct because the list holds references. Reusing one
        // object would make every row show the last SKU.
        StoreProduct product = new StoreProduct(activity);
        
        // The getSkuDetails result is used directly, so each of the four SKUs must be present in
        // the inventory.
        product.price = inventory.getSkuDetails(ADBaseActivity.PRODUCT_TEN_COINS).getPrice();
       	product.description = inventory.getSkuDetails(ADBaseActivity.PRODUCT_TEN_COINS).getDescription();
       	product.sku = ADBaseActivity.PRODUCT_TEN_COINS;
       	
       	items.add(product);
       	
       	product = new StoreProduct(activity);
       	product.price = inventory.getSkuDetails(ADBaseActivity.PRODUCT_TWENTY_FIVE_COINS).getPrice();
       	product.description = inventory.getSkuDetails(ADBaseActivity.PRODUCT_TWENTY_FIVE_COINS).getDescription();
       	product.sku = ADBaseActivity.PRODUCT_TWENTY_FIVE_COINS;
       	
       	items.add(product);
       	
       	product = new StoreProduct(activity);
       	product.price = inventory.getSkuDetails(ADBaseActivity.PRODUCT_SEVENTY_COINS).getPrice();
       	product.description = inventory.getSkuDetails(ADBaseActivity.PRODUCT_SEVENTY_COINS).getDescription();
       	product.sku = ADBaseActivity.PRODUCT_SEVENTY_COINS;
       	
       	items.add(product);
       	
       	product = new StoreProduct(activity);
        product.price = inventory.getSkuDetails(ADBaseActivity.PRODUCT_NO_ADS).getPrice();
        product.description = inventory.getSkuDetails(ADBaseActivity.PRODUCT_NO_ADS).getDescription();
        product.sku = ADBaseActivity.PRODUCT_NO_ADS;
        
        items.add(product);
       	
       	// setItems also notifies the adapter, so the store list redraws with these rows.
       	activity.storeAdapter.setItems(items);
    }
}
