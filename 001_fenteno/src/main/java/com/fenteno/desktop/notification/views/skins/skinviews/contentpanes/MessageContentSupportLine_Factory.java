/*
 * Produces a MessageContentSupportLine from a NotificationModel supplied at call time, together
 * with a MessageLabel.Factory and an ILogService obtained from providers. get() constructs through
 * newInstance and then writes logService through the base-type setter, so one call returns the
 * object with its field already assigned.
 */
package com.fenteno.desktop.notification.views.skins.skinviews.contentpanes;

import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.notification.models.NotificationModel;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.contentpaneviews.MessageLabel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MessageContentSupportLine_Factory {
  private final Provider<MessageLabel.Factory> messageLabelFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  private MessageContentSupportLine_Factory(
      Provider<MessageLabel.Factory> messageLabelFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.messageLabelFactoryProvider = messageLabelFactoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * Both providers are queried on every call, and each call constructs a new support-line content.
   */
  public MessageContentSupportLine get(NotificationModel contentModel) {
    MessageContentSupportLine instance = newInstance(contentModel, messageLabelFactoryProvider.get());
    // This runs only after the constructor returns, so the MessageContentSupportLine constructor
    // does not see the log service supplied here.
    BaseMessageContent_MembersInjector.injectLogService(instance, logServiceProvider.get());
    return instance;
  }

  public static MessageContentSupportLine_Factory create(
      Provider<MessageLabel.Factory> messageLabelFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new MessageContentSupportLine_Factory(messageLabelFactoryProvider, logServiceProvider);
  }

  /**
   * Passes just the model and label factory to the constructor; an object made only through this
   * method has no logService set by it.
   */
  public static MessageContentSupportLine newInstance(NotificationModel contentModel,
      MessageLabel.Factory messageLabelFactory) {
    return new MessageContentSupportLine(contentModel, messageLabelFactory);
  }
}
