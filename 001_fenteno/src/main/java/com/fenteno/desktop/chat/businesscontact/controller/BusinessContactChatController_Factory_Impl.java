/*
 * Adapts BusinessContactChatController_Factory to the BusinessContactChatController.Factory
 * interface, so a controller is requested with only its BusinessContactChatFragment while the
 * delegate supplies everything else.
 */
package com.fenteno.desktop.chat.businesscontact.controller;

import com.fenteno.desktop.chat.businesscontact.fragment.BusinessContactChatFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BusinessContactChatController_Factory_Impl implements BusinessContactChatController.Factory {
  private final BusinessContactChatController_Factory delegateFactory;

  BusinessContactChatController_Factory_Impl(
      BusinessContactChatController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  // Each call produces a new controller, and the adapter keeps no state beyond the delegate, so
  // passing the same fragment twice yields two separate controllers.
  @Override
  public BusinessContactChatController create(
      BusinessContactChatFragment businessContactChatFragment) {
    return delegateFactory.get(businessContactChatFragment);
  }

  public static Provider<BusinessContactChatController.Factory> create(
      BusinessContactChatController_Factory delegateFactory) {
    return InstanceFactory.create(new BusinessContactChatController_Factory_Impl(delegateFactory));
  }

  // Builds the same adapter as create, returned as Dagger's internal Provider type rather than
  // javax.inject.Provider.
  public static dagger.internal.Provider<BusinessContactChatController.Factory> createFactoryProvider(
      BusinessContactChatController_Factory delegateFactory) {
    return InstanceFactory.create(new BusinessContactChatController_Factory_Impl(delegateFactory));
  }
}
