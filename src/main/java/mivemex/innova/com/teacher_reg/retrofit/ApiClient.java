package mivemex.innova.com.teacher_reg.retrofit;

import mivemex.innova.com.teacher_reg.BuildConfig;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the shared Retrofit client for ApiInterface. Every endpoint answers with a plain string
 * (JSON wrapped in XML), so only the scalars converter is registered. The base URL is
 * BuildConfig.BASE_URL unless the system property "school.api.url" names another service.
 */
public class ApiClient {

    private static Retrofit retrofit = null;
    private static String clientBaseUrl = null;

    public static synchronized Retrofit getClient() {
        String baseUrl = System.getProperty("school.api.url", BuildConfig.BASE_URL);
        // The client is built once and kept, and built again only if the base URL has changed.
        if (retrofit == null || !baseUrl.equals(clientBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();
            clientBaseUrl = baseUrl;
        }
        return retrofit;
    }
}
