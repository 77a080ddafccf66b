/*
 * Implements SideInfoCommonGroupController.Factory by forwarding create(fragment) to a wrapped
 * SideInfoCommonGroupController_Factory. Code that holds only the interface can then build a
 * controller for a given fragment without seeing the controller's other dependencies.
 */
package com.fenteno.desktop.chat.side.childs.commongroups.controller;

import com.fenteno.desktop.chat.side.childs.commongroups.fragment.SideInfoCommonGroupFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SideInfoCommonGroupController_Factory_Impl implements SideInfoCommonGroupController.Factory {
  private final SideInfoCommonGroupController_Factory delegateFactory;

  SideInfoCommonGroupController_Factory_Impl(SideInfoCommonGroupController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SideInfoCommonGroupController create(SideInfoCommonGroupFragment fragment) {
    return delegateFactory.get(fragment);
  }

  public static Provider<SideInfoCommonGroupController.Factory> create(
      SideInfoCommonGroupController_Factory delegateFactory) {
    // Each call builds a separate adapter around the same delegate and wraps it, so the returned
    // provider always yields that one adapter.
    return InstanceFactory.create(new SideInfoCommonGroupController_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SideInfoCommonGroupController.Factory> createFactoryProvider(
      SideInfoCommonGroupController_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoCommonGroupController_Factory_Impl(delegateFactory));
  }
}
