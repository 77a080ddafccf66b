/*
 * Builds PinnedMessageDialogFragment instances by combining ten per-call arguments with ten
 * dependencies read from stored providers. The per-call arguments are mostly navigators and
 * callbacks for pin actions on one chat. create wraps the providers into a factory once. Each get
 * call then queries every provider and passes all twenty values to newInstance, which invokes the
 * fragment constructor. Apart from its final provider fields the factory holds no state, so get
 * can run any number of times. Values travel by position, so the order in get, newInstance and the
 * constructor has to stay the same.
 */
package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment;

import com.fenteno.desktop.app.enums.ChatContactType;
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler;
import com.fenteno.desktop.chat.chat.base.views.pinnedmessage.controller.PinnedMessageDialogController;
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric;
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.PinnedDialogNavigator;
import com.fenteno.desktop.context.IApplicationContext;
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
   * Provides a PinnedMessageDialogController.Factory, and the fragment receives that factory
   * object rather than a controller.
   */
  private final Provider<PinnedMessageDialogController.Factory> pinnedMessageDialogControllerFactoryProvider;

  private final Provider<IChatMessageModelFabric> messageFabricProvider;

  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IFileErrorHandler> fileErrorHandlerProvider;

  /**
   * Like the controller provider, this yields a factory, MessageClickHandler.Factory, which is
   * handed to the fragment as is.
   */
  private final Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider;

  private final Provider<IFunctionCallMonitor> functionCallMonitorProvider;

  private final Provider<ILocale> localeServiceProvider;

  /**
   * contextProvider comes before logServiceProvider here, and every parameter list in this class
   * keeps that same order.
   */
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Private, so create is the only way in; the ten providers are assigned without null checks.
   */
  private PinnedMessageDialogFragment_Factory(
      Provider<PinnedMessageDialogController.Factory> pinnedMessageDialogControllerFactoryProvider,
      Provider<IChatMessageModelFabric> messageFabricProvider,
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IFileErrorHandler> fileErrorHandlerProvider,
      Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider,
      Provider<IFunctionCallMonitor> functionCallMonitorProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider) {
    this.pinnedMessageDialogControllerFactoryProvider = pinnedMessageDialogControllerFactoryProvider;
    this.messageFabricProvider = messageFabricProvider;
    this.fileInteractorProvider = fileInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.fileErrorHandlerProvider = fileErrorHandlerProvider;
    this.messageClickHandlerFactoryProvider = messageClickHandlerFactoryProvider;
    this.functionCallMonitorProvider = functionCallMonitorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.contextProvider = contextProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * The IChatInteractor is a per-call argument, while the XMPP and file interactors come from
   * providers. Each fragment therefore works with whatever chat interactor its caller passes. The
   * five function parameters cover unpinning one message, unpinning all, forwarding a list of
   * messages, going to a message, and a Boolean-returning canManagePins. They are forwarded
   * untouched.
   */
  public PinnedMessageDialogFragment get(IChatNavigator chatNavigator,
      PinnedDialogNavigator pinnedDialogNavigator, String chatId, IChatInteractor interactor,
      ChatContactType chatType,
      Function1<? super BaseMessageModel, Unit> unpinMessageProcess, Function0<Unit> unpinAllMessageProcess,
      Function1<? super List<? extends BaseMessageModel>, Unit> forwardMessage,
      Function1<? super BaseMessageModel, Unit> goToMessage,
      Function0<Boolean> canManagePins) {
    // Arguments are evaluated left to right, so after the ten caller values each provider is
    // queried once per call in field order. A second get queries them all again.
    return newInstance(chatNavigator, pinnedDialogNavigator, chatId, interactor, chatType, unpinMessageProcess, unpinAllMessageProcess, forwardMessage, goToMessage, canManagePins, pinnedMessageDialogControllerFactoryProvider.get(), messageFabricProvider.get(), fileInteractorProvider.get(), xmppInteractorProvider.get(), fileErrorHandlerProvider.get(), messageClickHandlerFactoryProvider.get(), functionCallMonitorProvider.get(), localeServiceProvider.get(), contextProvider.get(), logServiceProvider.get());
  }

  /**
   * Only hands the providers to the private constructor; nothing is queried at this point.
   */
  public static PinnedMessageDialogFragment_Factory create(
      Provider<PinnedMessageDialogController.Factory> pinnedMessageDialogControllerFactoryProvider,
      Provider<IChatMessageModelFabric> messageFabricProvider,
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IFileErrorHandler> fileErrorHandlerProvider,
      Provider<MessageClickHandler.Factory> messageClickHandlerFactoryProvider,
      Provider<IFunctionCallMonitor> functionCallMonitorProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider) {
    return new PinnedMessageDialogFragment_Factory(pinnedMessageDialogControllerFactoryProvider, messageFabricProvider, fileInteractorProvider, xmppInteractorProvider, fileErrorHandlerProvider, messageClickHandlerFactoryProvider, functionCallMonitorProvider, localeServiceProvider, contextProvider, logServiceProvider);
  }

  /**
   * Static path that builds the fragment from twenty explicit values and skips the providers.
   * Callers must keep the order get passes: runtime arguments first, then the two factories and
   * the remaining services.
   */
  public static PinnedMessageDialogFragment newInstance(IChatNavigator chatNavigator,
      PinnedDialogNavigator pinnedDialogNavigator, String chatId, IChatInteractor interactor,
      ChatContactType chatType,
      Function1<? super BaseMessageModel, Unit> unpinMessageProcess, Function0<Unit> unpinAllMessageProcess,
      Function1<? super List<? extends BaseMessageModel>, Unit> forwardMessage,
      Function1<? super BaseMessageModel, Unit> goToMessage,
      Function0<Boolean> canManagePins,
      PinnedMessageDialogController.Factory pinnedMessageDialogControllerFactory,
      IChatMessageModelFabric messageFabric, IFileInteractor fileInteractor,
      IXmppInteractor xmppInteractor, IFileErrorHandler fileErrorHandler,
      MessageClickHandler.Factory messageClickHandlerFactory,
      IFunctionCallMonitor functionCallMonitor, ILocale localeService,
      IApplicationContext context, ILogService logService) {
    // No argument is checked or converted, so null values reach the PinnedMessageDialogFragment
    // constructor unchanged.
    return new PinnedMessageDialogFragment(chatNavigator, pinnedDialogNavigator, chatId, interactor, chatType, unpinMessageProcess, unpinAllMessageProcess, forwardMessage, goToMessage, canManagePins, pinnedMessageDialogControllerFactory, messageFabric, fileInteractor, xmppInteractor, fileErrorHandler, messageClickHandlerFactory, functionCallMonitor, localeService, context, logService);
  }
}
