/*
 * Fills the locale and log-service fields of an existing VoiceCallFragment from two providers
 * stored at construction. create builds the injector, and injectMembers then pulls one value from
 * each provider and passes it to the static inject methods, which assign the fields directly.
 * Those static methods can also be called on their own with values already in hand.
 */
package com.fenteno.media.ui.voicecallnew.fragments;

import com.fenteno.desktop.logger.ILogService;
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
public final class VoiceCallFragment_MembersInjector implements MembersInjector<VoiceCallFragment> {
  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private VoiceCallFragment_MembersInjector(Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public void injectMembers(VoiceCallFragment instance) {
    injectLocaleService(instance, localeServiceProvider.get());
    injectLogService(instance, logServiceProvider.get());
  }

  public static MembersInjector<VoiceCallFragment> create(Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider) {
    return new VoiceCallFragment_MembersInjector(localeServiceProvider, logServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.media.ui.voicecallnew.fragments.VoiceCallFragment.localeService")
  public static void injectLocaleService(VoiceCallFragment instance, ILocale localeService) {
    instance.localeService = localeService;
  }

  @InjectedFieldSignature("com.fenteno.media.ui.voicecallnew.fragments.VoiceCallFragment.logService")
  public static void injectLogService(VoiceCallFragment instance, ILogService logService) {
    instance.logService = logService;
  }
}
