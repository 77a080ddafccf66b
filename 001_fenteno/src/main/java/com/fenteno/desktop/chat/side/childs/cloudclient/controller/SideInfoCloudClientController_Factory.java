/*
 * Builds SideInfoCloudClientController instances from two kinds of input. The fragment arrives at
 * call time, while the SideInfo container and ILocale come from providers held since construction.
 * create stores the two providers, and get resolves them on each call and forwards everything to
 * newInstance, which calls the controller constructor directly.
 */
package com.fenteno.desktop.chat.side.childs.cloudclient.controller;

import com.fenteno.desktop.chat.side.base.controls.SideInfo;
import com.fenteno.desktop.chat.side.childs.cloudclient.fragment.SideInfoCloudClientFragment;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SideInfoCloudClientController_Factory {
  private final Provider<SideInfo> containerProvider;

  private final Provider<ILocale> localeServiceProvider;

  /**
   * Private, so the only way to obtain this factory is create; the providers are kept as given,
   * without null checks.
   */
  private SideInfoCloudClientController_Factory(Provider<SideInfo> containerProvider,
      Provider<ILocale> localeServiceProvider) {
    this.containerProvider = containerProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  /**
   * Both providers are queried again on every call, so each controller gets whatever they yield at
   * that moment; the fragment is forwarded as given.
   */
  public SideInfoCloudClientController get(SideInfoCloudClientFragment fragment) {
    return newInstance(fragment, containerProvider.get(), localeServiceProvider.get());
  }

  public static SideInfoCloudClientController_Factory create(Provider<SideInfo> containerProvider,
      Provider<ILocale> localeServiceProvider) {
    return new SideInfoCloudClientController_Factory(containerProvider, localeServiceProvider);
  }

  public static SideInfoCloudClientController newInstance(SideInfoCloudClientFragment fragment,
      SideInfo container, ILocale localeService) {
    return new SideInfoCloudClientController(fragment, container, localeService);
  }
}
