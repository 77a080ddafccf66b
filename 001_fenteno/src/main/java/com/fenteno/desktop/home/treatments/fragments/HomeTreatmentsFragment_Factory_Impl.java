/*
 * Wraps HomeTreatmentsFragment_Factory behind the HomeTreatmentsFragment.Factory interface. A
 * caller supplies only a chat navigator and the parent page, and each create call forwards to the
 * delegate's get, which adds the nine provider-backed services.
 */
package com.fenteno.desktop.home.treatments.fragments;

import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.home.fragments.HomePageFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class HomeTreatmentsFragment_Factory_Impl implements HomeTreatmentsFragment.Factory {
  private final HomeTreatmentsFragment_Factory delegateFactory;

  HomeTreatmentsFragment_Factory_Impl(HomeTreatmentsFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public HomeTreatmentsFragment create(IChatNavigator chatNavigator, HomePageFragment rootFragment) {
    return delegateFactory.get(chatNavigator, rootFragment);
  }

  /**
   * Static overload of create keyed on the delegate rather than navigator arguments; it builds one
   * new adapter per call and wraps it in an InstanceFactory, whose provider returns that same
   * adapter every time.
   */
  public static Provider<HomeTreatmentsFragment.Factory> create(
      HomeTreatmentsFragment_Factory delegateFactory) {
    return InstanceFactory.create(new HomeTreatmentsFragment_Factory_Impl(delegateFactory));
  }

  /**
   * Equivalent to the static create, but its return type is Dagger's own Provider interface.
   */
  public static dagger.internal.Provider<HomeTreatmentsFragment.Factory> createFactoryProvider(
      HomeTreatmentsFragment_Factory delegateFactory) {
    return InstanceFactory.create(new HomeTreatmentsFragment_Factory_Impl(delegateFactory));
  }
}
