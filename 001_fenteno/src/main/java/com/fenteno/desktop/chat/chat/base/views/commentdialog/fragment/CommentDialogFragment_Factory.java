/*
 * Builds CommentDialogFragment instances by joining seven values the caller passes for each dialog
 * (navigator, chat and message IDs, message type, last read time of comments, contact type and a
 * close callback) with nine dependencies taken from Providers stored when the factory is made.
 * create() stores the Providers. get() asks each Provider for a value on every call and hands
 * everything to newInstance(), which calls the fragment constructor. Because the Providers are
 * asked again on each call, whether two fragments share a dependency depends on how each Provider
 * is bound. CommentDialogFragment_Factory_Impl exposes get() through the fragment's Factory
 * interface.
 */
package com.fenteno.desktop.chat.chat.base.views.commentdialog.fragment;

import com.fenteno.desktop.app.enums.ChatContactType;
import com.fenteno.desktop.app.enums.ChatMessageType;
import com.fenteno.desktop.chat.chat.base.views.commentdialog.controller.CommentDialogController;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.interactors.comments.ICommentInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.performance.IFunctionCallMonitor;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.joda.time.DateTime;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CommentDialogFragment_Factory {
  /**
   * Its type is ICommentsDialogNavigator despite the field name, and its value fills the
   * commentsDialogController parameter of newInstance().
   */
  private final Provider<ICommentsDialogNavigator> commentsDialogControllerProvider;

  private final Provider<ICommentInteractor> commentInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<IFunctionCallMonitor> functionCallMonitorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<CommentDialogController.Factory> commentDialogControllerFactoryProvider;

  /**
   * Private, so instances come only from create(). The Providers are stored but not called here,
   * so no dependency is resolved until get() runs.
   */
  private CommentDialogFragment_Factory(
      Provider<ICommentsDialogNavigator> commentsDialogControllerProvider,
      Provider<ICommentInteractor> commentInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IFunctionCallMonitor> functionCallMonitorProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<ILogService> logServiceProvider,
      Provider<CommentDialogController.Factory> commentDialogControllerFactoryProvider) {
    this.commentsDialogControllerProvider = commentsDialogControllerProvider;
    this.commentInteractorProvider = commentInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.functionCallMonitorProvider = functionCallMonitorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.logServiceProvider = logServiceProvider;
    this.commentDialogControllerFactoryProvider = commentDialogControllerFactoryProvider;
  }

  /**
   * The seven caller values pass through unchanged, and nulls are not checked here. Java evaluates
   * arguments left to right, so the nine Provider lookups happen in field order. Each call returns
   * a new fragment.
   */
  public CommentDialogFragment get(IChatNavigator navigator, String chatID, String messageID,
      ChatMessageType messageType, DateTime messageCommentsLastReadTime, ChatContactType chatContactType,
      Function0<Unit> doOnClose) {
    return newInstance(navigator, chatID, messageID, messageType, messageCommentsLastReadTime, chatContactType, doOnClose, commentsDialogControllerProvider.get(), commentInteractorProvider.get(), xmppInteractorProvider.get(), linkInteractorProvider.get(), functionCallMonitorProvider.get(), localeServiceProvider.get(), dateTimeUtilsProvider.get(), logServiceProvider.get(), commentDialogControllerFactoryProvider.get());
  }

  /**
   * Takes the Providers in the same order as the fields, and the private constructor depends on
   * that order. Any later change to a Provider's binding is seen by the next get(), not at this
   * point.
   */
  public static CommentDialogFragment_Factory create(
      Provider<ICommentsDialogNavigator> commentsDialogControllerProvider,
      Provider<ICommentInteractor> commentInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IFunctionCallMonitor> functionCallMonitorProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<ILogService> logServiceProvider,
      Provider<CommentDialogController.Factory> commentDialogControllerFactoryProvider) {
    return new CommentDialogFragment_Factory(commentsDialogControllerProvider, commentInteractorProvider, xmppInteractorProvider, linkInteractorProvider, functionCallMonitorProvider, localeServiceProvider, dateTimeUtilsProvider, logServiceProvider, commentDialogControllerFactoryProvider);
  }

  /**
   * Lets code that already holds dependency instances skip the Providers. The parameters follow
   * the CommentDialogFragment constructor order: the seven per-dialog values first, then the nine
   * dependencies. For example, commentInteractor is ninth and dateTimeUtils is fourteenth.
   * Swapping two parameters of the same type would still compile but would build the wrong
   * fragment.
   */
  public static CommentDialogFragment newInstance(IChatNavigator navigator,
      String chatID, String messageID, ChatMessageType messageType, DateTime messageCommentsLastReadTime,
      ChatContactType chatContactType, Function0<Unit> doOnClose,
      ICommentsDialogNavigator commentsDialogController, ICommentInteractor commentInteractor,
      IXmppInteractor xmppInteractor, ILinkInteractor linkInteractor,
      IFunctionCallMonitor functionCallMonitor, ILocale localeService, IDateTimeUtils dateTimeUtils,
      ILogService logService, CommentDialogController.Factory commentDialogControllerFactory) {
    return new CommentDialogFragment(navigator, chatID, messageID, messageType, messageCommentsLastReadTime, chatContactType, doOnClose, commentsDialogController, commentInteractor, xmppInteractor, linkInteractor, functionCallMonitor, localeService, dateTimeUtils, logService, commentDialogControllerFactory);
  }
}
