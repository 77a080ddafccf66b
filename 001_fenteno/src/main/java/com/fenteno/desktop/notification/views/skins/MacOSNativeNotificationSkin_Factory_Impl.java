/*
 * Bridges MacOSNativeNotificationSkin_Factory to the MacOSNativeNotificationSkin.Factory
 * interface. Code holding that interface can build a skin from a control while the emoji
 * dependencies stay behind the delegate.
 */
package com.fenteno.desktop.notification.views.skins;

import com.fenteno.desktop.notification.views.NotificationControl;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class MacOSNativeNotificationSkin_Factory_Impl implements MacOSNativeNotificationSkin.Factory {
  private final MacOSNativeNotificationSkin_Factory delegateFactory;

  MacOSNativeNotificationSkin_Factory_Impl(MacOSNativeNotificationSkin_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Passes the control through unchanged. A null control is not checked here and reaches the
   * skin's constructor as it is.
   */
  @Override
  public MacOSNativeNotificationSkin create(NotificationControl control) {
    return delegateFactory.get(control);
  }

  /**
   * Both static methods return an InstanceFactory around one new Impl, typed either as
   * javax.inject.Provider or as dagger.internal.Provider.
   */
  public static Provider<MacOSNativeNotificationSkin.Factory> create(
      MacOSNativeNotificationSkin_Factory delegateFactory) {
    return InstanceFactory.create(new MacOSNativeNotificationSkin_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<MacOSNativeNotificationSkin.Factory> createFactoryProvider(
      MacOSNativeNotificationSkin_Factory delegateFactory) {
    return InstanceFactory.create(new MacOSNativeNotificationSkin_Factory_Impl(delegateFactory));
  }
}
