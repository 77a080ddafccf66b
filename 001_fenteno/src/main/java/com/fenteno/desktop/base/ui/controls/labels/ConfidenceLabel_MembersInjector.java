/*
 * Gives a ConfidenceLabel its ILocale by assigning the localeService field from a Dagger Provider.
 * Callers build the injector through create and then call injectMembers on each label. That call
 * fetches one ILocale and stores it through injectLocaleService.
 */
package com.fenteno.desktop.base.ui.controls.labels;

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
public final class ConfidenceLabel_MembersInjector implements MembersInjector<ConfidenceLabel> {
  private final Provider<ILocale> localeServiceProvider;

  private ConfidenceLabel_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(ConfidenceLabel instance) {
    // Calling this again on the same label replaces the earlier localeService with a new value
    // taken from the provider.
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<ConfidenceLabel> create(
      Provider<ILocale> localeServiceProvider) {
    return new ConfidenceLabel_MembersInjector(localeServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.base.ui.controls.labels.ConfidenceLabel.localeService")
  public static void injectLocaleService(ConfidenceLabel instance, ILocale localeService) {
    instance.localeService = localeService;
  }
}
