/*
 * Exposes MessageContentGroup_Factory through the MessageContentGroup.Factory interface, so a
 * caller supplies just the NotificationModel and the delegate fills in the other dependencies.
 */
package com.fenteno.desktop.notification.views.skins.skinviews.contentpanes;

import com.fenteno.desktop.notification.models.NotificationModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class MessageContentGroup_Factory_Impl implements MessageContentGroup.Factory {
  private final MessageContentGroup_Factory delegateFactory;

  MessageContentGroup_Factory_Impl(MessageContentGroup_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MessageContentGroup create(NotificationModel contentModel) {
    // Forwards to delegateFactory.get, so each call constructs a new MessageContentGroup.
    return delegateFactory.get(contentModel);
  }

  public static Provider<MessageContentGroup.Factory> create(
      MessageContentGroup_Factory delegateFactory) {
    // Both static methods wrap one new adapter in InstanceFactory and differ only in the Provider
    // type returned; that provider hands back the same adapter on each get().
    return InstanceFactory.create(new MessageContentGroup_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<MessageContentGroup.Factory> createFactoryProvider(
      MessageContentGroup_Factory delegateFactory) {
    return InstanceFactory.create(new MessageContentGroup_Factory_Impl(delegateFactory));
  }
}
