/*
 * Fills the localeService field of an already constructed ExternalAccountBox. injectMembers pulls
 * an ILocale from the stored provider and passes it to the static injectLocaleService, which
 * assigns it.
 */
package com.fenteno.desktop.base.ui.controls;

import com.fenteno.desktop.services.locale.ILocale;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class ExternalAccountBox_MembersInjector implements MembersInjector<ExternalAccountBox> {
  private final Provider<ILocale> localeServiceProvider;

  private ExternalAccountBox_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(ExternalAccountBox instance) {
    // The provider is asked on every injectMembers call, so injecting two boxes calls its get
    // twice.
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<ExternalAccountBox> create(Provider<ILocale> localeServiceProvider) {
    return new ExternalAccountBox_MembersInjector(localeServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.base.ui.controls.ExternalAccountBox.localeService")
  public static void injectLocaleService(ExternalAccountBox instance, ILocale localeService) {
    instance.localeService = localeService;
  }
}
