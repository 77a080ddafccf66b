/*
 * Exposes SideInfoColleagueController_Factory through the SideInfoColleagueController.Factory
 * interface, so code holding that interface can ask for a controller by passing only the colleague
 * fragment.
 */
package com.fenteno.desktop.chat.side.childs.colleague.controller;

import com.fenteno.desktop.chat.side.childs.colleague.fragment.SideInfoColleagueFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SideInfoColleagueController_Factory_Impl implements SideInfoColleagueController.Factory {
  private final SideInfoColleagueController_Factory delegateFactory;

  SideInfoColleagueController_Factory_Impl(
      SideInfoColleagueController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Delegates directly; each call creates a new controller bound to the given fragment.
   */
  @Override
  public SideInfoColleagueController create(SideInfoColleagueFragment sideInfo) {
    return delegateFactory.get(sideInfo);
  }

  /**
   * Wraps a new adapter in an InstanceFactory, so every get on the result returns that adapter
   * instead of building another.
   */
  public static Provider<SideInfoColleagueController.Factory> create(
      SideInfoColleagueController_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoColleagueController_Factory_Impl(delegateFactory));
  }

  /**
   * Same wrapping, returned as Dagger's internal Provider type.
   */
  public static dagger.internal.Provider<SideInfoColleagueController.Factory> createFactoryProvider(
      SideInfoColleagueController_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoColleagueController_Factory_Impl(delegateFactory));
  }
}
