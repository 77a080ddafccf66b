/*
 * Builds ListClientsContextMenuBuilder instances by pairing a reroute-menu function, supplied by
 * the caller, with eight dependencies taken from Dagger providers. create stores the providers
 * once. Each later get call resolves every provider and hands the results, together with the
 * function, to newInstance, which calls the builder's constructor. Because the function arrives
 * with each call rather than from a provider, it is an argument of get, and the class does not
 * implement Dagger's Factory interface. newInstance can also be called directly when the
 * dependencies are already in hand.
 */
package com.fenteno.desktop.chat.contextmenu.clients;

import com.fenteno.desktop.chat.core.messages.models.RerouteItemModel;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ListClientsContextMenuBuilder_Factory {
  /**
   * The fields hold providers rather than their values, so each dependency is resolved only when
   * get runs, not when the factory is created.
   */
  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<ITicketsInteractor> ticketsInteractorProvider;

  private final Provider<IRdaInteractor> rdaInteractorProvider;

  private final Provider<ISupportLinesInteractor> supportLineInteractorProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * This constructor is private, so instances come only through create. It only stores the
   * providers and resolves none of them.
   */
  private ListClientsContextMenuBuilder_Factory(Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<ITicketsInteractor> ticketsInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<ISupportLinesInteractor> supportLineInteractorProvider,
      Provider<IApplicationContext> contextProvider, Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider) {
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.callInteractorProvider = callInteractorProvider;
    this.ticketsInteractorProvider = ticketsInteractorProvider;
    this.rdaInteractorProvider = rdaInteractorProvider;
    this.supportLineInteractorProvider = supportLineInteractorProvider;
    this.contextProvider = contextProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * getRerouteMenu has the Java shape of a Kotlin suspend function from String to
   * RerouteItemModel: the Continuation is the hidden callback parameter, and the result type is
   * left open. Java evaluates the provider calls left to right before newInstance runs, so a
   * provider that throws stops the build and no builder is made.
   */
  public ListClientsContextMenuBuilder get(Function2<? super String, ? super Continuation<?super RerouteItemModel>, ?> getRerouteMenu) {
    return newInstance(getRerouteMenu, xmppInteractorProvider.get(), callInteractorProvider.get(), ticketsInteractorProvider.get(), rdaInteractorProvider.get(), supportLineInteractorProvider.get(), contextProvider.get(), localeServiceProvider.get(), logServiceProvider.get());
  }

  /**
   * This static entry point replaces the private constructor and passes the eight provider
   * references on unchanged.
   */
  public static ListClientsContextMenuBuilder_Factory create(
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<ITicketsInteractor> ticketsInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<ISupportLinesInteractor> supportLineInteractorProvider,
      Provider<IApplicationContext> contextProvider, Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider) {
    return new ListClientsContextMenuBuilder_Factory(xmppInteractorProvider, callInteractorProvider, ticketsInteractorProvider, rdaInteractorProvider, supportLineInteractorProvider, contextProvider, localeServiceProvider, logServiceProvider);
  }

  /**
   * The argument order mirrors the builder's constructor, with the reroute function first.
   */
  public static ListClientsContextMenuBuilder newInstance(
      Function2<? super String, ? super Continuation<?super RerouteItemModel>, ?> getRerouteMenu,
      IXmppInteractor xmppInteractor, ICallInteractor callInteractor,
      ITicketsInteractor ticketsInteractor, IRdaInteractor rdaInteractor,
      ISupportLinesInteractor supportLineInteractor, IApplicationContext context,
      ILocale localeService, ILogService logService) {
    return new ListClientsContextMenuBuilder(getRerouteMenu, xmppInteractor, callInteractor, ticketsInteractor, rdaInteractor, supportLineInteractor, context, localeService, logService);
  }
}
