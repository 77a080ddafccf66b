/*
 * Adapts ClientsSideFilesFragment_Factory to the ClientsSideFilesFragment.Factory interface by
 * forwarding each create call to the wrapped factory's get. Both static methods wrap one new
 * adapter in an InstanceFactory, which returns that same adapter on every get. They differ only in
 * whether the result is typed as javax.inject.Provider or as dagger.internal.Provider.
 */
package com.fenteno.desktop.chat.side.childs.files.fragment.childs;

import com.fenteno.desktop.app.enums.ChatContactType;
import com.fenteno.desktop.chat.navigation.IChatNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class ClientsSideFilesFragment_Factory_Impl implements ClientsSideFilesFragment.Factory {
  private final ClientsSideFilesFragment_Factory delegateFactory;

  ClientsSideFilesFragment_Factory_Impl(ClientsSideFilesFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ClientsSideFilesFragment create(String chatId, IChatNavigator navigator,
      ChatContactType sideContactType) {
    // Passes the three arguments through in the same order, with no checks or defaults added.
    return delegateFactory.get(chatId, navigator, sideContactType);
  }

  public static Provider<ClientsSideFilesFragment.Factory> create(
      ClientsSideFilesFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ClientsSideFilesFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ClientsSideFilesFragment.Factory> createFactoryProvider(
      ClientsSideFilesFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ClientsSideFilesFragment_Factory_Impl(delegateFactory));
  }
}
