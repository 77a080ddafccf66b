/*
 * Fills the four interactor fields of a MainWindowTray that already exists. The constructor or
 * create only stores one provider per field, and each injectMembers call asks every provider for a
 * value and writes it into the matching field through the static inject methods. Nothing is
 * fetched before injectMembers runs, and the tray's fields must be reachable from this package,
 * since they are assigned directly.
 */
package com.fenteno.desktop.ui.stages.main.tray;

import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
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
public final class MainWindowTray_MembersInjector implements MembersInjector<MainWindowTray> {
  /**
   * The constructor sets each provider field once, and only injectMembers reads them. Nothing
   * checks for null, so a null provider fails on the first injectMembers call rather than at
   * construction.
   */
  private final Provider<IProfileInteractor> profileInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  public MainWindowTray_MembersInjector(Provider<IProfileInteractor> profileInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider) {
    this.profileInteractorProvider = profileInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
  }

  /**
   * Gives the same injector as the constructor, typed as MembersInjector<MainWindowTray>.
   */
  public static MembersInjector<MainWindowTray> create(
      Provider<IProfileInteractor> profileInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider) {
    return new MainWindowTray_MembersInjector(profileInteractorProvider, xmppInteractorProvider, preferenceInteractorProvider, appEventsInteractorProvider);
  }

  /**
   * Each get() runs just before its own assignment. If the xmpp provider throws, profileInteractor
   * is already set and the last two fields stay as they were. A null instance passes the first
   * get() and then throws NullPointerException when the first field is written.
   */
  @Override
  public void injectMembers(MainWindowTray instance) {
    injectProfileInteractor(instance, profileInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
  }

  /**
   * The annotation string names the exact field written below. Called alone, the method replaces
   * that one field and leaves the other three as they are.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.tray.MainWindowTray.profileInteractor")
  public static void injectProfileInteractor(MainWindowTray instance,
      IProfileInteractor profileInteractor) {
    instance.profileInteractor = profileInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.tray.MainWindowTray.xmppInteractor")
  public static void injectXmppInteractor(MainWindowTray instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.tray.MainWindowTray.preferenceInteractor")
  public static void injectPreferenceInteractor(MainWindowTray instance,
      ILocalPreferenceInteractor preferenceInteractor) {
    instance.preferenceInteractor = preferenceInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.tray.MainWindowTray.appEventsInteractor")
  public static void injectAppEventsInteractor(MainWindowTray instance,
      IAppEventsInteractor appEventsInteractor) {
    instance.appEventsInteractor = appEventsInteractor;
  }
}
