/*
 * Builds the verification objects on request. factory().create checks its arguments and makes one
 * application component that holds a lazily created Retrofit; that component hands out factories
 * for per-screen components. Each screen component builds its own protocol helper, data source,
 * repository and view-model factory once, on first use, and takes Retrofit from its parent, so
 * every screen component talks through the same Retrofit instance. The inject methods then hand
 * the view-model factory, or a provider of it, to the activities, the fragment and the observer.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.component;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.platform.usercenter.basic.core.mvvm.ProtocolHelper;
import com.platform.usercenter.network.NetworkModule;
import com.platform.usercenter.sdk.verifysystembasic.VerifySysNetworkConfigModule;
import com.platform.usercenter.sdk.verifysystembasic.di.module.HelperModule;
import com.platform.usercenter.sdk.verifysystembasic.di.module.HelperModule_ProvideProtocolHelperFactory;
import com.platform.usercenter.sdk.verifysystembasic.di.module.VerifySysNetworkModule;
import com.platform.usercenter.sdk.verifysystembasic.di.module.VerifySysNetworkModule_ProvideNetworkModuleFactory;
import com.platform.usercenter.sdk.verifysystembasic.di.module.VerifySysNetworkModule_ProvideNormalRetrofitFactory;
import com.platform.usercenter.sdk.verifysystembasic.di.module.VerifySysRepositoryModule;
import com.platform.usercenter.sdk.verifysystembasic.di.module.VerifySysRepositoryModule_ProvideVerifySysDataSourceFactory;
import com.platform.usercenter.sdk.verifysystembasic.observer.SupportCountryCallingCodeObserver;
import com.platform.usercenter.sdk.verifysystembasic.observer.SupportCountryCallingCodeObserver_MembersInjector;
import com.platform.usercenter.sdk.verifysystembasic.repository.IVerifySysBasicRepository;
import com.platform.usercenter.sdk.verifysystembasic.repository.VerifySysBasicRepository;
import com.platform.usercenter.sdk.verifysystembasic.repository.VerifySysBasicRepository_Factory;
import com.platform.usercenter.sdk.verifysystembasic.repository.remote.RemoteVerifySysBasicDataSource;
import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySysMainFragment;
import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySysMainFragment_MembersInjector;
import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySystemBasicMainActivity;
import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySystemBasicMainActivity_MembersInjector;
import com.platform.usercenter.sdk.verifysystembasic.ui.country.SelectSupportCountryAreaCodeActivity;
import com.platform.usercenter.sdk.verifysystembasic.ui.country.SelectSupportCountryAreaCodeActivity_MembersInjector;
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.SessionViewModel;
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel;
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysViewModelFactory;

import java.util.Map;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import okhttp3.Interceptor;
import retrofit2.Retrofit;

/**
 * The verification SDK's Dagger graph: ApplicationComponent (singletons: the Retrofit built from
 * VerifySysNetworkModule) and, per activity, VerifySystemBasicComponent (protocol helper, data
 * source, repository, the two view models and their factory).
 */
public final class DaggerApplicationComponent {
  private DaggerApplicationComponent() {
  }

  public static ApplicationComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements ApplicationComponent.Factory {
    @Override
    public ApplicationComponent create(Context context, VerifySysNetworkModule networkModule) {
      // A null for either argument fails here with a NullPointerException rather than later inside
      // a provider.
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(networkModule);
      return new ApplicationComponentImpl(networkModule, context);
    }
  }

  private static final class VerifySystemBasicComponentFactory implements VerifySystemBasicComponent.Factory {
    private final ApplicationComponentImpl applicationComponentImpl;

    private VerifySystemBasicComponentFactory(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public VerifySystemBasicComponent create() {
      // Fresh modules on each create, so scoped objects are never shared between two screen
      // components; only what comes through applicationComponentImpl is shared.
      return new VerifySystemBasicComponentImpl(applicationComponentImpl, new HelperModule(), new VerifySysRepositoryModule());
    }
  }

