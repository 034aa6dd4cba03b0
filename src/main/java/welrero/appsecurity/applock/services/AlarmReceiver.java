/*
 * Starts AppCheckService on any broadcast it receives, without reading the intent, so the
 * lock-checking service runs again.
 */
package welrero.appsecurity.applock.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(context,AppCheckService.class);
		context.startService(i);
	}
	
}
