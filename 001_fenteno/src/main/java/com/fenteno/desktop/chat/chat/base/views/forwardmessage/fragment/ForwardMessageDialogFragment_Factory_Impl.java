/*
 * Adapts ForwardMessageDialogFragment_Factory to the ForwardMessageDialogFragment.Factory
 * interface. Callers can request a fragment by passing only the navigators and dialog data. Each
 * create call is passed to the delegate's get, which supplies the injected services.
 */
package com.fenteno.desktop.chat.chat.base.views.forwardmessage.fragment;

import com.fenteno.desktop.app.enums.ChatType;
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import java.util.List;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ForwardMessageDialogFragment_Factory_Impl implements ForwardMessageDialogFragment.Factory {
  private final ForwardMessageDialogFragment_Factory delegateFactory;

  ForwardMessageDialogFragment_Factory_Impl(ForwardMessageDialogFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  // Passes the seven arguments through unchanged; any validation is left to the fragment
  // constructor.
  @Override
  public ForwardMessageDialogFragment create(IChatNavigator navigator,
      IForwardMessageDialogNavigator forwardMessageDialogNavigator, List<? extends BaseMessageModel> messageModels,
      String fullNameChatEntity, boolean isMultiUserChat, String chatId, ChatType chatType) {
    return delegateFactory.get(navigator, forwardMessageDialogNavigator, messageModels, fullNameChatEntity, isMultiUserChat, chatId, chatType);
  }

  // A new adapter is made per call, and the returned provider hands back that single adapter every
  // time.
  public static Provider<ForwardMessageDialogFragment.Factory> create(
      ForwardMessageDialogFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ForwardMessageDialogFragment_Factory_Impl(delegateFactory));
  }

  // Identical to create except for returning the dagger.internal Provider type.
  public static dagger.internal.Provider<ForwardMessageDialogFragment.Factory> createFactoryProvider(
      ForwardMessageDialogFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ForwardMessageDialogFragment_Factory_Impl(delegateFactory));
  }
}
