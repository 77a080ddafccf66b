/*
 * Creates a MessageContentP2P from a NotificationModel given by the caller, plus a
 * MessageLabel.Factory and an ILogService taken from providers. get() builds the object through
 * newInstance and then assigns its logService through the base-type setter, so construction and
 * injection occur together.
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
public final class MessageContentP2P_Factory {
  private final Provider<MessageLabel.Factory> messageLabelFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  private MessageContentP2P_Factory(
      Provider<MessageLabel.Factory> messageLabelFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.messageLabelFactoryProvider = messageLabelFactoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * Both providers are read anew on each call, and a new content object is returned.
   */
  public MessageContentP2P get(NotificationModel contentModel) {
    MessageContentP2P instance = newInstance(contentModel, messageLabelFactoryProvider.get());
    // Assignment happens after the constructor has finished, so the MessageContentP2P constructor
    // cannot use this logService.
    BaseMessageContent_MembersInjector.injectLogService(instance, logServiceProvider.get());
    return instance;
  }

  public static MessageContentP2P_Factory create(
      Provider<MessageLabel.Factory> messageLabelFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new MessageContentP2P_Factory(messageLabelFactoryProvider, logServiceProvider);
  }

  /**
   * Leaves logService unset; only the model and label factory reach the constructor.
   */
  public static MessageContentP2P newInstance(NotificationModel contentModel,
      MessageLabel.Factory messageLabelFactory) {
    return new MessageContentP2P(contentModel, messageLabelFactory);
  }
}
