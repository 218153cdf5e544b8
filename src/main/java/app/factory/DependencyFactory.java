/*
 * Builds a new Dependency on every get() from the current values of three providers; the providers
 * are stored rather than their values, so each call queries all three again.
 */
package app.factory;

import provider.Provider2;
import settings.Settings;
import cache.CacheConfig;
import logging.Logger;

public final class DependencyFactory implements Provider2 {
    public final Provider2<Settings> settingsProvider;
    public final Provider2<CacheConfig> configProvider;
    public final Provider2<Logger> loggerProvider;

    public DependencyFactory(Provider2<Settings> settingsProvider, Provider2<CacheConfig> configProvider, Provider2<Logger> loggerProvider) {
        this.settingsProvider = settingsProvider;
        this.configProvider = configProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override // provider.Provider2
    public Object get() {
        // Java evaluates arguments left to right, so settings are fetched first, then the cache
        // config, then the logger.
        return new Dependency(settingsProvider.get(), configProvider.get(), loggerProvider.get());
    }
}
