/*
 * Builds a TicketEventContent from a TicketNotificationModel rather than a plain
 * NotificationModel, plus a MessageLabel.Factory and an ILogService from providers. get()
 * constructs through newInstance and then assigns logService through the base-type setter, so the
 * caller gets construction and injection in one step.
 */
package com.fenteno.desktop.notification.views.skins.skinviews.contentpanes;

import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.notification.models.TicketNotificationModel;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.contentpaneviews.MessageLabel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TicketEventContent_Factory {
  private final Provider<MessageLabel.Factory> messageLabelFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  private TicketEventContent_Factory(
      Provider<MessageLabel.Factory> messageLabelFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.messageLabelFactoryProvider = messageLabelFactoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * Each call reads both providers and returns a newly constructed ticket content.
   */
  public TicketEventContent get(TicketNotificationModel contentModel) {
    TicketEventContent instance = newInstance(contentModel, messageLabelFactoryProvider.get());
    // Set after construction, so the TicketEventContent constructor cannot count on this
    // logService being present.
    BaseMessageContent_MembersInjector.injectLogService(instance, logServiceProvider.get());
    return instance;
  }

  public static TicketEventContent_Factory create(
      Provider<MessageLabel.Factory> messageLabelFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new TicketEventContent_Factory(messageLabelFactoryProvider, logServiceProvider);
  }

  /**
   * Does not touch logService; only the ticket model and label factory reach the constructor.
   */
  public static TicketEventContent newInstance(TicketNotificationModel contentModel,
      MessageLabel.Factory messageLabelFactory) {
    return new TicketEventContent(contentModel, messageLabelFactory);
  }
}
