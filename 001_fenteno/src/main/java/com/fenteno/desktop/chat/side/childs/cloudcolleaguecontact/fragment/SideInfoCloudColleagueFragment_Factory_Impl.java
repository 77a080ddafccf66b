/*
 * Implements SideInfoCloudColleagueFragment.Factory by forwarding each create call to a
 * SideInfoCloudColleagueFragment_Factory, which resolves the injected dependencies. The two static
 * methods wrap one new adapter in an InstanceFactory, so the resulting provider hands out that
 * same factory object on every get.
 */
package com.fenteno.desktop.chat.side.childs.cloudcolleaguecontact.fragment;

import com.fenteno.desktop.app.entities.cloud.CloudColleagueEntity;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment;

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
public final class SideInfoCloudColleagueFragment_Factory_Impl implements SideInfoCloudColleagueFragment.Factory {
  private final SideInfoCloudColleagueFragment_Factory delegateFactory;

  SideInfoCloudColleagueFragment_Factory_Impl(
      SideInfoCloudColleagueFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  // Passes the three call-time arguments straight through; all other constructor inputs come from
  // the delegate's providers during this call.
  @Override
  public SideInfoCloudColleagueFragment create(ChatSideFragment rootFragment,
      IChatNavigator navigator, CloudColleagueEntity colleague) {
    return delegateFactory.get(rootFragment, navigator, colleague);
  }

  public static Provider<SideInfoCloudColleagueFragment.Factory> create(
      SideInfoCloudColleagueFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoCloudColleagueFragment_Factory_Impl(delegateFactory));
  }

  // Same as create above but typed as dagger.internal.Provider; each call builds a separate
  // adapter and wrapper.
  public static dagger.internal.Provider<SideInfoCloudColleagueFragment.Factory> createFactoryProvider(
      SideInfoCloudColleagueFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoCloudColleagueFragment_Factory_Impl(delegateFactory));
  }
}
