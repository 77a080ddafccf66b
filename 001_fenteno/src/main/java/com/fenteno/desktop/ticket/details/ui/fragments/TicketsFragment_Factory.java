/*
 * Builds TicketsFragment instances by combining values known only at the call site with twelve
 * dependencies held as Dagger providers. The call-site values are the ticket, support line and
 * initiator IDs, the chat description, a navigator and two Kotlin suspend callbacks. Wiring code
 * calls the static create method once to store the providers, then calls get once per fragment.
 * get resolves the dependencies and forwards everything to newInstance, which runs the
 * TicketsFragment constructor. TicketsFragment_Factory_Impl puts get behind the
 * TicketsFragment.Factory interface.
 */
package com.fenteno.desktop.ticket.details.ui.fragments;

import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity;
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.performance.IFunctionCallMonitor;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.ticket.details.base.models.ITicketHistoryModelFabric;
import com.fenteno.desktop.ticket.details.base.navigator.ITicketFragmentNavigator;
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TicketsFragment_Factory {
  // Each provider field is set once in the constructor and is read only in get. The factory holds
  // no other state, so one instance can serve any number of get calls.
  private final Provider<TicketsController.Factory> ticketsControllerFactoryProvider;

  private final Provider<ITicketDataInteractor> ticketDataInteractorProvider;

  private final Provider<ITicketFilesInteractor> ticketFilesInteractorProvider;

  private final Provider<ITicketHistoryModelFabric> ticketHistoryModelFabricProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  // Unlike the other eleven providers, this one is never resolved here. get passes it on
  // unchanged, so the fragment itself decides when and how often an EmojiPane is obtained.
  private final Provider<EmojiPane> emojiPaneProvider;

  private final Provider<IFunctionCallMonitor> functionCallMonitorProvider;

  private final Provider<ILogService> logServiceProvider;

  // Private, so instances come only from create. It stores the providers without calling them, so
  // building the factory resolves no dependency; resolution happens inside each get.
  private TicketsFragment_Factory(
      Provider<TicketsController.Factory> ticketsControllerFactoryProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<ITicketFilesInteractor> ticketFilesInteractorProvider,
      Provider<ITicketHistoryModelFabric> ticketHistoryModelFabricProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ILocale> localeServiceProvider, Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<EmojiPane> emojiPaneProvider,
      Provider<IFunctionCallMonitor> functionCallMonitorProvider,
      Provider<ILogService> logServiceProvider) {
    this.ticketsControllerFactoryProvider = ticketsControllerFactoryProvider;
    this.ticketDataInteractorProvider = ticketDataInteractorProvider;
    this.ticketFilesInteractorProvider = ticketFilesInteractorProvider;
    this.ticketHistoryModelFabricProvider = ticketHistoryModelFabricProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.emojiPaneProvider = emojiPaneProvider;
    this.functionCallMonitorProvider = functionCallMonitorProvider;
    this.logServiceProvider = logServiceProvider;
  }

  // Places the seven call-site arguments first, then appends the injected dependencies in the
  // order newInstance declares them. Each call invokes get on eleven providers afresh. Whether two
  // fragments share the same ITicketDataInteractor, for example, therefore depends on how that
  // binding is scoped, not on this factory.
  public TicketsFragment get(String ticketID, String supportLineID, String initiatorID,
      String descriptionFromChat, ITicketFragmentNavigator navigator,
      Function3<? super String, ? super CloudClientUserEntity, ? super Continuation<? super kotlin.Unit>, ?> onOpenClientChatClick,
      Function2<? super String, ? super Continuation<? super kotlin.Unit>, ?> onOpenLineChatClick) {
    // emojiPaneProvider is passed without calling get, matching the javax.inject.Provider
    // parameter of newInstance. The dagger.internal.Provider field is accepted there because it is
    // a subtype of that interface.
    return newInstance(ticketID, supportLineID, initiatorID, descriptionFromChat, navigator, onOpenClientChatClick, onOpenLineChatClick, ticketsControllerFactoryProvider.get(), ticketDataInteractorProvider.get(), ticketFilesInteractorProvider.get(), ticketHistoryModelFabricProvider.get(), xmppInteractorProvider.get(), preferenceInteractorProvider.get(), linkInteractorProvider.get(), localeServiceProvider.get(), dateTimeUtilsProvider.get(), emojiPaneProvider, functionCallMonitorProvider.get(), logServiceProvider.get());
  }

  // Static entry point for the wiring code. It only wraps the twelve providers, so it is cheap and
  // can run before any of those dependencies could be built.
  public static TicketsFragment_Factory create(
      Provider<TicketsController.Factory> ticketsControllerFactoryProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<ITicketFilesInteractor> ticketFilesInteractorProvider,
      Provider<ITicketHistoryModelFabric> ticketHistoryModelFabricProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ILocale> localeServiceProvider, Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<EmojiPane> emojiPaneProvider,
      Provider<IFunctionCallMonitor> functionCallMonitorProvider,
      Provider<ILogService> logServiceProvider) {
    return new TicketsFragment_Factory(ticketsControllerFactoryProvider, ticketDataInteractorProvider, ticketFilesInteractorProvider, ticketHistoryModelFabricProvider, xmppInteractorProvider, preferenceInteractorProvider, linkInteractorProvider, localeServiceProvider, dateTimeUtilsProvider, emojiPaneProvider, functionCallMonitorProvider, logServiceProvider);
  }

  // Constructs the fragment directly from values that are already resolved, so it can be called
  // without any provider. Argument order must stay identical to the TicketsFragment constructor.
  // The four leading Strings are adjacent and share one type, so swapping ticketID and
  // supportLineID would still compile but would bind each to the wrong parameter.
  public static TicketsFragment newInstance(String ticketID, String supportLineID,
      String initiatorID, String descriptionFromChat, ITicketFragmentNavigator navigator,
      Function3<? super String, ? super CloudClientUserEntity, ? super Continuation<? super kotlin.Unit>, ?> onOpenClientChatClick,
      Function2<? super String, ? super Continuation<? super kotlin.Unit>, ?> onOpenLineChatClick,
      TicketsController.Factory ticketsControllerFactory,
      ITicketDataInteractor ticketDataInteractor, ITicketFilesInteractor ticketFilesInteractor,
      ITicketHistoryModelFabric ticketHistoryModelFabric, IXmppInteractor xmppInteractor,
      ILocalPreferenceInteractor preferenceInteractor, ILinkInteractor linkInteractor,
      ILocale localeService, IDateTimeUtils dateTimeUtils,
      javax.inject.Provider<EmojiPane> emojiPaneProvider,
      IFunctionCallMonitor functionCallMonitor, ILogService logService) {
    return new TicketsFragment(ticketID, supportLineID, initiatorID, descriptionFromChat, navigator, onOpenClientChatClick, onOpenLineChatClick, ticketsControllerFactory, ticketDataInteractor, ticketFilesInteractor, ticketHistoryModelFabric, xmppInteractor, preferenceInteractor, linkInteractor, localeService, dateTimeUtils, emojiPaneProvider, functionCallMonitor, logService);
  }
}
