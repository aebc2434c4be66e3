/*
 * Application subclass declaring a private static instance field, initially null.
 */
package home.solo.plugin.batterysaver;

import android.app.Application;

public class BatteryApplication  extends Application
{
  private static BatteryApplication instance = null;
}
