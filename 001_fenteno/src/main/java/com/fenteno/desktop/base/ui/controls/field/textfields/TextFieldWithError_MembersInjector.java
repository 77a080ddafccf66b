/*
 * Sets the localeService field of a TextFieldWithError from a Dagger Provider of ILocale. The
 * private constructor is reached only through create, which stores the provider. injectMembers
 * then reads one value from it and hands the write to the static injectLocaleService.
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
public final class TextFieldWithError_MembersInjector implements MembersInjector<TextFieldWithError> {
  private final Provider<ILocale> localeServiceProvider;

  private TextFieldWithError_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(TextFieldWithError instance) {
    // Nothing is checked for null here: a null instance makes the field write in
    // injectLocaleService throw NullPointerException.
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<TextFieldWithError> create(
      Provider<ILocale> localeServiceProvider) {
    return new TextFieldWithError_MembersInjector(localeServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.base.ui.controls.field.textfields.TextFieldWithError.localeService")
  public static void injectLocaleService(TextFieldWithError instance, ILocale localeService) {
    instance.localeService = localeService;
  }
}
