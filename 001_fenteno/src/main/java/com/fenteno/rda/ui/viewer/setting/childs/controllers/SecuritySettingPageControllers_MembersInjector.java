/*
 * Sets localeService on a SecuritySettingPageControllers after construction, taking the value from
 * the one ILocale provider passed to create. injectMembers is the usual path, while the public
 * static setter lets a caller put in a value of its own.
 */
package com.fenteno.rda.ui.viewer.setting.childs.controllers;

import com.fenteno.desktop.services.locale.ILocale;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class SecuritySettingPageControllers_MembersInjector implements MembersInjector<SecuritySettingPageControllers> {
  private final Provider<ILocale> localeServiceProvider;

  private SecuritySettingPageControllers_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(SecuritySettingPageControllers instance) {
    // Each call queries the provider again instead of reusing an earlier result.
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<SecuritySettingPageControllers> create(
      Provider<ILocale> localeServiceProvider) {
    return new SecuritySettingPageControllers_MembersInjector(localeServiceProvider);
  }

  /**
   * The annotation names the field this setter assigns.
   */
  @InjectedFieldSignature("com.fenteno.rda.ui.viewer.setting.childs.controllers.SecuritySettingPageControllers.localeService")
  public static void injectLocaleService(SecuritySettingPageControllers instance,
      ILocale localeService) {
    instance.localeService = localeService;
  }
}
