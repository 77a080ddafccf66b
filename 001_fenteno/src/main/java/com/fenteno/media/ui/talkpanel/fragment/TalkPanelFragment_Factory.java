/*
 * Builds TalkPanelFragment objects from one value supplied by the caller, a chat navigator, plus
 * three injected services. get takes the navigator, pulls a call interactor, a locale and a log
 * service from their providers, and passes all four to newInstance, which calls the constructor.
 * The class does not implement Factory itself. TalkPanelFragment_Factory_Impl wraps it to serve
 * the TalkPanelFragment.Factory interface.
 */
package com.fenteno.media.ui.talkpanel.fragment;

import com.fenteno.desktop.chat.navigation.IChatNavigator;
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
public final class TalkPanelFragment_Factory {
  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private TalkPanelFragment_Factory(Provider<ICallInteractor> callInteractorProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    this.callInteractorProvider = callInteractorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  // The navigator is passed through unchanged, null included. The three providers are read on
  // every call, so each fragment gets whatever they return at that time.
  public TalkPanelFragment get(IChatNavigator chatNavigator) {
    return newInstance(chatNavigator, callInteractorProvider.get(), localeServiceProvider.get(), logServiceProvider.get());
  }

  public static TalkPanelFragment_Factory create(
      Provider<ICallInteractor> callInteractorProvider, Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider) {
    return new TalkPanelFragment_Factory(callInteractorProvider, localeServiceProvider, logServiceProvider);
  }

  // The argument order must match the TalkPanelFragment constructor: the chat navigator first,
  // then the interactor, the locale and the log service.
  public static TalkPanelFragment newInstance(IChatNavigator chatNavigator,
      ICallInteractor callInteractor, ILocale localeService, ILogService logService) {
    return new TalkPanelFragment(chatNavigator, callInteractor, localeService, logService);
  }
}
