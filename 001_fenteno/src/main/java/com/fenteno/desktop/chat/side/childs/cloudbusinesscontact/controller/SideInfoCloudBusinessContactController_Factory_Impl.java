/*
 * Adapts the two-argument controller factory to the one-method
 * SideInfoCloudBusinessContactController.Factory interface, so code holding that interface can
 * build a controller from a fragment alone. The delegate supplies the container and locale; this
 * class keeps no other state.
 */
package com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.controller;

import com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.fragment.BaseSideInfoBusinessContactFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SideInfoCloudBusinessContactController_Factory_Impl implements SideInfoCloudBusinessContactController.Factory {
  private final SideInfoCloudBusinessContactController_Factory delegateFactory;

  SideInfoCloudBusinessContactController_Factory_Impl(
      SideInfoCloudBusinessContactController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SideInfoCloudBusinessContactController create(BaseSideInfoBusinessContactFragment fragment) {
    // Forwards straight to the delegate, so every call yields a new controller built by the
    // delegate's newInstance.
    return delegateFactory.get(fragment);
  }

  /**
   * Both static methods wrap one new adapter in InstanceFactory, whose provider returns that same
   * adapter on every get. They differ only in which Provider type they return.
   */
  public static Provider<SideInfoCloudBusinessContactController.Factory> create(
      SideInfoCloudBusinessContactController_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoCloudBusinessContactController_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SideInfoCloudBusinessContactController.Factory> createFactoryProvider(
      SideInfoCloudBusinessContactController_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoCloudBusinessContactController_Factory_Impl(delegateFactory));
  }
}
