/*
 * Drives the update library's flow from a VersionCheck already in memory rather than from a
 * fetched reply. The checker hands the library that VersionCheck serialized to JSON. The parser
 * ignores the JSON and builds UpdateInfo straight from the captured object. The prompter then
 * shows a custom dialog whose update button starts the download, with progress going to
 * AppProgressDownloadListener. All three callbacks read the same captured versionCheck.
 */
package com.bradatra.bradatra.base.down;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bradatra.bradatra.base.R;
import com.bradatra.bradatra.base.entities.VersionCheck;

import ezy.boost.update.ICheckAgent;
import ezy.boost.update.IUpdateAgent;
import ezy.boost.update.IUpdateChecker;
import ezy.boost.update.IUpdateParser;
import ezy.boost.update.IUpdatePrompter;
import ezy.boost.update.UpdateInfo;
import ezy.boost.update.UpdateManager;

public class UpdateAppHelper {

    /**
     * Shows the update prompt from an already-fetched VersionCheck. It does nothing when that is
     * null or has no download URL. A check the user asked for (isAuto false) is a manual one.
     */
    public static void updateApp(final Context context, final VersionCheck versionCheck, boolean isAuto) {
        if (versionCheck == null) return;

        if (TextUtils.isEmpty(versionCheck.getDownloadUrl())) {
            return;
        }

        // setManual(!isAuto) marks a user-started check. The URL given here only reaches the
        // checker below, which does not use it.
        UpdateManager.create(context).setNotifyId(998).setUrl("xxxx").setManual(!isAuto)
                .setChecker(new IUpdateChecker() {
                    @Override
                    public void check(ICheckAgent agent, String url) {
                        // The serialized versionCheck becomes the check result that the library
                        // passes on toward the parser.
                        agent.setInfo(new Gson().toJson(versionCheck));
                    }
                }).setPrompter(new IUpdatePrompter() {
            @Override
            public void prompt(final IUpdateAgent agent) {

                // A dialog cannot be shown on an Activity whose window is being torn down, so the
                // prompt is skipped in that case.
                if (context instanceof Activity && ((Activity) context).isFinishing()) return;

                // Inflated with no parent because the AlertDialog takes the view as its content
                // through setView.
                View view = LayoutInflater.from(context).inflate(R.layout.layout_down_app, null);

                final UpdateInfo info = agent.getInfo();
                final AlertDialog dialog = new AlertDialog.Builder(context, R.style.Theme_Dialog_Transparent).setView(view).create();

                ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
                TextView txt_title = (TextView) view.findViewById(R.id.txt_title);

                TextView txt_content = (TextView) view.findViewById(R.id.txt_content);
                // The scrolling movement method lets release notes longer than the view scroll
                // inside it.
                txt_content.setMovementMethod(new ScrollingMovementMethod());
                txt_content.setVerticalScrollBarEnabled(true);

                // A forced update hides the close button and blocks both back-press and outside
                // taps, so the update button is the only way out of the dialog.
                if (info.isForce) {  //强制更新
                    img_close.setVisibility(View.GONE);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                }

                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                view.findViewById(R.id.txt_update).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is dismissed before agent.update() starts the download, so it
                        // is gone while the download listener reports progress.
                        dialog.dismiss();
                        agent.update();
                    }
                });

                // The title is read from versionCheck directly, while the body text comes from the
                // parsed UpdateInfo.
                txt_title.setText(versionCheck.getTitle());
                txt_content.setText(info.updateContent);

                dialog.show();

            }
        }).setOnDownloadListener(new AppProgressDownloadListener(context)).setParser(new IUpdateParser() {
            @Override
            public UpdateInfo parse(String json) throws Exception {
                // The json argument is not read. hasUpdate and isForce take the booleans
                // VersionCheck derives from its 0/1 ints, isSilent is fixed to false, and md5 is
                // passed through unchanged.
                UpdateInfo info = new UpdateInfo();
                info.hasUpdate = versionCheck.isUpdate();
                info.updateContent = versionCheck.getContents();
                info.url = versionCheck.getDownloadUrl();
                info.versionName = versionCheck.getVersion();
                info.isForce = versionCheck.isForce();
                info.isSilent = false;
                info.md5 = versionCheck.getMd5();
                return info;
            }
        }).check();
    }
}
