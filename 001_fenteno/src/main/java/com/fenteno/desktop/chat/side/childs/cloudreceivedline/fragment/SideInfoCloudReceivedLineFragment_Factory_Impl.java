/*
 * Adapts SideInfoCloudReceivedLineFragment_Factory to the
 * SideInfoCloudReceivedLineFragment.Factory interface, so callers only supply the support line
 * entity while the delegate fills in the services. The static methods wrap one adapter in an
 * InstanceFactory, whose provider keeps returning that one adapter.
 */
package com.fenteno.desktop.chat.side.childs.cloudreceivedline.fragment;

import com.fenteno.desktop.app.entities.supportlines.NotConnectedSupportLineEntity;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SideInfoCloudReceivedLineFragment_Factory_Impl implements SideInfoCloudReceivedLineFragment.Factory {
  private final SideInfoCloudReceivedLineFragment_Factory delegateFactory;

  SideInfoCloudReceivedLineFragment_Factory_Impl(
      SideInfoCloudReceivedLineFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Forwards the entity unchanged to the delegate's get, so each call yields a new fragment built
   * with freshly read providers.
   */
  @Override
  public SideInfoCloudReceivedLineFragment create(NotConnectedSupportLineEntity cloudSupportLine) {
    return delegateFactory.get(cloudSupportLine);
  }

  /**
   * Returns a javax.inject.Provider view. Each call builds a new adapter, but every get on the
   * returned provider hands back that one adapter.
   */
  public static Provider<SideInfoCloudReceivedLineFragment.Factory> create(
      SideInfoCloudReceivedLineFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoCloudReceivedLineFragment_Factory_Impl(delegateFactory));
  }

  /**
   * Same as create, but typed as Dagger's own Provider for callers that need that type.
   */
  public static dagger.internal.Provider<SideInfoCloudReceivedLineFragment.Factory> createFactoryProvider(
      SideInfoCloudReceivedLineFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoCloudReceivedLineFragment_Factory_Impl(delegateFactory));
  }
}
