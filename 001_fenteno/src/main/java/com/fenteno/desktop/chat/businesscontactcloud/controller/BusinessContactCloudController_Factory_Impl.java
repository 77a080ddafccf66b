/*
 * Adapts the provider-backed controller factory to the BusinessContactCloudController.Factory
 * interface, so a holder of that interface can build a controller from only a fragment.
 */
package com.fenteno.desktop.chat.businesscontactcloud.controller;

import com.fenteno.desktop.chat.businesscontactcloud.fragment.BusinessContactCloudFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class BusinessContactCloudController_Factory_Impl implements BusinessContactCloudController.Factory {
  /**
   * All work is delegated: create(fragment) forwards to delegateFactory.get, which resolves the
   * other six dependencies at call time.
   */
  private final BusinessContactCloudController_Factory delegateFactory;

  BusinessContactCloudController_Factory_Impl(
      BusinessContactCloudController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public BusinessContactCloudController create(BusinessContactCloudFragment fragment) {
    return delegateFactory.get(fragment);
  }

  /**
   * Both static methods wrap one new adapter in InstanceFactory, so the returned provider hands
   * back that same adapter on every get; they differ only in which Provider type they return.
   */
  public static Provider<BusinessContactCloudController.Factory> create(
      BusinessContactCloudController_Factory delegateFactory) {
    return InstanceFactory.create(new BusinessContactCloudController_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<BusinessContactCloudController.Factory> createFactoryProvider(
      BusinessContactCloudController_Factory delegateFactory) {
    return InstanceFactory.create(new BusinessContactCloudController_Factory_Impl(delegateFactory));
  }
}
