/*
 * Implements the nested PreviewCellMessage.Factory interface by forwarding to
 * PreviewCellMessage_Factory. Callers give only the message model, and the delegate adds the
 * services. The static methods wrap a new adapter in a provider.
 */
package com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview;

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class PreviewCellMessage_Factory_Impl implements PreviewCellMessage.Factory {
  private final PreviewCellMessage_Factory delegateFactory;

  PreviewCellMessage_Factory_Impl(PreviewCellMessage_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PreviewCellMessage create(BaseMessageModel messageModel) {
    // Returns a new cell on each call, since the delegate's get always constructs one.
    return delegateFactory.get(messageModel);
  }

  public static Provider<PreviewCellMessage.Factory> create(
      PreviewCellMessage_Factory delegateFactory) {
    return InstanceFactory.create(new PreviewCellMessage_Factory_Impl(delegateFactory));
  }

  /**
   * Builds the same adapter as create, typed as dagger.internal.Provider.
   */
  public static dagger.internal.Provider<PreviewCellMessage.Factory> createFactoryProvider(
      PreviewCellMessage_Factory delegateFactory) {
    return InstanceFactory.create(new PreviewCellMessage_Factory_Impl(delegateFactory));
  }
}
