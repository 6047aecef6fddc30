// Stand-in for the B4A runtime's OkHttp client wrapper (client, request, response): written from this app's callers.
package anywheresoftware.b4h.okhttp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One OkHttp client. Requests run on OkHttp's threads; the results are raised on the main looper
 * as events of the BA that initialised it: {@code <event>_ResponseSuccess(response, taskId)} and
 * {@code <event>_ResponseError(response, reason, statusCode, taskId)}.
 */
public class OkHttpClientWrapper {
    /** The OkHttp client; read by name through JavaObject (requestsmanager cancels its calls). */
    public OkHttpClient client;
    private BA ba;
    private String eventName;

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(Locale.ROOT);
        client = new OkHttpClient.Builder().build();
    }

    public boolean IsInitialized() {
        return client != null;
    }

    /** Sends the request; the request's timeout applies to connecting, writing and each read. */
    public void ExecuteAsync(OkHttpRequest request, final int taskId) {
        OkHttpClient c = client;
        if (request.timeout > 0)
            c = client.newBuilder().connectTimeout(request.timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(request.timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(request.timeout, TimeUnit.MILLISECONDS).build();
        c.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                raise("_responseerror", new OkHttpResponse(), String.valueOf(e), -1, taskId);
            }

            @Override
            public void onResponse(Call call, Response response) {
                OkHttpResponse r = new OkHttpResponse();
                r.setObject(response);
                r.call = call;
                if (response.isSuccessful()) {
                    raise("_responsesuccess", r, taskId);
                    return;
                }
                String reason;
                try {
                    reason = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    reason = "";
                }
                response.close();
                if (reason.length() == 0)
                    reason = response.message();
                raise("_responseerror", r, reason, response.code(), taskId);
            }
        });
    }

    private void raise(String event, Object... params) {
        ba.raiseEventFromDifferentThread(this, null, 0, eventName + event, false, params);
    }

    /** A request: method, url, body, headers and timeout, turned into an okhttp3.Request when sent. */
    public static class OkHttpRequest {
        private String method = "GET";
        private String url;
        private byte[] body;
        private String contentType = "application/octet-stream";
        private final Headers.Builder headers = new Headers.Builder();
        private int timeout = 30000;

        public void InitializeGet(String url) {
            set("GET", url, null);
        }

        public void InitializePost2(String url, byte[] data) {
            set("POST", url, data);
        }

        public void InitializePut2(String url, byte[] data) {
            set("PUT", url, data);
        }

        public void InitializeDelete(String url) {
            set("DELETE", url, null);
        }

        private void set(String method, String url, byte[] data) {
            this.method = method;
            this.url = url;
            this.body = data;
        }

        /** Sets a header, replacing one of the same name. */
        public void SetHeader(String name, String value) {
            headers.set(name, value);
        }

        /** The Content-Type of the body (POST and PUT). */
        public void SetContentType(String contentType) {
            this.contentType = contentType;
        }

        /** Timeout in milliseconds. */
        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        Request build() {
            RequestBody rb = body == null ? null : RequestBody.create(body, MediaType.parse(contentType));
            return new Request.Builder().url(url).headers(headers.build()).method(method, rb).build();
        }
    }

    /** A response whose body is still to be read. */
    public static class OkHttpResponse extends AbsObjectWrapper<Response> {
        private InputStream in;
        private Call call;
        /** Why the last GetAsynchronously failed; empty when it did not. */
        public String StreamError = "";

        /**
         * The body as a stream (the same stream GetAsynchronously reads). Closing it from another
         * thread cancels the call: the socket closes and the reading thread ends with an error.
         */
        public InputStream GetInputStream() {
            if (in == null)
                in = new java.io.FilterInputStream(getObject().body().byteStream()) {
                    @Override
                    public void close() throws IOException {
                        if (call != null)
                            call.cancel();
                        else
                            super.close();
                    }
                };
            return in;
        }

        /**
         * Copies the body to out on a new thread, then raises {@code <event>_StreamFinish(success,
         * taskId)} on the main looper. Closing the body stream meanwhile ends the copy unsuccessfully.
         */
        public void GetAsynchronously(final BA ba, String eventName, final OutputStream out, final boolean closeOut,
                final int taskId) {
            final String event = eventName.toLowerCase(Locale.ROOT) + "_streamfinish";
            final InputStream input = GetInputStream();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean success = false;
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = input.read(buffer)) != -1)
                            out.write(buffer, 0, n);
                        out.flush();
                        success = true;
                    } catch (IOException e) {
                        StreamError = String.valueOf(e);
                    } finally {
                        try {
                            if (closeOut)
                                out.close();
                        } catch (IOException ignored) {
                        }
                        Release();
                    }
                    ba.raiseEventFromDifferentThread(OkHttpResponse.this, null, 0, event, false,
                            new Object[] {success, taskId});
                }
            }).start();
        }

        public void Release() {
            if (IsInitialized())
                getObject().close();
        }
    }
}
