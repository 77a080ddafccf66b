/*
 * Injects the preference interactor into an InterceptingBrowserFragment after the fragment has
 * been created elsewhere. The flow is create, or the constructor, to store the provider, then
 * injectMembers per fragment. That asks the provider for one interactor and routes it through the
 * public static setter, which assigns the field directly.
 */
package com.fenteno.desktop.utils.webkit;

import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class InterceptingBrowserFragment_MembersInjector implements MembersInjector<InterceptingBrowserFragment> {
  // Only source of the interactor; the injector keeps no cached value of its own.
  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  public InterceptingBrowserFragment_MembersInjector(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider) {
    this.preferenceInteractorProvider = preferenceInteractorProvider;
  }

  public static MembersInjector<InterceptingBrowserFragment> create(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider) {
    return new InterceptingBrowserFragment_MembersInjector(preferenceInteractorProvider);
  }

  @Override
  public void injectMembers(InterceptingBrowserFragment instance) {
    // The fragment's field stays unset until this runs, so it must precede any use of the
    // interactor.
    injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.utils.webkit.InterceptingBrowserFragment.preferenceInteractor")
  public static void injectPreferenceInteractor(InterceptingBrowserFragment instance,
      ILocalPreferenceInteractor preferenceInteractor) {
    // Plain assignment reachable only because the target field is not private and shares this
    // package.
    instance.preferenceInteractor = preferenceInteractor;
  }
}
