/*
 * Acts as the OkHttp listener for one socket connection, kept as a lazily created static instance.
 * start opens the connection, onOpen stores the socket and sends a login, and onMessage parses
 * text into SocketMsgInfo. A "pong" is answered with a ping, while an "Fs" message goes through a
 * main-looper Handler that posts a SocketRefreshOrderEvent on the bus. Failures schedule a
 * reconnect after 10 seconds, at most five times between successful opens. Closing or
 * closeWebSocket clears the static instance, so the next getChartWebSocket call builds a fresh
 * one.
 */
package com.bradatra.bradatra.base.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.bradatra.bradatra.base.event.SocketRefreshOrderEvent;
import com.bradatra.bradatra.common.event.BusProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebSocket extends WebSocketListener {
    private static final int WHAT_FS = 1;
    /**
     * Compared with a strict greater-than, so failures one to five each schedule a reconnect and
     * the sixth stops retrying.
     */
    private static final int RETRY_COUNT = 5;

    /**
     * Counts failures since the last successful open; onOpen resets it to zero.
     */
    private int mcurrentRetryNum = 0;

    //WebSocket服务端返回的webSocket客户端连接对象
    private okhttp3.WebSocket _WebSocket = null;
    //websocket是否连接
    private boolean isConnected = false;
    private Disposable mSubscribe;
    private static WebSocket mChatWebSocket;

    private Gson mGson = new Gson();

    /**
     * Bound to the main Looper, so bus posts run on the main thread and not on OkHttp's reader
     * thread, whichever thread creates the instance (a reconnect creates it on an I/O thread).
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            SocketMsgInfo messageSocketInfo = (SocketMsgInfo) msg.obj;
            SocketRefreshOrderEvent socketRefreshOrderEvent = new SocketRefreshOrderEvent(messageSocketInfo);
            BusProvider.getInstance().post(socketRefreshOrderEvent);
        }
    };


    @Override
    public void onOpen(okhttp3.WebSocket webSocket, Response response) {
        // Must be stored before login(), because sendMessage returns false while _WebSocket is
        // still null.
        this._WebSocket = webSocket;
        isConnected = true;
        mcurrentRetryNum = 0;
        login();
    }

    /**
     * socket登陆
     */
    private void login() {
        try {
            JSONObject object = new JSONObject();
            JSONObject data = new JSONObject();

            object.put("event", "login");
            object.put("data", data);
            sendMessage(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(okhttp3.WebSocket webSocket, String text) {
        // The null check covers input that Gson turns into null, such as an empty text frame;
        // messages with any other event are ignored.
        SocketMsgInfo messageSocketInfo = mGson.fromJson(text, SocketMsgInfo.class);
        if (messageSocketInfo != null) {
            // Each pong from the server is answered with the next ping, which keeps the heartbeat
            // running.
            if (messageSocketInfo.isPong()) {
                sendPing();
                return;
            } else if (messageSocketInfo.isFs()) {
                // Message.obtain takes a message from the shared pool instead of allocating a new
                // one each time.
                Message message = Message.obtain();
                message.what = WHAT_FS;
                message.obj = messageSocketInfo;
                mHandler.sendMessage(message);
                return;
            }
        }

    }


    private void sendPing() {
        sendMessage(SocketMsgInfo.createSendMsg("event", "ping"));
    }

    @Override
    public void onMessage(okhttp3.WebSocket webSocket, ByteString bytes) {
    }


    @Override
    public void onClosing(okhttp3.WebSocket webSocket, int code, String reason) {
        // cancel drops the connection at once instead of completing the close handshake. Clearing
        // the static instance makes the next getChartWebSocket call create a new listener.
        webSocket.cancel();
        mChatWebSocket = null;
    }

    @Override
    public void onClosed(okhttp3.WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);

    }

    @Override
    public void onFailure(okhttp3.WebSocket webSocket, Throwable t, Response response) {
        t.printStackTrace();
        // 连接已关闭，不重连
        if (t.toString().contains("java.net.SocketException: Socket closed")) {
            return;
        }

        mcurrentRetryNum++;

        // Disposes any timer still pending, so no further reconnect runs once the limit is passed.
        if (mcurrentRetryNum > RETRY_COUNT) {
            stopRetryTime();
            return;
        }

        // Disposing the previous timer first means at most one reconnect is pending at any time.
        stopRetryTime();
        // After 10 seconds, start runs on an I/O thread. If the static instance was cleared in the
        // meantime, getChartWebSocket returns a new object whose retry count starts from zero.
        mSubscribe = Flowable.timer(10, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).
                observeOn(Schedulers.io()).
                subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        getChartWebSocket().start();
                    }
                });

    }


    /**
     * 停止倒计时，以便重新连接
     */
    private void stopRetryTime() {
        if (mSubscribe != null) {
            mSubscribe.dispose();
        }
    }


    /**
     * 建立WebSocket连接
     */
    public void start() {
        // A read timeout of zero disables the read timeout, so an idle long-lived socket is not
        // dropped. Each call builds a new client.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(0L, TimeUnit.MILLISECONDS)
                .build();
        // The system property seafood.socket.url points the app at another socket server.
        String url = System.getProperty("seafood.socket.url", "https://socket.shop.example/socket.io/?EIO=3&transport=websocket");
        Request request = new Request.Builder().url(url).build();

        // Registers this object as the listener, so onOpen, onMessage and onFailure for the
        // connection arrive here.
        okHttpClient.newWebSocket(request, this);
        // The connect call is already queued, so it still runs; shutdown only stops the executor
        // from taking new work and lets its threads end when idle.
        okHttpClient.dispatcher().executorService().shutdown();
    }


    /**
     * 发送消息，返回值是是否发送成功
     */
    public boolean sendMessage(String text) {
        if (_WebSocket != null) {
            // OkHttp's send returns false if the socket is closing or closed, or if its outgoing
            // queue is full.
            return _WebSocket.send(text);
        }
        return false;
    }

    /**
     * 关闭WebSocket
     */
    public void closeWebSocket() {
        if (_WebSocket != null) {
            _WebSocket.cancel();
        }
        // Disposes any pending reconnect so a closed socket is not reopened by a timer that is
        // already running.
        stopRetryTime();
        mChatWebSocket = null;
    }

    public static WebSocket getChartWebSocket() {
        if (mChatWebSocket == null) {
            mChatWebSocket = new WebSocket();
        }
        return mChatWebSocket;
    }

}
