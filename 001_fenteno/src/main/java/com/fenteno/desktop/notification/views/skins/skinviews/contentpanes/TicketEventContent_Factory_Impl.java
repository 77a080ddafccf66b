/*
 * Implements TicketEventContent.Factory by delegating to TicketEventContent_Factory, so callers
 * pass only a TicketNotificationModel and the delegate supplies the label factory and log service.
 */
package com.fenteno.desktop.notification.views.skins.skinviews.contentpanes;

import com.fenteno.desktop.notification.models.TicketNotificationModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class TicketEventContent_Factory_Impl implements TicketEventContent.Factory {
  private final TicketEventContent_Factory delegateFactory;

  TicketEventContent_Factory_Impl(TicketEventContent_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TicketEventContent create(TicketNotificationModel contentModel) {
    // Forwarded to delegateFactory.get, so each call builds a new TicketEventContent.
    return delegateFactory.get(contentModel);
  }

  public static Provider<TicketEventContent.Factory> create(
      TicketEventContent_Factory delegateFactory) {
    // Each static method wraps one new adapter in InstanceFactory, which returns it on each get();
    // the two differ only in the Provider type.
    return InstanceFactory.create(new TicketEventContent_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<TicketEventContent.Factory> createFactoryProvider(
      TicketEventContent_Factory delegateFactory) {
    return InstanceFactory.create(new TicketEventContent_Factory_Impl(delegateFactory));
  }
}
