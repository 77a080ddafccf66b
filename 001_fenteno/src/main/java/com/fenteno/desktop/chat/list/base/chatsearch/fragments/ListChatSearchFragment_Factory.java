/*
 * Assembles ListChatSearchFragment objects that need both values known only at call time and
 * services supplied by injection. The five runtime arguments (chat ID, contact type, navigator,
 * open-chat executor and page state) come from the caller of get(). The thirteen service providers
 * are captured once by create(). Each get() resolves every provider and hands everything to
 * newInstance, which calls the fragment constructor. The class does not implement Factory, whose
 * get() takes no arguments and so could not carry the runtime values.
 * ListChatSearchFragment_Factory_Impl exposes it through the fragment's Factory interface instead.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.fragments;

import com.fenteno.desktop.app.enums.ChatContactType;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.chat.base.interfaces.ICallbackOpenChatExecutor;
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.ClientChatSearch;
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.ConferenceChatSearch;
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.P2PChatSearch;
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.SupportLineChatSearch;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.emoji.IEmojiController;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ListChatSearchFragment_Factory {
  /**
   * Typed as a navigator despite the controller name. It feeds the constructor parameter
   * groupDialogController.
   */
  private final Provider<IGroupDialogNavigator> groupDialogControllerProvider;

  private final Provider<IApplicationEventService> appEventServiceProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * This and the next three providers each supply one search helper: support-line, client, P2P and
   * conference. All four are resolved on every get(), whatever chatType is passed.
   */
  private final Provider<SupportLineChatSearch> supportLineChatSearchProvider;

  private final Provider<ClientChatSearch> clientChatSearchProvider;

  private final Provider<P2PChatSearch> p2pChatSearchProvider;

  private final Provider<ConferenceChatSearch> conferenceChatSearchProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IEmojiController> emojiControllerProvider;

  private final Provider<IChatFeedUtils> chatFeedUtilsProvider;

  /**
   * Private, so instances come only from create(). It only stores the providers and resolves none
   * of them, so no dependency is built until get() runs.
   */
  private ListChatSearchFragment_Factory(
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<ILogService> logServiceProvider,
      Provider<SupportLineChatSearch> supportLineChatSearchProvider,
      Provider<ClientChatSearch> clientChatSearchProvider,
      Provider<P2PChatSearch> p2pChatSearchProvider,
      Provider<ConferenceChatSearch> conferenceChatSearchProvider,
      Provider<IApplicationContext> contextProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IEmojiController> emojiControllerProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider) {
    this.groupDialogControllerProvider = groupDialogControllerProvider;
    this.appEventServiceProvider = appEventServiceProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.logServiceProvider = logServiceProvider;
    this.supportLineChatSearchProvider = supportLineChatSearchProvider;
    this.clientChatSearchProvider = clientChatSearchProvider;
    this.p2pChatSearchProvider = p2pChatSearchProvider;
    this.conferenceChatSearchProvider = conferenceChatSearchProvider;
    this.contextProvider = contextProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.emojiControllerProvider = emojiControllerProvider;
    this.chatFeedUtilsProvider = chatFeedUtilsProvider;
  }

  public ListChatSearchFragment get(String chatID, ChatContactType chatType,
      IChatNavigator navigator, ICallbackOpenChatExecutor openChatExecutor,
      ChatPageState currentPageState) {
    // Calls each provider's get() once, in field order, and places the results after the five
    // caller values. Nothing is cached here, so whether two fragments share a service depends only
    // on what each provider returns. A null chatID or page state is passed through without any
    // check.
    return newInstance(chatID, chatType, navigator, openChatExecutor, currentPageState, groupDialogControllerProvider.get(), appEventServiceProvider.get(), xmppInteractorProvider.get(), dateTimeUtilsProvider.get(), logServiceProvider.get(), supportLineChatSearchProvider.get(), clientChatSearchProvider.get(), p2pChatSearchProvider.get(), conferenceChatSearchProvider.get(), contextProvider.get(), localeServiceProvider.get(), emojiControllerProvider.get(), chatFeedUtilsProvider.get());
  }

  public static ListChatSearchFragment_Factory create(
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<ILogService> logServiceProvider,
      Provider<SupportLineChatSearch> supportLineChatSearchProvider,
      Provider<ClientChatSearch> clientChatSearchProvider,
      Provider<P2PChatSearch> p2pChatSearchProvider,
      Provider<ConferenceChatSearch> conferenceChatSearchProvider,
      Provider<IApplicationContext> contextProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IEmojiController> emojiControllerProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider) {
    // Forwards the thirteen providers in exactly the order of the private constructor. A new
    // provider added to the fragment must be inserted at the matching position in the fields, both
    // parameter lists and this call.
    return new ListChatSearchFragment_Factory(groupDialogControllerProvider, appEventServiceProvider, xmppInteractorProvider, dateTimeUtilsProvider, logServiceProvider, supportLineChatSearchProvider, clientChatSearchProvider, p2pChatSearchProvider, conferenceChatSearchProvider, contextProvider, localeServiceProvider, emojiControllerProvider, chatFeedUtilsProvider);
  }

  /**
   * Builds a fragment from values already in hand without touching any provider, so a caller that
   * holds the services can bypass the factory's providers. The runtime values come first and the
   * services follow, all handed straight to the constructor in the same order.
   */
  public static ListChatSearchFragment newInstance(String chatID, ChatContactType chatType,
      IChatNavigator navigator, ICallbackOpenChatExecutor openChatExecutor,
      ChatPageState currentPageState, IGroupDialogNavigator groupDialogController,
      IApplicationEventService appEventService, IXmppInteractor xmppInteractor,
      IDateTimeUtils dateTimeUtils, ILogService logService,
      SupportLineChatSearch supportLineChatSearch, ClientChatSearch clientChatSearch,
      P2PChatSearch p2pChatSearch, ConferenceChatSearch conferenceChatSearch,
      IApplicationContext context, ILocale localeService, IEmojiController emojiController,
      IChatFeedUtils chatFeedUtils) {
    return new ListChatSearchFragment(chatID, chatType, navigator, openChatExecutor, currentPageState, groupDialogController, appEventService, xmppInteractor, dateTimeUtils, logService, supportLineChatSearch, clientChatSearch, p2pChatSearch, conferenceChatSearch, context, localeService, emojiController, chatFeedUtils);
  }
}
