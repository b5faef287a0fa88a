/*
 * Returns the ApiService held by the ApiClient singleton, and throws NullPointerException if it is
 * unset.
 */
package app.base;

import app.network.ApiClient;
import app.network.ApiService;

import java.util.Objects;

public class SettingsProvider {
    public final ApiService getApiService() {
        ApiService apiService = ApiClient.INSTANCE.apiService;
        Objects.requireNonNull(apiService);
        return apiService;
    }
}
