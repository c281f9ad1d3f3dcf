/*
 * Collects the user's feedback text and optional contact, then either submits it directly or first
 * gathers local log files, zips them and uploads the zip. When log upload is enabled, submission
 * is a chain: uploadLogs runs on a worker thread, IFileCore reports back through onUploadLog or
 * onUploadLogFail, and onUploadLog submits the feedback with the returned log path.
 * onCommitFeedback or onCommitFeedbackFail then closes the loading dialog. logZipPath is shared
 * between the worker thread that writes the zip and the callback that deletes it.
 */
package com.pelridor.erban.ui.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.base.TitleBar;
import com.pelridor.erban.ui.gift.util.FileUtil;
import com.pelridor.erban.utils.CrashHandler;
import com.pelridor.xchat_core.file.IFileCore;
import com.pelridor.xchat_core.file.IFileCoreClient;
import com.pelridor.xchat_core.home.IHomeCore;
import com.pelridor.xchat_core.home.IHomeCoreClient;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * page 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    /**
     * Feedback body. Submit is refused while it is empty, and it is read again when the feedback
     * is finally committed.
     */
    private EditText contentEdit;
    private EditText contactEdit;
    private TitleBar titleBar;
    /**
     * Set by the upload thread just before zipping and read by onUploadLog to delete the local zip
     * once the upload succeeds.
     */
    private String logZipPath;


	/*
	 * 如果外部存储可用通过getExternalFilesDir(null)获取路径
	 * 否则通过getFilesDir()获取路径
	 */

    private File getStorageDir() {
        File path = this.getExternalFilesDir(null);
        if (path == null) {
            path = this.getFilesDir();
        }
        return path;
    }

    private void initViews() {
        contentEdit = (EditText) findViewById(R.id.edt_content);
        contactEdit = (EditText) findViewById(R.id.edt_contact);
        titleBar = (TitleBar) findViewById(com.lions.mobile.R.id.title_bar);
    }

    /**
     * Runs on a new thread so file copying and zipping stay off the UI thread. It empties or
     * creates the staging folder, copies the chat SDK, voice SDK, app and crash logs into it, zips
     * the folder and hands the zip to IFileCore. Any exception closes the dialog and shows a
     * toast. The success and failure paths continue in the IFileCoreClient callbacks.
     */
    private void uploadLogs() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    long currentTime = System.currentTimeMillis();
                    // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day back. It is used only to format
                    // yesterday's date for the crash-file filter.
                    long oldTime = currentTime - (24 * 60 * 60 * 1000);
                    String nimLogPath = getStorageDir().getPath() + "/nim/log/nim_sdk.log"; //nim
                    String agoralogpath = getStorageDir().getPath() + "/log/agora-rtc.log"; //声网
                    String crash_path = CrashHandler.logDir + "/crashLog/"; //crash，可能有多个
                    String applogpath = getStorageDir().getPath() + "/log/" + TimeUtil.getDateString(System.currentTimeMillis()) + ".log";// 文件路径+文件名
                    String logpath = getStorageDir().getPath() + "/log/Log" + TimeUtil.getDateString(System.currentTimeMillis()) + ".log";// 文件路径+文件名
                    String uploadFilePath = getStorageDir().getPath() + "/uploadlog";

                    File uploadDir = new File(uploadFilePath);
                    // Files left in the staging folder by an earlier run are deleted so they do
                    // not end up in the new zip.
                    if (uploadDir != null && uploadDir.exists()) {
                        File[] files = uploadDir.listFiles();
                        if (files != null) {
                            for (int i = 0; i < files.length; i++) {

                                files[i].delete();
                            }
                        }
                    } else {
                        uploadDir.mkdirs();
                    }

                    FileUtil.copyFile(nimLogPath, uploadFilePath);
                    FileUtil.copyFile(agoralogpath, uploadFilePath);

                    // 读取所有crash
                    File crashDir = new File(crash_path);
                    if (crashDir.exists() && crashDir.isDirectory()) {
                        File[] listFiles = crashDir.listFiles();
                        if (listFiles != null && listFiles.length > 0) {

                            for (int i = 0; i < listFiles.length; i++) {
                                File crashFile = listFiles[i];
                                // 只保留今天和昨天的crash文件
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                String currentLogName = sdf.format(new Date());
                                String oldLogName = sdf.format(new Date(oldTime));
                                if (crashFile.getName().contains(currentLogName) || crashFile.getName().contains(oldLogName))   //过滤不需要的文件，节省体量
                                {// 如果包含，复制到复制路径
                                    FileUtil.copyFile(crashFile.getPath(), uploadFilePath);
                                } else {// 不含删除
                                    crashFile.delete();
                                }
                            }

                        }
                    }

                    FileUtil.copyFile(applogpath, uploadFilePath);

                    // The Log-prefixed daily file is copied only when it exists, unlike the other
                    // copies above.
                    if ((new File(logpath)).exists())
                        FileUtil.copyFile(logpath, uploadFilePath);

                    // The zip goes in /log/, outside /uploadlog, so zipping the staging folder
                    // cannot include the zip itself. The millisecond timestamp gives each attempt
                    // its own name.
                    logZipPath = getStorageDir().getPath() + "/log/" + System.currentTimeMillis() + "_.zip";  //zip路径
                    FileUtil.zipFolder(uploadFilePath, logZipPath);

                    // The result comes back asynchronously through onUploadLog or onUploadLogFail.
                    CoreManager.getCore(IFileCore.class).uploadLog(new File(logZipPath));


                } catch (Exception e) {
                    // Posted to the UI thread because the dialog and toast must not be touched
                    // from the worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getLoadingDialog().dismissDialog();
                            showToastText(getString(R.string.upload_failed));
                        }
                    });
                }
            }
        };
        thread.start();

    }

    private void addSubmitAction() {
        titleBar.setActionTextColor(getResources().getColor(R.color.text_1A1A1A));
        titleBar.addAction(new TitleBar.TitleBarAction(getString(R.string.submit)) {

            @Override
            public void performAction(View view) {

                // Only a zero-length string is rejected, so text made only of spaces passes.
                if (contentEdit.getText().toString().length() == 0) {
                    showToastText(getString(R.string.not_allow_empty));
                    return;
                }

                // The loading dialog stays open until a later callback dismisses it.
                if (!AppConfig.isLogUploadDisabled()) {
                    getLoadingDialog().showProgressDialog(FeedbackActivity.this, getString(R.string.uploading_waiting));
                    uploadLogs();
                } else {
                    // Without log upload, the feedback is committed at once with an empty log
                    // path. Its result arrives through onCommitFeedback or onCommitFeedbackFail.
                    CoreManager.getCore(IHomeCore.class).commitFeedback(CoreManager.getCore(IAccountCore.class).getCurrentUid(), contentEdit.getText().toString(), contactEdit.getText().toString(), "");
                }

            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setupTitleBar(getString(R.string.i_want_feedback));
        // initViews must run before addSubmitAction, which uses the titleBar that initViews looks
        // up.
        initViews();
        initData();
        addSubmitAction();
    }

    private void initData() {


    }

    /**
     * Last step of a successful submit on either path: it closes the dialog, confirms to the user
     * and closes the page.
     */
    @CoreEvent(coreClientClass = IHomeCoreClient.class)
    public void onCommitFeedback() {
        getLoadingDialog().dismissDialog();
        showToastText(getString(R.string.submit_success));
        this.finish();
    }

    @CoreEvent(coreClientClass = IHomeCoreClient.class)
    public void onCommitFeedbackFail(String error) {
        getLoadingDialog().dismissDialog();
        showToastText(error);
    }

    /**
     * logFile is the path reported for the uploaded zip. The local zip is deleted on a separate
     * thread, and the feedback is committed on the UI thread because that call reads the EditText
     * fields.
     */
    @CoreEvent(coreClientClass = IFileCoreClient.class)
    public void onUploadLog(final String logFile) {  //logFile文件路径
        Log.e("FeedbackActivity", "logFile " + logFile);
        {   //上传到了，本地临时文件删除
            Thread thread = new Thread() {
                @Override
                public void run() {
                    File file = new File(logZipPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            };
            thread.start();
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CoreManager.getCore(IHomeCore.class).commitFeedback(CoreManager.getCore(IAccountCore.class).getCurrentUid(), contentEdit.getText().toString(), contactEdit.getText().toString(), logFile);
            }
        });

    }

    /**
     * Ends the chain without committing feedback. The dialog is dismissed on the UI thread, and
     * the toast is shown from whichever thread delivers this event.
     */
    @CoreEvent(coreClientClass = IFileCoreClient.class)
    public void onUploadLogFail(String error) {
        Log.e("FeedbackActivity", "error " + error);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getLoadingDialog().dismissDialog();
            }
        });

        showToastText(getString(R.string.upload_failed));

    }
}
