/*
 * Adapts ClientsSideFilesController_Factory to the ClientsSideFilesController.Factory interface,
 * so callers hand over only the fragment. Each create call forwards to the delegate's get, which
 * fills in the remaining dependencies.
 */
package com.fenteno.desktop.chat.side.childs.files.controller.childs;

import com.fenteno.desktop.chat.side.childs.files.fragment.BaseSideFilesFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class ClientsSideFilesController_Factory_Impl implements ClientsSideFilesController.Factory {
  private final ClientsSideFilesController_Factory delegateFactory;

  ClientsSideFilesController_Factory_Impl(ClientsSideFilesController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * This instance create takes the fragment; the static create below takes the delegate, so the
   * two overloads differ only by parameter type.
   */
  @Override
  public ClientsSideFilesController create(BaseSideFilesFragment groupSideEventsFragment) {
    return delegateFactory.get(groupSideEventsFragment);
  }

  /**
   * Both static methods wrap a new adapter in InstanceFactory, whose get returns that same adapter
   * every time. They differ only in whether the result is typed as the javax.inject or the Dagger
   * Provider.
   */
  public static Provider<ClientsSideFilesController.Factory> create(
      ClientsSideFilesController_Factory delegateFactory) {
    return InstanceFactory.create(new ClientsSideFilesController_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ClientsSideFilesController.Factory> createFactoryProvider(
      ClientsSideFilesController_Factory delegateFactory) {
    return InstanceFactory.create(new ClientsSideFilesController_Factory_Impl(delegateFactory));
  }
}
