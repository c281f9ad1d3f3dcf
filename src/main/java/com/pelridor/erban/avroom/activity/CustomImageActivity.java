/*
 * Lets the user choose, compress, preview and pay to upload a custom background image, then
 * submits the uploaded image URL for audit. On creation the presenter's customInformation call
 * returns whether uploading is allowed, plus the price and the day count; onCustomInformation
 * stores these and refreshes the views. A pick goes through PhotoPicker, then Luban compression,
 * then showImagePreview, which sets imageFile and shows a preview dialog. The upload button checks
 * imageFile and the wallet's gold against price, then hands the file to IFileCore. The onUpload
 * core event passes the URL to uploadCustom, and on success the screen switches to its in-audit
 * state and finishes once the closing dialog is dismissed.
 */
package com.pelridor.erban.avroom.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.utils.PhotoPicker;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.wallet.activity.MyWalletNewActivity;
import com.pelridor.erban.ui.widget.CustomImageDialog;
import com.pelridor.erban.ui.widget.ImagePreviewDialog;
import com.pelridor.erban.utils.ImageRotator;
import com.pelridor.xchat_core.file.IFileCore;
import com.pelridor.xchat_core.file.IFileCoreClient;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_core.room.presenter.CustomImagePresenter;
import com.pelridor.xchat_core.room.view.ICustomImageView;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@BindPresenter(value = CustomImagePresenter.class)
public class CustomImageActivity extends BaseMvpActivity<ICustomImageView, CustomImagePresenter> implements ICustomImageView, View.OnClickListener {

    private ImageView uploadImageView;
    private TextView uploadStateText;
    private TextView uploadText;
    private TextView uploadPriceText;
    private ImageView backgroundView;
    private ImagePreviewDialog imagePreviewDialog;
    /**
     * False means an image is in audit. It comes from the server's "sign" value and becomes false
     * after a successful submit, and it gates all three click targets in onClick.
     */
    private boolean canUpload = true;
    /**
     * Cost in gold, compared with the wallet's gold number before uploading and inserted into the
     * confirm and price texts.
     */
    private int price;
    private int day;
    /**
     * Becomes true as soon as the picker is opened, even if nothing is picked, and nothing in this
     * class sets it back to false; onUpload only forwards URLs while it is true.
     */
    private boolean awaitingUpload = false;
    /**
     * File that the upload button sends. Null means no image is chosen; it is cleared when the
     * preview is cancelled or preparing the preview fails.
     */
    private File imageFile;
    private View selectImageLayout;

    /**
     * Binds the views and routes clicks on the select layout, the upload button and the background
     * image to onClick.
     */
    private void initViews() {

        uploadImageView = (ImageView) findViewById(R.id.iv_upload_image);
        backgroundView = (ImageView) findViewById(R.id.iv_bg);
        uploadStateText = (TextView) findViewById(R.id.tv_upload_state);
        uploadText = (TextView) findViewById(R.id.tv_upload);
        uploadPriceText = (TextView) findViewById(R.id.tv_upload_price);
        selectImageLayout = findViewById(R.id.ll_select_image);
        selectImageLayout.setOnClickListener(this);

        findViewById(R.id.ll_upload_button).setOnClickListener(this);
        backgroundView.setOnClickListener(this);
        TextView tipText = (TextView) findViewById(R.id.tv_upload_image_tip);
    }

