/*
 * Forwards analytics events to an optional plugin class, found by reflection, but only when AdSdk
 * enables the plugin. The class is looked up once, when the singleton is built. Each trackEvent
 * then reads the class's static INSTANCE field and calls its trackEvent(Context, String, Bundle)
 * method, adding the lifetime ad value to the bundle first.
 */
package ads.adapter;

import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import sdk.AdSdk;

/**
 * Proxy event tracking to OxTAPlugin function
 */
public class TaPluginBridge {
  public static volatile TaPluginBridge sInstance;
  public Class<?> pluginClass;

  public TaPluginBridge() {
    try {
      pluginClass = Class.forName("com.adsdk.oxtaplugin.OxTAPlugin");
    } catch (ClassNotFoundException e) {
      // A missing class leaves pluginClass null, which turns every later trackEvent into a no-op.
      ConsentLogger.debug("OxTAPlugin not found");
    }
  }

  public static TaPluginBridge getInstance() {
    if (sInstance == null) {
      synchronized (TaPluginBridge.class) {
        if (sInstance == null) {
          sInstance = new TaPluginBridge();
        }
      }
    }
    return sInstance;
  }

  public void trackEvent(String eventName, Bundle params) {
    if (!AdSdk.getInstance().isTaPluginEnabled()) {
      return;
    }
    if (pluginClass == null) {
      return;
    }
    try {
      Context context = AdSdk.getInstance().getContext();
      Object pluginInstance = pluginClass.getField("INSTANCE").get(null);
      Method trackEventFunction =
          pluginClass.getDeclaredMethod("trackEvent", Context.class, String.class, Bundle.class);
      // The caller's own bundle gains lt_ad_value, and the key stays in it after this call.
      params.putDouble("lt_ad_value", AdSdk.getInstance().getLifetimeAdValue());
      trackEventFunction.invoke(pluginInstance, context, eventName, params);
    } catch (NoSuchFieldException
        | NoSuchMethodException
        | IllegalAccessException
        | InvocationTargetException e) {
      ConsentLogger.error("Internal error in OxTAPlugin:" + e);
    }
  }
}
