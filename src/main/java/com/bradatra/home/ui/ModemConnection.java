/*
 * Works out whether the device is offline, on an ordinary network, or behind a modem that answers
 * on a 10.x Wi-Fi gateway, and reports NO_NET, LAND or SEA to a listener. connect runs the checks
 * on a new thread. No active connection gives NO_NET, a Wi-Fi gateway starting with "10." is
 * probed over HTTP, and anything else gives LAND. Each result travels as the NetMode int in a
 * Handler message, and parse turns it back into a NetMode before it reaches the listener. The one
 * shared instance keeps only the latest listener, so a result from an earlier connect call goes to
 * whichever listener was set last.
 */
package com.bradatra.home.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 网络判断
 */
public class ModemConnection {

    /**
     * Milliseconds, used as both the connect and the read timeout of every HTTP request made here.
     */
    private static final int CONN_TIME_OUT = 5000;
    /**
     * 链接结果监听
     */
    private OnConnectionListener mOnConnectionListener;

    /**
     * 内部处理
     */
    private Handler mHandler = new Handler() {
        // Runs on the Looper of the thread that created this Handler through the no-argument
        // constructor, which is the thread that first calls getInstance, so listener callbacks
        // arrive there and not on the worker thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mOnConnectionListener != null) {
                // With no listener set, the result is dropped.
                mOnConnectionListener.onConnection(NetMode.parse(msg.what));
            }
        }
    };

    private static ModemConnection mInstance = null;
    private ModemConnection() {
    }

    /**
     * Builds the instance at most once. The null check is repeated inside the class lock so that
     * two threads racing past the first check do not both create one.
     */
    public static ModemConnection getInstance() {
        if (mInstance == null) {
            synchronized (ModemConnection.class) {
                if (mInstance == null) {
                    mInstance = new ModemConnection();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns at once, and the outcome arrives later through the listener. The worker thread holds
     * only the application context, so an activity passed in is not kept alive during the network
     * calls.
     */
    public void connect(Context context, OnConnectionListener onConnectionListener) {
        this.mOnConnectionListener = onConnectionListener;
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isConnected(appContext)) {
                    mHandler.sendEmptyMessage(NetMode.NO_NET.getValue());
                    return;
                }
                //WIFI
                if (isWifi(appContext)) {
                    String ip = getGatewayIp(appContext.getApplicationContext());
                    if (ip.startsWith("10.")) {
                        connectModem(ip);
                        return;
                    }
                }
                // Reached for connections that are not Wi-Fi and for Wi-Fi gateways outside the
                // 10.x range.
                mHandler.sendEmptyMessage(NetMode.LAND.getValue());
            }
        }).start();

    }

    /**
     * 先访问网关的 /file/mgi.php, 无法访问时再尝试登录
     */
    private void connectModem(String ip) {
        // A 200 from the status page means the modem already accepts this client, so SEA is
        // reported without logging in. Any other code, or any exception such as a timeout or a
        // refused connection, falls back to loginModem, which posts the result instead.
        HttpURLConnection httpUrlConnection = null;
        try {
            httpUrlConnection = getHttpURLConnection("http://" + ip + "/file/mgi.php");
            int responseCode = httpUrlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                //已登录, 则是海上
                mHandler.sendEmptyMessage(NetMode.SEA.getValue());
            } else {
                loginModem(ip);
            }
            httpUrlConnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
            // The failed connection is closed before the login request is made.
            loginModem(ip);
        }
    }

    /**
     * 打开到指定地址的连接
     */
    private HttpURLConnection getHttpURLConnection(String ip) throws IOException {
        // connect() is called here, so a refused or timed-out connection throws from this method
        // rather than later from getResponseCode.
        HttpURLConnection httpUrlConnection = (HttpURLConnection) new URL(ip).openConnection();
        httpUrlConnection.setConnectTimeout(CONN_TIME_OUT);
        httpUrlConnection.setReadTimeout(CONN_TIME_OUT);
        httpUrlConnection.setDoOutput(true);
        httpUrlConnection.setDoInput(true);
        httpUrlConnection.connect();
        return httpUrlConnection;
    }

    /**
     * 登录
     */
    private void loginModem(String ip) {
        // The login form fields are sent in the query string of a single request to login_chk.php,
        // and only the response code is examined, never the body.
        String format = String.format("http://%s/login_chk.php?username=%s&pwd=%s&timezone=%s&submit=%s", ip, "administrator", "<password>", "8", "Log+in");
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = getHttpURLConnection(format);
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                mHandler.sendEmptyMessage(NetMode.SEA.getValue());
            } else {
                mHandler.sendEmptyMessage(NetMode.LAND.getValue());
            }
            httpURLConnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            // A timeout during login, whether connecting or reading, counts as SEA. Any other
            // failure, such as a refused connection, gives LAND.
            if (e instanceof SocketTimeoutException) {
                mHandler.sendEmptyMessage(NetMode.SEA.getValue());
            } else {
                mHandler.sendEmptyMessage(NetMode.LAND.getValue());
            }
        }
    }

    /**
     * 判断当前网络是否是WIFI
     *
     * @param context
     * @return
     */
    public boolean isWifi(Context context) {
        // Only switches to the application context and delegates, so it gives the same answer as
        // the static isWifiConnected.
        final Context appContext = context.getApplicationContext();
        return isWifiConnected(appContext);
    }

    @SuppressLint("MissingPermission")
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // False when the connectivity service is missing or there is no active network. Only the
        // active network's type is checked, not whether it has finished connecting.
        return cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
    }

    @SuppressLint("MissingPermission")
    private static String getGatewayIp(Context context) {
        String ip = "";
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // 获取dhcp服务
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        long gatewayIp = dhcpInfo.gateway;

        long serverAddress = dhcpInfo.serverAddress;
        long2ip(serverAddress);
        // The gateway int is turned into dotted form so connect can test its prefix as text.
        ip = long2ip(gatewayIp);
        return ip;
    }

    private static String long2ip(long ip) {
        StringBuffer sb = new StringBuffer();// 例192.168.15.12
        sb.append(String.valueOf((int)(ip & 0xff)));
        sb.append('.');
        sb.append(String.valueOf((int)((ip >> 8) & 0xff)));
        sb.append('.');
        sb.append(String.valueOf((int)((ip >> 16) & 0xff)));
        sb.append('.');
        sb.append(String.valueOf((int)((ip >> 24) & 0xff)));
        return sb.toString();
    }

    /**
     * 是否有链接
     * @param context
     * @return
     */
    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // An active network that is still connecting or is disconnecting counts as not connected.
        return (info != null && info.isConnected());
    }

    @SuppressLint("MissingPermission")
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        final ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivity.getActiveNetworkInfo();
    }

    /**
     * 链接结果监听
     */
    public interface OnConnectionListener {
        /**
         * Called on the Handler's thread, once for each result that a connect call posts.
         */
        void onConnection(NetMode type);
    }

    /**
     * 模式
     */
    public enum NetMode {
        NO_NET(-1), LAND(1), SEA(2);

        private final int value;

        NetMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Any code other than 2 or -1, including unexpected ones, maps to LAND.
         */
        public static NetMode parse(int code) {
            if (code == 2) {
                return SEA;
            }
            if (code == -1) {
                return NO_NET;
            }
            return LAND;
        }
    }

}