  private static final class VerifySystemBasicComponentImpl implements VerifySystemBasicComponent {
    private final ApplicationComponentImpl applicationComponentImpl;

    private final HelperModule helperModule;

    private final VerifySysRepositoryModule verifySysRepositoryModule;

    /**
     * Null until initialize runs in the constructor; each provider is assigned there before any
     * inject call can use it.
     */
    private Provider<ProtocolHelper> provideProtocolHelperProvider;

    private Provider<RemoteVerifySysBasicDataSource> provideVerifySysDataSourceProvider;

    private Provider<IVerifySysBasicRepository> bindVerifySysRepositoryProvider;

    private Provider<VerifySysBasicViewModel> verifySysBasicViewModelProvider;

    private Provider<SessionViewModel> sessionViewModelProvider;

    private Provider<ViewModelProvider.Factory> buildViewModelFactoryProvider;

    private VerifySystemBasicComponentImpl(ApplicationComponentImpl applicationComponentImpl,
        HelperModule helperModule, VerifySysRepositoryModule verifySysRepositoryModule) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.helperModule = helperModule;
      this.verifySysRepositoryModule = verifySysRepositoryModule;
      initialize();
    }

    /**
     * The activity-scoped bindings (protocol helper, data source, repository, view-model factory)
     * are held once per component; the view models are built anew on each get().
     */
    @SuppressWarnings("unchecked")
    private void initialize() {
      // DoubleCheck caches the first get() result and returns it on every later call, locking so
      // that two threads racing on the first call still see one instance.
      this.provideProtocolHelperProvider = DoubleCheck.provider(new Provider<ProtocolHelper>() {
        @Override
        public ProtocolHelper get() {
          return HelperModule_ProvideProtocolHelperFactory.provideProtocolHelper(helperModule);
        }
      });
      this.provideVerifySysDataSourceProvider = DoubleCheck.provider(new Provider<RemoteVerifySysBasicDataSource>() {
        @Override
        public RemoteVerifySysBasicDataSource get() {
          // The first data source built in any screen component triggers creation of the
          // application-wide Retrofit; later components reuse that cached Retrofit.
          return VerifySysRepositoryModule_ProvideVerifySysDataSourceFactory.provideVerifySysDataSource(verifySysRepositoryModule, applicationComponentImpl.provideNormalRetrofitProvider.get());
        }
      });
      this.bindVerifySysRepositoryProvider = DoubleCheck.provider(new Provider<IVerifySysBasicRepository>() {
        @Override
        public IVerifySysBasicRepository get() {
          // The repository wraps this component's single data source, so both are built together
          // on the first repository request.
          VerifySysBasicRepository repository = VerifySysBasicRepository_Factory.newInstance(provideVerifySysDataSourceProvider.get());
          return repository;
        }
      });
      this.verifySysBasicViewModelProvider = new Provider<VerifySysBasicViewModel>() {
        @Override
        public VerifySysBasicViewModel get() {
          // Not cached: each get gives a new view model, yet all of them share this component's
          // one repository and protocol helper.
          return new VerifySysBasicViewModel(bindVerifySysRepositoryProvider.get(), provideProtocolHelperProvider.get());
        }
      };
      this.sessionViewModelProvider = new Provider<SessionViewModel>() {
        @Override
        public SessionViewModel get() {
          // SessionViewModel takes nothing from the graph.
          return new SessionViewModel();
        }
      };
      this.buildViewModelFactoryProvider = DoubleCheck.provider(new Provider<ViewModelProvider.Factory>() {
        @Override
        public ViewModelProvider.Factory get() {
          // Runs once per component because the factory is cached; the map stores providers, not
          // instances, so the factory can obtain a new view model each time it asks.
          return new VerifySysViewModelFactory(mapOfClassOfAndProviderOfViewModel());
        }
      });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel() {
      // Two entries keyed by view-model class; the raw Provider casts are needed because a
      // Provider<VerifySysBasicViewModel> is not a Provider<ViewModel> under Java generics.
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(2).put(VerifySysBasicViewModel.class, ((Provider) verifySysBasicViewModelProvider)).put(SessionViewModel.class, ((Provider) sessionViewModelProvider)).build();
    }

    @Override
    public void inject(VerifySystemBasicMainActivity activity) {
      // The activity receives this component itself, then a provider of the factory and the
      // factory instance; both resolve to the same cached object.
      VerifySystemBasicMainActivity_MembersInjector.injectMVerifySystemBasicComponent(activity, this);
      VerifySystemBasicMainActivity_MembersInjector.injectMFactoryProvider(activity, buildViewModelFactoryProvider);
      VerifySystemBasicMainActivity_MembersInjector.injectMFactory(activity, buildViewModelFactoryProvider.get());
    }

    @Override
    public void inject(VerifySysMainFragment fragment) {
      // Asking for the instance here builds the factory now if no earlier inject has done so.
      VerifySysMainFragment_MembersInjector.injectMFactory(fragment, buildViewModelFactoryProvider.get());
    }

    @Override
    public void inject(SelectSupportCountryAreaCodeActivity fragment) {
      // Only the provider is handed over, so the factory is built on this receiver's first get()
      // if nothing has built it yet.
      SelectSupportCountryAreaCodeActivity_MembersInjector.injectMFactoryProvider(fragment, buildViewModelFactoryProvider);
    }

    @Override
    public void inject(SupportCountryCallingCodeObserver observer) {
      SupportCountryCallingCodeObserver_MembersInjector.injectMFactoryProvider(observer, buildViewModelFactoryProvider);
    }
  }

