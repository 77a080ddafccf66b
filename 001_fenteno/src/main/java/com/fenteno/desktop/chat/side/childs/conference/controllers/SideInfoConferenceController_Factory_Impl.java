/*
 * Lets holders of the SideInfoConferenceController.Factory interface create a controller from just
 * a fragment, with SideInfoConferenceController_Factory supplying the container and the locale.
 * Both static helpers return a provider bound to one fixed adapter instance.
 */
package com.fenteno.desktop.chat.side.childs.conference.controllers;

import com.fenteno.desktop.chat.side.childs.conference.fragments.SideInfoConferenceFragment;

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
public final class SideInfoConferenceController_Factory_Impl implements SideInfoConferenceController.Factory {
  private final SideInfoConferenceController_Factory delegateFactory;

  SideInfoConferenceController_Factory_Impl(
      SideInfoConferenceController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  // The adapter keeps no state of its own beyond the delegate, and each call yields a new
  // controller from the delegate's get.
  @Override
  public SideInfoConferenceController create(SideInfoConferenceFragment fragment) {
    return delegateFactory.get(fragment);
  }

  public static Provider<SideInfoConferenceController.Factory> create(
      SideInfoConferenceController_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoConferenceController_Factory_Impl(delegateFactory));
  }

  // Dagger-typed twin of create above, wrapping an equivalent adapter.
  public static dagger.internal.Provider<SideInfoConferenceController.Factory> createFactoryProvider(
      SideInfoConferenceController_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoConferenceController_Factory_Impl(delegateFactory));
  }
}
