/*
 * Builds TicketsFragment objects from per-fragment values supplied by the caller (ticket
 * identifiers, a description, a save flag, a navigator and three callbacks) plus thirteen injected
 * dependencies. create stores the providers, and get resolves twelve of them and forwards
 * everything to newInstance, which calls the TicketsFragment constructor. The EmojiPane provider
 * is the exception: the fragment receives the provider itself, so it decides when and how often to
 * obtain a pane. TicketsFragment_Factory_Impl exposes this class as TicketsFragment.Factory, the
 * type TicketStage_Factory injects.
 */
package com.fenteno.desktop.ticket.details.ui.fragments;

import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity;
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane;
import com.fenteno.desktop.context.IApplicationContext;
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

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TicketsFragment_Factory {
  // Every provider is held unresolved until get runs, so building this factory does not create any
  // of the interactors or services.
  private final Provider<TicketsController.Factory> ticketsControllerFactoryProvider;

  private final Provider<ITicketDataInteractor> ticketDataInteractorProvider;

  private final Provider<ITicketFilesInteractor> ticketFilesInteractorProvider;

  private final Provider<ITicketHistoryModelFabric> ticketHistoryModelFabricProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  // The only provider handed to the fragment as is rather than resolved in get.
  private final Provider<EmojiPane> emojiPaneProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IFunctionCallMonitor> functionCallMonitorProvider;

  private final Provider<ILogService> logServiceProvider;

  // Private, so instances come only from create. Each field is stored exactly as given.
  private TicketsFragment_Factory(
      Provider<TicketsController.Factory> ticketsControllerFactoryProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<ITicketFilesInteractor> ticketFilesInteractorProvider,
      Provider<ITicketHistoryModelFabric> ticketHistoryModelFabricProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider, Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider, Provider<EmojiPane> emojiPaneProvider,
      Provider<IApplicationContext> contextProvider,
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
    this.contextProvider = contextProvider;
    this.functionCallMonitorProvider = functionCallMonitorProvider;
    this.logServiceProvider = logServiceProvider;
  }

  // The two chat callbacks carry a Continuation as their last parameter, which is how Kotlin
  // suspend functions appear from Java. onOpenClientChatClick takes (String,
  // CloudClientUserEntity) and onOpenLineChatClick takes a String, and their result is left as a
  // wildcard because a suspend call may return a suspension marker instead of Unit.
  // onTicketSavedAndClosed is an ordinary callback returning Unit.
  public TicketsFragment get(String ticketID, String supportLineID, String initiatorID,
      String descriptionFromChat, boolean isNeedSaveTemplate, ITicketFragmentNavigator navigator,
      Function3<? super String, ? super CloudClientUserEntity, ? super Continuation<? super Unit>, ?> onOpenClientChatClick,
      Function2<? super String, ? super Continuation<? super Unit>, ?> onOpenLineChatClick,
      Function1<? super String, Unit> onTicketSavedAndClosed) {
    // Twelve providers are read once per call, while emojiPaneProvider is passed unchanged. The
    // order must match newInstance. Four adjacent Strings and several interactor arguments sit
    // side by side, so a misplaced argument of the same type would compile without error.
    return newInstance(ticketID, supportLineID, initiatorID, descriptionFromChat, isNeedSaveTemplate, navigator, onOpenClientChatClick, onOpenLineChatClick, onTicketSavedAndClosed, ticketsControllerFactoryProvider.get(), ticketDataInteractorProvider.get(), ticketFilesInteractorProvider.get(), ticketHistoryModelFabricProvider.get(), xmppInteractorProvider.get(), preferenceInteractorProvider.get(), linkInteractorProvider.get(), localeServiceProvider.get(), dateTimeUtilsProvider.get(), emojiPaneProvider, contextProvider.get(), functionCallMonitorProvider.get(), logServiceProvider.get());
  }

  // Static entry point that captures the thirteen providers without calling any of them.
  public static TicketsFragment_Factory create(
      Provider<TicketsController.Factory> ticketsControllerFactoryProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<ITicketFilesInteractor> ticketFilesInteractorProvider,
      Provider<ITicketHistoryModelFabric> ticketHistoryModelFabricProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider, Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider, Provider<EmojiPane> emojiPaneProvider,
      Provider<IApplicationContext> contextProvider,
      Provider<IFunctionCallMonitor> functionCallMonitorProvider,
      Provider<ILogService> logServiceProvider) {
    return new TicketsFragment_Factory(ticketsControllerFactoryProvider, ticketDataInteractorProvider, ticketFilesInteractorProvider, ticketHistoryModelFabricProvider, xmppInteractorProvider, preferenceInteractorProvider, linkInteractorProvider, localeServiceProvider, dateTimeUtilsProvider, emojiPaneProvider, contextProvider, functionCallMonitorProvider, logServiceProvider);
  }

  // Builds a fragment from resolved dependencies with no provider lookups, apart from the
  // EmojiPane provider. That parameter is typed javax.inject.Provider, and get can pass its
  // dagger.internal.Provider field only because that type is accepted where a
  // javax.inject.Provider is expected.
  public static TicketsFragment newInstance(String ticketID, String supportLineID,
      String initiatorID, String descriptionFromChat, boolean isNeedSaveTemplate,
      ITicketFragmentNavigator navigator,
      Function3<? super String, ? super CloudClientUserEntity, ? super Continuation<? super Unit>, ?> onOpenClientChatClick,
      Function2<? super String, ? super Continuation<? super Unit>, ?> onOpenLineChatClick,
      Function1<? super String, Unit> onTicketSavedAndClosed,
      TicketsController.Factory ticketsControllerFactory,
      ITicketDataInteractor ticketDataInteractor, ITicketFilesInteractor ticketFilesInteractor,
      ITicketHistoryModelFabric ticketHistoryModelFabric, IXmppInteractor xmppInteractor,
      ILocalPreferenceInteractor preferenceInteractor, ILinkInteractor linkInteractor,
      ILocale localeService, IDateTimeUtils dateTimeUtils,
      javax.inject.Provider<EmojiPane> emojiPaneProvider, IApplicationContext context,
      IFunctionCallMonitor functionCallMonitor, ILogService logService) {
    // The nine caller values come first, then the thirteen dependencies, in the same order the
    // TicketsFragment constructor declares them.
    return new TicketsFragment(ticketID, supportLineID, initiatorID, descriptionFromChat, isNeedSaveTemplate, navigator, onOpenClientChatClick, onOpenLineChatClick, onTicketSavedAndClosed, ticketsControllerFactory, ticketDataInteractor, ticketFilesInteractor, ticketHistoryModelFabric, xmppInteractor, preferenceInteractor, linkInteractor, localeService, dateTimeUtils, emojiPaneProvider, context, functionCallMonitor, logService);
  }
}
