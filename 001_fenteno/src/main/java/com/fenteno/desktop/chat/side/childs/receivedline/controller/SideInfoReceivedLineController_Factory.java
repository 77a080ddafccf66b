/*
 * Builds SideInfoReceivedLineController objects from a caller-given SideInfoReceivedLineFragment
 * plus a SideInfo container and an ILocale drawn from providers. create stores the two providers.
 * get reads both on each call and passes them, after the fragment, to newInstance, the one place
 * the constructor runs.
 */
package com.fenteno.desktop.chat.side.childs.receivedline.controller;

import com.fenteno.desktop.chat.side.base.controls.SideInfo;
import com.fenteno.desktop.chat.side.childs.receivedline.fragment.SideInfoReceivedLineFragment;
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
    "rawtypes"
})
public final class SideInfoReceivedLineController_Factory {
  private final Provider<SideInfo> containerProvider;

  private final Provider<ILocale> localeServiceProvider;

  private SideInfoReceivedLineController_Factory(Provider<SideInfo> containerProvider,
      Provider<ILocale> localeServiceProvider) {
    this.containerProvider = containerProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  // Both providers are read on every call, so each controller gets whatever the container and
  // locale bindings yield at that moment; the fragment is passed through without checks.
  public SideInfoReceivedLineController get(SideInfoReceivedLineFragment sideInfoReceivedLineFragment) {
    return newInstance(sideInfoReceivedLineFragment, containerProvider.get(), localeServiceProvider.get());
  }

  public static SideInfoReceivedLineController_Factory create(
      Provider<SideInfo> containerProvider, Provider<ILocale> localeServiceProvider) {
    return new SideInfoReceivedLineController_Factory(containerProvider, localeServiceProvider);
  }

  public static SideInfoReceivedLineController newInstance(
      SideInfoReceivedLineFragment sideInfoReceivedLineFragment, SideInfo container,
      ILocale localeService) {
    return new SideInfoReceivedLineController(sideInfoReceivedLineFragment, container, localeService);
  }
}
