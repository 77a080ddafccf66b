/*
 * Builds a MessageContentGroup from a NotificationModel passed at call time, together with a
 * MessageLabel.Factory and an ILogService read from providers. get() calls newInstance for
 * construction and then sets logService through the base-type setter, so a caller receives a fully
 * injected object from one call.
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
public final class MessageContentGroup_Factory {
  private final Provider<MessageLabel.Factory> messageLabelFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  private MessageContentGroup_Factory(
      Provider<MessageLabel.Factory> messageLabelFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.messageLabelFactoryProvider = messageLabelFactoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * Every call reads both providers and returns a newly constructed group content.
   */
  public MessageContentGroup get(NotificationModel contentModel) {
    MessageContentGroup instance = newInstance(contentModel, messageLabelFactoryProvider.get());
    // Runs after construction, so the MessageContentGroup constructor cannot rely on this
    // logService being present.
    BaseMessageContent_MembersInjector.injectLogService(instance, logServiceProvider.get());
    return instance;
  }

  public static MessageContentGroup_Factory create(
      Provider<MessageLabel.Factory> messageLabelFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new MessageContentGroup_Factory(messageLabelFactoryProvider, logServiceProvider);
  }

  /**
   * Only passes the model and label factory to the constructor; logService is left untouched here.
   */
  public static MessageContentGroup newInstance(NotificationModel contentModel,
      MessageLabel.Factory messageLabelFactory) {
    return new MessageContentGroup(contentModel, messageLabelFactory);
  }
}
