/*
 * Sets two fields on a ThemeChooseButton: its screen DPI change listener and its localeService.
 * create takes one Dagger Provider for each, and injectMembers reads a value from both and writes
 * them through the matching static setters. Per its field signature, the DPI listener field
 * belongs to ThemeChooseButton itself, so its setter is defined here instead of coming from
 * another injector.
 */
package com.fenteno.desktop.base.ui.controls.radio;

import com.fenteno.desktop.dpi.IScreenDpiChangeListener;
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
public final class ThemeChooseButton_MembersInjector implements MembersInjector<ThemeChooseButton> {
  private final Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider;

  private final Provider<ILocale> localeServiceProvider;

  private ThemeChooseButton_MembersInjector(
      Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider,
      Provider<ILocale> localeServiceProvider) {
    this.screenDpiChangeListenerProvider = screenDpiChangeListenerProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(ThemeChooseButton instance) {
    // The listener is set before the locale. Each provider is queried once per call, so two
    // injections of the same button can receive different objects if a provider returns new ones.
    injectScreenDpiChangeListener(instance, screenDpiChangeListenerProvider.get());
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<ThemeChooseButton> create(
      Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider,
      Provider<ILocale> localeServiceProvider) {
    return new ThemeChooseButton_MembersInjector(screenDpiChangeListenerProvider, localeServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.base.ui.controls.radio.ThemeChooseButton.screenDpiChangeListener")
  public static void injectScreenDpiChangeListener(ThemeChooseButton instance,
      IScreenDpiChangeListener screenDpiChangeListener) {
    instance.screenDpiChangeListener = screenDpiChangeListener;
  }

  @InjectedFieldSignature("com.fenteno.desktop.base.ui.controls.radio.ThemeChooseButton.localeService")
  public static void injectLocaleService(ThemeChooseButton instance, ILocale localeService) {
    instance.localeService = localeService;
  }
}
