// Stand-in for Play billing's ConsumeListener (see BillingHelper).
package com.pelmedex.common.billing;

public interface ConsumeListener {
	void onConsumeFinished(IabResult result);
}
