/*
 * Exposes HomeTreatmentsController_Factory through the HomeTreatmentsController.Factory interface.
 * Callers then build a controller from a HomeTreatmentsFragment without knowing about providers,
 * because every create call delegates to the wrapped factory's get.
 */
package com.fenteno.desktop.home.treatments.controllers;

import com.fenteno.desktop.home.treatments.fragments.HomeTreatmentsFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class HomeTreatmentsController_Factory_Impl implements HomeTreatmentsController.Factory {
  private final HomeTreatmentsController_Factory delegateFactory;

  HomeTreatmentsController_Factory_Impl(HomeTreatmentsController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public HomeTreatmentsController create(HomeTreatmentsFragment fragment) {
    return delegateFactory.get(fragment);
  }

  /**
   * Static overload of create that takes the delegate instead of a fragment; it wraps one new
   * adapter in an InstanceFactory, whose provider hands back that same adapter on every get.
   */
  public static Provider<HomeTreatmentsController.Factory> create(
      HomeTreatmentsController_Factory delegateFactory) {
    return InstanceFactory.create(new HomeTreatmentsController_Factory_Impl(delegateFactory));
  }

  /**
   * Identical in effect to the static create, differing only in returning Dagger's Provider type.
   */
  public static dagger.internal.Provider<HomeTreatmentsController.Factory> createFactoryProvider(
      HomeTreatmentsController_Factory delegateFactory) {
    return InstanceFactory.create(new HomeTreatmentsController_Factory_Impl(delegateFactory));
  }
}