  private static final class ApplicationComponentImpl implements ApplicationComponent {
    private final VerifySysNetworkModule verifySysNetworkModule;

    /**
     * Assigned in initialize, which the constructor calls, so getRetrofit and the screen
     * components never see it null.
     */
    private Provider<Retrofit> provideNormalRetrofitProvider;

    private ApplicationComponentImpl(VerifySysNetworkModule verifySysNetworkModuleParam,
        Context contextParam) {
      this.verifySysNetworkModule = verifySysNetworkModuleParam;
      initialize();
    }

    /**
     * The logging interceptor that VerifySysNetworkModule asks for comes from
     * VerifySysNetworkConfigModule; the module only adds it to the chain in debug.
     */
    private Interceptor interceptor() {
      // A new config module on each call; this runs only while the Retrofit is first built, so at
      // most once per application component.
      return new VerifySysNetworkConfigModule().provideLogInterceptor();
    }

    private NetworkModule.Builder networkModuleBuilder() {
      // The interceptor goes into the network module builder, which the Retrofit provider below
      // turns into a Retrofit.
      return VerifySysNetworkModule_ProvideNetworkModuleFactory.provideNetworkModule(verifySysNetworkModule, interceptor());
    }

    private void initialize() {
      this.provideNormalRetrofitProvider = DoubleCheck.provider(new Provider<Retrofit>() {
        @Override
        public Retrofit get() {
          // Cached by DoubleCheck, so the builder and interceptor are made only on the first
          // get().
          return VerifySysNetworkModule_ProvideNormalRetrofitFactory.provideNormalRetrofit(verifySysNetworkModule, networkModuleBuilder());
        }
      });
    }

    @Override
    public VerifySystemBasicComponent.Factory provideVerifySystemBasicComponentFactory() {
      // A new factory on each call, but every one points back to this component, so all screen
      // components share its Retrofit.
      return new VerifySystemBasicComponentFactory(this);
    }

    @Override
    public Retrofit getRetrofit() {
      // The same instance that the data sources receive.
      return provideNormalRetrofitProvider.get();
    }
  }
}
