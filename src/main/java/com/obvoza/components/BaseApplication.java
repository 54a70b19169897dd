package com.obvoza.components;

import android.app.Application;

import com.gallarix.core.common.utils.Preconditions;

import app.di2.AppComponent;
import app.di2.AppComponent2;
import di.AppInjector;
import host.ComponentHost;
import lifecycle.LifecycleDependency;

public abstract class BaseApplication extends Application implements ComponentHost {
	private AppComponent2 sbmComponent;

	/**
	 * Builds the app graph on the core, lifecycle and VPN graphs. Must run before getSbmComponent.
	 * Until then the component is null.
	 */
	protected void initComponents(app.di.component.AppComponent coreComponent,
			LifecycleDependency lifecycleComponent, AppInjector vpnComponent) {
		sbmComponent = AppComponent.builder()
				.setAppComponent(coreComponent)
				.setLifecycleDependency(lifecycleComponent)
				.setFeatureDependency(vpnComponent)
				.build();
	}

	public AppComponent2 getSbmComponent() {
		// Checked so a call before initComponents fails here instead of handing out null.
		return Preconditions.checkNotNull(sbmComponent, "sbmComponent");
	}

	@Override
	public AppComponent2 appComponent() {
		return getSbmComponent();
	}

	public AppComponent2 getAppComponent() {
		return getSbmComponent();
	}
}
