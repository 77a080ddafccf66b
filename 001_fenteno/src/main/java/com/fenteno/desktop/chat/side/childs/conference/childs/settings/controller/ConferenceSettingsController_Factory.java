/*
 * Builds a ConferenceSettingsController for a fragment the caller supplies, pairing it with a
 * SideInfo container taken from a stored provider. Callers first get an instance through create,
 * then call get once per controller, and newInstance performs the actual construction.
 */
package com.fenteno.desktop.chat.side.childs.conference.childs.settings.controller;

import com.fenteno.desktop.chat.side.base.controls.SideInfo;
import com.fenteno.desktop.chat.side.childs.conference.childs.settings.fragments.ConferenceSettingsFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ConferenceSettingsController_Factory {
  // Queried on every get call rather than once at construction, so the scope of the SideInfo
  // binding decides whether controllers share one container.
  private final Provider<SideInfo> containerProvider;

  private ConferenceSettingsController_Factory(Provider<SideInfo> containerProvider) {
    this.containerProvider = containerProvider;
  }

  public ConferenceSettingsController get(ConferenceSettingsFragment fragment) {
    return newInstance(fragment, containerProvider.get());
  }

  public static ConferenceSettingsController_Factory create(
      Provider<SideInfo> containerProvider) {
    return new ConferenceSettingsController_Factory(containerProvider);
  }

  public static ConferenceSettingsController newInstance(ConferenceSettingsFragment fragment,
      SideInfo container) {
    return new ConferenceSettingsController(fragment, container);
  }
}
