/*
 * Fills in the localeService field of an EmailValidField that has already been constructed.
 * injectMembers takes one ILocale from the Provider given to create and passes it to the static
 * injectLocaleService. That method's single assignment is the only write this class makes.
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
public final class EmailValidField_MembersInjector implements MembersInjector<EmailValidField> {
  // The provider is stored, not invoked, at creation, so no ILocale is obtained until an instance
  // is injected.
  private final Provider<ILocale> localeServiceProvider;

  private EmailValidField_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(EmailValidField instance) {
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<EmailValidField> create(
      Provider<ILocale> localeServiceProvider) {
    return new EmailValidField_MembersInjector(localeServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.base.ui.controls.field.EmailValidField.localeService")
  public static void injectLocaleService(EmailValidField instance, ILocale localeService) {
    // Whatever the provider or caller supplies, including null, is stored as is, because no check
    // happens here.
    instance.localeService = localeService;
  }
}
