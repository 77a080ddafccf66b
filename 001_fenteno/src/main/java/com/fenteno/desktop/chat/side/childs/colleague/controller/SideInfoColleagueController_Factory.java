/*
 * Builds SideInfoColleagueController objects from a SideInfoColleagueFragment passed per call plus
 * a SideInfo container and an ILocale from stored providers. get reads both providers on every
 * call and forwards everything to newInstance, which calls the controller constructor.
 */
package com.fenteno.desktop.chat.side.childs.colleague.controller;

import com.fenteno.desktop.chat.side.base.controls.SideInfo;
import com.fenteno.desktop.chat.side.childs.colleague.fragment.SideInfoColleagueFragment;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SideInfoColleagueController_Factory {
  /**
   * Provides the SideInfo container that is passed as the controller's second argument.
   */
  private final Provider<SideInfo> containerProvider;

  private final Provider<ILocale> localeServiceProvider;

  private SideInfoColleagueController_Factory(Provider<SideInfo> containerProvider,
      Provider<ILocale> localeServiceProvider) {
    this.containerProvider = containerProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  /**
   * Reads the container provider before the locale provider. sideInfo is not checked and goes in
   * as the first constructor argument.
   */
  public SideInfoColleagueController get(SideInfoColleagueFragment sideInfo) {
    return newInstance(sideInfo, containerProvider.get(), localeServiceProvider.get());
  }

  public static SideInfoColleagueController_Factory create(Provider<SideInfo> containerProvider,
      Provider<ILocale> localeServiceProvider) {
    return new SideInfoColleagueController_Factory(containerProvider, localeServiceProvider);
  }

  /**
   * Matches the controller constructor order (fragment, container, locale); it can be used
   * directly without providers.
   */
  public static SideInfoColleagueController newInstance(SideInfoColleagueFragment sideInfo,
      SideInfo container, ILocale localeService) {
    return new SideInfoColleagueController(sideInfo, container, localeService);
  }
}
