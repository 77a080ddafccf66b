/*
 * Adapts ConferenceSettingsController_Factory to the ConferenceSettingsController.Factory
 * interface. Code holding that interface passes only a fragment and receives a controller whose
 * SideInfo the delegate fills in.
 */
package com.fenteno.desktop.chat.side.childs.conference.childs.settings.controller;

import com.fenteno.desktop.chat.side.childs.conference.childs.settings.fragments.ConferenceSettingsFragment;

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
public final class ConferenceSettingsController_Factory_Impl implements ConferenceSettingsController.Factory {
  private final ConferenceSettingsController_Factory delegateFactory;

  ConferenceSettingsController_Factory_Impl(ConferenceSettingsController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ConferenceSettingsController create(ConferenceSettingsFragment fragment) {
    return delegateFactory.get(fragment);
  }

  // Wraps one new adapter in a provider that hands back that same adapter on every get.
  // createFactoryProvider below does the same but returns Dagger's own Provider type instead of
  // javax.inject.Provider.
  public static Provider<ConferenceSettingsController.Factory> create(
      ConferenceSettingsController_Factory delegateFactory) {
    return InstanceFactory.create(new ConferenceSettingsController_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ConferenceSettingsController.Factory> createFactoryProvider(
      ConferenceSettingsController_Factory delegateFactory) {
    return InstanceFactory.create(new ConferenceSettingsController_Factory_Impl(delegateFactory));
  }
}
