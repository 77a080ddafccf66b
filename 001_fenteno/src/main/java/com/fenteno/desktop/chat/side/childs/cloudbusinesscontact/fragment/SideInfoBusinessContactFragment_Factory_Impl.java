/*
 * Implements SideInfoBusinessContactFragment.Factory by forwarding create to a
 * SideInfoBusinessContactFragment_Factory, so callers supply just the root fragment, navigator and
 * business contact. The adapter holds only that delegate and adds no behaviour of its own.
 */
package com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.fragment;

import com.fenteno.desktop.app.entities.BusinessContactEntity;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SideInfoBusinessContactFragment_Factory_Impl implements SideInfoBusinessContactFragment.Factory {
  private final SideInfoBusinessContactFragment_Factory delegateFactory;

  SideInfoBusinessContactFragment_Factory_Impl(
      SideInfoBusinessContactFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SideInfoBusinessContactFragment create(ChatSideFragment rootFragment,
      IChatNavigator navigator, BusinessContactEntity businessContact) {
    // No caching: each call asks the delegate, which resolves its ten providers and constructs a
    // new fragment.
    return delegateFactory.get(rootFragment, navigator, businessContact);
  }

  /**
   * Both helpers build a new adapter around the given delegate and wrap it in InstanceFactory, so
   * repeated get calls on the result return that same adapter.
   */
  public static Provider<SideInfoBusinessContactFragment.Factory> create(
      SideInfoBusinessContactFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoBusinessContactFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SideInfoBusinessContactFragment.Factory> createFactoryProvider(
      SideInfoBusinessContactFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoBusinessContactFragment_Factory_Impl(delegateFactory));
  }
}
