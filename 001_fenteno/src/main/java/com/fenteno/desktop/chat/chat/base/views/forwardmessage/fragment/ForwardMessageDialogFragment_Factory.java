/*
 * Builds ForwardMessageDialogFragment objects from seven values the caller gives per dialog plus
 * eleven services obtained from Dagger providers. create stores the providers. get resolves all
 * eleven on each call and passes them, after the caller's values, to newInstance, which calls the
 * fragment constructor. One of the injected services is a ForwardMessageDialogController.Factory.
 * Its create method takes a ForwardMessageDialogFragment, so a controller can be made through it
 * only once a fragment exists.
 */
package com.fenteno.desktop.chat.chat.base.views.forwardmessage.fragment;

import com.fenteno.desktop.app.enums.ChatType;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.controller.ForwardMessageDialogController;
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator;
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IConferenceChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.forwardmessagedialog.IForwardMessageInteractor;
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.List;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ForwardMessageDialogFragment_Factory {
  // The fragment receives a controller factory rather than a controller. This is needed because a
  // controller needs the fragment as a constructor argument and cannot exist before it.
  private final Provider<ForwardMessageDialogController.Factory> forwardMessageDialogControllerFactoryProvider;

  private final Provider<IForwardMessageInteractor> forwardMessageInteractorProvider;

  // The colleague, conference, client-user and support-line chat interactors are all resolved on
  // every get, whatever chatType is passed.
  private final Provider<IColleagueChatInteractor> colleagueChatInteractorProvider;

  private final Provider<IConferenceChatInteractor> conferenceChatInteractorProvider;

  private final Provider<IClientUserChatInteractor> clientUserChatInteractorProvider;

  private final Provider<ISupportLineChatInteractor> supportLineChatInteractorProvider;

  private final Provider<ISupportLinesInteractor> supportLinesInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IApplicationEventService> appEventServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  // Private, so instances come only from create; every provider must be supplied because get calls
  // each one.
  private ForwardMessageDialogFragment_Factory(
      Provider<ForwardMessageDialogController.Factory> forwardMessageDialogControllerFactoryProvider,
      Provider<IForwardMessageInteractor> forwardMessageInteractorProvider,
      Provider<IColleagueChatInteractor> colleagueChatInteractorProvider,
      Provider<IConferenceChatInteractor> conferenceChatInteractorProvider,
      Provider<IClientUserChatInteractor> clientUserChatInteractorProvider,
      Provider<ISupportLineChatInteractor> supportLineChatInteractorProvider,
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    this.forwardMessageDialogControllerFactoryProvider = forwardMessageDialogControllerFactoryProvider;
    this.forwardMessageInteractorProvider = forwardMessageInteractorProvider;
    this.colleagueChatInteractorProvider = colleagueChatInteractorProvider;
    this.conferenceChatInteractorProvider = conferenceChatInteractorProvider;
    this.clientUserChatInteractorProvider = clientUserChatInteractorProvider;
    this.supportLineChatInteractorProvider = supportLineChatInteractorProvider;
    this.supportLinesInteractorProvider = supportLinesInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.appEventServiceProvider = appEventServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  // The seven caller arguments are passed through as given. No check ties isMultiUserChat to
  // chatType, and nothing here rejects a null list or an empty one. fullNameChatEntity and chatId
  // are both String, so swapping them compiles. The eleven provider results follow in the order
  // newInstance declares. The providers are asked again on each call, so sharing of services
  // between fragments depends on how each binding is scoped.
  public ForwardMessageDialogFragment get(IChatNavigator navigator,
      IForwardMessageDialogNavigator forwardMessageDialogNavigator, List<? extends BaseMessageModel> messageModels,
      String fullNameChatEntity, boolean isMultiUserChat, String chatId, ChatType chatType) {
    return newInstance(navigator, forwardMessageDialogNavigator, messageModels, fullNameChatEntity, isMultiUserChat, chatId, chatType, forwardMessageDialogControllerFactoryProvider.get(), forwardMessageInteractorProvider.get(), colleagueChatInteractorProvider.get(), conferenceChatInteractorProvider.get(), clientUserChatInteractorProvider.get(), supportLineChatInteractorProvider.get(), supportLinesInteractorProvider.get(), xmppInteractorProvider.get(), appEventServiceProvider.get(), localeServiceProvider.get(), logServiceProvider.get());
  }

  // Static entry point; it stores the eleven providers without resolving any.
  public static ForwardMessageDialogFragment_Factory create(
      Provider<ForwardMessageDialogController.Factory> forwardMessageDialogControllerFactoryProvider,
      Provider<IForwardMessageInteractor> forwardMessageInteractorProvider,
      Provider<IColleagueChatInteractor> colleagueChatInteractorProvider,
      Provider<IConferenceChatInteractor> conferenceChatInteractorProvider,
      Provider<IClientUserChatInteractor> clientUserChatInteractorProvider,
      Provider<ISupportLineChatInteractor> supportLineChatInteractorProvider,
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    return new ForwardMessageDialogFragment_Factory(forwardMessageDialogControllerFactoryProvider, forwardMessageInteractorProvider, colleagueChatInteractorProvider, conferenceChatInteractorProvider, clientUserChatInteractorProvider, supportLineChatInteractorProvider, supportLinesInteractorProvider, xmppInteractorProvider, appEventServiceProvider, localeServiceProvider, logServiceProvider);
  }

  // Takes already-resolved services, so it can build a fragment without any providers, for example
  // with hand-made instances.
  public static ForwardMessageDialogFragment newInstance(IChatNavigator navigator,
      IForwardMessageDialogNavigator forwardMessageDialogNavigator, List<? extends BaseMessageModel> messageModels,
      String fullNameChatEntity, boolean isMultiUserChat, String chatId, ChatType chatType,
      ForwardMessageDialogController.Factory forwardMessageDialogControllerFactory,
      IForwardMessageInteractor forwardMessageInteractor,
      IColleagueChatInteractor colleagueChatInteractor,
      IConferenceChatInteractor conferenceChatInteractor,
      IClientUserChatInteractor clientUserChatInteractor,
      ISupportLineChatInteractor supportLineChatInteractor,
      ISupportLinesInteractor supportLinesInteractor, IXmppInteractor xmppInteractor,
      IApplicationEventService appEventService, ILocale localeService, ILogService logService) {
    // The argument order must match the fragment constructor exactly; adjacent parameters of the
    // same type would compile even if misordered.
    return new ForwardMessageDialogFragment(navigator, forwardMessageDialogNavigator, messageModels, fullNameChatEntity, isMultiUserChat, chatId, chatType, forwardMessageDialogControllerFactory, forwardMessageInteractor, colleagueChatInteractor, conferenceChatInteractor, clientUserChatInteractor, supportLineChatInteractor, supportLinesInteractor, xmppInteractor, appEventService, localeService, logService);
  }
}
