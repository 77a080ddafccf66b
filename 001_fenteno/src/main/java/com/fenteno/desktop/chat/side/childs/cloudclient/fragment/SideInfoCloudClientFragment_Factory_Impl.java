/*
 * Adapts SideInfoCloudClientFragment_Factory to SideInfoCloudClientFragment.Factory, so a holder
 * of that interface builds the fragment from the root fragment, navigator and cloud client user
 * alone. The delegate fills in the other ten dependencies. Both static methods wrap one new
 * adapter in an InstanceFactory, whose provider returns that same adapter every time.
 */
package com.fenteno.desktop.chat.side.childs.cloudclient.fragment;

import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SideInfoCloudClientFragment_Factory_Impl implements SideInfoCloudClientFragment.Factory {
  private final SideInfoCloudClientFragment_Factory delegateFactory;

  SideInfoCloudClientFragment_Factory_Impl(SideInfoCloudClientFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SideInfoCloudClientFragment create(ChatSideFragment rootFragment,
      IChatNavigator navigator, CloudClientUserEntity cloudClientUser) {
    // The three caller arguments go through unchanged and in the same order; all provider
    // resolution happens inside the delegate's get.
    return delegateFactory.get(rootFragment, navigator, cloudClientUser);
  }

  public static Provider<SideInfoCloudClientFragment.Factory> create(SideInfoCloudClientFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoCloudClientFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SideInfoCloudClientFragment.Factory> createFactoryProvider(SideInfoCloudClientFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoCloudClientFragment_Factory_Impl(delegateFactory));
  }
}
