/*
 * Creates SideInfoCloudReceivedLineController objects from a fragment given at call time plus a
 * SideInfo container and a locale service taken from providers. create stores the two providers;
 * get then pulls both, container first, and hands everything to newInstance, which calls the
 * controller constructor.
 */
package com.fenteno.desktop.chat.side.childs.cloudreceivedline.controller;

import com.fenteno.desktop.chat.side.base.controls.SideInfo;
import com.fenteno.desktop.chat.side.childs.cloudreceivedline.fragment.SideInfoCloudReceivedLineFragment;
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
    "KotlinInternalInJava",
    "cast"
})
public final class SideInfoCloudReceivedLineController_Factory {
  private final Provider<SideInfo> containerProvider;

  private final Provider<ILocale> localeServiceProvider;

  private SideInfoCloudReceivedLineController_Factory(Provider<SideInfo> containerProvider,
      Provider<ILocale> localeServiceProvider) {
    this.containerProvider = containerProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  // Both providers are read anew on each call, so controllers share a container or locale only if
  // those bindings make it so.
  public SideInfoCloudReceivedLineController get(SideInfoCloudReceivedLineFragment fragment) {
    return newInstance(fragment, containerProvider.get(), localeServiceProvider.get());
  }

  public static SideInfoCloudReceivedLineController_Factory create(
      Provider<SideInfo> containerProvider, Provider<ILocale> localeServiceProvider) {
    return new SideInfoCloudReceivedLineController_Factory(containerProvider, localeServiceProvider);
  }

  // Static path for callers that already hold the container and locale; the fragment stays first
  // to match the constructor's parameter order.
  public static SideInfoCloudReceivedLineController newInstance(
      SideInfoCloudReceivedLineFragment fragment, SideInfo container, ILocale localeService) {
    return new SideInfoCloudReceivedLineController(fragment, container, localeService);
  }
}
