/*
 * Adapts SideInfoConferenceFragment_Factory to the SideInfoConferenceFragment.Factory interface.
 * Calling create on an adapter forwards the four runtime values to the delegate's get, which adds
 * the injected dependencies.
 */
package com.fenteno.desktop.chat.side.childs.conference.fragments;

import com.fenteno.desktop.app.entities.ConferenceEntity;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator;
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SideInfoConferenceFragment_Factory_Impl implements SideInfoConferenceFragment.Factory {
  private final SideInfoConferenceFragment_Factory delegateFactory;

  SideInfoConferenceFragment_Factory_Impl(SideInfoConferenceFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SideInfoConferenceFragment create(ChatSideFragment fragment, IChatNavigator controller,
      IGroupDialogNavigator colleagueController, ConferenceEntity conferenceEntity) {
    // The delegate resolves all thirteen providers on every call.
    return delegateFactory.get(fragment, controller, colleagueController, conferenceEntity);
  }

  /**
   * Each of the two static methods builds a new adapter per call, and the returned provider gives
   * back that one adapter on every get. The two differ only in which Provider interface type they
   * return.
   */
  public static Provider<SideInfoConferenceFragment.Factory> create(
      SideInfoConferenceFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoConferenceFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SideInfoConferenceFragment.Factory> createFactoryProvider(
      SideInfoConferenceFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoConferenceFragment_Factory_Impl(delegateFactory));
  }
}
