/*
 * Adapts ProfilePageFragment_Factory to the ProfilePageFragment.Factory interface, so callers pass
 * only the eight per-page values while the delegate fills in the eight provided services. Each
 * create call forwards to the delegate's get and returns a newly constructed fragment. The static
 * methods wrap one adapter in an InstanceFactory, whose get hands back that same adapter every
 * time. They differ only in the declared Provider type.
 */
package com.fenteno.desktop.settings.childs.profilepage.fragment;

import com.fenteno.desktop.base.ui.navigation.IBasedNavigator;
import com.fenteno.desktop.settings.controller.HeaderButtonsState;
import com.fenteno.desktop.webkit.navigation.IInterceptingBrowserNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProfilePageFragment_Factory_Impl implements ProfilePageFragment.Factory {
  // Holds the providers and is shared by every fragment this adapter creates.
  private final ProfilePageFragment_Factory delegateFactory;

  ProfilePageFragment_Factory_Impl(ProfilePageFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ProfilePageFragment create(IBasedNavigator navigator,
      IInterceptingBrowserNavigator interceptingBrowserNavigator,
      Function1<? super Boolean, Unit> resetMainScrollPane,
      Function1<? super HeaderButtonsState, Unit> changeHeaderState,
      Function0<Unit> showInfoPage, Function0<Unit> showPasswordChangePage,
      Function0<Unit> showConfirmEmailPage,
      Function1<? super String, Unit> updateSearchText) {
    // Arguments are forwarded in identical order, and the delegate reads its providers during this
    // call.
    return delegateFactory.get(navigator, interceptingBrowserNavigator, resetMainScrollPane, changeHeaderState, showInfoPage, showPasswordChangePage, showConfirmEmailPage, updateSearchText);
  }

  public static Provider<ProfilePageFragment.Factory> create(
      ProfilePageFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ProfilePageFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ProfilePageFragment.Factory> createFactoryProvider(
      ProfilePageFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ProfilePageFragment_Factory_Impl(delegateFactory));
  }
}
