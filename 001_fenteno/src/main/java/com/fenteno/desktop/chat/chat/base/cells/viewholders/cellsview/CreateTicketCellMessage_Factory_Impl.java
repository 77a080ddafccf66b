/*
 * Exposes CreateTicketCellMessage_Factory through the CreateTicketCellMessage.Factory interface,
 * so callers hand over only the message model and never see the six injected services.
 */
package com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview;

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;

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
public final class CreateTicketCellMessage_Factory_Impl implements CreateTicketCellMessage.Factory {
  private final CreateTicketCellMessage_Factory delegateFactory;

  CreateTicketCellMessage_Factory_Impl(CreateTicketCellMessage_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public CreateTicketCellMessage create(BaseMessageModel messageModel) {
    // Delegates directly, so every create call yields a new cell.
    return delegateFactory.get(messageModel);
  }

  public static Provider<CreateTicketCellMessage.Factory> create(
      CreateTicketCellMessage_Factory delegateFactory) {
    // InstanceFactory wraps a single adapter, so every lookup of the factory interface returns
    // that same object; the next method differs only in its Provider return type.
    return InstanceFactory.create(new CreateTicketCellMessage_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<CreateTicketCellMessage.Factory> createFactoryProvider(
      CreateTicketCellMessage_Factory delegateFactory) {
    return InstanceFactory.create(new CreateTicketCellMessage_Factory_Impl(delegateFactory));
  }
}
