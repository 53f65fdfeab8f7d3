// Stand-in for Play billing's product details (see BillingHelper).
package com.pelmedex.common.billing;

public final class SkuDetails {
	private final String price;
	private final String description;

	public SkuDetails(String price, String description) {
		this.price = price;
		this.description = description;
	}

	public String getPrice() {
		return price;
	}

	public String getDescription() {
		return description;
	}
}
