package library.http;

import com.common.log.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoggingInterceptor implements Interceptor{
    @Override
    public Response intercept(Chain chain) throws IOException {

        //该拦截器用于输出参数
        Request request = chain.request();

        Logger.log("http", new Object[]{String.format("Sending request %s on %s%n%s",
                request.url(), chain.connection(), request.headers())});

        long t1 = System.nanoTime();

        Response response = chain.proceed(chain.request());

        long t2 = System.nanoTime();

        // Nanoseconds divided by 1e6 give milliseconds, so 12,345,678 ns prints as 12.3ms.
        Logger.log("http", new Object[]{String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s",
                response.request().url(), (t2 - t1) / 1e6d, response.headers())});

        MediaType mediaType = response.body().contentType();
        // bytes() drains the one-shot body stream. The response is therefore rebuilt below from
        // the captured bytes, because returning the original would hand callers a body that has
        // already been consumed.
        byte[] bytes = response.body().bytes();
        Charset charset = mediaType != null ? mediaType.charset(Charset.forName("UTF-8")) : Charset.forName("UTF-8");
        String content = new String(bytes, charset);
        Logger.logContent("http", content);
        return response.newBuilder()
                .body(ResponseBody.create(mediaType, bytes))
                .build();
    }
}
