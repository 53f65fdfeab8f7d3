/*
 * Wraps an activity in name only; the constructor stores nothing.
 */
package com.pelmedex.common;

final class ActivityCallback {

	ActivityCallback(ADBaseActivity activity) {
	}
}
