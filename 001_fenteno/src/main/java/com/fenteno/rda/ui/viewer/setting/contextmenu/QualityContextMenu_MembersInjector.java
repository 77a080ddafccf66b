/*
 * Gives an existing QualityContextMenu its localeService: create keeps the locale provider, and
 * each injectMembers call takes a fresh get() from it and stores the result through
 * injectLocaleService.
 */
package com.fenteno.rda.ui.viewer.setting.contextmenu;

import com.fenteno.desktop.services.locale.ILocale;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class QualityContextMenu_MembersInjector implements MembersInjector<QualityContextMenu> {
  private final Provider<ILocale> localeServiceProvider;

  private QualityContextMenu_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(QualityContextMenu instance) {
    // The provider is asked again on every call, so whether injecting the same menu twice stores
    // the same object is up to the provider.
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<QualityContextMenu> create(
      Provider<ILocale> localeServiceProvider) {
    return new QualityContextMenu_MembersInjector(localeServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.rda.ui.viewer.setting.contextmenu.QualityContextMenu.localeService")
  public static void injectLocaleService(QualityContextMenu instance, ILocale localeService) {
    instance.localeService = localeService;
  }
}
