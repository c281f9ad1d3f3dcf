/*
 * Runs the first registration step, collecting a nickname, a gender and an optional avatar, then
 * passes them to RegisterUserInfoSecondActivity as intent extras. Tapping the avatar area opens a
 * camera/album popup. The cropped photo is uploaded through IFileCore, and the result arrives
 * later through the @CoreEvent upload callbacks, which store avatarUrl and dismiss the progress
 * dialog shown at pick time. updateGenderViews redraws the gender buttons and the placeholder icon
 * from the gender and avatarUrl fields. The screen closes itself when user info is completed or
 * the user logs out.
 */
package com.pelridor.erban.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.utils.PhotoPicker;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.qualerix.module_statistics.tracker.StatisticsTracker;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.libcommon.popup.PopupButton;
import com.pelridor.erban.libcommon.util.SensitiveWordUtil;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.utils.AnalyticsHelper;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.file.IFileCore;
import com.pelridor.xchat_core.file.IFileCoreClient;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.utils.StringUtils;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterUserInfoFirstActivity extends BaseActivity {
    private EditText nickInput;
    private TextView maleButton;
    private TextView femaleButton;
    private ImageView genderIcon;
    /**
     * 1 selects the male styling and anything else the female styling in updateGenderViews, and
     * the click handlers only ever set 1 or 2. Starting at 1 makes the male button preselected.
     */
    private int gender = 1;
    /**
     * Starts as an empty string rather than null because updateGenderViews calls isEmpty() on it
     * and goNext forwards it unchanged. It only changes when onUpload accepts a result.
     */
    private String avatarUrl = "";
    /**
     * Set once the picker popup has been shown; onUpload ignores upload results that arrive before
     * that.
     */
    private boolean isFetching;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_first);
        setupTitleBar(getString(R.string.please_choice_gender));
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        AnalyticsUtils.logEvent(getApplicationContext(), "in_register_page");
        nickInput = findView(R.id.et_nick);
        genderIcon = findView(R.id.iv_sex);
        maleButton = findView(R.id.tv_male);
        femaleButton = findView(R.id.tv_female);
        // The activity is the click listener for all of these views, and onClick dispatches on the
        // view id.
        findView(R.id.rl_user_avatar).setOnClickListener(this);
        // This id comes from a different R class than the others, so the matching case in onClick
        // must use the same class.
        findView(com.lions.mobile.R.id.iv_del).setOnClickListener(this);
        findView(R.id.tv_next).setOnClickListener(this);
        findView(R.id.tv_male).setOnClickListener(this);
        findView(R.id.tv_female).setOnClickListener(this);
        findView(R.id.root_layout).setOnClickListener(this);
        // Paints the initial selection for gender 1 before any user input.
        updateGenderViews();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_user_avatar:
                //选择上传图片
                showAvatarPicker();
                break;
            case com.lions.mobile.R.id.iv_del:
                //删除输入的内容
                nickInput.setText("");
                break;
            case R.id.tv_next:
                goNext();
                //界面跳转，完善个人信息，最后调用完善个人资料接口
                break;
            case R.id.tv_male:
                //设置性别男
                gender = 1;
                updateGenderViews();
                break;
            case R.id.tv_female:
                //设置性别女
                gender = 2;
                updateGenderViews();
                break;
            case R.id.root_layout:
                //关闭键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // peekDecorView can return null before the window has a decor view, and hiding the
                // keyboard needs that view's window token.
                View view = getWindow().peekDecorView();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                break;
        }
    }

    private void goNext() {
        // Trims the input, then runs it through StringUtils.replaceBlank; the empty check below
        // applies to that result, so whitespace-only input is handled by whatever replaceBlank
        // leaves.
        String nick = StringUtils.replaceBlank(nickInput.getText().toString().trim());
        if (nick.isEmpty()) {
            Snackbar.make(nickInput, getString(R.string.nick_empty_tip), Snackbar.LENGTH_SHORT).show();
        } else {
            //统计 第一次注册并输入了用户名
            String userId = String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid());
            // The nickname is used as the analytics user id only when the uid string comes out
            // empty.
            if (TextUtils.isEmpty(userId)) {
                userId = nick;
            }
            AnalyticsHelper.UserIdTracker.setUserId(this, userId);
            Map<String, Object> afValues = new HashMap<>();
            afValues.put("af_content_id", userId);
            StatisticsTracker.trackEvent(this, "af_level_achieved", afValues);
            // Masking runs after the tracking calls, so a nickname used as the fallback id above
            // is unmasked; only the masked nickname is sent to the next screen.
            nick = SensitiveWordUtil.replaceSensitiveWords(nick, SensitiveWordUtil.DEFAULT_RULE);
            // The extra keys "gender", "nick" and "avatar" must match what
            // RegisterUserInfoSecondActivity reads in onCreate. avatarUrl is an empty string when
            // no upload succeeded.
            Intent intent = new Intent(this, RegisterUserInfoSecondActivity.class);
            intent.putExtra("gender", gender);
            intent.putExtra("nick", nick);
            intent.putExtra("avatar", avatarUrl);
            startActivity(intent);
        }
    }

    private void showAvatarPicker() {
        //点击事件
        PopupButton camera = new PopupButton(getString(R.string.take_pic_upload), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                //调用相机
                PhotoPicker.takePhoto(RegisterUserInfoFirstActivity.this, true, new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> resultPhotos, ArrayList<String> originalPath, boolean isOriginal) {
                        // This dialog stays up until onUpload, onUploadFail or onUploadFailMsg
                        // dismisses it.
                        getLoadingDialog().showProgressDialog(RegisterUserInfoFirstActivity.this, getString(R.string.waiting_text));
                        //创建一个文件
                        File uploadFile = new File(resultPhotos.get(0).cropPath);
                        //上传文件
                        CoreManager.getCore(IFileCore.class).upload(uploadFile);
                    }
                });
            }
        });
        PopupButton local = new PopupButton(getString(R.string.local_album), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                //打开本地相册
                PhotoPicker.selectPhoto(RegisterUserInfoFirstActivity.this, true, new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> resultPhotos, ArrayList<String> originalPath, boolean isOriginal) {
                        getLoadingDialog().showProgressDialog(RegisterUserInfoFirstActivity.this, getString(R.string.waiting_text));
                        //创建一个文件
                        final File uploadFile = new File(resultPhotos.get(0).cropPath);
                        CoreManager.getCore(IFileCore.class).upload(uploadFile);
                    }
                });
            }
        });
        List<PopupButton> listPopup = new ArrayList<>();
        listPopup.add(camera);
        listPopup.add(local);
        getLoadingDialog().showButtonListDialog(listPopup, getString(R.string.cancel), false);
        // Set when the popup is shown, before any photo has been picked.
        isFetching = true;
    }

    /**
     * Only the placeholder icon depends on gender. Once avatarUrl is set, switching gender leaves
     * the loaded avatar in place: with gender 2 and no upload the female icon shows, but after an
     * upload a switch to male keeps the circular avatar.
     */
    private void updateGenderViews() {
        if (1 == gender) {
            maleButton.setBackgroundResource(R.drawable.shape_register_sex_m);
            femaleButton.setBackgroundResource(R.drawable.register_name_24dp);
            maleButton.setTextColor(ContextCompat.getColor(getApplication(), R.color.white));
            femaleButton.setTextColor(ContextCompat.getColor(getApplication(), R.color.color_989898));
            if (avatarUrl.isEmpty()) {
                genderIcon.setImageResource(R.drawable.icon_register_male);
            }

        } else {
            maleButton.setBackgroundResource(R.drawable.register_name_24dp);
            femaleButton.setBackgroundResource(R.drawable.shape_register_sex_f);
            maleButton.setTextColor(ContextCompat.getColor(getApplication(), R.color.color_989898));
            femaleButton.setTextColor(ContextCompat.getColor(getApplication(), R.color.white));
            if (avatarUrl.isEmpty()) {
                genderIcon.setImageResource(R.drawable.icon_register_female);
            }
        }
    }

    /**
     * 退出应用统计
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // moveTaskToBack keeps this activity alive in the background, and returning true consumes
        // the key so the default back handling, which would finish the activity, does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AnalyticsUtils.logEvent(getApplicationContext(), "click_reg_back");
            moveTaskToBack(true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The second step's completion event also reaches this activity, closing it so the user cannot
     * navigate back into registration.
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoComplete(final com.pelridor.xchat_core.user.bean.UserInfo userInfo) {
        finish();
    }


    // 上传成功返回
    @CoreEvent(coreClientClass = IFileCoreClient.class)
    public void onUpload(String filePath) {
        // The dialog is dismissed whether or not the result is accepted below.
        getLoadingDialog().dismissDialog();
        if (isFetching) {
            AnalyticsUtils.logEvent(getApplicationContext(), "click_upload_headImg");
            // The stored value is what goNext sends as the "avatar" extra; the circle load uses
            // the default avatar drawable as its fallback image.
            avatarUrl = filePath;
            ImageLoadUtils.loadCircleImage(this, filePath, genderIcon, R.drawable.ic_default_avatar);
        }
    }

    // 上传失败
    @CoreEvent(coreClientClass = IFileCoreClient.class)
    public void onUploadFail() {
        // avatarUrl is left unchanged, so any earlier avatar or the gender placeholder stays.
        showToastText(getString(R.string.upload_failed));
        getLoadingDialog().dismissDialog();
    }

    // 上传失败
    @CoreEvent(coreClientClass = IFileCoreClient.class)
    public void onUploadFailMsg(String message) {
        // The server message is not shown; the same fixed text as onUploadFail is displayed.
        showToastText(getString(R.string.upload_failed));
        getLoadingDialog().dismissDialog();
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        finish();
    }

}
