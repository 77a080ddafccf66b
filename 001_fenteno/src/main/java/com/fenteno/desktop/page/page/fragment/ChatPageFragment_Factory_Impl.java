/*
 * Adapts ChatPageFragment_Factory to the ChatPageFragment.Factory interface. Callers pass only the
 * five per-call values, and create hands them unchanged and in the same order to the wrapped
 * factory's get, which adds the collaborators supplied by the providers.
 */
package com.fenteno.desktop.page.page.fragment;

import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.page.list.fragments.BaseContactListPageFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javafx.beans.property.DoubleProperty;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChatPageFragment_Factory_Impl implements ChatPageFragment.Factory {
  private final ChatPageFragment_Factory delegateFactory;

  ChatPageFragment_Factory_Impl(ChatPageFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ChatPageFragment create(BaseContactListPageFragment<?> contactListPageFragment,
      IChatNavigator openPageListener, ITicketNavigator openTicketListener,
      IAgentWindowStateService agentWindowStateService, DoubleProperty dividerPosition) {
    // No checks or conversions happen here; a null argument reaches the fragment constructor as
    // is.
    return delegateFactory.get(contactListPageFragment, openPageListener, openTicketListener, agentWindowStateService, dividerPosition);
  }

  // Each call builds a new adapter around the given factory and wraps it in an InstanceFactory,
  // whose get returns that same adapter every time. createFactoryProvider does the same but
  // returns Dagger's internal Provider type instead of javax.inject's.
  public static Provider<ChatPageFragment.Factory> create(
      ChatPageFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ChatPageFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ChatPageFragment.Factory> createFactoryProvider(
      ChatPageFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ChatPageFragment_Factory_Impl(delegateFactory));
  }
}
