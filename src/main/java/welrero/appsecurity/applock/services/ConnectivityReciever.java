/*
 * Starts AppCheckService on any broadcast it receives; the intent's action and extras are never
 * read.
 */
package welrero.appsecurity.applock.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectivityReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(context,AppCheckService.class);
		context.startService(i);
	}
}
