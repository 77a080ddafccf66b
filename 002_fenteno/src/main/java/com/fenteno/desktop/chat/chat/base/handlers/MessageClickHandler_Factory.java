/*
 * Builds MessageClickHandler objects from nine arguments known only at call time plus eight
 * services drawn from Dagger providers. create stores the providers. Each get call reads every
 * provider once and passes the caller's values first, then the services, to newInstance, which
 * calls the constructor with all seventeen. Several caller arguments are functions rather than
 * values. The handler therefore reads the chat id, contact type, chat interactor and message list
 * whenever it invokes those functions, not when it is built.
 */
package com.fenteno.desktop.chat.chat.base.handlers;

import com.fenteno.desktop.app.entities.messages.MessageEntity;
import com.fenteno.desktop.app.enums.ChatContactType;
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.side.ISidePanelNavigator;
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler;
import com.fenteno.desktop.domain.domain.interactors.chat.IChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.List;

import javafx.collections.ObservableList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * The empty metadata annotations mark a binding with no scope and no qualifier. The warning
 * suppressions cover the raw and unchecked generic types in the long function signatures.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MessageClickHandler_Factory {
  // There is one provider per injected service, held without calling get so that each service is
  // looked up only when a handler is built.
  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<IApplicationEventService> appEventsInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IFileErrorHandler> fileErrorHandlerProvider;

  // This constructor is private, so create is the only way to build the factory. Assigning the
  // eight fields is its only work.
  private MessageClickHandler_Factory(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<IApplicationEventService> appEventsInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider, Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider,
      Provider<IFileErrorHandler> fileErrorHandlerProvider) {
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.fileInteractorProvider = fileInteractorProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
    this.fileErrorHandlerProvider = fileErrorHandlerProvider;
  }

  // The first nine parameters come from the caller, and none is checked for null. chatId,
  // contactType, interactor and getItems are zero-argument functions, so the handler can see a
  // newer chat id or item list each time it calls them. updateItems and createMessagesModelList
  // end in a Continuation and return Object, which is how Kotlin suspend functions appear from
  // Java: the Object may be a result or a suspension marker. removeMessage is an ordinary callback
  // that returns Unit.
  public MessageClickHandler get(Function0<String> chatId,
      Function0<? extends ChatContactType> contactType, IChatNavigator chatNavigator,
      ISidePanelNavigator sideNavigator, Function0<? extends IChatInteractor> interactor,
      Function0<? extends ObservableList<BaseMessageModel>> getItems,
      Function3<? super List<? extends BaseMessageModel>, ? super Function1<? super Continuation<? super Unit>, ? extends Object>, ? super Continuation<? super Unit>, ? extends Object> updateItems,
      Function2<? super List<? extends MessageEntity>, ? super Continuation<? super List<? extends BaseMessageModel>>, ? extends Object> createMessagesModelList,
      Function1<? super List<? extends BaseMessageModel>, Unit> removeMessage) {
    // Each of the eight providers is queried once per get call, so a handler receives whatever
    // those bindings return at that moment.
    return newInstance(chatId, contactType, chatNavigator, sideNavigator, interactor, getItems, updateItems, createMessagesModelList, removeMessage, preferenceInteractorProvider.get(), fileInteractorProvider.get(), appEventsInteractorProvider.get(), linkInteractorProvider.get(), xmppInteractorProvider.get(), localeServiceProvider.get(), logServiceProvider.get(), fileErrorHandlerProvider.get());
  }

  // This static entry point wraps the eight providers. It builds a new factory on every call and
  // reads none of the providers.
  public static MessageClickHandler_Factory create(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<IApplicationEventService> appEventsInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider, Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider,
      Provider<IFileErrorHandler> fileErrorHandlerProvider) {
    return new MessageClickHandler_Factory(preferenceInteractorProvider, fileInteractorProvider, appEventsInteractorProvider, linkInteractorProvider, xmppInteractorProvider, localeServiceProvider, logServiceProvider, fileErrorHandlerProvider);
  }

  // Takes the nine caller arguments followed by the eight services, in the order that get supplies
  // them. It passes all seventeen straight to the MessageClickHandler constructor without
  // inspecting them.
  public static MessageClickHandler newInstance(Function0<String> chatId,
      Function0<? extends ChatContactType> contactType, IChatNavigator chatNavigator,
      ISidePanelNavigator sideNavigator, Function0<? extends IChatInteractor> interactor,
      Function0<? extends ObservableList<BaseMessageModel>> getItems,
      Function3<? super List<? extends BaseMessageModel>, ? super Function1<? super Continuation<? super Unit>, ? extends Object>, ? super Continuation<? super Unit>, ? extends Object> updateItems,
      Function2<? super List<? extends MessageEntity>, ? super Continuation<? super List<? extends BaseMessageModel>>, ? extends Object> createMessagesModelList,
      Function1<? super List<? extends BaseMessageModel>, Unit> removeMessage,
      ILocalPreferenceInteractor preferenceInteractor, IFileInteractor fileInteractor,
      IApplicationEventService appEventsInteractor, ILinkInteractor linkInteractor,
      IXmppInteractor xmppInteractor, ILocale localeService, ILogService logService,
      IFileErrorHandler fileErrorHandler) {
    return new MessageClickHandler(chatId, contactType, chatNavigator, sideNavigator, interactor, getItems, updateItems, createMessagesModelList, removeMessage, preferenceInteractor, fileInteractor, appEventsInteractor, linkInteractor, xmppInteractor, localeService, logService, fileErrorHandler);
  }
}