    private void pickImage() {
        PhotoPicker.selectPhoto(this, false, new SelectCallback() {
            @Override
            public void onResult(final ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
                // Only the first chosen photo is used. Luban leaves files under 100 KB
                // uncompressed, and if compression fails the original path is previewed instead.
                Luban.with(CustomImageActivity.this)
                        .load(photos.get(0).filePath)
                        .ignoreBy(100)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                // Swaps in the compressed file's path so that showImagePreview and
                                // the later upload use the smaller file.
                                photos.get(0).setFilePath(file.getPath());
                                showImagePreview(photos);
                            }

                            @Override
                            public void onError(Throwable e) {
                                showImagePreview(photos);
                            }
                        }).launch();
            }
        });
        // Runs right after the picker is launched, before any result arrives, because selectPhoto
        // returns through the callback.
        awaitingUpload = true;
    }

    /**
     * Called whenever canUpload, price or day change. The in-audit branch hides the price and the
     * background preview and shows the select layout again; otherwise the price text is filled
     * with price and day, e.g. 500 and 7.
     */
    private void refreshViewState() {
        if (!canUpload) {
            uploadStateText.setText(getString(R.string.image_in_audit));
            uploadText.setText(getString(R.string.in_audit));
            uploadPriceText.setVisibility(View.GONE);
            uploadImageView.setImageResource(R.drawable.icon_custom_status);
            backgroundView.setVisibility(View.GONE);
            selectImageLayout.setVisibility(View.VISIBLE);
        } else {
            uploadPriceText.setText(getString(R.string.upload_price_day, price + "", day + ""));
            uploadImageView.setImageResource(R.drawable.icon_upload_image);
        }
    }

    private void initData() {

        // This progress dialog is dismissed by either onCustomInformation or
        // onCustomInformationFail.
        getDialogManager().showProgressDialog(this, "");
        getMvpPresenter().customInformation();
    }

    public void showImagePreview(List<Photo> photos) {
        // Any exception in rotation or preview clears imageFile and asks the user to select an
        // image again.
        try {

        // A rotated photo is written to a fixed tmp.png in the cache root, replacing any earlier
        // copy. imageFile is assigned before rotating, so if rotation throws, the catch still
        // clears it.
        if (photos.get(0).orientation != 0) {
            String file = StorageUtil.getRootCacheFile(getApplicationContext(), null).getPath() + "/tmp.png";
            imageFile = new File(file);
            ImageRotator.getInstance().rotateImageToFile(this, photos.get(0).filePath,
                    photos.get(0).orientation,
                    file);
        } else {
            imageFile = new File(photos.get(0).filePath);
        }

        // The dialog is built once and reused. Its listener reads the imageFile field when
        // complete fires, so it always loads the most recently chosen file.
        if (imagePreviewDialog == null) {
            imagePreviewDialog = new ImagePreviewDialog(CustomImageActivity.this, new ImagePreviewDialog.ImagePreviewListener() {
                @Override
                public void cancel() {
                    imageFile = null;
                }

                @Override
                public void complete() {

                    // Confirming swaps the select placeholder for the background view, which then
                    // shows the chosen file through Glide.
                    selectImageLayout.setVisibility(View.GONE);
                    backgroundView.setVisibility(View.VISIBLE);

                    ImageLoadUtils.loadFileTo(CustomImageActivity.this, imageFile, new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            backgroundView.setImageDrawable(resource);
                        }
                    });

                }
            });
        }
        imagePreviewDialog.show();
        imagePreviewDialog.setFile(imageFile);
        } catch (Exception e) {
            imageFile = null;
            ToastUtils.showText(getString(R.string.please_slelct_image));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_upload_button:
                // While the image is in audit the upload button does nothing at all.
                if (canUpload) {
                    if (imageFile == null) {
                        ToastUtils.showText(getString(R.string.please_slelct_image));
                        return;
                    }
                    getDialogManager().showTitledOkCancelDialog(Html.fromHtml(getString(R.string.upload_confirm, price + "")),
                            getString(R.string.upload_confirm_tip), true, new CommonDialog.ConfirmListener() {
                                @Override
                                public void onOk() {
                                    WalletInfo walletInfo = CoreManager.getCore(IPayCore.class).getCurrentWalletInfo();
                                    // With no cached wallet info the confirm does nothing: no
                                    // dialog appears and nothing is uploaded.
                                    if (walletInfo != null) {
                                        // For example, 300 gold against a price of 500 opens the
                                        // recharge prompt, which leads to MyWalletNewActivity.
                                        if (walletInfo.getGoldNum() < price) {
                                            getDialogManager().showOkCancelDialog(getString(R.string.no_money_tip), true, new CommonDialog.ConfirmListener() {
                                                @Override
                                                public void onOk() {
                                                    MyWalletNewActivity.launch(CustomImageActivity.this);
                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                            });
                                        } else {
                                            getDialogManager().showProgressDialog(CustomImageActivity.this, "");
                                            // The result comes back through the onUpload,
                                            // onUploadFail or onUploadFailMsg core events, each of
                                            // which dismisses this progress dialog.
                                            CoreManager.getCore(IFileCore.class).upload(imageFile);
                                        }
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
                break;
            case R.id.ll_select_image:
                if (canUpload) {
                    pickImage();
                }
                break;
            case R.id.iv_bg:
                if (canUpload) {
                    pickImage();
                }
                break;
        }
    }

    /**
     * Order matters here. The layout must be set before initViews calls findViewById, and the
     * views must exist before initData's result reaches refreshViewState.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_image);
        initTitleBar(getString(R.string.custom_back_image_title));
        initViews();
        initData();
    }

    @Override
    public void onCustomInformation(Map<String, Object> map) {
        getDialogManager().dismissDialog();
        // Casting to boolean unboxes the value, so a missing or non-Boolean "sign" entry throws
        // here. price and day are parsed from their string forms, e.g. "500" becomes 500.
        canUpload = (boolean) map.get("sign");
        price = Integer.valueOf(map.get("price").toString());
        day = Integer.valueOf(map.get("day").toString());
        refreshViewState();

    }

    @Override
    public void onCustomInformationFail() {
        getDialogManager().dismissDialog();
    }

    /**
     * Core event raised by IFileCore after the file from the upload button has been stored,
     * carrying its URL.
     */
    @CoreEvent(coreClientClass = IFileCoreClient.class)
    public void onUpload(String imageUrl) {
        getDialogManager().dismissDialog();
        // Only submit uploads that were started by picking an image on this screen
        if (awaitingUpload) {
            // The presenter answers with onUploadCustom or onUploadCustomFail.
            getMvpPresenter().uploadCustom(imageUrl);
        }

    }

    @Override
    public void onUploadCustom() {
        // Locks the screen into its in-audit state before the success dialog appears. Dismissing
        // that dialog finishes the activity.
        canUpload = false;
        refreshViewState();
        ToastUtils.showText(getString(R.string.upload_success));
        getDialogManager().dismissDialog();
        CustomImageDialog customImageDialog = new CustomImageDialog(this);
        customImageDialog.setOnDismissBack(new CustomImageDialog.OnDismissBack() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
        customImageDialog.show();
    }

    @Override
    public void onUploadCustomFail(int code, String msg) {
        getDialogManager().dismissDialog();
        // Code 10062 gets the same recharge prompt as the local gold check; any other code shows
        // the server's message.
        if (10062 == code) {
            getDialogManager().showOkCancelDialog(getString(R.string.no_money_tip), true, new CommonDialog.ConfirmListener() {
                @Override
                public void onOk() {
                    MyWalletNewActivity.launch(CustomImageActivity.this);
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            ToastUtils.showText(msg);
        }
    }

    @CoreEvent(coreClientClass = IFileCoreClient.class)
    public void onUploadFail() {

        toast(getString(R.string.upload_failed));
        getDialogManager().dismissDialog();
    }

    /**
     * Shows the same generic failure text as onUploadFail instead of msg.
     */
    @CoreEvent(coreClientClass = IFileCoreClient.class)
    public void onUploadFailMsg(String msg) {
        toast(getString(R.string.upload_failed));
        getDialogManager().dismissDialog();
    }


}
