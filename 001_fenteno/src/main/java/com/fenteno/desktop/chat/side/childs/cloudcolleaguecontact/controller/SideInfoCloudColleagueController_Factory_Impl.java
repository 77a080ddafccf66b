/*
 * Adapts SideInfoCloudColleagueController_Factory to the SideInfoCloudColleagueController.Factory
 * interface, so callers pass only the fragment. Each static method wraps a new adapter in an
 * InstanceFactory, whose provider always returns that single adapter.
 */
package com.fenteno.desktop.chat.side.childs.cloudcolleaguecontact.controller;

import com.fenteno.desktop.chat.side.childs.cloudcolleaguecontact.fragment.SideInfoCloudColleagueFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SideInfoCloudColleagueController_Factory_Impl implements SideInfoCloudColleagueController.Factory {
  private final SideInfoCloudColleagueController_Factory delegateFactory;

  SideInfoCloudColleagueController_Factory_Impl(
      SideInfoCloudColleagueController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SideInfoCloudColleagueController create(SideInfoCloudColleagueFragment fragment) {
    // Forwards straight to the delegate's get, which resolves the container and locale providers
    // for this call.
    return delegateFactory.get(fragment);
  }

  public static Provider<SideInfoCloudColleagueController.Factory> create(SideInfoCloudColleagueController_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoCloudColleagueController_Factory_Impl(delegateFactory));
  }

  /**
   * Same adapter as create above, but exposed as dagger.internal.Provider instead of the
   * javax.inject type.
   */
  public static dagger.internal.Provider<SideInfoCloudColleagueController.Factory> createFactoryProvider(
      SideInfoCloudColleagueController_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoCloudColleagueController_Factory_Impl(delegateFactory));
  }
}
