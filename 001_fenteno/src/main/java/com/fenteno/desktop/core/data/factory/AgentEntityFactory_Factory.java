/*
 * Supplies AgentEntityFactory instances wired with four dependencies: counterpart, session info
 * and department repositories plus IDateTimeUtils. create stores the four providers without
 * resolving them. get resolves all four and passes them to newInstance, which calls the
 * constructor, so each get returns a new AgentEntityFactory.
 */
package com.fenteno.desktop.core.data.factory;

import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.department.IDepartmentRepository;
import com.fenteno.desktop.core.data.repositories.sessioninfo.ISessionInfoRepository;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AgentEntityFactory_Factory implements Factory<AgentEntityFactory> {
  /**
   * The four provider fields are set once in the constructor and never change; the constructor's
   * parameter order matches the order in which they are passed to newInstance.
   */
  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<ISessionInfoRepository> sessionInfoRepositoryProvider;

  private final Provider<IDepartmentRepository> departmentRepositoryProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  private AgentEntityFactory_Factory(Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ISessionInfoRepository> sessionInfoRepositoryProvider,
      Provider<IDepartmentRepository> departmentRepositoryProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider) {
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.sessionInfoRepositoryProvider = sessionInfoRepositoryProvider;
    this.departmentRepositoryProvider = departmentRepositoryProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
  }

  @Override
  public AgentEntityFactory get() {
    // Lookups run left to right: counterpart, session info, department, then date-time utils. If,
    // say, the department provider throws, the first two have already been resolved and the
    // date-time provider is never called.
    return newInstance(counterpartRepositoryProvider.get(), sessionInfoRepositoryProvider.get(), departmentRepositoryProvider.get(), dateTimeUtilsProvider.get());
  }

  public static AgentEntityFactory_Factory create(
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ISessionInfoRepository> sessionInfoRepositoryProvider,
      Provider<IDepartmentRepository> departmentRepositoryProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider) {
    return new AgentEntityFactory_Factory(counterpartRepositoryProvider, sessionInfoRepositoryProvider, departmentRepositoryProvider, dateTimeUtilsProvider);
  }

  /**
   * Public and static so an AgentEntityFactory can be built directly from ready dependencies,
   * bypassing the providers; its parameter order must stay in step with the AgentEntityFactory
   * constructor.
   */
  public static AgentEntityFactory newInstance(ICounterpartRepository counterpartRepository,
      ISessionInfoRepository sessionInfoRepository, IDepartmentRepository departmentRepository,
      IDateTimeUtils dateTimeUtils) {
    return new AgentEntityFactory(counterpartRepository, sessionInfoRepository, departmentRepository, dateTimeUtils);
  }
}
