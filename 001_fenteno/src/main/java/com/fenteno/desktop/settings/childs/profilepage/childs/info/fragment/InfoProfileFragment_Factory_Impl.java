/*
 * Adapts InfoProfileFragment_Factory to the InfoProfileFragment.Factory interface. create forwards
 * its four call-time arguments, in the same order, to the delegate's get, which adds the six
 * provider-backed services. Both static methods wrap a new adapter in an InstanceFactory that
 * returns that one adapter on every get. They differ only in whether the result is typed as
 * javax.inject.Provider or dagger.internal.Provider.
 */
package com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment;

import com.fenteno.desktop.base.ui.navigation.IBasedNavigator;
import com.fenteno.desktop.settings.childs.profilepage.fragment.ProfilePageFragment;
import com.fenteno.desktop.settings.model.ProfileInfoModel;
import com.fenteno.desktop.webkit.navigation.IInterceptingBrowserNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InfoProfileFragment_Factory_Impl implements InfoProfileFragment.Factory {
  private final InfoProfileFragment_Factory delegateFactory;

  InfoProfileFragment_Factory_Impl(InfoProfileFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  // Keeps no state of its own, so every call reaches the delegate and yields a new fragment.
  @Override
  public InfoProfileFragment create(ProfilePageFragment rootFragment, IBasedNavigator navigator,
      IInterceptingBrowserNavigator interceptingBrowserNavigator, ProfileInfoModel model) {
    return delegateFactory.get(rootFragment, navigator, interceptingBrowserNavigator, model);
  }

  public static Provider<InfoProfileFragment.Factory> create(
      InfoProfileFragment_Factory delegateFactory) {
    return InstanceFactory.create(new InfoProfileFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<InfoProfileFragment.Factory> createFactoryProvider(
      InfoProfileFragment_Factory delegateFactory) {
    return InstanceFactory.create(new InfoProfileFragment_Factory_Impl(delegateFactory));
  }
}
