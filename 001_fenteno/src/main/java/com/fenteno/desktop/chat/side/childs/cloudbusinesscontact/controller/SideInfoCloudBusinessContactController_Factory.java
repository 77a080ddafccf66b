/*
 * Builds SideInfoCloudBusinessContactController objects: the caller passes the fragment on each
 * call, and the SideInfo container and ILocale service come from providers held since
 * construction. Callers get an instance through create, then call get once per fragment. Both
 * paths end in newInstance, which is the plain constructor call.
 */
package com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.controller;

import com.fenteno.desktop.chat.side.base.controls.SideInfo;
import com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.fragment.BaseSideInfoBusinessContactFragment;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SideInfoCloudBusinessContactController_Factory {
  /**
   * Asked again on every get, so each controller receives whatever the provider hands out at that
   * moment; nothing is cached here.
   */
  private final Provider<SideInfo> containerProvider;

  private final Provider<ILocale> localeServiceProvider;

  private SideInfoCloudBusinessContactController_Factory(Provider<SideInfo> containerProvider,
      Provider<ILocale> localeServiceProvider) {
    this.containerProvider = containerProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  public SideInfoCloudBusinessContactController get(
      BaseSideInfoBusinessContactFragment fragment) {
    // The fragment argument is passed through unchanged. containerProvider is asked before
    // localeServiceProvider because Java evaluates arguments left to right.
    return newInstance(fragment, containerProvider.get(), localeServiceProvider.get());
  }

  public static SideInfoCloudBusinessContactController_Factory create(
      Provider<SideInfo> containerProvider, Provider<ILocale> localeServiceProvider) {
    return new SideInfoCloudBusinessContactController_Factory(containerProvider, localeServiceProvider);
  }

  public static SideInfoCloudBusinessContactController newInstance(
      BaseSideInfoBusinessContactFragment fragment, SideInfo container, ILocale localeService) {
    return new SideInfoCloudBusinessContactController(fragment, container, localeService);
  }
}
