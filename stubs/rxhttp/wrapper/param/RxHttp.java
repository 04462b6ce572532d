// Stand-in for the RxHttp library: form POSTs through OkHttp to the base URL, JSON answers read by Gson.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.IOException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RxHttp {

    private static OkHttpClient sClient;
    private static HttpUrl sBaseUrl;

    private final String mPath;
    private final FormBody.Builder mForm = new FormBody.Builder();

    private RxHttp(String path) {
        mPath = path;
    }

    public static void init(OkHttpClient client, String baseUrl) {
        sClient = client;
        sBaseUrl = HttpUrl.get(baseUrl);
    }

    public static RxHttp postForm(String path) {
        return new RxHttp(path);
    }

    public RxHttp add(String key, Object value) {
        mForm.add(key, String.valueOf(value));
        return this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> {
            Request request = new Request.Builder().url(sBaseUrl.resolve(mPath)).post(mForm.build()).build();
            try (Response response = sClient.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    // RxHttp itself reports a non-2xx status as an HttpStatusCodeException, not an
                    // IOException.
                    throw new IOException("HTTP " + response.code() + " " + request.url());
                }
                return new Gson().fromJson(response.body().string(), type);
            }
        }).subscribeOn(Schedulers.io());
    }
}
