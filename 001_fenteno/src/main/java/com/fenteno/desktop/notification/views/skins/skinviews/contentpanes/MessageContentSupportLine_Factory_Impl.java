/*
 * Adapts MessageContentSupportLine_Factory to MessageContentSupportLine.Factory, so callers hand
 * over only the NotificationModel while the delegate provides the label factory and log service.
 */
package com.fenteno.desktop.notification.views.skins.skinviews.contentpanes;

import com.fenteno.desktop.notification.models.NotificationModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class MessageContentSupportLine_Factory_Impl implements MessageContentSupportLine.Factory {
  private final MessageContentSupportLine_Factory delegateFactory;

  MessageContentSupportLine_Factory_Impl(MessageContentSupportLine_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MessageContentSupportLine create(NotificationModel contentModel) {
    // Forwards to delegateFactory.get, so every call yields a new MessageContentSupportLine with
    // its logService set.
    return delegateFactory.get(contentModel);
  }

  public static Provider<MessageContentSupportLine.Factory> create(
      MessageContentSupportLine_Factory delegateFactory) {
    // Both static methods wrap one new adapter and differ only in the Provider type;
    // InstanceFactory gives back that same adapter on every get().
    return InstanceFactory.create(new MessageContentSupportLine_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<MessageContentSupportLine.Factory> createFactoryProvider(
      MessageContentSupportLine_Factory delegateFactory) {
    return InstanceFactory.create(new MessageContentSupportLine_Factory_Impl(delegateFactory));
  }
}
