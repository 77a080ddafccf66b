/*
 * Populates an existing SupportLineSideFilesFragment object with its dependencies under Dagger's
 * MembersInjector contract. Eight providers are captured by create or the constructor, and each
 * injectMembers call reads every one of them and passes the results to setters. Six values go to
 * BaseSideFilesFragment_MembersInjector's static setters. The remaining two,
 * supportLineSideFilesInteractor and supportLinesInteractor, are assigned by this class's own
 * setters.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs;

import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.side.files.SupportLineSideFilesInteractor;
import com.fenteno.desktop.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.BaseSideFilesFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class SupportLineSideFilesFragment_MembersInjector implements MembersInjector<SupportLineSideFilesFragment> {
  /**
   * These are stored only. No provider is asked for a value until injectMembers runs, and the same
   * injector can be used for many objects.
   */
  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  private final Provider<IContactsInteractor> contactsInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  /**
   * This provider and the next have similar names but different keys: this one is the concrete
   * SupportLineSideFilesInteractor class, the next is the ISupportLinesInteractor interface. Each
   * fills its own field.
   */
  private final Provider<SupportLineSideFilesInteractor> supportLineSideFilesInteractorProvider;

  private final Provider<ISupportLinesInteractor> supportLinesInteractorProvider;

  /**
   * Performs no null checks, so a null provider shows up only as a NullPointerException from get()
   * during injectMembers.
   */
  public SupportLineSideFilesFragment_MembersInjector(
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<SupportLineSideFilesInteractor> supportLineSideFilesInteractorProvider,
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider) {
    this.fileInteractorProvider = fileInteractorProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
    this.contactsInteractorProvider = contactsInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.supportLineSideFilesInteractorProvider = supportLineSideFilesInteractorProvider;
    this.supportLinesInteractorProvider = supportLinesInteractorProvider;
  }

  /**
   * Equivalent to the constructor with the same eight arguments in the same order, returned
   * through the MembersInjector interface.
   */
  public static MembersInjector<SupportLineSideFilesFragment> create(
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<SupportLineSideFilesInteractor> supportLineSideFilesInteractorProvider,
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider) {
    return new SupportLineSideFilesFragment_MembersInjector(fileInteractorProvider, appEventsInteractorProvider, contactsInteractorProvider, xmppInteractorProvider, preferenceInteractorProvider, linkInteractorProvider, supportLineSideFilesInteractorProvider, supportLinesInteractorProvider);
  }

  /**
   * Each call asks all eight providers once, in declaration order. An exception from any provider
   * ends the call, and the setters after it are not reached.
   */
  @Override
  public void injectMembers(SupportLineSideFilesFragment instance) {
    BaseSideFilesFragment_MembersInjector.injectFileInteractor(instance, fileInteractorProvider.get());
    BaseSideFilesFragment_MembersInjector.injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    BaseSideFilesFragment_MembersInjector.injectContactsInteractor(instance, contactsInteractorProvider.get());
    BaseSideFilesFragment_MembersInjector.injectXmppInteractor(instance, xmppInteractorProvider.get());
    BaseSideFilesFragment_MembersInjector.injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    BaseSideFilesFragment_MembersInjector.injectLinkInteractor(instance, linkInteractorProvider.get());
    // Both of this class's own fields are written only after the six
    // BaseSideFilesFragment_MembersInjector setters have run.
    injectSupportLineSideFilesInteractor(instance, supportLineSideFilesInteractorProvider.get());
    injectSupportLinesInteractor(instance, supportLinesInteractorProvider.get());
  }

  /**
   * Names, by fully qualified path, the field that the setter below assigns. Keep it matching if
   * the field is renamed.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.SupportLineSideFilesFragment.supportLineSideFilesInteractor")
  public static void injectSupportLineSideFilesInteractor(SupportLineSideFilesFragment instance,
      SupportLineSideFilesInteractor supportLineSideFilesInteractor) {
    // This is a direct assignment from the same package, so the field must not be private. A null
    // instance throws NullPointerException.
    instance.supportLineSideFilesInteractor = supportLineSideFilesInteractor;
  }

  /**
   * A separate public static setter for the interface-typed field, so it can be called on its own
   * to replace just that one dependency.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.SupportLineSideFilesFragment.supportLinesInteractor")
  public static void injectSupportLinesInteractor(SupportLineSideFilesFragment instance,
      ISupportLinesInteractor supportLinesInteractor) {
    // The same access rule holds here: the field must stay reachable from this package, and a null
    // instance fails with NullPointerException.
    instance.supportLinesInteractor = supportLinesInteractor;
  }
}
