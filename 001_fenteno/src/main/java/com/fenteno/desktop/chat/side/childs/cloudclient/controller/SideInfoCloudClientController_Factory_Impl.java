/*
 * Adapts SideInfoCloudClientController_Factory to the SideInfoCloudClientController.Factory
 * interface, so a holder of that interface builds a controller by passing only the fragment. Both
 * static methods wrap one new adapter in an InstanceFactory, whose provider returns that same
 * adapter on every get.
 */
package com.fenteno.desktop.chat.side.childs.cloudclient.controller;

import com.fenteno.desktop.chat.side.childs.cloudclient.fragment.SideInfoCloudClientFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SideInfoCloudClientController_Factory_Impl implements SideInfoCloudClientController.Factory {
  private final SideInfoCloudClientController_Factory delegateFactory;

  SideInfoCloudClientController_Factory_Impl(SideInfoCloudClientController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SideInfoCloudClientController create(SideInfoCloudClientFragment fragment) {
    return delegateFactory.get(fragment);
  }

  /**
   * Returns the javax.inject Provider type; createFactoryProvider below builds an identical
   * adapter typed as dagger.internal.Provider.
   */
  public static Provider<SideInfoCloudClientController.Factory> create(SideInfoCloudClientController_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoCloudClientController_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SideInfoCloudClientController.Factory> createFactoryProvider(SideInfoCloudClientController_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoCloudClientController_Factory_Impl(delegateFactory));
  }
}
