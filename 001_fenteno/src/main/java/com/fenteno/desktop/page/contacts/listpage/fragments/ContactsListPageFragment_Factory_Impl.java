/*
 * Exposes ContactsListPageFragment.Factory to the rest of the program by forwarding each create
 * call to the ContactsListPageFragment_Factory delegate. The static methods wrap one instance in a
 * provider so Dagger can inject the factory interface.
 */
package com.fenteno.desktop.page.contacts.listpage.fragments;

import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.chat.navigation.IChatNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class ContactsListPageFragment_Factory_Impl implements ContactsListPageFragment.Factory {
  private final ContactsListPageFragment_Factory delegateFactory;

  ContactsListPageFragment_Factory_Impl(ContactsListPageFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Passes both caller-supplied values to the delegate unchanged. The delegate supplies every
   * other dependency from its providers.
   */
  @Override
  public ContactsListPageFragment create(IChatNavigator chatNavigator,
      IAgentWindowStateService agentWindowStateService) {
    return delegateFactory.get(chatNavigator, agentWindowStateService);
  }

  /**
   * InstanceFactory wraps one fixed object, so every get on the returned provider yields the same
   * implementation. A second call to create builds a separate one.
   */
  public static Provider<ContactsListPageFragment.Factory> create(
      ContactsListPageFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ContactsListPageFragment_Factory_Impl(delegateFactory));
  }

  /**
   * Same result as create, but typed as Dagger's own Provider for component code that expects that
   * type.
   */
  public static dagger.internal.Provider<ContactsListPageFragment.Factory> createFactoryProvider(
      ContactsListPageFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ContactsListPageFragment_Factory_Impl(delegateFactory));
  }
}
