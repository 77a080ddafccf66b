/*
 * Supplies existing DateFieldWithErrorSkin objects with their localeService after construction.
 * create keeps the given ILocale Provider. injectMembers asks it for one value and forwards that
 * value to injectLocaleService, which performs the single field write. Nothing here constructs a
 * skin, so the instance must already exist.
 */
package com.fenteno.desktop.base.ui.controls.field.skins;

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
public final class DateFieldWithErrorSkin_MembersInjector implements MembersInjector<DateFieldWithErrorSkin> {
  private final Provider<ILocale> localeServiceProvider;

  private DateFieldWithErrorSkin_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(DateFieldWithErrorSkin instance) {
    // The value obtained here is not cached by this class, so a later call asks the provider again
    // and may store a different ILocale.
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<DateFieldWithErrorSkin> create(
      Provider<ILocale> localeServiceProvider) {
    return new DateFieldWithErrorSkin_MembersInjector(localeServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.base.ui.controls.field.skins.DateFieldWithErrorSkin.localeService")
  public static void injectLocaleService(DateFieldWithErrorSkin instance, ILocale localeService) {
    instance.localeService = localeService;
  }
}
