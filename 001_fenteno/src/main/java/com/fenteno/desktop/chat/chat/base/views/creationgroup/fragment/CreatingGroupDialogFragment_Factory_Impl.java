/*
 * Implements CreatingGroupDialogFragment.Factory by forwarding create's five arguments, in order,
 * to CreatingGroupDialogFragment_Factory.get. That call adds the log service and the two page
 * factories.
 */
package com.fenteno.desktop.chat.chat.base.views.creationgroup.fragment;

import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator;
import com.fenteno.desktop.core.data.enums.GroupDialogType;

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
public final class CreatingGroupDialogFragment_Factory_Impl implements CreatingGroupDialogFragment.Factory {
  private final CreatingGroupDialogFragment_Factory delegateFactory;

  CreatingGroupDialogFragment_Factory_Impl(CreatingGroupDialogFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  // This list must stay identical in order and type to the delegate's get, because arguments are
  // passed positionally. defaultMemberId and conferenceID are both Strings, so exchanging them
  // would still compile but would wire the wrong values.
  @Override
  public CreatingGroupDialogFragment create(IChatNavigator navigator,
      IGroupDialogNavigator groupDialogNavigator, String defaultMemberId, GroupDialogType dialogType,
      String conferenceID) {
    return delegateFactory.get(navigator, groupDialogNavigator, defaultMemberId, dialogType, conferenceID);
  }

  // Each call wraps a fresh adapter around the given delegate, and the InstanceFactory then
  // returns that one adapter on every get. createFactoryProvider below does the same for Dagger's
  // Provider type.
  public static Provider<CreatingGroupDialogFragment.Factory> create(
      CreatingGroupDialogFragment_Factory delegateFactory) {
    return InstanceFactory.create(new CreatingGroupDialogFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<CreatingGroupDialogFragment.Factory> createFactoryProvider(
      CreatingGroupDialogFragment_Factory delegateFactory) {
    return InstanceFactory.create(new CreatingGroupDialogFragment_Factory_Impl(delegateFactory));
  }
}
