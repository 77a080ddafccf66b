/*
 * Adapts MessageCell_Factory to the MessageCell.Factory interface, so callers request cells with
 * only the three call-site values while the injected dependencies stay inside the delegate.
 */
package com.fenteno.desktop.chat.chat.base.cells;

import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView;
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javafx.collections.ObservableList;

import javax.inject.Provider;

import kotlin.jvm.functions.Function0;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MessageCell_Factory_Impl implements MessageCell.Factory {
  private final MessageCell_Factory delegateFactory;

  MessageCell_Factory_Impl(MessageCell_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MessageCell create(BaseMessageModel messageItem,
      ObservableList<BaseMessageModel> items, Function0<FlowlessView> getFlowlessView) {
    // Forwards the arguments unchanged, so each call yields a fresh MessageCell built by the
    // delegate.
    return delegateFactory.get(messageItem, items, getFlowlessView);
  }

  public static Provider<MessageCell.Factory> create(MessageCell_Factory delegateFactory) {
    // InstanceFactory wraps this single adapter, so every lookup of MessageCell.Factory returns
    // the same object; createFactoryProvider differs only in returning Dagger's own Provider type.
    return InstanceFactory.create(new MessageCell_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<MessageCell.Factory> createFactoryProvider(
      MessageCell_Factory delegateFactory) {
    return InstanceFactory.create(new MessageCell_Factory_Impl(delegateFactory));
  }
}
