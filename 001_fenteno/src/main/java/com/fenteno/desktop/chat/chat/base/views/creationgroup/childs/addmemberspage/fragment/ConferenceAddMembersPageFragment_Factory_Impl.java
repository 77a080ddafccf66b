/*
 * Adapts ConferenceAddMembersPageFragment_Factory to ConferenceAddMembersPageFragment.Factory.
 * Callers supply only the parent fragment, dialog type and conference ID, and the delegate adds
 * the four injected dependencies.
 */
package com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.addmemberspage.fragment;

import com.fenteno.desktop.chat.chat.base.views.creationgroup.fragment.CreatingGroupDialogFragment;
import com.fenteno.desktop.core.data.enums.GroupDialogType;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class ConferenceAddMembersPageFragment_Factory_Impl implements ConferenceAddMembersPageFragment.Factory {
  private final ConferenceAddMembersPageFragment_Factory delegateFactory;

  ConferenceAddMembersPageFragment_Factory_Impl(
      ConferenceAddMembersPageFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ConferenceAddMembersPageFragment create(CreatingGroupDialogFragment rootFragment,
      GroupDialogType dialogType, String conferenceID) {
    // Forwards the three arguments unchanged and in the same order as get().
    return delegateFactory.get(rootFragment, dialogType, conferenceID);
  }

  /**
   * The returned Provider gives back one shared adapter instance on every get().
   */
  public static Provider<ConferenceAddMembersPageFragment.Factory> create(
      ConferenceAddMembersPageFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ConferenceAddMembersPageFragment_Factory_Impl(delegateFactory));
  }

  /**
   * Same adapter as create(), returned as the dagger.internal Provider type instead of
   * javax.inject.
   */
  public static dagger.internal.Provider<ConferenceAddMembersPageFragment.Factory> createFactoryProvider(
      ConferenceAddMembersPageFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ConferenceAddMembersPageFragment_Factory_Impl(delegateFactory));
  }
}
