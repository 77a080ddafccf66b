/*
 * Builds ListLinesNormalFragment objects by combining five values known only at the call site with
 * fifteen dependencies held as Dagger providers. The call-site values are a chat navigator, an
 * open-chat executor, an initial selection ID, the current ChatPageState and a callback taking the
 * selected ISupportLineListItem. The injected ones cover logging, locale, a context menu builder,
 * several interactors, typing and application event services, a side panel navigator, a
 * last-message model fabric and a ListLinesNormalController.Factory. create stores the providers,
 * get resolves them and newInstance calls the fragment constructor, caching nothing.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.fragments;

import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.chat.base.interfaces.ICallbackOpenChatExecutor;
import com.fenteno.desktop.chat.contextmenu.line.ListLinesContextMenuBuilder;
import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem;
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.controllers.ListLinesNormalController;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.side.ISidePanelNavigator;
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.media.IMediaInteractor;
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.domain.service.typing.ITypingService;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ListLinesNormalFragment_Factory {
  // Each field keeps a provider, not a resolved value, so building this factory resolves nothing.
  // The fifteen providers are queried only inside get, once each per call. Whether a call returns
  // a shared or a new object is up to each provider.
  private final Provider<ILogService> logServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ListLinesContextMenuBuilder> listContextMenuBuilderProvider;

  // This ISupportLinesInteractor and the ISupportLineChatInteractor below are separate types. Each
  // has its own provider and its own constructor slot.
  private final Provider<ISupportLinesInteractor> supportLinesInteractorProvider;

  private final Provider<ISupportLineChatInteractor> supportLineChatInteractorProvider;

  // The XMPP, call, link, media and file interactors are each resolved separately. If any
  // provider's get throws, the exception leaves get at once, the providers before it have already
  // been queried and no fragment is built.
  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<IMediaInteractor> mediaInteractorProvider;

  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<ITypingService> typingServiceProvider;

  // Holds an ISidePanelNavigator provider. newInstance passes its value as the sidePanelController
  // argument.
  private final Provider<ISidePanelNavigator> sidePanelControllerProvider;

  private final Provider<IApplicationEventService> appEventServiceProvider;

  private final Provider<ILastMessageModelFabric> lastMessageModelFabricProvider;

  // This provides the controller factory rather than controllers. The fragment receives a
  // ListLinesNormalController.Factory, whose create takes a ListLinesNormalFragment, so the
  // fragment can later build its controller by passing itself.
  private final Provider<ListLinesNormalController.Factory> listLinesNormalControllerFactoryProvider;

  // The constructor is private, so instances come only through create. It just stores each
  // provider in the field of the same name.
  private ListLinesNormalFragment_Factory(Provider<ILogService> logServiceProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<ListLinesContextMenuBuilder> listContextMenuBuilderProvider,
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider,
      Provider<ISupportLineChatInteractor> supportLineChatInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IMediaInteractor> mediaInteractorProvider,
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<ITypingService> typingServiceProvider,
      Provider<ISidePanelNavigator> sidePanelControllerProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ILastMessageModelFabric> lastMessageModelFabricProvider,
      Provider<ListLinesNormalController.Factory> listLinesNormalControllerFactoryProvider) {
    this.logServiceProvider = logServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.listContextMenuBuilderProvider = listContextMenuBuilderProvider;
    this.supportLinesInteractorProvider = supportLinesInteractorProvider;
    this.supportLineChatInteractorProvider = supportLineChatInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.callInteractorProvider = callInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.mediaInteractorProvider = mediaInteractorProvider;
    this.fileInteractorProvider = fileInteractorProvider;
    this.typingServiceProvider = typingServiceProvider;
    this.sidePanelControllerProvider = sidePanelControllerProvider;
    this.appEventServiceProvider = appEventServiceProvider;
    this.lastMessageModelFabricProvider = lastMessageModelFabricProvider;
    this.listLinesNormalControllerFactoryProvider = listLinesNormalControllerFactoryProvider;
  }

  // The five call-site values come first and are passed through unchanged, with no checks, so a
  // null initialSelectionID or callback reaches the fragment constructor as given. The providers
  // are then queried left to right, from the log service to the controller factory. One get makes
  // fifteen provider calls and returns one new fragment, and two gets make thirty calls and two
  // fragments.
  public ListLinesNormalFragment get(IChatNavigator chatNavigator,
      ICallbackOpenChatExecutor openChatExecutor, String initialSelectionID,
      ChatPageState currentPageState,
      Function1<? super ISupportLineListItem, Unit> selectLineCallback) {
    return newInstance(chatNavigator, openChatExecutor, initialSelectionID, currentPageState, selectLineCallback, logServiceProvider.get(), localeServiceProvider.get(), listContextMenuBuilderProvider.get(), supportLinesInteractorProvider.get(), supportLineChatInteractorProvider.get(), xmppInteractorProvider.get(), callInteractorProvider.get(), linkInteractorProvider.get(), mediaInteractorProvider.get(), fileInteractorProvider.get(), typingServiceProvider.get(), sidePanelControllerProvider.get(), appEventServiceProvider.get(), lastMessageModelFabricProvider.get(), listLinesNormalControllerFactoryProvider.get());
  }

  // Arguments go positionally into the private constructor and from there into the fields of the
  // same name. No provider is called here, so this may run before any dependency is ready to
  // resolve.
  public static ListLinesNormalFragment_Factory create(Provider<ILogService> logServiceProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<ListLinesContextMenuBuilder> listContextMenuBuilderProvider,
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider,
      Provider<ISupportLineChatInteractor> supportLineChatInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IMediaInteractor> mediaInteractorProvider,
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<ITypingService> typingServiceProvider,
      Provider<ISidePanelNavigator> sidePanelControllerProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ILastMessageModelFabric> lastMessageModelFabricProvider,
      Provider<ListLinesNormalController.Factory> listLinesNormalControllerFactoryProvider) {
    return new ListLinesNormalFragment_Factory(logServiceProvider, localeServiceProvider, listContextMenuBuilderProvider, supportLinesInteractorProvider, supportLineChatInteractorProvider, xmppInteractorProvider, callInteractorProvider, linkInteractorProvider, mediaInteractorProvider, fileInteractorProvider, typingServiceProvider, sidePanelControllerProvider, appEventServiceProvider, lastMessageModelFabricProvider, listLinesNormalControllerFactoryProvider);
  }

  // This static path takes all twenty values already resolved, for callers that do not use
  // providers. Its parameter order, with the call-site values first and the injected ones after,
  // is the order in which the fragment constructor receives them.
  public static ListLinesNormalFragment newInstance(IChatNavigator chatNavigator,
      ICallbackOpenChatExecutor openChatExecutor, String initialSelectionID,
      ChatPageState currentPageState,
      Function1<? super ISupportLineListItem, Unit> selectLineCallback, ILogService logService,
      ILocale localeService, ListLinesContextMenuBuilder listContextMenuBuilder,
      ISupportLinesInteractor supportLinesInteractor,
      ISupportLineChatInteractor supportLineChatInteractor, IXmppInteractor xmppInteractor,
      ICallInteractor callInteractor, ILinkInteractor linkInteractor,
      IMediaInteractor mediaInteractor, IFileInteractor fileInteractor,
      ITypingService typingService, ISidePanelNavigator sidePanelController,
      IApplicationEventService appEventService, ILastMessageModelFabric lastMessageModelFabric,
      ListLinesNormalController.Factory listLinesNormalControllerFactory) {
    return new ListLinesNormalFragment(chatNavigator, openChatExecutor, initialSelectionID, currentPageState, selectLineCallback, logService, localeService, listContextMenuBuilder, supportLinesInteractor, supportLineChatInteractor, xmppInteractor, callInteractor, linkInteractor, mediaInteractor, fileInteractor, typingService, sidePanelController, appEventService, lastMessageModelFabric, listLinesNormalControllerFactory);
  }
}
