/*
 * Supplies TypingService objects to the dependency graph from four dependencies: the XMPP
 * interactor, the application event service, the log service and the locale service. create
 * records their providers through a private constructor. get() then resolves each one and hands
 * the values to newInstance, the one place that calls the TypingService constructor. The factory
 * holds no service instance between calls.
 */
package com.fenteno.desktop.domain.service.typing;

import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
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
public final class TypingService_Factory implements Factory<TypingService> {
  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IApplicationEventService> appEventsInteractorProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  private TypingService_Factory(Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IApplicationEventService> appEventsInteractorProvider,
      Provider<ILogService> logServiceProvider, Provider<ILocale> localeServiceProvider) {
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
    this.logServiceProvider = logServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public TypingService get() {
    // Providers are asked in the order XMPP, events, log, locale, one call each per get(), and
    // every get() returns a new TypingService.
    return newInstance(xmppInteractorProvider.get(), appEventsInteractorProvider.get(), logServiceProvider.get(), localeServiceProvider.get());
  }

  public static TypingService_Factory create(Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IApplicationEventService> appEventsInteractorProvider,
      Provider<ILogService> logServiceProvider, Provider<ILocale> localeServiceProvider) {
    return new TypingService_Factory(xmppInteractorProvider, appEventsInteractorProvider, logServiceProvider, localeServiceProvider);
  }

  // Lets code that already holds all four objects build the service directly; the argument order
  // must follow the constructor's parameter order.
  public static TypingService newInstance(IXmppInteractor xmppInteractor,
      IApplicationEventService appEventsInteractor, ILogService logService, ILocale localeService) {
    return new TypingService(xmppInteractor, appEventsInteractor, logService, localeService);
  }
}
