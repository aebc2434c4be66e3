/*
 * Reports the background data setting from ConnectivityManager and can switch mobile data through
 * a reflective call to setMobileDataEnabled. supported is set to false in the constructor, so
 * setEnabled writes nothing. isEnabled reads and caches the setting without checking supported.
 */
package home.solo.plugin.batterysaver.command;

import android.content.Context;
import android.net.ConnectivityManager;

import home.solo.plugin.batterysaver.R;

public final class BackgroundDataCommand extends ToggleCommand
{
	private ConnectivityManager connectivityManager;
    public BackgroundDataCommand(Context context) {
        super(context);
        supported = false;
        connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public final void setEnabled(boolean flag) {
        if(supported)
        {
            try
            {
                // Method.invoke takes its arguments as an Object array, so the flag is boxed.
                // Boolean.TYPE matches a primitive boolean parameter.
                Object obj[] = new Object[1];
                obj[0] = Boolean.valueOf(flag);
                connectivityManager.getClass().getMethod("setMobileDataEnabled", new Class[] {Boolean.TYPE}).invoke(connectivityManager, obj);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }

    }

    @Override
    public final boolean isEnabled() {
        boolean flag;
        flag = connectivityManager.getBackgroundDataSetting();
        super.enabled = flag;
        return flag;
    }

    @Override
	public final String getTitle()
	{
        return context.getString(R.string.mode_newmode_bkdata_switch);
	}

	@Override
	public final String toString() {
		return "BkDataCommand ";
	}
}
