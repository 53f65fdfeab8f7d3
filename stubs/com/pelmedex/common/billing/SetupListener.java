// Stand-in for Play billing's SetupListener (see BillingHelper).
package com.pelmedex.common.billing;

public interface SetupListener {
	void onSetupFinished(IabResult result);
}
