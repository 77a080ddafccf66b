/*
 * Builds a SideInfoConferenceController for a SideInfoConferenceFragment the caller supplies,
 * adding a SideInfo container and an ILocale drawn from stored providers. create records the two
 * providers, get resolves them for each new controller, and newInstance performs the construction
 * with the fragment first.
 */
package com.fenteno.desktop.chat.side.childs.conference.controllers;

import com.fenteno.desktop.chat.side.base.controls.SideInfo;
import com.fenteno.desktop.chat.side.childs.conference.fragments.SideInfoConferenceFragment;
import com.fenteno.desktop.services.locale.ILocale;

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
public final class SideInfoConferenceController_Factory {
  private final Provider<SideInfo> containerProvider;

  private final Provider<ILocale> localeServiceProvider;

  private SideInfoConferenceController_Factory(Provider<SideInfo> containerProvider,
      Provider<ILocale> localeServiceProvider) {
    this.containerProvider = containerProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  // Both providers are asked on every call, so whether controllers share a container or a locale
  // service depends on how those bindings are scoped.
  public SideInfoConferenceController get(SideInfoConferenceFragment fragment) {
    return newInstance(fragment, containerProvider.get(), localeServiceProvider.get());
  }

  public static SideInfoConferenceController_Factory create(Provider<SideInfo> containerProvider,
      Provider<ILocale> localeServiceProvider) {
    return new SideInfoConferenceController_Factory(containerProvider, localeServiceProvider);
  }

  // The argument order matches the controller constructor: fragment, container, then locale.
  public static SideInfoConferenceController newInstance(SideInfoConferenceFragment fragment,
      SideInfo container, ILocale localeService) {
    return new SideInfoConferenceController(fragment, container, localeService);
  }
}
