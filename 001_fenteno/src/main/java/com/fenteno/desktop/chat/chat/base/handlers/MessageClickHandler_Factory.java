/*
 * Builds MessageClickHandler objects from two groups of inputs. Eight values depend on the calling
 * chat and are passed to get. Eight services come from providers stored once by create. On each
 * get call every provider is read, and newInstance receives the caller values first, then the
 * services, in the exact order of the handler's constructor. Any change to that constructor's
 * parameters has to be mirrored in get, create and newInstance, or the arguments end up in the
 * wrong positions.
 */
package com.fenteno.desktop.chat.chat.base.handlers;

import com.fenteno.desktop.app.entities.messages.MessageEntity;
import com.fenteno.desktop.app.enums.ChatContactType;
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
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

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MessageClickHandler_Factory {
  /**
   * These services are the same for every chat, so they come from bindings rather than from the
   * caller. Each one is fetched again on every get call.
   */
  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<IApplicationEventService> appEventsInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IFileErrorHandler> fileErrorHandlerProvider;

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

  /**
   * Chat id, contact type, interactor and item list arrive as Function0 suppliers rather than
   * values, so what they yield is decided each time the handler invokes them, not when it is
   * built. updateItems and createMessagesModelList end with a Continuation and return Object. That
   * is how Kotlin suspend functions look from Java: the result may be the suspension marker
   * instead of the value. updateItems also takes a list and a suspending callback.
   */
  public MessageClickHandler get(Function0<String> chatId,
      Function0<? extends ChatContactType> contactType, IChatNavigator chatNavigator,
      Function0<? extends IChatInteractor> interactor,
      Function0<? extends ObservableList<BaseMessageModel>> getItems,
      Function3<? super List<? extends BaseMessageModel>, ? super Function1<? super Continuation<? super Unit>, ?>, ? super Continuation<? super Unit>, ?> updateItems,
      Function2<? super List<? extends MessageEntity>, ? super Continuation<? super List<? extends BaseMessageModel>>, ?> createMessagesModelList,
      Function1<? super List<? extends BaseMessageModel>, Unit> removeMessage) {
    return newInstance(chatId, contactType, chatNavigator, interactor, getItems, updateItems, createMessagesModelList, removeMessage, preferenceInteractorProvider.get(), fileInteractorProvider.get(), appEventsInteractorProvider.get(), linkInteractorProvider.get(), xmppInteractorProvider.get(), localeServiceProvider.get(), logServiceProvider.get(), fileErrorHandlerProvider.get());
  }

  /**
   * This is the only way to obtain an instance, since the constructor is private. It only stores
   * the eight providers; nothing is resolved yet.
   */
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

  /**
   * Takes the eight caller values followed by the eight resolved services and passes them
   * unchanged to the constructor. It can be called directly when every dependency is already at
   * hand, with no providers involved.
   */
  public static MessageClickHandler newInstance(Function0<String> chatId,
      Function0<? extends ChatContactType> contactType, IChatNavigator chatNavigator,
      Function0<? extends IChatInteractor> interactor,
      Function0<? extends ObservableList<BaseMessageModel>> getItems,
      Function3<? super List<? extends BaseMessageModel>, ? super Function1<? super Continuation<? super Unit>, ?>, ? super Continuation<? super Unit>, ?> updateItems,
      Function2<? super List<? extends MessageEntity>, ? super Continuation<? super List<? extends BaseMessageModel>>, ?> createMessagesModelList,
      Function1<? super List<? extends BaseMessageModel>, Unit> removeMessage,
      ILocalPreferenceInteractor preferenceInteractor, IFileInteractor fileInteractor,
      IApplicationEventService appEventsInteractor, ILinkInteractor linkInteractor,
      IXmppInteractor xmppInteractor, ILocale localeService, ILogService logService,
      IFileErrorHandler fileErrorHandler) {
    return new MessageClickHandler(chatId, contactType, chatNavigator, interactor, getItems, updateItems, createMessagesModelList, removeMessage, preferenceInteractor, fileInteractor, appEventsInteractor, linkInteractor, xmppInteractor, localeService, logService, fileErrorHandler);
  }
}
