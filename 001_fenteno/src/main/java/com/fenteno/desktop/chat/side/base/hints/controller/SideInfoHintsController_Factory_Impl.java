/*
 * Exposes SideInfoHintsController_Factory through the SideInfoHintsController.Factory interface. A
 * caller holding only that interface passes the fragment to create(), and the call goes straight
 * to the wrapped factory's get(fragment). The two static helpers each wrap one adapter in
 * InstanceFactory and differ only in the Provider type they return.
 */
package com.fenteno.desktop.chat.side.base.hints.controller;

import com.fenteno.desktop.chat.side.base.hints.fragment.SideInfoHintsFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SideInfoHintsController_Factory_Impl implements SideInfoHintsController.Factory {
  private final SideInfoHintsController_Factory delegateFactory;

  SideInfoHintsController_Factory_Impl(SideInfoHintsController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SideInfoHintsController create(SideInfoHintsFragment fragment) {
    return delegateFactory.get(fragment);
  }

  public static Provider<SideInfoHintsController.Factory> create(
      SideInfoHintsController_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoHintsController_Factory_Impl(delegateFactory));
  }

  /**
   * Returns Dagger's internal Provider type, whereas create(SideInfoHintsController_Factory)
   * returns the javax.inject one; both hold one shared adapter.
   */
  public static dagger.internal.Provider<SideInfoHintsController.Factory> createFactoryProvider(
      SideInfoHintsController_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoHintsController_Factory_Impl(delegateFactory));
  }
}
