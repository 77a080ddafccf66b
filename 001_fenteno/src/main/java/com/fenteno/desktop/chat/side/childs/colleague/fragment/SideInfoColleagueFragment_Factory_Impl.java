/*
 * Adapts SideInfoColleagueFragment_Factory to the SideInfoColleagueFragment.Factory interface, so
 * callers pass only the root fragment, navigator and colleague while the delegate supplies the ten
 * services.
 */
package com.fenteno.desktop.chat.side.childs.colleague.fragment;

import com.fenteno.desktop.app.entities.ColleagueEntity;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SideInfoColleagueFragment_Factory_Impl implements SideInfoColleagueFragment.Factory {
  private final SideInfoColleagueFragment_Factory delegateFactory;

  SideInfoColleagueFragment_Factory_Impl(SideInfoColleagueFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Passes the three arguments through in the same order; each call produces a separate fragment.
   */
  @Override
  public SideInfoColleagueFragment create(ChatSideFragment rootSideFragment, IChatNavigator navigator,
      ColleagueEntity colleague) {
    return delegateFactory.get(rootSideFragment, navigator, colleague);
  }

  /**
   * Each call wraps a new adapter, and the returned InstanceFactory gives back that same adapter
   * on every get.
   */
  public static Provider<SideInfoColleagueFragment.Factory> create(
      SideInfoColleagueFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoColleagueFragment_Factory_Impl(delegateFactory));
  }

  /**
   * Same as create but typed as Dagger's internal Provider; both return a provider that holds one
   * adapter.
   */
  public static dagger.internal.Provider<SideInfoColleagueFragment.Factory> createFactoryProvider(
      SideInfoColleagueFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoColleagueFragment_Factory_Impl(delegateFactory));
  }
}
