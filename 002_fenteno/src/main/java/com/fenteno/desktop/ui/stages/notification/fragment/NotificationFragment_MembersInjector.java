/*
 * Supplies the five interactors a NotificationFragment needs by writing them straight into its
 * fields after the object has been built. The constructor and create only keep five providers.
 * injectMembers then calls get() on each provider in a fixed order and hands each value to a
 * static method that assigns one field. Because values are fetched at injection time rather than
 * at construction, every injectMembers call fetches fresh results from the providers and
 * overwrites all five fields.
 */
package com.fenteno.desktop.ui.stages.notification.fragment;

import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.notification.INotificationInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class NotificationFragment_MembersInjector implements MembersInjector<NotificationFragment> {
  /**
   * These five providers are the only state. They are final, so one injector can serve many
   * fragments, fetching values per call.
   */
  private final Provider<INotificationInteractor> notificationInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IRdaInteractor> rdaInteractorProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  /**
   * Argument order must match the field order. All five parameters share the Provider type shape,
   * so swapping two of the same interface type would compile silently; the types here all differ,
   * so a swap would fail to compile.
   */
  public NotificationFragment_MembersInjector(
      Provider<INotificationInteractor> notificationInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider) {
    this.notificationInteractorProvider = notificationInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.rdaInteractorProvider = rdaInteractorProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
  }

  /**
   * Same result as the constructor, typed as MembersInjector<NotificationFragment>.
   */
  public static MembersInjector<NotificationFragment> create(
      Provider<INotificationInteractor> notificationInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider) {
    return new NotificationFragment_MembersInjector(notificationInteractorProvider, xmppInteractorProvider, preferenceInteractorProvider, rdaInteractorProvider, appEventsInteractorProvider);
  }

  /**
   * Fields are filled from first to last, each right after its provider's get(). If
   * rdaInteractorProvider.get() throws, the notification, xmpp and preference fields are already
   * set, and appEventsInteractor keeps its previous value. Calling this twice on one fragment runs
   * all five get() calls again and replaces every field.
   */
  @Override
  public void injectMembers(NotificationFragment instance) {
    injectNotificationInteractor(instance, notificationInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    injectRdaInteractor(instance, rdaInteractorProvider.get());
    injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
  }

  /**
   * Direct field write, so notificationInteractor cannot be private in NotificationFragment. The
   * annotation string records the exact field written.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.notification.fragment.NotificationFragment.notificationInteractor")
  public static void injectNotificationInteractor(NotificationFragment instance,
      INotificationInteractor notificationInteractor) {
    instance.notificationInteractor = notificationInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.notification.fragment.NotificationFragment.xmppInteractor")
  public static void injectXmppInteractor(NotificationFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.notification.fragment.NotificationFragment.preferenceInteractor")
  public static void injectPreferenceInteractor(NotificationFragment instance,
      ILocalPreferenceInteractor preferenceInteractor) {
    instance.preferenceInteractor = preferenceInteractor;
  }

  /**
   * Sets rdaInteractor only. Passing null here is not rejected and simply clears the field.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.notification.fragment.NotificationFragment.rdaInteractor")
  public static void injectRdaInteractor(NotificationFragment instance,
      IRdaInteractor rdaInteractor) {
    instance.rdaInteractor = rdaInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.notification.fragment.NotificationFragment.appEventsInteractor")
  public static void injectAppEventsInteractor(NotificationFragment instance,
      IAppEventsInteractor appEventsInteractor) {
    instance.appEventsInteractor = appEventsInteractor;
  }
}
