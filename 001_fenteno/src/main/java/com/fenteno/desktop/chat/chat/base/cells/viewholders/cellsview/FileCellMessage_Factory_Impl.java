/*
 * Exposes FileCellMessage_Factory through the FileCellMessage.Factory interface, so callers pass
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
public final class FileCellMessage_Factory_Impl implements FileCellMessage.Factory {
  private final FileCellMessage_Factory delegateFactory;

  FileCellMessage_Factory_Impl(FileCellMessage_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public FileCellMessage create(BaseMessageModel messageModel) {
    // Each create call returns a new cell built by the delegate.
    return delegateFactory.get(messageModel);
  }

  public static Provider<FileCellMessage.Factory> create(FileCellMessage_Factory delegateFactory) {
    // InstanceFactory wraps one adapter, so repeated lookups return the same object; the method
    // below differs only in its Provider return type.
    return InstanceFactory.create(new FileCellMessage_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<FileCellMessage.Factory> createFactoryProvider(
      FileCellMessage_Factory delegateFactory) {
    return InstanceFactory.create(new FileCellMessage_Factory_Impl(delegateFactory));
  }
}
