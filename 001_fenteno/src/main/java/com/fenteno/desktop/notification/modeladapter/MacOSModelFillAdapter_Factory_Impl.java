/*
 * Exposes MacOSModelFillAdapter_Factory through the MacOSModelFillAdapter.Factory interface.
 * create() takes no arguments and returns delegateFactory.get(), which is a new adapter on each
 * call.
 */
package com.fenteno.desktop.notification.modeladapter;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class MacOSModelFillAdapter_Factory_Impl implements MacOSModelFillAdapter.Factory {
  private final MacOSModelFillAdapter_Factory delegateFactory;

  MacOSModelFillAdapter_Factory_Impl(MacOSModelFillAdapter_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MacOSModelFillAdapter create() {
    return delegateFactory.get();
  }

  /**
   * The returned InstanceFactory holds a single Impl, so all users of this Provider share one
   * Factory object while still receiving distinct adapters.
   */
  public static Provider<MacOSModelFillAdapter.Factory> create(
      MacOSModelFillAdapter_Factory delegateFactory) {
    return InstanceFactory.create(new MacOSModelFillAdapter_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<MacOSModelFillAdapter.Factory> createFactoryProvider(
      MacOSModelFillAdapter_Factory delegateFactory) {
    return InstanceFactory.create(new MacOSModelFillAdapter_Factory_Impl(delegateFactory));
  }
}
