/*
 * Creates ConferenceMemberInfoController objects from a member info fragment given by the caller,
 * plus a SideInfo container and a locale service from injected providers.
 * ConferenceMemberInfoController_Factory_Impl exposes this through the controller's Factory
 * interface, so callers pass only the fragment.
 */
package com.fenteno.desktop.chat.side.childs.conference.childs.memberpage.controller;

import com.fenteno.desktop.chat.side.base.controls.SideInfo;
import com.fenteno.desktop.chat.side.childs.conference.childs.memberpage.fragment.ConferenceMemberInfoFragment;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ConferenceMemberInfoController_Factory {
  private final Provider<SideInfo> containerProvider;

  private final Provider<ILocale> localeServiceProvider;

  private ConferenceMemberInfoController_Factory(Provider<SideInfo> containerProvider,
      Provider<ILocale> localeServiceProvider) {
    this.containerProvider = containerProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  /**
   * Both providers are read at call time, container first and then locale, and passed with the
   * fragment to newInstance in constructor order.
   */
  public ConferenceMemberInfoController get(ConferenceMemberInfoFragment fragment) {
    return newInstance(fragment, containerProvider.get(), localeServiceProvider.get());
  }

  public static ConferenceMemberInfoController_Factory create(
      Provider<SideInfo> containerProvider, Provider<ILocale> localeServiceProvider) {
    return new ConferenceMemberInfoController_Factory(containerProvider, localeServiceProvider);
  }

  /**
   * Static, so a controller can also be built from values already in hand without any provider;
   * the arguments go straight to the constructor in the same order.
   */
  public static ConferenceMemberInfoController newInstance(ConferenceMemberInfoFragment fragment,
      SideInfo container, ILocale localeService) {
    return new ConferenceMemberInfoController(fragment, container, localeService);
  }
}
