/*
 * A plain holder for one store row's SKU, description and price, filled in field by field after
 * construction.
 */
package com.pelmedex.common;

final class StoreProduct {
	public String sku;
	public String description;
	public String price;
	
	StoreProduct(ADBaseActivity activity) {
		
	}
}
