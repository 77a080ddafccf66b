/*
 * Adapts SideInfoCloudReceivedLineController_Factory to the
 * SideInfoCloudReceivedLineController.Factory interface: create(fragment) forwards to the
 * delegate's get. The static methods wrap a new adapter in InstanceFactory, so a provider returns
 * that one adapter every time.
 */
package com.fenteno.desktop.chat.side.childs.cloudreceivedline.controller;

import com.fenteno.desktop.chat.side.childs.cloudreceivedline.fragment.SideInfoCloudReceivedLineFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SideInfoCloudReceivedLineController_Factory_Impl implements SideInfoCloudReceivedLineController.Factory {
  private final SideInfoCloudReceivedLineController_Factory delegateFactory;

  SideInfoCloudReceivedLineController_Factory_Impl(
      SideInfoCloudReceivedLineController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SideInfoCloudReceivedLineController create(SideInfoCloudReceivedLineFragment fragment) {
    return delegateFactory.get(fragment);
  }

  // The javax.inject.Provider and dagger.internal.Provider variants differ only in return type;
  // each call wraps a fresh adapter around the given delegate.
  public static Provider<SideInfoCloudReceivedLineController.Factory> create(
      SideInfoCloudReceivedLineController_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoCloudReceivedLineController_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SideInfoCloudReceivedLineController.Factory> createFactoryProvider(
      SideInfoCloudReceivedLineController_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoCloudReceivedLineController_Factory_Impl(delegateFactory));
  }
}
