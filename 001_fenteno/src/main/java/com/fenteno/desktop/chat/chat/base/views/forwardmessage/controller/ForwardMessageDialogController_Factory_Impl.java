/*
 * Adapts ForwardMessageDialogController_Factory to the ForwardMessageDialogController.Factory
 * interface. Callers depend only on that interface and pass the per-dialog values, and each call
 * goes straight to the delegate's get. The static methods wrap one adapter in an InstanceFactory,
 * so every lookup of that provider returns the same adapter.
 */
package com.fenteno.desktop.chat.chat.base.views.forwardmessage.controller;

import com.fenteno.desktop.app.enums.ChatType;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.fragment.ForwardMessageDialogFragment;
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import java.util.List;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ForwardMessageDialogController_Factory_Impl implements ForwardMessageDialogController.Factory {
  private final ForwardMessageDialogController_Factory delegateFactory;

  ForwardMessageDialogController_Factory_Impl(ForwardMessageDialogController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ForwardMessageDialogController create(ForwardMessageDialogFragment fragment,
      List<? extends BaseMessageModel> messageModels, String fullNameChatEntity,
      boolean isMultiUserChat, String chatId, ChatType chatType) {
    // Forwards the arguments in the same order with no checks; nulls and other values reach the
    // controller constructor unchanged.
    return delegateFactory.get(fragment, messageModels, fullNameChatEntity, isMultiUserChat, chatId, chatType);
  }

  // Builds a new adapter on each call, and the returned provider keeps returning that one adapter.
  public static Provider<ForwardMessageDialogController.Factory> create(
      ForwardMessageDialogController_Factory delegateFactory) {
    return InstanceFactory.create(new ForwardMessageDialogController_Factory_Impl(delegateFactory));
  }

  // Same as create, but returns the dagger.internal Provider type for callers that need that type.
  public static dagger.internal.Provider<ForwardMessageDialogController.Factory> createFactoryProvider(
      ForwardMessageDialogController_Factory delegateFactory) {
    return InstanceFactory.create(new ForwardMessageDialogController_Factory_Impl(delegateFactory));
  }
}
