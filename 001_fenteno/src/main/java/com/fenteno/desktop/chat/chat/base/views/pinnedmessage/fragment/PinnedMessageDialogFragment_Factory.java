/*
 * Creates PinnedMessageDialogFragment objects from ten call-time arguments (two navigators, the
 * chat id, a chat interactor, the chat type, four Kotlin callbacks and a pin-permission check)
 * plus nine services supplied by Dagger providers. create stores the providers, get resolves all
 * nine on each call and appends them after the call-time arguments, and newInstance passes the
 * combined nineteen values to the fragment constructor. One of the injected values is a
 * PinnedMessageDialogController.Factory, whose create takes a fragment, so the fragment receives a
 * way to build its controller rather than a ready controller.
 */
package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment;

import com.fenteno.desktop.app.enums.ChatContactType;
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler;
import com.fenteno.desktop.chat.chat.base.views.pinnedmessage.controller.PinnedMessageDialogController;
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric;
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.PinnedDialogNavigator;
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler;
import com.fenteno.desktop.domain.domain.interactors.chat.IChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.performance.IFunctionCallMonitor;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PinnedMessageDialogFragment_Factory {
  /**
   * Supplies the controller factory adapter from the controller package, not a controller itself.
   */
  private final Provider<PinnedMessageDialogController.Factory> pinnedMessageDialogControllerFactoryProvider;

  private final Provider<IChatMessageModelFabric> messageFabricProvider;

  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IFileErrorHandler> fileErrorHandlerProvider;

  private final Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider;

  private final Provider<IFunctionCallMonitor> functionCallMonitorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Private; instances come from create, which takes the same nine providers in the same order.
   */
  private PinnedMessageDialogFragment_Factory(
      Provider<PinnedMessageDialogController.Factory> pinnedMessageDialogControllerFactoryProvider,
      Provider<IChatMessageModelFabric> messageFabricProvider,
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IFileErrorHandler> fileErrorHandlerProvider,
      Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider,
      Provider<IFunctionCallMonitor> functionCallMonitorProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    this.pinnedMessageDialogControllerFactoryProvider = pinnedMessageDialogControllerFactoryProvider;
    this.messageFabricProvider = messageFabricProvider;
    this.fileInteractorProvider = fileInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.fileErrorHandlerProvider = fileErrorHandlerProvider;
    this.messageClickHandlerFactoryProvider = messageClickHandlerFactoryProvider;
    this.functionCallMonitorProvider = functionCallMonitorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * The callbacks are Kotlin function types: unpinMessageProcess and goToMessage each take one
   * message, forwardMessage takes a list of messages, unpinAllMessageProcess takes nothing, and
   * canManagePins returns a Boolean.
   */
  public PinnedMessageDialogFragment get(IChatNavigator chatNavigator,
      PinnedDialogNavigator pinnedDialogNavigator, String chatId, IChatInteractor interactor,
      ChatContactType chatType,
      Function1<? super BaseMessageModel, Unit> unpinMessageProcess,
      Function0<Unit> unpinAllMessageProcess,
      Function1<? super List<? extends BaseMessageModel>, Unit> forwardMessage,
      Function1<? super BaseMessageModel, Unit> goToMessage,
      Function0<Boolean> canManagePins) {
    // Call-time arguments keep their positions 1 to 10 and the provider results fill positions 11
    // to 19 in field order, so adding a service means updating the field, both constructors'
    // argument lists and this call together.
    return newInstance(chatNavigator, pinnedDialogNavigator, chatId, interactor, chatType, unpinMessageProcess, unpinAllMessageProcess, forwardMessage, goToMessage, canManagePins, pinnedMessageDialogControllerFactoryProvider.get(), messageFabricProvider.get(), fileInteractorProvider.get(), xmppInteractorProvider.get(), fileErrorHandlerProvider.get(), messageClickHandlerFactoryProvider.get(), functionCallMonitorProvider.get(), localeServiceProvider.get(), logServiceProvider.get());
  }

  /**
   * Each call builds a new factory around the given providers; no provider is read until get runs.
   */
  public static PinnedMessageDialogFragment_Factory create(
      Provider<PinnedMessageDialogController.Factory> pinnedMessageDialogControllerFactoryProvider,
      Provider<IChatMessageModelFabric> messageFabricProvider,
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IFileErrorHandler> fileErrorHandlerProvider,
      Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider,
      Provider<IFunctionCallMonitor> functionCallMonitorProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    return new PinnedMessageDialogFragment_Factory(pinnedMessageDialogControllerFactoryProvider, messageFabricProvider, fileInteractorProvider, xmppInteractorProvider, fileErrorHandlerProvider, messageClickHandlerFactoryProvider, functionCallMonitorProvider, localeServiceProvider, logServiceProvider);
  }

  /**
   * The order must match the PinnedMessageDialogFragment constructor exactly; unpinMessageProcess
   * and goToMessage share the same Function1 type, so swapping them would still compile but attach
   * each behaviour to the wrong action.
   */
  public static PinnedMessageDialogFragment newInstance(IChatNavigator chatNavigator,
      PinnedDialogNavigator pinnedDialogNavigator, String chatId, IChatInteractor interactor,
      ChatContactType chatType,
      Function1<? super BaseMessageModel, Unit> unpinMessageProcess,
      Function0<Unit> unpinAllMessageProcess,
      Function1<? super List<? extends BaseMessageModel>, Unit> forwardMessage,
      Function1<? super BaseMessageModel, Unit> goToMessage,
      Function0<Boolean> canManagePins,
      PinnedMessageDialogController.Factory pinnedMessageDialogControllerFactory,
      IChatMessageModelFabric messageFabric, IFileInteractor fileInteractor,
      IXmppInteractor xmppInteractor, IFileErrorHandler fileErrorHandler,
      MessageClickHandler.Factory messageClickHandlerFactory,
      IFunctionCallMonitor functionCallMonitor, ILocale localeService, ILogService logService) {
    return new PinnedMessageDialogFragment(chatNavigator, pinnedDialogNavigator, chatId, interactor, chatType, unpinMessageProcess, unpinAllMessageProcess, forwardMessage, goToMessage, canManagePins, pinnedMessageDialogControllerFactory, messageFabric, fileInteractor, xmppInteractor, fileErrorHandler, messageClickHandlerFactory, functionCallMonitor, localeService, logService);
  }
}
