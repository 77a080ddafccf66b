/*
 * Builds SideInfoCloudColleagueController instances the same way the cloud client controller
 * factory builds its controllers. A SideInfoCloudColleagueFragment is supplied per call, and the
 * SideInfo container and ILocale come from stored providers. create wraps the providers, and get
 * resolves them and delegates to newInstance, which invokes the controller constructor.
 */
package com.fenteno.desktop.chat.side.childs.cloudcolleaguecontact.controller;

import com.fenteno.desktop.chat.side.base.controls.SideInfo;
import com.fenteno.desktop.chat.side.childs.cloudcolleaguecontact.fragment.SideInfoCloudColleagueFragment;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SideInfoCloudColleagueController_Factory {
  private final Provider<SideInfo> containerProvider;

  private final Provider<ILocale> localeServiceProvider;

  private SideInfoCloudColleagueController_Factory(Provider<SideInfo> containerProvider,
      Provider<ILocale> localeServiceProvider) {
    this.containerProvider = containerProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  /**
   * Queries both providers afresh on each call, so repeated calls may or may not share a container
   * or locale, depending on what the providers return.
   */
  public SideInfoCloudColleagueController get(SideInfoCloudColleagueFragment fragment) {
    return newInstance(fragment, containerProvider.get(), localeServiceProvider.get());
  }

  public static SideInfoCloudColleagueController_Factory create(
      Provider<SideInfo> containerProvider, Provider<ILocale> localeServiceProvider) {
    return new SideInfoCloudColleagueController_Factory(containerProvider, localeServiceProvider);
  }

  public static SideInfoCloudColleagueController newInstance(SideInfoCloudColleagueFragment fragment,
      SideInfo container, ILocale localeService) {
    return new SideInfoCloudColleagueController(fragment, container, localeService);
  }
}
