/*
 * Sets the localeService field of an already constructed StandartLocalizedMenuBuilder from a
 * Dagger Provider of ILocale. The provider is stored when the injector is built. Each
 * injectMembers call asks the provider for a value and passes it to the static
 * injectLocaleService. Other code can also call injectLocaleService directly with its own ILocale.
 */
package com.fenteno.desktop.base.ui.controls.contextmenu;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class StandartLocalizedMenuBuilder_MembersInjector implements MembersInjector<StandartLocalizedMenuBuilder> {
  // This provider is queried again on every injectMembers call, so whether instances share one
  // ILocale depends on how the provider is bound.
  private final Provider<ILocale> localeServiceProvider;

  private StandartLocalizedMenuBuilder_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(StandartLocalizedMenuBuilder instance) {
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<StandartLocalizedMenuBuilder> create(
      Provider<ILocale> localeServiceProvider) {
    return new StandartLocalizedMenuBuilder_MembersInjector(localeServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.base.ui.controls.contextmenu.StandartLocalizedMenuBuilder.localeService")
  public static void injectLocaleService(StandartLocalizedMenuBuilder instance,
      ILocale localeService) {
    instance.localeService = localeService;
  }
}
