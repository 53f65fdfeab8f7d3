// Stand-in for Play billing's purchase (see BillingHelper).
package com.pelmedex.common.billing;

public final class Purchase {
	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
