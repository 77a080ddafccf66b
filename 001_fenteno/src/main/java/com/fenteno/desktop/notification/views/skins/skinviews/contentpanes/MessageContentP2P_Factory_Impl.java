/*
 * Implements MessageContentP2P.Factory on top of MessageContentP2P_Factory, so callers provide
 * only the NotificationModel and the delegate supplies the label factory and log service.
 */
package com.fenteno.desktop.notification.views.skins.skinviews.contentpanes;

import com.fenteno.desktop.notification.models.NotificationModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class MessageContentP2P_Factory_Impl implements MessageContentP2P.Factory {
  private final MessageContentP2P_Factory delegateFactory;

  MessageContentP2P_Factory_Impl(MessageContentP2P_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MessageContentP2P create(NotificationModel contentModel) {
    // Each call goes through delegateFactory.get and yields a newly built MessageContentP2P.
    return delegateFactory.get(contentModel);
  }

  public static Provider<MessageContentP2P.Factory> create(
      MessageContentP2P_Factory delegateFactory) {
    // Each static method wraps one new adapter; InstanceFactory returns that adapter on each
    // get(), and only the Provider type returned differs.
    return InstanceFactory.create(new MessageContentP2P_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<MessageContentP2P.Factory> createFactoryProvider(
      MessageContentP2P_Factory delegateFactory) {
    return InstanceFactory.create(new MessageContentP2P_Factory_Impl(delegateFactory));
  }
}
