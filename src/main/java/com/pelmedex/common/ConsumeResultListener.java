/*
 * Reports a failed purchase consumption as a stats event. A successful consumption does nothing
 * here, because PurchaseResultListener grants the item before it starts consuming.
 */
package com.pelmedex.common;

import com.pelmedex.common.billing.ConsumeListener;
import com.pelmedex.common.billing.IabResult;
import com.stats.agent.StatsAgent;

final class ConsumeResultListener implements ConsumeListener {
	private ADBaseActivity activity;
	
	ConsumeResultListener(ADBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onConsumeFinished(IabResult result) {
		if (!result.isSuccess()) {
            StatsAgent.onEvent(activity, "comsumeProductErr");
        }
	}
}
