/*
 * Robolectric tests of the update offer on MainActivity, run against AppTestSupport's test server.
 * Each test tells the server which version to publish, starts the main screen and waits for the
 * dialog. It then checks the dialog's texts, close button and cancel behavior, and follows the
 * download to the installer Intent. Every published version is reset to 1.6.0 in a finally block,
 * and the second test relies on that to expect no dialog. The helpers read dialog texts and count
 * recorded version-check requests.
 */
package com.bradatra.home;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bradatra.bradatra.common.widget.refresh.SuperRecyclerView;
import com.bradatra.seafood.AppTestSupport;
import com.bradatra.seafood.main.MainActivity;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the home screen offers a newer version the server announces and downloads it with progress; a forced one cannot be closed. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /**
     * Polls until Robolectric's latest dialog is showing, so it returns whichever dialog was shown
     * last.
     */
    private static Dialog updateDialog() throws Exception {
        AppTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Counts the requests to the version-check path that the server has recorded so far. Comparing
     * a count taken before with one taken later proves a new check was made.
     */
    private static int checks() throws Exception {
        int n = 0;
        for (ApiServer.Call call : AppTestSupport.server().requests()) {
            n += call.path.equals("foundation/getCheckAppVersionV1") ? 1 : 0;
        }
        return n;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void newerVersionIsOfferedAndDownloadedWithProgress() throws Exception {
        // The array is 300 KB, and the cast wraps each index, so byte 256 is 0 and byte 257 is 1.
        // A truncated or reordered download then fails the byte-for-byte comparison below.
        byte[] apk = new byte[300 * 1024];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        AppTestSupport.server().setApk(apk);
        // The last argument false marks the update as optional, so the close button is expected to
        // be visible.
        AppTestSupport.server().publishVersion("1.7.0", "发现新版本 1.7.0", "1. 新增找货\n2. 修复已知问题", false);
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            Dialog dialog = updateDialog();
            assertEquals("发现新版本 1.7.0", text(dialog, com.bradatra.bradatra.base.R.id.txt_title));
            assertEquals("1. 新增找货\n2. 修复已知问题", text(dialog, com.bradatra.bradatra.base.R.id.txt_content));
            assertEquals(View.VISIBLE, dialog.findViewById(com.bradatra.bradatra.base.R.id.img_close).getVisibility());

            // Tapping update hides the offer, and a ProgressDialog takes its place. That dialog
            // hides when the download ends, and its progress must then read 100.
            dialog.findViewById(com.bradatra.bradatra.base.R.id.txt_update).performClick();
            assertFalse(dialog.isShowing());
            AppTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            AppTestSupport.await(() -> !progress.isShowing());
            assertEquals(100, progress.getProgress());
            // The download lands in the external cache's "update" folder. Exactly one .apk must be
            // there, with the served bytes.
            File dir = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "update");
            File[] files = dir.listFiles((d, name) -> name.endsWith(".apk"));
            assertEquals(1, files.length);
            assertArrayEquals(apk, Files.readAllBytes(files[0].toPath()));
            // the installer is opened with it
            Intent install = AppTestSupport.nextStarted();
            // An ACTION_VIEW Intent with the package-archive MIME type pointing at that file is
            // what opens the installer.
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue(install.getData().getPath().endsWith(files[0].getName()));
            main.pause().stop().destroy();
        } finally {
            // Restoring 1.6.0 even when an assertion fails keeps later tests from seeing an offer.
            AppTestSupport.server().publishVersion("1.6.0", "", "", false);
        }
    }

    @Test
    public void forcedUpdateCannotBeClosedAndNoNewerVersionShowsNothing() throws Exception {
        // The last argument true makes the update forced. The dialog must then hide its close
        // button, refuse cancel, and stay open on back.
        AppTestSupport.server().publishVersion("2.0.0", "重要更新", "必须更新后使用", true);
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            Dialog dialog = updateDialog();
            assertEquals(View.GONE, dialog.findViewById(com.bradatra.bradatra.base.R.id.img_close).getVisibility());
            assertFalse(shadowOf(dialog).isCancelable());
            dialog.onBackPressed();
            assertTrue(dialog.isShowing());
            main.pause().stop().destroy();
        } finally {
            AppTestSupport.server().publishVersion("1.6.0", "", "", false);
        }

        // The reset clears the recorded latest dialog, so a dialog found afterwards must be new.
        // The wait needs both a fresh version check and the four-item feed before it checks that
        // nothing appeared.
        ShadowDialog.reset();
        int checks = checks();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SuperRecyclerView home = main.get().findViewById(R.id.superRecyclerView);
        AppTestSupport.await(() -> checks() > checks && home.getAdapter().getData().size() == 4);
        // The pause plus idling the main looper give a late dialog time to show before the
        // assertion that there is none.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        main.pause().stop().destroy();
    }
}
