// Stand-in for the centrifuge-android client (Centrifugo v1) used by the app's AAAService. Instead
// of a WebSocket it talks plain HTTP to the stand-in server (stubs/server, CentrifugoApi):
// connect, subscribe, history and a long-poll loop for live messages. Every listener call and
// every Future result is delivered on one background thread of this client ("centrifugo-callbacks"),
// in order; the long-poll runs on a thread of its own.
package com.centrifugal.centrifuge.android;

import com.centrifugal.centrifuge.android.async.Future;
import com.centrifugal.centrifuge.android.credentials.Token;
import com.centrifugal.centrifuge.android.credentials.User;
import com.centrifugal.centrifuge.android.listener.ConnectionListener;
import com.centrifugal.centrifuge.android.listener.DataMessageListener;
import com.centrifugal.centrifuge.android.listener.JoinLeaveListener;
import com.centrifugal.centrifuge.android.listener.SubscriptionListener;
import com.centrifugal.centrifuge.android.message.DataMessage;
import com.centrifugal.centrifuge.android.message.history.HistoryItem;
import com.centrifugal.centrifuge.android.message.history.HistoryMessage;
import com.centrifugal.centrifuge.android.subscription.SubscriptionRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Centrifugo {

    /** Long-poll wait asked of the server, ms. */
    private static final int POLL_WAIT_MS = 5000;
    /** Polls in a row that may fail before the connection counts as lost. */
    private static final int MAX_POLL_FAILURES = 3;
    /** Upper bound on polls per connection (about 80 minutes of 5 s polls). */
    private static final int MAX_POLLS = 1000;

    public static class Builder {

        private final String url;
        private User user;
        private Token token;

        /** @param url the server address from oms device!imServer (http://host:port/centrifugo) */
        public Builder(String url) {
            this.url = url;
        }

        public Builder setUser(User user) {
            this.user = user;
            return this;
        }

        public Builder setToken(Token token) {
            this.token = token;
            return this;
        }

        public Centrifugo build() {
            return new Centrifugo(url, user, token);
        }
    }

    private final String baseUrl;
    private final User user;
    private final Token token;
    private final OkHttpClient http;
    private final ThreadPoolExecutor callbacks;
    private final List<String> channels = new CopyOnWriteArrayList<>();
    private final AtomicInteger generation = new AtomicInteger();

    private volatile ConnectionListener connectionListener;
    private volatile SubscriptionListener subscriptionListener;
    private volatile DataMessageListener dataMessageListener;
    private volatile JoinLeaveListener joinLeaveListener;
    private volatile Call pollCall;
    // The fields below are changed on the callback thread only.
    private volatile boolean connected;
    private volatile String clientId;
    private volatile long since;

    private Centrifugo(String url, User user, Token token) {
        String u = url == null ? "" : url.trim();
        if (u.startsWith("ws://")) {
            u = "http://" + u.substring(5);
        } else if (u.startsWith("wss://")) {
            u = "https://" + u.substring(6);
        }
        while (u.endsWith("/")) {
            u = u.substring(0, u.length() - 1);
        }
        this.baseUrl = u;
        this.user = user;
        this.token = token;
        this.http = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(POLL_WAIT_MS + 10000, TimeUnit.MILLISECONDS)
                .build();
        this.callbacks = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), r -> {
            Thread t = new Thread(r, "centrifugo-callbacks");
            t.setDaemon(true);
            return t;
        });
        this.callbacks.allowCoreThreadTimeOut(true);
    }

    public void setConnectionListener(ConnectionListener listener) {
        connectionListener = listener;
    }

    public void setSubscriptionListener(SubscriptionListener listener) {
        subscriptionListener = listener;
    }

    public void setDataMessageListener(DataMessageListener listener) {
        dataMessageListener = listener;
    }

    public void setJoinLeaveListener(JoinLeaveListener listener) {
        joinLeaveListener = listener;
    }

    /** Subscribes now if connected, else once connected. */
    public void subscribe(SubscriptionRequest request) {
        final String channel = request.getChannel();
        if (channel == null || channels.contains(channel)) {
            return;
        }
        channels.add(channel);
        final int g = generation.get();
        callbacks.execute(() -> {
            if (connected && g == generation.get()) {
                doSubscribe(channel);
            }
        });
    }

    /** The channel's history, newest first; the Future gives null if the request failed. */
    public Future<HistoryMessage> requestHistory(final String channel) {
        final Future<HistoryMessage> future = new Future<>(callbacks);
        callbacks.execute(() -> {
            HistoryMessage result = null;
            try {
                HttpUrl url = url("history").addQueryParameter("channel", channel).build();
                try (Response r = http.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (r.isSuccessful() && r.body() != null) {
                        JSONArray list = new JSONArray(r.body().string());
                        List<HistoryItem> items = new ArrayList<>();
                        for (int i = 0; i < list.length(); i++) {
                            items.add(new HistoryItem(list.getJSONObject(i)));
                        }
                        result = new HistoryMessage(items);
                    }
                }
            } catch (Exception e) {
                result = null;
            }
            future.setData(result);
        });
        return future;
    }

    public void connect() {
        final int g = generation.get();
        callbacks.execute(() -> doConnect(g));
    }

    public void disconnect() {
        generation.incrementAndGet();
        Call c = pollCall;
        if (c != null) {
            c.cancel();
        }
        callbacks.execute(() -> {
            boolean was = connected;
            String client = clientId;
            connected = false;
            clientId = null;
            if (client != null) {
                post("disconnect", new FormBody.Builder().add("client", client).add("user", userId()));
            }
            ConnectionListener l = connectionListener;
            if (was && l != null) {
                l.onDisconnected(1000, "disconnect called", false);
            }
        });
    }

    // ---- callback thread ----

    private void doConnect(int g) {
        if (connected || g != generation.get()) {
            return;
        }
        FormBody.Builder form = new FormBody.Builder()
                .add("user", userId())
                .add("token", token == null || token.getToken() == null ? "" : token.getToken())
                .add("timestamp", token == null || token.getTimestamp() == null ? "" : token.getTimestamp());
        if (user != null && user.getInfo() != null) {
            form.add("info", user.getInfo());
        }
        JSONObject answer;
        int code;
        try {
            HttpUrl url = url("connect").build();
            try (Response r = http.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
                code = r.code();
                answer = new JSONObject(r.body() == null ? "{}" : r.body().string());
            }
        } catch (Exception e) {
            if (g == generation.get()) {
                fireDisconnected(1006, "connect failed: " + e.getMessage(), true);
            }
            return;
        }
        if (code == 200) {
            clientId = answer.optString("client", null);
        }
        if (g != generation.get()) {
            return; // disconnect() came meanwhile; its queued task closes clientId
        }
        ConnectionListener l = connectionListener;
        if (l != null) {
            l.onWebSocketOpen();
        }
        if (code != 200) {
            fireDisconnected(code, answer.optString("error", "connect refused"), true);
            return;
        }
        since = answer.optLong("seq", 0);
        connected = true;
        l = connectionListener;
        if (l != null) {
            l.onConnected();
        }
        for (String channel : channels) {
            if (connected && g == generation.get()) {
                doSubscribe(channel);
            }
        }
        Thread poller = new Thread(() -> pollLoop(g), "centrifugo-poll");
        poller.setDaemon(true);
        poller.start();
    }

    private void doSubscribe(String channel) {
        String error;
        try {
            FormBody.Builder form = new FormBody.Builder().add("channel", channel).add("user", userId());
            if (clientId != null) {
                form.add("client", clientId);
            }
            try (Response r = http.newCall(new Request.Builder().url(url("subscribe").build()).post(form.build()).build()).execute()) {
                String body = r.body() == null ? "{}" : r.body().string();
                error = r.code() == 200 ? null : new JSONObject(body).optString("error", "HTTP " + r.code());
            }
        } catch (Exception e) {
            error = String.valueOf(e.getMessage());
        }
        SubscriptionListener l = subscriptionListener;
        if (l == null) {
            return;
        }
        if (error == null) {
            l.onSubscribed(channel);
        } else {
            l.onSubscriptionError(channel, error);
        }
    }

    private void fireDisconnected(int code, String reason, boolean remote) {
        connected = false;
        clientId = null;
        ConnectionListener l = connectionListener;
        if (l != null) {
            l.onDisconnected(code, reason, remote);
        }
    }

    // ---- poll thread ----

    private void pollLoop(final int g) {
        int failures = 0;
        String lost = "poll limit reached";
        for (int n = 0; n < MAX_POLLS && g == generation.get(); n++) {
            long started = System.currentTimeMillis();
            HttpUrl.Builder url = url("poll")
                    .addQueryParameter("user", userId())
                    .addQueryParameter("since", String.valueOf(since))
                    .addQueryParameter("timeout", String.valueOf(POLL_WAIT_MS));
            String client = clientId;
            if (client != null) {
                url.addQueryParameter("client", client);
            }
            Call call = http.newCall(new Request.Builder().url(url.build()).build());
            pollCall = call;
            try (Response r = call.execute()) {
                String body = r.body() == null ? "{}" : r.body().string();
                if (r.code() == 403) {
                    lost = "server closed the connection";
                    break;
                }
                if (!r.isSuccessful()) {
                    throw new IOException("HTTP " + r.code());
                }
                JSONObject o = new JSONObject(body);
                since = Math.max(since, o.optLong("seq", since));
                JSONArray list = o.optJSONArray("messages");
                for (int i = 0; list != null && i < list.length(); i++) {
                    final DataMessage m = new DataMessage(list.getJSONObject(i));
                    callbacks.execute(() -> {
                        DataMessageListener l = dataMessageListener;
                        if (g == generation.get() && l != null) {
                            l.onNewDataMessage(m);
                        }
                    });
                }
                failures = 0;
            } catch (Exception e) {
                if (g != generation.get()) {
                    return;
                }
                if (++failures >= MAX_POLL_FAILURES) {
                    lost = "poll failed: " + e.getMessage();
                    break;
                }
            }
            pause(started);
        }
        if (g != generation.get()) {
            return;
        }
        final String reason = lost;
        callbacks.execute(() -> {
            if (g == generation.get() && connected) {
                fireDisconnected(1006, reason, true);
            }
        });
    }

    /** Keeps at least 200 ms between polls (if the server answers at once, e.g. after an error). */
    private static void pause(long started) {
        long left = 200 - (System.currentTimeMillis() - started);
        if (left > 0) {
            try {
                Thread.sleep(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    // ---- helpers ----

    private String userId() {
        return user == null || user.getUser() == null ? "" : user.getUser();
    }

    private HttpUrl.Builder url(String endpoint) {
        HttpUrl base = HttpUrl.parse(baseUrl + "/" + endpoint);
        if (base == null) {
            throw new IllegalArgumentException("bad Centrifugo address: " + baseUrl);
        }
        return base.newBuilder();
    }

    private void post(String endpoint, FormBody.Builder form) {
        try {
            Request request = new Request.Builder().url(url(endpoint).build()).post(form.build()).build();
            try (Response r = http.newCall(request).execute()) {
                r.code();
            }
        } catch (Exception ignored) {
            // best effort: the server keeps only a few connections per user anyway
        }
    }
}
