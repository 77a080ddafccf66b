/*
 * Adapts ColleagueCloudChatController_Factory to the ColleagueCloudChatController.Factory
 * interface, so callers get a controller by passing only a fragment while the delegate supplies
 * the injected services.
 */
package com.fenteno.desktop.chat.colleaguecloud.controller;

import com.fenteno.desktop.chat.colleaguecloud.fragment.ColleagueCloudChatFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class ColleagueCloudChatController_Factory_Impl implements ColleagueCloudChatController.Factory {
  private final ColleagueCloudChatController_Factory delegateFactory;

  ColleagueCloudChatController_Factory_Impl(ColleagueCloudChatController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ColleagueCloudChatController create(ColleagueCloudChatFragment fragment) {
    return delegateFactory.get(fragment);
  }

  /**
   * Both static methods wrap a new adapter in an InstanceFactory, which returns that same adapter
   * on every get; they differ only in whether a javax.inject or a dagger.internal Provider is
   * returned.
   */
  public static Provider<ColleagueCloudChatController.Factory> create(
      ColleagueCloudChatController_Factory delegateFactory) {
    return InstanceFactory.create(new ColleagueCloudChatController_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ColleagueCloudChatController.Factory> createFactoryProvider(
      ColleagueCloudChatController_Factory delegateFactory) {
    return InstanceFactory.create(new ColleagueCloudChatController_Factory_Impl(delegateFactory));
  }
}
