/*
 * Adapts ContactsSideFilesFragment_Factory to ContactsSideFilesFragment.Factory, so code that
 * holds only that interface can create fragments from chatId, navigator and sideContactType while
 * the wrapped factory supplies every injected service.
 */
package com.fenteno.desktop.chat.side.childs.files.fragment.childs;

import com.fenteno.desktop.app.enums.ChatContactType;
import com.fenteno.desktop.chat.navigation.IChatNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class ContactsSideFilesFragment_Factory_Impl implements ContactsSideFilesFragment.Factory {
  private final ContactsSideFilesFragment_Factory delegateFactory;

  ContactsSideFilesFragment_Factory_Impl(ContactsSideFilesFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ContactsSideFilesFragment create(String chatId, IChatNavigator navigator,
      ChatContactType sideContactType) {
    // Plain delegation with no caching, so every call yields a newly constructed fragment.
    return delegateFactory.get(chatId, navigator, sideContactType);
  }

  /**
   * Wraps one new adapter in InstanceFactory, so each get on the returned provider hands back that
   * same adapter. The two static methods differ only in the Provider type they return.
   */
  public static Provider<ContactsSideFilesFragment.Factory> create(
      ContactsSideFilesFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ContactsSideFilesFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ContactsSideFilesFragment.Factory> createFactoryProvider(
      ContactsSideFilesFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ContactsSideFilesFragment_Factory_Impl(delegateFactory));
  }
}
