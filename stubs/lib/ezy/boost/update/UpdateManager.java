/* Stand-in for ezy.boost.update 1.x's UpdateManager (not served by the registry): create(ctx) gives a Builder whose
 * check() runs the IUpdateChecker on a background thread, parses its answer with the IUpdateParser, asks the
 * IUpdatePrompter (skipped for silent updates), and on update() downloads UpdateInfo.url over HTTP on a background
 * thread, reporting to the OnDownloadListener (or, without one, to a progress notification with the notify id), checks
 * the MD5 and opens the package installer. */
package ezy.boost.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UpdateManager {

    public static Builder create(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String url;
        private int notifyId;
        private boolean manual;
        private IUpdateChecker checker;
        private IUpdateParser parser;
        private IUpdatePrompter prompter;
        private OnDownloadListener downloadListener;

        Builder(Context context) {
            this.context = context;
        }

        /** Passed to the checker. */
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /** Id of the download notification, shown when no OnDownloadListener is set. */
        public Builder setNotifyId(int notifyId) {
            this.notifyId = notifyId;
            return this;
        }

        /** A manual check tells the user when there is no update or the check fails. */
        public Builder setManual(boolean manual) {
            this.manual = manual;
            return this;
        }

        public Builder setChecker(IUpdateChecker checker) {
            this.checker = checker;
            return this;
        }

        public Builder setParser(IUpdateParser parser) {
            this.parser = parser;
            return this;
        }

        public Builder setPrompter(IUpdatePrompter prompter) {
            this.prompter = prompter;
            return this;
        }

        public Builder setOnDownloadListener(OnDownloadListener listener) {
            this.downloadListener = listener;
            return this;
        }

        public void check() {
            new Agent(this).check();
        }
    }

    private static final class Agent implements ICheckAgent, IUpdateAgent {
        private final Builder builder;
        private final Context context;
        private final Handler main = new Handler(Looper.getMainLooper());
        private UpdateInfo info;

        Agent(Builder builder) {
            this.builder = builder;
            this.context = builder.context;
        }

        void check() {
            // Without a checker or a parser this stub throws here, unlike the library, whose
            // builder uses its own HTTP checker when none is set.
            if (builder.checker == null || builder.parser == null) {
                throw new IllegalStateException("UpdateManager needs a checker and a parser");
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        builder.checker.check(Agent.this, builder.url);
                    } catch (RuntimeException e) {
                        tell("检查更新失败");
                    }
                }
            }, "UpdateCheck").start();
        }

        @Override
        public void setInfo(String source) {
            final UpdateInfo parsed;
            try {
                parsed = builder.parser.parse(source);
            } catch (Exception e) {
                tell("检查更新失败");
                return;
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    onChecked(parsed);
                }
            });
        }

        private void onChecked(UpdateInfo parsed) {
            info = parsed;
            if (parsed == null || !parsed.hasUpdate) {
                tell("已经是最新版本");
                return;
            }
            // With no prompter set, this stub starts the download at once, unlike the library,
            // which asks the user with its own confirmation dialog before updating.
            if (parsed.isSilent || builder.prompter == null) {
                update();
            } else {
                builder.prompter.prompt(this);
            }
        }

        /** Toast shown only for manual checks. */
        private void tell(final String message) {
            if (!builder.manual) {
                return;
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public UpdateInfo getInfo() {
            return info;
        }

        @Override
        public void update() {
            if (info == null || TextUtils.isEmpty(info.url)) {
                return;
            }
            final UpdateInfo target = info;
            final OnDownloadListener listener = builder.downloadListener != null
                    ? builder.downloadListener : new NotificationListener(context, builder.notifyId);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download(target, listener);
                }
            }, "UpdateDownload").start();
        }

        private void download(UpdateInfo target, final OnDownloadListener listener) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart();
                }
            });
            File file = null;
            try {
                file = fetch(target, listener);
            } catch (IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            final File apk = file;
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish();
                    if (apk != null) {
                        install(apk);
                    }
                }
            });
        }

        private File fetch(UpdateInfo target, final OnDownloadListener listener) throws IOException {
            File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            dir = new File(dir, "update");
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            String name = !TextUtils.isEmpty(target.md5) ? target.md5
                    : (!TextUtils.isEmpty(target.versionName) ? target.versionName : "update");
            File file = new File(dir, name + ".apk");
            File temp = new File(dir, name + ".tmp");

            HttpURLConnection connection = open(target.url);
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                throw new IOException(e);
            }
            try {
                long total = connection.getContentLength();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(temp);
                try {
                    byte[] buffer = new byte[16 * 1024];
                    long done = 0;
                    int lastPercent = -1;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        digest.update(buffer, 0, read);
                        done += read;
                        if (total > 0) {
                            final int percent = (int) (done * 100 / total);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onProgress(percent);
                                    }
                                });
                            }
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
            if (!TextUtils.isEmpty(target.md5) && !target.md5.equalsIgnoreCase(hex(digest.digest()))) {
                //noinspection ResultOfMethodCallIgnored
                temp.delete();
                throw new IOException("md5 mismatch");
            }
            if (file.exists() && !file.delete() || !temp.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
            return file;
        }

        /** GET with up to five redirects followed (also between http and https). */
        private static HttpURLConnection open(String url) throws IOException {
            for (int i = 0; i < 5; i++) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                connection.setInstanceFollowRedirects(false);
                int code = connection.getResponseCode();
                if (code >= 300 && code < 400 && connection.getHeaderField("Location") != null) {
                    url = new URL(new URL(url), connection.getHeaderField("Location")).toString();
                    connection.disconnect();
                    continue;
                }
                if (code != HttpURLConnection.HTTP_OK) {
                    connection.disconnect();
                    throw new IOException("HTTP " + code);
                }
                return connection;
            }
            throw new IOException("too many redirects");
        }

        private static String hex(byte[] bytes) {
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        }

        /**
         * Opens the installer. From Android 7 a file can only be shared through a FileProvider the app declares; with
         * none the APK stays in the cache.
         */
        private void install(File apk) {
            Uri uri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(apk);
            } else {
                uri = fileProviderUri(apk);
                if (uri == null) {
                    return;
                }
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                // no installer available
            }
        }

        private Uri fileProviderUri(File apk) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
                if (info.providers == null) {
                    return null;
                }
                for (ProviderInfo provider : info.providers) {
                    if (FileProvider.class.getName().equals(provider.name)) {
                        try {
                            return FileProvider.getUriForFile(context, provider.authority, apk);
                        } catch (IllegalArgumentException notShared) {
                            // this provider's paths do not cover the cache directory
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException ignored) {
                // fall through
            }
            return null;
        }
    }

    /** Download progress in a notification, used when no OnDownloadListener is set. */
    private static final class NotificationListener implements OnDownloadListener {
        private static final String CHANNEL = "update";
        private final NotificationManager manager;
        private final NotificationCompat.Builder notification;
        private final int id;

        NotificationListener(Context context, int id) {
            this.id = id;
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL, "更新", NotificationManager.IMPORTANCE_LOW));
            }
            notification = new NotificationCompat.Builder(context, CHANNEL)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle("正在下载新版本")
                    .setOnlyAlertOnce(true);
        }

        @Override
        public void onStart() {
            onProgress(0);
        }

        @Override
        public void onProgress(int progress) {
            if (manager != null) {
                manager.notify(id, notification.setProgress(100, progress, false).setContentText(progress + "%").build());
            }
        }

        @Override
        public void onFinish() {
            if (manager != null) {
                manager.cancel(id);
            }
        }
    }
}
