/*
 * Handler that passes every message, whatever its what code, straight to the base Handler
 * implementation.
 */
package home.solo.plugin.batterysaver;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
	
	@Override
	public final void handleMessage(Message message) {
		switch(message.what) {
        default:
        	super.handleMessage(message);
        	break;
        }
	}
}
