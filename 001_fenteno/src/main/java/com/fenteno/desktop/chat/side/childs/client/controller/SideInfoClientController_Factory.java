/*
 * Builds SideInfoClientController objects from a SideInfoClientFragment given by the caller, plus
 * a SideInfo container and an ILocale service taken from Dagger providers.
 * SideInfoClientController_Factory_Impl wraps an instance of this class and forwards to get. So
 * the caller supplies only the fragment, and the other two values come from the dependency graph.
 */
package com.fenteno.desktop.chat.side.childs.client.controller;

import com.fenteno.desktop.chat.side.base.controls.SideInfo;
import com.fenteno.desktop.chat.side.childs.client.fragment.SideInfoClientFragment;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SideInfoClientController_Factory {
  /**
   * Queried again on every get call, so whether callers share one SideInfo depends on how that
   * binding is scoped.
   */
  private final Provider<SideInfo> containerProvider;

  private final Provider<ILocale> localeServiceProvider;

  private SideInfoClientController_Factory(Provider<SideInfo> containerProvider,
      Provider<ILocale> localeServiceProvider) {
    this.containerProvider = containerProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  /**
   * Resolves both providers afresh, then delegates to newInstance, so the fragment is the only
   * input that changes per call.
   */
  public SideInfoClientController get(SideInfoClientFragment sideInfoClientFragment) {
    return newInstance(sideInfoClientFragment, containerProvider.get(), localeServiceProvider.get());
  }

  /**
   * Takes providers rather than instances, so neither dependency is resolved until get runs.
   */
  public static SideInfoClientController_Factory create(Provider<SideInfo> containerProvider,
      Provider<ILocale> localeServiceProvider) {
    return new SideInfoClientController_Factory(containerProvider, localeServiceProvider);
  }

  public static SideInfoClientController newInstance(SideInfoClientFragment sideInfoClientFragment,
      SideInfo container, ILocale localeService) {
    return new SideInfoClientController(sideInfoClientFragment, container, localeService);
  }
}
