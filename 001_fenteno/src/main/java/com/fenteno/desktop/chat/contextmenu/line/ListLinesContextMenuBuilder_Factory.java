/*
 * Supplies ListLinesContextMenuBuilder objects to Dagger through its Factory interface. create
 * holds the support-lines, Xmpp and call interactors, the application context, and the locale and
 * log services as providers. get resolves them, and newInstance passes them to the builder's
 * constructor in that order. Each get call yields a new builder.
 */
package com.fenteno.desktop.chat.contextmenu.line;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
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
public final class ListLinesContextMenuBuilder_Factory implements Factory<ListLinesContextMenuBuilder> {
  /**
   * These are stored as providers, so nothing is resolved until get is called. The six fields are
   * set once and never change.
   */
  private final Provider<ISupportLinesInteractor> supportLinesInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * The constructor is private, so instances come only from create.
   */
  private ListLinesContextMenuBuilder_Factory(
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<IApplicationContext> contextProvider, Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider) {
    this.supportLinesInteractorProvider = supportLinesInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.callInteractorProvider = callInteractorProvider;
    this.contextProvider = contextProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * The provider calls run left to right. If one throws, the remaining providers are not called
   * and no builder is created.
   */
  @Override
  public ListLinesContextMenuBuilder get() {
    return newInstance(supportLinesInteractorProvider.get(), xmppInteractorProvider.get(), callInteractorProvider.get(), contextProvider.get(), localeServiceProvider.get(), logServiceProvider.get());
  }

  /**
   * This static factory method only stores the references.
   */
  public static ListLinesContextMenuBuilder_Factory create(
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<IApplicationContext> contextProvider, Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider) {
    return new ListLinesContextMenuBuilder_Factory(supportLinesInteractorProvider, xmppInteractorProvider, callInteractorProvider, contextProvider, localeServiceProvider, logServiceProvider);
  }

  /**
   * Direct construction path for callers that already hold all six dependencies. The argument
   * order must stay in step with the constructor.
   */
  public static ListLinesContextMenuBuilder newInstance(
      ISupportLinesInteractor supportLinesInteractor, IXmppInteractor xmppInteractor,
      ICallInteractor callInteractor, IApplicationContext context, ILocale localeService,
      ILogService logService) {
    return new ListLinesContextMenuBuilder(supportLinesInteractor, xmppInteractor, callInteractor, context, localeService, logService);
  }
}
