/*
 * Injects three dependencies into a SelectableLabel: a screen DPI change listener and a log
 * service, both written through the static setters of BaseCanvas_MembersInjector, plus the label's
 * own localeService. Only the locale setter is defined here. create bundles the three Dagger
 * Providers, and injectMembers draws one value from each per call.
 */
package com.fenteno.desktop.base.ui.controls.labels;

import com.fenteno.desktop.ui.custom.controls.labels.SelectableLabel;

import com.fenteno.desktop.base.ui.controls.canvas.BaseCanvas_MembersInjector;
import com.fenteno.desktop.dpi.IScreenDpiChangeListener;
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
    "rawtypes"
})
public final class SelectableLabel_MembersInjector implements MembersInjector<SelectableLabel> {
  private final Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  // Each provider is stored without being queried, so no dependency is fetched until injectMembers
  // runs.
  private SelectableLabel_MembersInjector(
      Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider,
      Provider<ILogService> logServiceProvider, Provider<ILocale> localeServiceProvider) {
    this.screenDpiChangeListenerProvider = screenDpiChangeListenerProvider;
    this.logServiceProvider = logServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(SelectableLabel instance) {
    // The two fields set by BaseCanvas_MembersInjector are written before the label's own
    // localeService. This follows the supertype-first order that Dagger uses for members
    // injection.
    BaseCanvas_MembersInjector.injectScreenDpiChangeListener(instance, screenDpiChangeListenerProvider.get());
    BaseCanvas_MembersInjector.injectLogService(instance, logServiceProvider.get());
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<SelectableLabel> create(
      Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider,
      Provider<ILogService> logServiceProvider, Provider<ILocale> localeServiceProvider) {
    return new SelectableLabel_MembersInjector(screenDpiChangeListenerProvider, logServiceProvider, localeServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.base.ui.controls.labels.SelectableLabel.localeService")
  public static void injectLocaleService(SelectableLabel instance, ILocale localeService) {
    instance.localeService = localeService;
  }
}
