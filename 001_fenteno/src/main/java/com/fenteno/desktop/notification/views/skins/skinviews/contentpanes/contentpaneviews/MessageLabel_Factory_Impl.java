/*
 * Adapts the MessageLabel.Factory interface onto a MessageLabel_Factory: create(text, width) just
 * forwards to the delegate's get. The static methods wrap one adapter in an InstanceFactory, so
 * the same adapter object is handed out on every request.
 */
package com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.contentpaneviews;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MessageLabel_Factory_Impl implements MessageLabel.Factory {
  private final MessageLabel_Factory delegateFactory;

  MessageLabel_Factory_Impl(MessageLabel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MessageLabel create(String initialText, double lineMaxWidth) {
    return delegateFactory.get(initialText, lineMaxWidth);
  }

  public static Provider<MessageLabel.Factory> create(MessageLabel_Factory delegateFactory) {
    return InstanceFactory.create(new MessageLabel_Factory_Impl(delegateFactory));
  }

  // Same as create above, but typed to Dagger's internal Provider rather than
  // javax.inject.Provider.
  public static dagger.internal.Provider<MessageLabel.Factory> createFactoryProvider(
      MessageLabel_Factory delegateFactory) {
    return InstanceFactory.create(new MessageLabel_Factory_Impl(delegateFactory));
  }
}
