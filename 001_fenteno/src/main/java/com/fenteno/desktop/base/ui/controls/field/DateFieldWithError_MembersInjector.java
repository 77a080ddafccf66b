/*
 * Assigns the localeService field of an existing DateFieldWithError instance. create wraps an
 * ILocale Provider. injectMembers pulls one ILocale from it per call and delegates to
 * injectLocaleService, a plain field assignment that overwrites any earlier value.
 */
package com.fenteno.desktop.base.ui.controls.field;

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
public final class DateFieldWithError_MembersInjector implements MembersInjector<DateFieldWithError> {
  private final Provider<ILocale> localeServiceProvider;

  private DateFieldWithError_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(DateFieldWithError instance) {
    // The provider is asked again on every call rather than once when the injector is built.
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<DateFieldWithError> create(
      Provider<ILocale> localeServiceProvider) {
    return new DateFieldWithError_MembersInjector(localeServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.base.ui.controls.field.DateFieldWithError.localeService")
  public static void injectLocaleService(DateFieldWithError instance, ILocale localeService) {
    // Writing the field directly requires localeService to be non-private and visible from this
    // package; the annotation's string names that exact field.
    instance.localeService = localeService;
  }
}
