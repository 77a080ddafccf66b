/*
 * Adapts SideInfoClientController_Factory to the SideInfoClientController.Factory interface, so
 * code holding that interface can build a controller from a fragment alone. Each static method
 * wraps one new adapter in an InstanceFactory, which returns that same adapter on every get. One
 * method returns it as a javax.inject.Provider and the other as Dagger's internal Provider.
 */
package com.fenteno.desktop.chat.side.childs.client.controller;

import com.fenteno.desktop.chat.side.childs.client.fragment.SideInfoClientFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SideInfoClientController_Factory_Impl implements SideInfoClientController.Factory {
  private final SideInfoClientController_Factory delegateFactory;

  SideInfoClientController_Factory_Impl(SideInfoClientController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SideInfoClientController create(SideInfoClientFragment sideInfoClientFragment) {
    // Only forwards the call; the SideInfo and ILocale lookups happen inside delegateFactory.get.
    return delegateFactory.get(sideInfoClientFragment);
  }

  public static Provider<SideInfoClientController.Factory> create(
      SideInfoClientController_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoClientController_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SideInfoClientController.Factory> createFactoryProvider(
      SideInfoClientController_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoClientController_Factory_Impl(delegateFactory));
  }
}
