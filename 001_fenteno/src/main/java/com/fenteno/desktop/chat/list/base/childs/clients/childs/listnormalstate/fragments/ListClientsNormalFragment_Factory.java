/*
 * Builds ListClientsNormalFragment objects by combining ten per-call arguments chosen by the
 * caller with twenty-one dependencies drawn from Dagger providers. create wraps the providers in a
 * new factory without calling them. Each get then calls every provider once and hands all
 * thirty-one values to newInstance, which is the only place the fragment constructor is invoked.
 * The factory keeps no state beyond the provider references, so every get yields a new fragment.
 * Whether two fragments share a dependency depends on how the matching provider is scoped, not on
 * this class.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.listnormalstate.fragments;

import com.fenteno.desktop.app.entities.filter.ClientsFilterStateModel;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.chat.base.interfaces.ICallbackOpenChatExecutor;
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
import com.fenteno.desktop.chat.core.interfaces.IBigLineNotifyStater;
import com.fenteno.desktop.chat.core.interfaces.IClientUserModel;
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric;
import com.fenteno.desktop.chat.di.factory.ListClientsContextMenuBuilderFactory;
import com.fenteno.desktop.chat.list.base.childs.clients.models.ClientUserModelFactory;
import com.fenteno.desktop.chat.list.base.childs.clients.models.ProvidedSupportLineModel;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator;
import com.fenteno.desktop.chat.side.ISidePanelNavigator;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.domain.service.typing.ITypingService;
import com.fenteno.desktop.emoji.IEmojiController;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * With no values given, these Dagger metadata annotations record that the factory's binding has no
 * scope and that no constructor parameter carries a qualifier.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ListClientsNormalFragment_Factory {
  /**
   * Each provider field is final, set once in the constructor and read only in get. The fields
   * appear in the same order as the constructor parameters and the injected tail of newInstance.
   */
  private final Provider<ISupportLinesInteractor> supportLineInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IClientUserChatInteractor> clientUserChatInteractorProvider;

  private final Provider<IRdaInteractor> rdaInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<ITreatmentRerouteInteractor> treatmentRerouteInteractorProvider;

  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<ITypingService> typingServiceProvider;

  private final Provider<ISidePanelNavigator> sidePanelControllerProvider;

  private final Provider<IGroupDialogNavigator> groupDialogControllerProvider;

  private final Provider<ClientUserModelFactory> clientUserModelFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IApplicationEventService> appEventServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ListClientsContextMenuBuilderFactory> listClientsContextMenuBuilderFactoryProvider;

  private final Provider<ILastMessageModelFabric> lastMessageModelFabricProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IEmojiController> emojiControllerProvider;

  private final Provider<IChatFeedUtils> chatFeedUtilsProvider;

  /**
   * Private, so the static create method is the only way to obtain a factory. No null checks are
   * made here, so a null provider would only fail later, when get calls it.
   */
  private ListClientsNormalFragment_Factory(
      Provider<ISupportLinesInteractor> supportLineInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IClientUserChatInteractor> clientUserChatInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<ITreatmentRerouteInteractor> treatmentRerouteInteractorProvider,
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<ITypingService> typingServiceProvider,
      Provider<ISidePanelNavigator> sidePanelControllerProvider,
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<ClientUserModelFactory> clientUserModelFactoryProvider,
      Provider<ILogService> logServiceProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<ListClientsContextMenuBuilderFactory> listClientsContextMenuBuilderFactoryProvider,
      Provider<ILastMessageModelFabric> lastMessageModelFabricProvider,
      Provider<IApplicationContext> contextProvider,
      Provider<IEmojiController> emojiControllerProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider) {
    // Only references are stored at this point; no provider is called, so building the factory
    // creates no interactor, service or navigator.
    this.supportLineInteractorProvider = supportLineInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.clientUserChatInteractorProvider = clientUserChatInteractorProvider;
    this.rdaInteractorProvider = rdaInteractorProvider;
    this.callInteractorProvider = callInteractorProvider;
    this.treatmentRerouteInteractorProvider = treatmentRerouteInteractorProvider;
    this.fileInteractorProvider = fileInteractorProvider;
    this.typingServiceProvider = typingServiceProvider;
    this.sidePanelControllerProvider = sidePanelControllerProvider;
    this.groupDialogControllerProvider = groupDialogControllerProvider;
    this.clientUserModelFactoryProvider = clientUserModelFactoryProvider;
    this.logServiceProvider = logServiceProvider;
    this.appEventServiceProvider = appEventServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.listClientsContextMenuBuilderFactoryProvider = listClientsContextMenuBuilderFactoryProvider;
    this.lastMessageModelFabricProvider = lastMessageModelFabricProvider;
    this.contextProvider = contextProvider;
    this.emojiControllerProvider = emojiControllerProvider;
    this.chatFeedUtilsProvider = chatFeedUtilsProvider;
  }

  /**
   * The ten parameters are the values that differ per fragment: filter state, navigators,
   * open-chat executor, initial selection IDs, the two Kotlin selection callbacks and the page
   * state. All other constructor inputs come from the stored providers. Calling get twice gives
   * two distinct fragments, each with its own freshly resolved dependencies for any unscoped
   * binding.
   */
  public ListClientsNormalFragment get(ClientsFilterStateModel clientsFilterStateModel,
      IBigLineNotifyStater bigLineNotifyStater, IChatNavigator navigator,
      ITicketNavigator ticketNavigator, ICallbackOpenChatExecutor openChatExecutor,
      String initialSelectionID, String initialSelectedLineID,
      Function1<? super ProvidedSupportLineModel, Unit> selectLineCallback,
      Function1<? super IClientUserModel, Unit> selectClientCallback, ChatPageState currentPageState) {
    // Java evaluates arguments left to right, so supportLineInteractorProvider is resolved first
    // and chatFeedUtilsProvider last. If any provider throws, the providers after it are not
    // called and no fragment is constructed.
    return newInstance(clientsFilterStateModel, bigLineNotifyStater, navigator, ticketNavigator, openChatExecutor, initialSelectionID, initialSelectedLineID, selectLineCallback, selectClientCallback, currentPageState, supportLineInteractorProvider.get(), preferenceInteractorProvider.get(), currentUserRepositoryProvider.get(), xmppInteractorProvider.get(), clientUserChatInteractorProvider.get(), rdaInteractorProvider.get(), callInteractorProvider.get(), treatmentRerouteInteractorProvider.get(), fileInteractorProvider.get(), typingServiceProvider.get(), sidePanelControllerProvider.get(), groupDialogControllerProvider.get(), clientUserModelFactoryProvider.get(), logServiceProvider.get(), appEventServiceProvider.get(), localeServiceProvider.get(), listClientsContextMenuBuilderFactoryProvider.get(), lastMessageModelFabricProvider.get(), contextProvider.get(), emojiControllerProvider.get(), chatFeedUtilsProvider.get());
  }

  /**
   * Static entry point for building the factory from its providers. It only forwards them, so none
   * of the dependencies are created until get runs.
   */
  public static ListClientsNormalFragment_Factory create(
      Provider<ISupportLinesInteractor> supportLineInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IClientUserChatInteractor> clientUserChatInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<ITreatmentRerouteInteractor> treatmentRerouteInteractorProvider,
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<ITypingService> typingServiceProvider,
      Provider<ISidePanelNavigator> sidePanelControllerProvider,
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<ClientUserModelFactory> clientUserModelFactoryProvider,
      Provider<ILogService> logServiceProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<ListClientsContextMenuBuilderFactory> listClientsContextMenuBuilderFactoryProvider,
      Provider<ILastMessageModelFabric> lastMessageModelFabricProvider,
      Provider<IApplicationContext> contextProvider,
      Provider<IEmojiController> emojiControllerProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider) {
    // Every provider parameter has a distinct type, so passing two of them in the wrong order
    // would fail to compile rather than wire the wrong dependency.
    return new ListClientsNormalFragment_Factory(supportLineInteractorProvider, preferenceInteractorProvider, currentUserRepositoryProvider, xmppInteractorProvider, clientUserChatInteractorProvider, rdaInteractorProvider, callInteractorProvider, treatmentRerouteInteractorProvider, fileInteractorProvider, typingServiceProvider, sidePanelControllerProvider, groupDialogControllerProvider, clientUserModelFactoryProvider, logServiceProvider, appEventServiceProvider, localeServiceProvider, listClientsContextMenuBuilderFactoryProvider, lastMessageModelFabricProvider, contextProvider, emojiControllerProvider, chatFeedUtilsProvider);
  }

  /**
   * Builds a fragment straight from already-resolved values, with no providers involved. The
   * parameters are the ten per-call arguments followed by the twenty-one dependencies, in the same
   * order get supplies them.
   */
  public static ListClientsNormalFragment newInstance(ClientsFilterStateModel clientsFilterStateModel,
      IBigLineNotifyStater bigLineNotifyStater, IChatNavigator navigator,
      ITicketNavigator ticketNavigator, ICallbackOpenChatExecutor openChatExecutor,
      String initialSelectionID, String initialSelectedLineID,
      Function1<? super ProvidedSupportLineModel, Unit> selectLineCallback,
      Function1<? super IClientUserModel, Unit> selectClientCallback, ChatPageState currentPageState,
      ISupportLinesInteractor supportLineInteractor, ILocalPreferenceInteractor preferenceInteractor,
      ICurrentUserRepository currentUserRepository, IXmppInteractor xmppInteractor,
      IClientUserChatInteractor clientUserChatInteractor, IRdaInteractor rdaInteractor,
      ICallInteractor callInteractor, ITreatmentRerouteInteractor treatmentRerouteInteractor,
      IFileInteractor fileInteractor, ITypingService typingService,
      ISidePanelNavigator sidePanelController, IGroupDialogNavigator groupDialogController,
      ClientUserModelFactory clientUserModelFactory, ILogService logService,
      IApplicationEventService appEventService, ILocale localeService,
      ListClientsContextMenuBuilderFactory listClientsContextMenuBuilderFactory,
      ILastMessageModelFabric lastMessageModelFabric, IApplicationContext context,
      IEmojiController emojiController, IChatFeedUtils chatFeedUtils) {
    // The argument order must match the fragment constructor exactly. Here the compiler cannot
    // catch a swap of the two adjacent String parameters, initialSelectionID and
    // initialSelectedLineID. Swapping them would silently pass a line ID as the selection ID and
    // the reverse.
    return new ListClientsNormalFragment(clientsFilterStateModel, bigLineNotifyStater, navigator, ticketNavigator, openChatExecutor, initialSelectionID, initialSelectedLineID, selectLineCallback, selectClientCallback, currentPageState, supportLineInteractor, preferenceInteractor, currentUserRepository, xmppInteractor, clientUserChatInteractor, rdaInteractor, callInteractor, treatmentRerouteInteractor, fileInteractor, typingService, sidePanelController, groupDialogController, clientUserModelFactory, logService, appEventService, localeService, listClientsContextMenuBuilderFactory, lastMessageModelFabric, context, emojiController, chatFeedUtils);
  }
}
