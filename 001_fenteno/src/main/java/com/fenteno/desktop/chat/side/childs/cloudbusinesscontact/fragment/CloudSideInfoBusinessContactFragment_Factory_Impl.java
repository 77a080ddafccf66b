/*
 * Exposes CloudSideInfoBusinessContactFragment.Factory, whose create takes only the root fragment,
 * navigator and cloud contact. It delegates to CloudSideInfoBusinessContactFragment_Factory, which
 * fills in the ten injected services. The only state is the delegate, set once in the
 * package-private constructor.
 */
package com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.fragment;

import com.fenteno.desktop.app.entities.cloud.CloudBusinessContactEntity;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class CloudSideInfoBusinessContactFragment_Factory_Impl implements CloudSideInfoBusinessContactFragment.Factory {
  private final CloudSideInfoBusinessContactFragment_Factory delegateFactory;

  CloudSideInfoBusinessContactFragment_Factory_Impl(
      CloudSideInfoBusinessContactFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public CloudSideInfoBusinessContactFragment create(ChatSideFragment rootFragment,
      IChatNavigator chatNavigator, CloudBusinessContactEntity cloudBusinessContact) {
    // A new fragment comes back on every call, since the delegate's get always goes through
    // newInstance.
    return delegateFactory.get(rootFragment, chatNavigator, cloudBusinessContact);
  }

  /**
   * Each static method wraps a fresh adapter in InstanceFactory, whose provider returns that
   * single adapter every time. One returns the javax.inject Provider type and the other Dagger's
   * internal one.
   */
  public static Provider<CloudSideInfoBusinessContactFragment.Factory> create(
      CloudSideInfoBusinessContactFragment_Factory delegateFactory) {
    return InstanceFactory.create(new CloudSideInfoBusinessContactFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<CloudSideInfoBusinessContactFragment.Factory> createFactoryProvider(
      CloudSideInfoBusinessContactFragment_Factory delegateFactory) {
    return InstanceFactory.create(new CloudSideInfoBusinessContactFragment_Factory_Impl(delegateFactory));
  }
}
