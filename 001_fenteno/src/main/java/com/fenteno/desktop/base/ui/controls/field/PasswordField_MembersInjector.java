/*
 * Injects an ILocale into the localeService field of an existing PasswordField. The constructor is
 * private, so instances come only from create, which keeps the Provider. Each injectMembers call
 * draws a value from that provider and routes it through injectLocaleService, so both paths end in
 * the same field assignment.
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
public final class PasswordField_MembersInjector implements MembersInjector<PasswordField> {
  private final Provider<ILocale> localeServiceProvider;

  private PasswordField_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(PasswordField instance) {
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<PasswordField> create(Provider<ILocale> localeServiceProvider) {
    return new PasswordField_MembersInjector(localeServiceProvider);
  }

  // The method is static, so callers already holding an ILocale can set the field without building
  // an injector or a Provider.
  @InjectedFieldSignature("com.fenteno.desktop.base.ui.controls.field.PasswordField.localeService")
  public static void injectLocaleService(PasswordField instance, ILocale localeService) {
    instance.localeService = localeService;
  }
}
