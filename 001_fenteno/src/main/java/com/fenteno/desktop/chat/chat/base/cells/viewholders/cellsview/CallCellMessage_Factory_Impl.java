/*
 * Exposes CallCellMessage_Factory through the CallCellMessage.Factory interface, so callers supply
 * only the message model.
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
public final class CallCellMessage_Factory_Impl implements CallCellMessage.Factory {
  private final CallCellMessage_Factory delegateFactory;

  CallCellMessage_Factory_Impl(CallCellMessage_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public CallCellMessage create(BaseMessageModel messageModel) {
    // Each create call returns a new cell built by the delegate's get.
    return delegateFactory.get(messageModel);
  }

  public static Provider<CallCellMessage.Factory> create(CallCellMessage_Factory delegateFactory) {
    // InstanceFactory wraps a single adapter, so repeated lookups return the same one; the method
    // below differs only in its Provider return type.
    return InstanceFactory.create(new CallCellMessage_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<CallCellMessage.Factory> createFactoryProvider(
      CallCellMessage_Factory delegateFactory) {
    return InstanceFactory.create(new CallCellMessage_Factory_Impl(delegateFactory));
  }
}
