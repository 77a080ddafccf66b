/*
 * Adapts HomeTicketsController_Factory to the HomeTicketsController.Factory interface. Code that
 * holds only the interface can turn a HomeTicketsFragment into a controller, and each such call is
 * forwarded to the wrapped factory's get.
 */
package com.fenteno.desktop.home.treatments.controllers;

import com.fenteno.desktop.home.treatments.fragments.HomeTicketsFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class HomeTicketsController_Factory_Impl implements HomeTicketsController.Factory {
  private final HomeTicketsController_Factory delegateFactory;

  HomeTicketsController_Factory_Impl(HomeTicketsController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public HomeTicketsController create(HomeTicketsFragment fragment) {
    return delegateFactory.get(fragment);
  }

  /**
   * A static overload of the name create, told apart from the instance method by its parameter
   * type; each call wraps a new adapter in an InstanceFactory, whose provider returns that same
   * adapter on every get.
   */
  public static Provider<HomeTicketsController.Factory> create(
      HomeTicketsController_Factory delegateFactory) {
    return InstanceFactory.create(new HomeTicketsController_Factory_Impl(delegateFactory));
  }

  /**
   * Behaves the same as the static create but returns Dagger's own Provider type instead of the
   * javax.inject one.
   */
  public static dagger.internal.Provider<HomeTicketsController.Factory> createFactoryProvider(
      HomeTicketsController_Factory delegateFactory) {
    return InstanceFactory.create(new HomeTicketsController_Factory_Impl(delegateFactory));
  }
}
