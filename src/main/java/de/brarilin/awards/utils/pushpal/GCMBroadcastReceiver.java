package de.brarilin.awards.utils.pushpal;

import de.renvivex.pushpal.PushPalBroadcastReceiver;

/**
 * BroadcastReceiver for GCM messages.
 */
public class GCMBroadcastReceiver extends PushPalBroadcastReceiver {
	/**
	 * Get the class of the service that handles incoming push messages.
	 * 
	 * @return The class of the service to call
	 */
	@Override
	public Class<?> getServiceClass() {
		// GCMIntentService releases the wake lock through this receiver's completeWakefulIntent.
		return GCMIntentService.class;
	}
}
