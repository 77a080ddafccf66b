/*
 * Builds ListClientsSearchableFragment objects, which need both per-call values and long-lived
 * services. The factory keeps one provider per service. Each call to get takes ten call-site
 * arguments, pulls one value from each of twenty-one providers and passes everything to
 * newInstance, which calls the fragment's constructor. Only after the object exists does get fill
 * the supportLinesInteractor field from a twenty-second provider through
 * ListClientsSearchableFragment_MembersInjector, so construction must come before that step.
 * Instances of the factory come only from create, since the constructor is private.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.listsearchablestate.fragments;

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
 * Holds providers rather than service values, so nothing is resolved when the factory is built;
 * every service lookup in this class happens inside get, once per requested fragment.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ListClientsSearchableFragment_Factory {
  /**
   * Feeds the constructor parameter supportLineInteractor. It is a separate provider from
   * supportLinesInteractorProvider below, even though both have the type ISupportLinesInteractor,
   * and the two keep their separate roles throughout this class.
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

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IApplicationEventService> appEventServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ListClientsContextMenuBuilderFactory> listContextMenuBuilderFactoryProvider;

  private final Provider<ILastMessageModelFabric> lastMessageModelFabricProvider;

  private final Provider<ClientUserModelFactory> clientUserModelFactoryProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IEmojiController> emojiControllerProvider;

  private final Provider<IChatFeedUtils> chatFeedUtilsProvider;

  /**
   * Feeds only the field-injection step in get, not the constructor. Both this provider and
   * supportLineInteractorProvider are called on each get, so the fragment receives one value from
   * each. Whether those two values are the same object depends on how the providers are bound, not
   * on this class.
   */
  private final Provider<ISupportLinesInteractor> supportLinesInteractorProvider;

  /**
   * Takes the twenty-two providers in the same order as create and stores each one unchanged.
   * Keeping that order matters because the two ISupportLinesInteractor providers sit first and
   * last and share a type, so mixing them up would still compile.
   */
  private ListClientsSearchableFragment_Factory(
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
      Provider<ILogService> logServiceProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<ListClientsContextMenuBuilderFactory> listContextMenuBuilderFactoryProvider,
      Provider<ILastMessageModelFabric> lastMessageModelFabricProvider,
      Provider<ClientUserModelFactory> clientUserModelFactoryProvider,
      Provider<IApplicationContext> contextProvider,
      Provider<IEmojiController> emojiControllerProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider,
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider) {
    // Every field is final and assigned once here, so a factory's set of providers cannot change
    // after create returns.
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
    this.logServiceProvider = logServiceProvider;
    this.appEventServiceProvider = appEventServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.listContextMenuBuilderFactoryProvider = listContextMenuBuilderFactoryProvider;
    this.lastMessageModelFabricProvider = lastMessageModelFabricProvider;
    this.clientUserModelFactoryProvider = clientUserModelFactoryProvider;
    this.contextProvider = contextProvider;
    this.emojiControllerProvider = emojiControllerProvider;
    this.chatFeedUtilsProvider = chatFeedUtilsProvider;
    this.supportLinesInteractorProvider = supportLinesInteractorProvider;
  }

  /**
   * Returns a new fragment for one use site. The ten parameters are the values that differ per
   * caller, such as filter state, navigators, the two initial selection IDs and the line and
   * client selection callbacks. Each call invokes get on all twenty-two providers, so whether
   * services are shared between fragments depends on the provider bindings, not on this method.
   */
  public ListClientsSearchableFragment get(ClientsFilterStateModel clientsFilterStateModel,
      IBigLineNotifyStater bigLineNotifyStater, IChatNavigator navigator,
      ITicketNavigator ticketNavigator, ICallbackOpenChatExecutor openChatExecutor,
      String initialSelectionID, String initialSelectedLineID,
      Function1<? super ProvidedSupportLineModel, Unit> selectLineCallback,
      Function1<? super IClientUserModel, Unit> selectClientCallback,
      ChatPageState currentPageState) {
    // Passes the call-site values first and then the provider results, in the constructor's exact
    // parameter order. initialSelectionID and initialSelectedLineID are both String, so swapping
    // them would still compile and the type checker would not catch it.
    ListClientsSearchableFragment instance = newInstance(clientsFilterStateModel, bigLineNotifyStater, navigator, ticketNavigator, openChatExecutor, initialSelectionID, initialSelectedLineID, selectLineCallback, selectClientCallback, currentPageState, supportLineInteractorProvider.get(), preferenceInteractorProvider.get(), currentUserRepositoryProvider.get(), xmppInteractorProvider.get(), clientUserChatInteractorProvider.get(), rdaInteractorProvider.get(), callInteractorProvider.get(), treatmentRerouteInteractorProvider.get(), fileInteractorProvider.get(), typingServiceProvider.get(), sidePanelControllerProvider.get(), groupDialogControllerProvider.get(), logServiceProvider.get(), appEventServiceProvider.get(), localeServiceProvider.get(), listContextMenuBuilderFactoryProvider.get(), lastMessageModelFabricProvider.get(), clientUserModelFactoryProvider.get(), contextProvider.get(), emojiControllerProvider.get(), chatFeedUtilsProvider.get());
    // Sets the field after construction because it is not a constructor parameter. The fragment's
    // constructor therefore cannot rely on this field's injected value; it holds that value only
    // once this line has run.
    ListClientsSearchableFragment_MembersInjector.injectSupportLinesInteractor(instance, supportLinesInteractorProvider.get());
    // Returns the same instance that was just field-injected. Nothing here caches it, and
    // newInstance always calls the constructor, so each call yields a distinct fragment.
    return instance;
  }

  /**
   * The only way to build the factory. It takes the providers in the constructor's order and
   * performs no lookups, so no provider is called until get runs.
   */
  public static ListClientsSearchableFragment_Factory create(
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
      Provider<ILogService> logServiceProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<ListClientsContextMenuBuilderFactory> listContextMenuBuilderFactoryProvider,
      Provider<ILastMessageModelFabric> lastMessageModelFabricProvider,
      Provider<ClientUserModelFactory> clientUserModelFactoryProvider,
      Provider<IApplicationContext> contextProvider,
      Provider<IEmojiController> emojiControllerProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider,
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider) {
    return new ListClientsSearchableFragment_Factory(supportLineInteractorProvider, preferenceInteractorProvider, currentUserRepositoryProvider, xmppInteractorProvider, clientUserChatInteractorProvider, rdaInteractorProvider, callInteractorProvider, treatmentRerouteInteractorProvider, fileInteractorProvider, typingServiceProvider, sidePanelControllerProvider, groupDialogControllerProvider, logServiceProvider, appEventServiceProvider, localeServiceProvider, listContextMenuBuilderFactoryProvider, lastMessageModelFabricProvider, clientUserModelFactoryProvider, contextProvider, emojiControllerProvider, chatFeedUtilsProvider, supportLinesInteractorProvider);
  }

  /**
   * Builds a fragment straight from ready values without any providers, passing all thirty-one
   * arguments to the constructor in the same order. Unlike get, it does not set the
   * supportLinesInteractor field, so a caller that uses it directly must do that itself, for
   * example with ListClientsSearchableFragment_MembersInjector.injectSupportLinesInteractor.
   */
  public static ListClientsSearchableFragment newInstance(ClientsFilterStateModel clientsFilterStateModel,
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
      ILogService logService, IApplicationEventService appEventService, ILocale localeService,
      ListClientsContextMenuBuilderFactory listContextMenuBuilderFactory,
      ILastMessageModelFabric lastMessageModelFabric,
      ClientUserModelFactory clientUserModelFactory, IApplicationContext context,
      IEmojiController emojiController, IChatFeedUtils chatFeedUtils) {
    // Adds no checks of its own, so whatever the constructor does with null or unusual arguments
    // applies unchanged to both this method and get.
    return new ListClientsSearchableFragment(clientsFilterStateModel, bigLineNotifyStater, navigator, ticketNavigator, openChatExecutor, initialSelectionID, initialSelectedLineID, selectLineCallback, selectClientCallback, currentPageState, supportLineInteractor, preferenceInteractor, currentUserRepository, xmppInteractor, clientUserChatInteractor, rdaInteractor, callInteractor, treatmentRerouteInteractor, fileInteractor, typingService, sidePanelController, groupDialogController, logService, appEventService, localeService, listContextMenuBuilderFactory, lastMessageModelFabric, clientUserModelFactory, context, emojiController, chatFeedUtils);
  }
}
