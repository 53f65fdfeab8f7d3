// Stand-in for Play billing's inventory (see BillingHelper): the products' details by id.
package com.pelmedex.common.billing;

import java.util.Map;

public final class Inventory {
	private final Map<String, SkuDetails> details;

	public Inventory(Map<String, SkuDetails> details) {
		this.details = details;
	}

	public SkuDetails getSkuDetails(String sku) {
		return details.get(sku);
	}
}
