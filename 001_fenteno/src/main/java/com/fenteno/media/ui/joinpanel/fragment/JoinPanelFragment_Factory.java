/*
 * Builds JoinPanelFragment objects from one value supplied by the caller, the recipient ID, plus
 * three injected services. get takes the ID, pulls a call interactor, a locale and a log service
 * from their providers, and passes all four to newInstance, which calls the constructor. The class
 * does not implement Factory itself. JoinPanelFragment_Factory_Impl wraps it to serve the
 * JoinPanelFragment.Factory interface.
 */
package com.fenteno.media.ui.joinpanel.fragment;

import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class JoinPanelFragment_Factory {
  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private JoinPanelFragment_Factory(Provider<ICallInteractor> callInteractorProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    this.callInteractorProvider = callInteractorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  // recipientID is passed through unchanged, null included. The three providers are read on every
  // call, so each fragment gets whatever they return at that time.
  public JoinPanelFragment get(String recipientID) {
    return newInstance(recipientID, callInteractorProvider.get(), localeServiceProvider.get(), logServiceProvider.get());
  }

  public static JoinPanelFragment_Factory create(Provider<ICallInteractor> callInteractorProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    return new JoinPanelFragment_Factory(callInteractorProvider, localeServiceProvider, logServiceProvider);
  }

  // The argument order must match the JoinPanelFragment constructor: the recipient ID first, then
  // the interactor, the locale and the log service.
  public static JoinPanelFragment newInstance(String recipientID,
      ICallInteractor callInteractor, ILocale localeService, ILogService logService) {
    return new JoinPanelFragment(recipientID, callInteractor, localeService, logService);
  }
}
