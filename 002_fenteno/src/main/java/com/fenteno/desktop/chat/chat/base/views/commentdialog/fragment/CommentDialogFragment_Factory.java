/*
 * Builds CommentDialogFragment instances by combining per-call arguments about one message's
 * comment thread with ten dependencies taken from stored providers. create wraps the providers
 * into a factory once. Each get call then asks every provider for a value and hands everything to
 * newInstance, which calls the fragment constructor directly. The factory holds nothing but its
 * final provider fields, so one instance can serve any number of get calls. All values are passed
 * by position, so the parameter order in get, newInstance and the fragment constructor must stay
 * aligned.
 */
package com.fenteno.desktop.chat.chat.base.views.commentdialog.fragment;

import com.fenteno.desktop.app.enums.ChatContactType;
import com.fenteno.desktop.app.enums.ChatMessageType;
import com.fenteno.desktop.chat.chat.base.views.commentdialog.controller.CommentDialogController;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator;
import com.fenteno.desktop.context.IApplicationContext;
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
   * Yields an ICommentsDialogNavigator, and its value fills the commentsDialogController parameter
   * of newInstance.
   */
  private final Provider<ICommentsDialogNavigator> commentsDialogControllerProvider;

  private final Provider<ICommentInteractor> commentInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<IFunctionCallMonitor> functionCallMonitorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IApplicationContext> contextProvider;

  /**
   * Supplies the CommentDialogController.Factory object itself rather than a controller, and the
   * fragment receives that factory.
   */
  private final Provider<CommentDialogController.Factory> commentDialogControllerFactoryProvider;

  /**
   * Private, so create is the only way to obtain this factory; each provider is stored as given,
   * with no null check.
   */
  private CommentDialogFragment_Factory(
      Provider<ICommentsDialogNavigator> commentsDialogControllerProvider,
      Provider<ICommentInteractor> commentInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IFunctionCallMonitor> functionCallMonitorProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<ILogService> logServiceProvider, Provider<IApplicationContext> contextProvider,
      Provider<CommentDialogController.Factory> commentDialogControllerFactoryProvider) {
    this.commentsDialogControllerProvider = commentsDialogControllerProvider;
    this.commentInteractorProvider = commentInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.functionCallMonitorProvider = functionCallMonitorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.logServiceProvider = logServiceProvider;
    this.contextProvider = contextProvider;
    this.commentDialogControllerFactoryProvider = commentDialogControllerFactoryProvider;
  }

  /**
   * The seven leading arguments, navigator through doOnClose, come from the caller on each call
   * and pass through unchanged. messageCommentsLastReadTime is a Joda DateTime and doOnClose is a
   * Kotlin no-argument callback.
   */
  public CommentDialogFragment get(IChatNavigator navigator, String chatID,
      String messageID, ChatMessageType messageType, DateTime messageCommentsLastReadTime,
      ChatContactType chatContactType, Function0<Unit> doOnClose) {
    // Java evaluates arguments left to right, so the providers are queried in field order, once
    // each per call, after the seven caller values. A later get queries them again rather than
    // reusing earlier results.
    return newInstance(navigator, chatID, messageID, messageType, messageCommentsLastReadTime, chatContactType, doOnClose, commentsDialogControllerProvider.get(), commentInteractorProvider.get(), xmppInteractorProvider.get(), linkInteractorProvider.get(), functionCallMonitorProvider.get(), localeServiceProvider.get(), dateTimeUtilsProvider.get(), logServiceProvider.get(), contextProvider.get(), commentDialogControllerFactoryProvider.get());
  }

  /**
   * Static entry point for building the factory; it only forwards the ten providers to the private
   * constructor and queries none of them.
   */
  public static CommentDialogFragment_Factory create(
      Provider<ICommentsDialogNavigator> commentsDialogControllerProvider,
      Provider<ICommentInteractor> commentInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IFunctionCallMonitor> functionCallMonitorProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<ILogService> logServiceProvider, Provider<IApplicationContext> contextProvider,
      Provider<CommentDialogController.Factory> commentDialogControllerFactoryProvider) {
    return new CommentDialogFragment_Factory(commentsDialogControllerProvider, commentInteractorProvider, xmppInteractorProvider, linkInteractorProvider, functionCallMonitorProvider, localeServiceProvider, dateTimeUtilsProvider, logServiceProvider, contextProvider, commentDialogControllerFactoryProvider);
  }

  /**
   * Direct construction path that skips the providers: the caller supplies all seventeen values,
   * the seven runtime arguments first and the ten dependencies after, in the same order get
   * produces.
   */
  public static CommentDialogFragment newInstance(IChatNavigator navigator, String chatID,
      String messageID, ChatMessageType messageType, DateTime messageCommentsLastReadTime,
      ChatContactType chatContactType, Function0<Unit> doOnClose,
      ICommentsDialogNavigator commentsDialogController, ICommentInteractor commentInteractor,
      IXmppInteractor xmppInteractor, ILinkInteractor linkInteractor, IFunctionCallMonitor functionCallMonitor,
      ILocale localeService, IDateTimeUtils dateTimeUtils, ILogService logService,
      IApplicationContext context, CommentDialogController.Factory commentDialogControllerFactory) {
    // No argument is checked or transformed here, so nulls reach the fragment constructor exactly
    // as passed.
    return new CommentDialogFragment(navigator, chatID, messageID, messageType, messageCommentsLastReadTime, chatContactType, doOnClose, commentsDialogController, commentInteractor, xmppInteractor, linkInteractor, functionCallMonitor, localeService, dateTimeUtils, logService, context, commentDialogControllerFactory);
  }
}
