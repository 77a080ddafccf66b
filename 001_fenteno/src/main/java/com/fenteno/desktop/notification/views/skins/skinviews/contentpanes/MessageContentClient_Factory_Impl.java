/*
 * Adapts MessageContentClient_Factory to the MessageContentClient.Factory interface, so callers
 * pass only a NotificationModel while the delegate supplies the label factory and log service.
 */
package com.fenteno.desktop.notification.views.skins.skinviews.contentpanes;

import com.fenteno.desktop.notification.models.NotificationModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class MessageContentClient_Factory_Impl implements MessageContentClient.Factory {
  private final MessageContentClient_Factory delegateFactory;

  MessageContentClient_Factory_Impl(MessageContentClient_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MessageContentClient create(NotificationModel contentModel) {
    // Each call forwards to delegateFactory.get, which constructs a new MessageContentClient every
    // time.
    return delegateFactory.get(contentModel);
  }

  public static Provider<MessageContentClient.Factory> create(
      MessageContentClient_Factory delegateFactory) {
    // The two static methods differ only in the Provider type they return; each wraps one new
    // adapter, which InstanceFactory returns on every get().
    return InstanceFactory.create(new MessageContentClient_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<MessageContentClient.Factory> createFactoryProvider(
      MessageContentClient_Factory delegateFactory) {
    return InstanceFactory.create(new MessageContentClient_Factory_Impl(delegateFactory));
  }
}
