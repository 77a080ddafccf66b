/*
 * Implements the nested NotificationPartnerCellMessage.Factory interface by forwarding to
 * NotificationPartnerCellMessage_Factory. Callers then supply only the message model, and the
 * delegate fills in the services. Both static methods wrap a new adapter in a provider.
 */
package com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview;

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class NotificationPartnerCellMessage_Factory_Impl implements NotificationPartnerCellMessage.Factory {
  private final NotificationPartnerCellMessage_Factory delegateFactory;

  NotificationPartnerCellMessage_Factory_Impl(
      NotificationPartnerCellMessage_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public NotificationPartnerCellMessage create(BaseMessageModel messageModel) {
    // The delegate runs the cell constructor on each call, so every call returns a new cell.
    return delegateFactory.get(messageModel);
  }

  public static Provider<NotificationPartnerCellMessage.Factory> create(
      NotificationPartnerCellMessage_Factory delegateFactory) {
    return InstanceFactory.create(new NotificationPartnerCellMessage_Factory_Impl(delegateFactory));
  }

  /**
   * Builds the same adapter as create, typed as dagger.internal.Provider for callers that need
   * that interface.
   */
  public static dagger.internal.Provider<NotificationPartnerCellMessage.Factory> createFactoryProvider(
      NotificationPartnerCellMessage_Factory delegateFactory) {
    return InstanceFactory.create(new NotificationPartnerCellMessage_Factory_Impl(delegateFactory));
  }
}
