/*
 * Fills the rdaService and logService fields of a BaseAccessRemoteRmsFragment that already exists,
 * instead of constructing one. create captures one provider per field. injectMembers reads each
 * provider and writes the value straight into the fragment. Because the fields are assigned
 * directly from this package, they must be at least package-visible, and they stay unset until
 * injectMembers runs.
 */
package com.fenteno.rda.ui.remoteaccess.fragments;

import com.fenteno.desktop.logger.ILogService;
import com.fenteno.rda.core.data.services.RdaService;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class BaseAccessRemoteRmsFragment_MembersInjector implements MembersInjector<BaseAccessRemoteRmsFragment> {
  private final Provider<RdaService> rdaServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private BaseAccessRemoteRmsFragment_MembersInjector(Provider<RdaService> rdaServiceProvider,
      Provider<ILogService> logServiceProvider) {
    this.rdaServiceProvider = rdaServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public void injectMembers(BaseAccessRemoteRmsFragment instance) {
    // The service is assigned before the log service. If the first provider throws, neither field
    // is set.
    injectRdaService(instance, rdaServiceProvider.get());
    injectLogService(instance, logServiceProvider.get());
  }

  /**
   * Returns the MembersInjector interface type. The private constructor keeps this the only entry
   * point.
   */
  public static MembersInjector<BaseAccessRemoteRmsFragment> create(Provider<RdaService> rdaServiceProvider,
      Provider<ILogService> logServiceProvider) {
    return new BaseAccessRemoteRmsFragment_MembersInjector(rdaServiceProvider, logServiceProvider);
  }

  /**
   * The annotation records which fragment field this static setter fills. The setter can also be
   * called on its own with a ready value, for example when a fragment is wired by hand.
   */
  @InjectedFieldSignature("com.fenteno.rda.ui.remoteaccess.fragments.BaseAccessRemoteRmsFragment.rdaService")
  public static void injectRdaService(BaseAccessRemoteRmsFragment instance, RdaService rdaService) {
    instance.rdaService = rdaService;
  }

  @InjectedFieldSignature("com.fenteno.rda.ui.remoteaccess.fragments.BaseAccessRemoteRmsFragment.logService")
  public static void injectLogService(BaseAccessRemoteRmsFragment instance, ILogService logService) {
    instance.logService = logService;
  }
}
