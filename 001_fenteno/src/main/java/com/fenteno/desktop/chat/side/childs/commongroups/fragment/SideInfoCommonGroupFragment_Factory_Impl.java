/*
 * Lets callers that hold the SideInfoCommonGroupFragment.Factory interface build a fragment from
 * just a chat navigator and an initiatorJid. It forwards both to a wrapped
 * SideInfoCommonGroupFragment_Factory, which adds the injected services.
 */
package com.fenteno.desktop.chat.side.childs.commongroups.fragment;

import com.fenteno.desktop.chat.navigation.IChatNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SideInfoCommonGroupFragment_Factory_Impl implements SideInfoCommonGroupFragment.Factory {
  private final SideInfoCommonGroupFragment_Factory delegateFactory;

  SideInfoCommonGroupFragment_Factory_Impl(SideInfoCommonGroupFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SideInfoCommonGroupFragment create(IChatNavigator iChatNavigator, String initiatorJid) {
    return delegateFactory.get(iChatNavigator, initiatorJid);
  }

  public static Provider<SideInfoCommonGroupFragment.Factory> create(
      SideInfoCommonGroupFragment_Factory delegateFactory) {
    // The two static creators differ only in the Provider type they return, javax.inject or
    // Dagger's own. Each wraps a fresh adapter that the provider then returns on every get.
    return InstanceFactory.create(new SideInfoCommonGroupFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SideInfoCommonGroupFragment.Factory> createFactoryProvider(
      SideInfoCommonGroupFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoCommonGroupFragment_Factory_Impl(delegateFactory));
  }
}
