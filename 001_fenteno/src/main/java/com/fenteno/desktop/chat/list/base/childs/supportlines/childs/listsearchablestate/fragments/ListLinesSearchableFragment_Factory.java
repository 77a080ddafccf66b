/*
 * Builds ListLinesSearchableFragment objects from five values passed in by the caller (navigator,
 * open-chat executor, initial selection id, page state and selection callback) and fifteen
 * dependencies held as providers. create only stores the providers. get resolves every provider on
 * each call and passes the results, after the five caller values, to newInstance, the only place
 * here that runs the fragment constructor. One injected value is a
 * ListLinesSearchableController.Factory, whose create takes a ListLinesSearchableFragment, so a
 * controller can be made for a fragment built here. No fragment or caller value is kept, so one
 * factory instance can build many fragments.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments;

import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.chat.base.interfaces.ICallbackOpenChatExecutor;
import com.fenteno.desktop.chat.contextmenu.line.ListLinesContextMenuBuilder;
import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem;
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.controllers.ListLinesSearchableController;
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
public final class ListLinesSearchableFragment_Factory {
  /**
   * Each provider field feeds exactly one constructor argument, and only get reads them, so
   * nothing is resolved until a fragment is requested.
   */
  private final Provider<ILogService> logServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ListLinesContextMenuBuilder> listContextMenuBuilderProvider;

  private final Provider<ISupportLinesInteractor> supportLinesInteractorProvider;

  private final Provider<ISupportLineChatInteractor> supportLineChatInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<IMediaInteractor> mediaInteractorProvider;

  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<ITypingService> typingServiceProvider;

  private final Provider<ISidePanelNavigator> sidePanelControllerProvider;

  private final Provider<IApplicationEventService> appEventServiceProvider;

  private final Provider<ILastMessageModelFabric> lastMessageModelFabricProvider;

  /**
   * Supplies the factory that turns a ListLinesSearchableFragment into its controller, so every
   * fragment built here can create its own controller without being given a
   * SupportLineCell.Factory itself.
   */
  private final Provider<ListLinesSearchableController.Factory> listLinesSearchableControllerFactoryProvider;

  /**
   * Private, so instances are made only through create, which takes the fifteen providers in this
   * same order.
   */
  private ListLinesSearchableFragment_Factory(Provider<ILogService> logServiceProvider,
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
      Provider<ListLinesSearchableController.Factory> listLinesSearchableControllerFactoryProvider) {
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
    this.listLinesSearchableControllerFactoryProvider = listLinesSearchableControllerFactoryProvider;
  }

  /**
   * The five parameters are the values only the caller knows at creation time. They go through
   * unchanged, including initialSelectionID and the callback, which this factory never inspects or
   * checks for null.
   */
  public ListLinesSearchableFragment get(IChatNavigator navigator,
      ICallbackOpenChatExecutor openChatExecutor, String initialSelectionID,
      ChatPageState currentPageState,
      Function1<? super ISupportLineListItem, Unit> selectLineCallback) {
    // Calls get on all fifteen providers in field order every time, so two fragments from the same
    // factory receive the same injected objects only if the matching bindings return shared
    // instances.
    return newInstance(navigator, openChatExecutor, initialSelectionID, currentPageState, selectLineCallback, logServiceProvider.get(), localeServiceProvider.get(), listContextMenuBuilderProvider.get(), supportLinesInteractorProvider.get(), supportLineChatInteractorProvider.get(), xmppInteractorProvider.get(), callInteractorProvider.get(), linkInteractorProvider.get(), mediaInteractorProvider.get(), fileInteractorProvider.get(), typingServiceProvider.get(), sidePanelControllerProvider.get(), appEventServiceProvider.get(), lastMessageModelFabricProvider.get(), listLinesSearchableControllerFactoryProvider.get());
  }

  /**
   * Stores the providers without resolving any of them, so no dependency is created until get
   * runs.
   */
  public static ListLinesSearchableFragment_Factory create(Provider<ILogService> logServiceProvider,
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
      Provider<ListLinesSearchableController.Factory> listLinesSearchableControllerFactoryProvider) {
    return new ListLinesSearchableFragment_Factory(logServiceProvider, localeServiceProvider, listContextMenuBuilderProvider, supportLinesInteractorProvider, supportLineChatInteractorProvider, xmppInteractorProvider, callInteractorProvider, linkInteractorProvider, mediaInteractorProvider, fileInteractorProvider, typingServiceProvider, sidePanelControllerProvider, appEventServiceProvider, lastMessageModelFabricProvider, listLinesSearchableControllerFactoryProvider);
  }

  /**
   * Takes every value already resolved, which lets code holding concrete objects build a fragment
   * without any providers. The first five parameters are the ones the caller supplies; the rest
   * are the injected ones, in field order.
   */
  public static ListLinesSearchableFragment newInstance(IChatNavigator navigator,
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
      ListLinesSearchableController.Factory listLinesSearchableControllerFactory) {
    // Forwards all twenty values in the fragment constructor's parameter order. selectLineCallback
    // is a Kotlin Function1 whose ? super bound accepts a callback written for
    // ISupportLineListItem or for any of its supertypes.
    return new ListLinesSearchableFragment(navigator, openChatExecutor, initialSelectionID, currentPageState, selectLineCallback, logService, localeService, listContextMenuBuilder, supportLinesInteractor, supportLineChatInteractor, xmppInteractor, callInteractor, linkInteractor, mediaInteractor, fileInteractor, typingService, sidePanelController, appEventService, lastMessageModelFabric, listLinesSearchableControllerFactory);
  }
}
