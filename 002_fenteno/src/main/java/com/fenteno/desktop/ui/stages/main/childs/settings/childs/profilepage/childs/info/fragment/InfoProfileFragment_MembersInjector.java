/*
 * Fills four interactor fields of an InfoProfileFragment under Dagger's MembersInjector contract.
 * The constructor or create only stores the four providers. injectMembers later resolves each one
 * with get and passes the value to its static setter, in the order profile, link, local
 * preference, xmpp. Because the setters are public and static, a caller can also set any one field
 * without touching the others.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.info.fragment;

import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.profile.IProfileInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class InfoProfileFragment_MembersInjector implements MembersInjector<InfoProfileFragment> {
  /**
   * Like the other provider fields, this is final and set once in the constructor, so a given
   * injector always draws from the same four providers.
   */
  private final Provider<IProfileInteractor> profileInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> localPreferenceInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  public InfoProfileFragment_MembersInjector(
      Provider<IProfileInteractor> profileInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ILocalPreferenceInteractor> localPreferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider) {
    this.profileInteractorProvider = profileInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.localPreferenceInteractorProvider = localPreferenceInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
  }

  public static MembersInjector<InfoProfileFragment> create(
      Provider<IProfileInteractor> profileInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ILocalPreferenceInteractor> localPreferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider) {
    // Each argument has a distinct type, so passing them out of order fails to compile rather than
    // wiring the wrong field.
    return new InfoProfileFragment_MembersInjector(profileInteractorProvider, linkInteractorProvider, localPreferenceInteractorProvider, xmppInteractorProvider);
  }

  @Override
  public void injectMembers(InfoProfileFragment instance) {
    // Each provider is asked exactly once per call. Injecting the same fragment twice replaces all
    // four fields with whatever the providers return the second time.
    injectProfileInteractor(instance, profileInteractorProvider.get());
    injectLinkInteractor(instance, linkInteractorProvider.get());
    injectLocalPreferenceInteractor(instance, localPreferenceInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment.profileInteractor")
  public static void injectProfileInteractor(InfoProfileFragment instance,
      IProfileInteractor profileInteractor) {
    // This is a plain field write with no null check, so passing null clears profileInteractor
    // instead of failing.
    instance.profileInteractor = profileInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment.linkInteractor")
  public static void injectLinkInteractor(InfoProfileFragment instance,
      ILinkInteractor linkInteractor) {
    instance.linkInteractor = linkInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment.localPreferenceInteractor")
  public static void injectLocalPreferenceInteractor(InfoProfileFragment instance,
      ILocalPreferenceInteractor localPreferenceInteractor) {
    instance.localPreferenceInteractor = localPreferenceInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment.xmppInteractor")
  public static void injectXmppInteractor(InfoProfileFragment instance,
      IXmppInteractor xmppInteractor) {
    // This is the last field written in injectMembers, so it is set only if the three earlier get
    // calls returned without throwing.
    instance.xmppInteractor = xmppInteractor;
  }
}
