/*
 * Bridges ContactsSideFilesController_Factory to the ContactsSideFilesController.Factory
 * interface, so callers supply only the fragment. Each create forwards it to the delegate's get
 * for the remaining dependencies.
 */
package com.fenteno.desktop.chat.side.childs.files.controller.childs;

import com.fenteno.desktop.chat.side.childs.files.fragment.BaseSideFilesFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class ContactsSideFilesController_Factory_Impl implements ContactsSideFilesController.Factory {
  private final ContactsSideFilesController_Factory delegateFactory;

  ContactsSideFilesController_Factory_Impl(ContactsSideFilesController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Takes the fragment; the static create further down takes the delegate, so the overloads are
   * told apart by parameter type.
   */
  @Override
  public ContactsSideFilesController create(BaseSideFilesFragment groupSideEventsFragment) {
    return delegateFactory.get(groupSideEventsFragment);
  }

  /**
   * Both static methods wrap a new adapter in InstanceFactory, so every get on the returned
   * provider yields that same adapter. They differ only in the Provider type they return.
   */
  public static Provider<ContactsSideFilesController.Factory> create(
      ContactsSideFilesController_Factory delegateFactory) {
    return InstanceFactory.create(new ContactsSideFilesController_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ContactsSideFilesController.Factory> createFactoryProvider(
      ContactsSideFilesController_Factory delegateFactory) {
    return InstanceFactory.create(new ContactsSideFilesController_Factory_Impl(delegateFactory));
  }
}
