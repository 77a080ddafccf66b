/*
 * Fills the localeService field of a TextAreaWithError with an ILocale obtained from a Dagger
 * Provider. create keeps the provider, and each injectMembers call asks it for a value and passes
 * that value to the static setter. The setter can also be called directly with an ILocale already
 * in hand.
 */
package com.fenteno.desktop.base.ui.controls.field.textfields;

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
public final class TextAreaWithError_MembersInjector implements MembersInjector<TextAreaWithError> {
  private final Provider<ILocale> localeServiceProvider;

  private TextAreaWithError_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(TextAreaWithError instance) {
    // The provider is queried on every call rather than at construction, so each injection
    // receives whatever the provider yields at that moment.
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<TextAreaWithError> create(
      Provider<ILocale> localeServiceProvider) {
    return new TextAreaWithError_MembersInjector(localeServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.base.ui.controls.field.textfields.TextAreaWithError.localeService")
  public static void injectLocaleService(TextAreaWithError instance, ILocale localeService) {
    instance.localeService = localeService;
  }
}
