/*
 * Builds a MessageContentClient from a NotificationModel supplied at call time, plus a
 * MessageLabel.Factory and an ILogService taken from providers. get() constructs the instance
 * through newInstance and then sets its logService field, so construction and field injection
 * happen in one call.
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
public final class MessageContentClient_Factory {
  /**
   * Both providers are read on every get() call, not once when the factory is built.
   */
  private final Provider<MessageLabel.Factory> messageLabelFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  private MessageContentClient_Factory(
      Provider<MessageLabel.Factory> messageLabelFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.messageLabelFactoryProvider = messageLabelFactoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  public MessageContentClient get(NotificationModel contentModel) {
    MessageContentClient instance = newInstance(contentModel, messageLabelFactoryProvider.get());
    // The field is set only after the constructor returns, so code in the MessageContentClient
    // constructor does not see the ILogService supplied here.
    BaseMessageContent_MembersInjector.injectLogService(instance, logServiceProvider.get());
    return instance;
  }

  public static MessageContentClient_Factory create(
      Provider<MessageLabel.Factory> messageLabelFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new MessageContentClient_Factory(messageLabelFactoryProvider, logServiceProvider);
  }

  /**
   * Takes no log service, so an instance made only through this method has no logService set by
   * it.
   */
  public static MessageContentClient newInstance(NotificationModel contentModel,
      MessageLabel.Factory messageLabelFactory) {
    return new MessageContentClient(contentModel, messageLabelFactory);
  }
}
