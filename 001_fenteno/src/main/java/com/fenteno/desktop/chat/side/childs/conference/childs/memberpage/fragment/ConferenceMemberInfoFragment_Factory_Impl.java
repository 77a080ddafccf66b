/*
 * Implements the fragment's Factory interface by forwarding the six call-site arguments to a
 * ConferenceMemberInfoFragment_Factory, which supplies the ten injected services. Callers
 * therefore create a member info page from only the root fragment, navigator and ids.
 */
package com.fenteno.desktop.chat.side.childs.conference.childs.memberpage.fragment;

import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.side.childs.conference.fragments.SideInfoConferenceFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class ConferenceMemberInfoFragment_Factory_Impl implements ConferenceMemberInfoFragment.Factory {
  private final ConferenceMemberInfoFragment_Factory delegateFactory;

  ConferenceMemberInfoFragment_Factory_Impl(
      ConferenceMemberInfoFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Arguments are forwarded in declared order; the same-typed id strings must stay aligned with
   * the delegate's get.
   */
  @Override
  public ConferenceMemberInfoFragment create(SideInfoConferenceFragment rootFragment,
      IChatNavigator navigator, String currentUserId, String conferenceId, String memberId,
      String memberCounterpartId) {
    return delegateFactory.get(rootFragment, navigator, currentUserId, conferenceId, memberId, memberCounterpartId);
  }

  /**
   * Both static methods wrap one new adapter in an InstanceFactory, so the returned provider hands
   * out that same adapter on each get; createFactoryProvider differs only in returning
   * dagger.internal.Provider.
   */
  public static Provider<ConferenceMemberInfoFragment.Factory> create(
      ConferenceMemberInfoFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ConferenceMemberInfoFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ConferenceMemberInfoFragment.Factory> createFactoryProvider(
      ConferenceMemberInfoFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ConferenceMemberInfoFragment_Factory_Impl(delegateFactory));
  }
}
