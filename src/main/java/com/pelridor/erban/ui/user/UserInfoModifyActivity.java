/*
 * Lets the signed-in user edit a profile: avatar, birth date, nickname, gender, intro, country,
 * and a grid of background photos unlocked by charm level. onCreate reads the cached UserInfo for
 * the intent's userId, and fillUserInfo renders it. Each edit sends a partial UserInfo holding the
 * current account's uid and the changed field, either directly or after a child editor screen
 * returns through onActivityResult. Photos go from the picker to a file upload to onUpload. Core
 * events refetch and re-render while resumed, and selectedPhoto ties a tapped slot to its later
 * upload or delete result.
 */
package com.pelridor.erban.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.huantansheng.easyphotos.callback.CameraCallback;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.utils.PhotoPicker;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.qualerix.module_base.util.DrawableUtils;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.pelridor.erban.PageNavigator;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.common.widget.dialog.OptionDialog;
import com.pelridor.erban.libcommon.popup.PopupButton;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.DividerItemDecoration;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.erban.utils.CountryUtils;
import com.pelridor.xchat_core.file.IFileCore;
import com.pelridor.xchat_core.file.IFileCoreClient;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.CountryRegionInfo;
import com.pelridor.xchat_core.user.bean.PrivatePhoto;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_core.user.bean.UserPhoto;
import com.pelridor.xchat_core.utils.StringUtils;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.ConfigUtil.LocaleHelper;
import com.pelridor.xchat_framework.util.util.ToastUtils;
import com.pelridor.xchat_framework.util.util.TimeUtils;
import com.pelridor.xchat_framework.util.util.log.AppLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class UserInfoModifyActivity extends BaseActivity implements View.OnClickListener, TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener, UserPhotoAdapter.UserPhotoActionListener {

    /**
     * Profile being shown, read from the "userId" extra (0 if absent); core events for any other
     * uid are ignored.
     */
    private long userId;

    private ImageView avatarView;
    private TextView birthView;
    private TextView nickView;
    private TextView sexView;
    private TextView descView;

    /** 国家地区 */
    private TextView countryView;

    private RecyclerView photoRecyclerView;

    private UserPrivatePhotoAdapter2 photoAdapter;
    /**
     * Grid data rebuilt on every fillUserInfo: index 0 is the avatar entry, followed by at least
     * five background slots.
     */
    private List<PrivatePhoto> photoList = new ArrayList<>();

    private DatePickerDialog datePicker;
    private String birthStr;
    private UserInfo userInfo;
    /**
     * Slot last tapped or deleted; onUpload and onRequestUserBgDel read it to know which slot the
     * server result belongs to.
     */
    private PrivatePhoto selectedPhoto;
    private String avatarUrl;
    /**
     * True from onResume until onStop; user-info events that arrive while it is false are dropped
     * and do not re-render.
     */
    private boolean resumed;

    /**
     * Held so the anonymous picker and dialog callbacks can pass the activity as a context.
     */
    private UserInfoModifyActivity activity;

    private int photoSlot = 0;

    //加载数据
    private void fillUserInfo(UserInfo userInfo) {
        // A null userInfo leaves every view as it was.
        if (userInfo != null) {
            ImageLoadUtils.loadCircleImage(this, userInfo.getAvatar(), avatarView, R.drawable.ic_default_avatar);
            // The birth value is formatted as yyyy-MM-dd and also kept in birthStr.
            String newBirth = TimeUtil.getDateTimeString(userInfo.getBirth(), "yyyy-MM-dd");
            birthStr = newBirth;
            birthView.setText(newBirth);
            nickView.setText(userInfo.getNick());
            if (userInfo.getUserDesc().isEmpty()) {
                descView.setText(getString(R.string.no_personal_intro));
            } else {
                descView.setText(userInfo.getUserDesc());
            }
            // Only gender 1 shows as male; any other value, including 2 as sent by the gender
            // picker, shows as female.
            if (userInfo.getGender() == 1) {
                sexView.setText(getString(R.string.male));
            } else {
                sexView.setText(getString(R.string.female));
            }

            // Cleared first because this method runs again on each refresh event; without it,
            // slots would pile up.
            photoList.clear();

            //背景图片
            List<PrivatePhoto> retPhotos = userInfo.getBackgroundPhoto();
            if (retPhotos != null) {
                photoList.addAll(retPhotos);
            }

            // 为缺少的 5 个背景位补上空占位
            for (int i = 0; i < 5; i++) {
                PrivatePhoto privatePhoto = null;
                for (int j = 0; j < photoList.size(); j++) {
                    PrivatePhoto tempPrivatePhoto = photoList.get(j);
                    if (tempPrivatePhoto.getSeqNo() == i) {
                        privatePhoto = tempPrivatePhoto;
                        break;
                    }
                }
                if (privatePhoto == null) {
                    privatePhoto = new PrivatePhoto();
                    privatePhoto.setPid(0L);
                    privatePhoto.setSeqNo(i);
                    photoList.add(privatePhoto);
                }
            }
            // Sorts by PrivatePhoto's own ordering; the charm levels below are given by position
            // after this sort.
            Collections.sort(photoList);

            // 每个位置所需的魅力等级
            for (int k = 0; k < photoList.size(); k++) {
                PrivatePhoto privatePhoto = photoList.get(k);
                int level = 60;
                switch (k) {
                    case 0:
                        level = 15;
                        break;
                    case 1:
                        level = 25;
                        break;
                    case 2:
                        level = 35;
                        break;
                    case 3:
                        level = 50;
                        break;
                    default:
                        level = 60;
                        break;
                }
                privatePhoto.setLevel(level);
            }

            // 头像固定在第一位，pid 为 -1
            PrivatePhoto avatarPhoto = new PrivatePhoto();
            avatarPhoto.setPid(-1);
            avatarPhoto.setPhotoUrl(userInfo.getAvatar());
            photoList.add(0, avatarPhoto);

            photoAdapter.setData(photoList);

            photoAdapter.notifyDataSetChanged();

            //国家地区
            CountryRegionInfo countryRegionInfo = CountryUtils.getCountryOrDefault(this, userInfo.getCountry(), userInfo.getUid());
            if (countryRegionInfo == null) {
                return;
            }
            countryView.setText(CountryUtils.getCountryDisplayName(countryRegionInfo));
            // Looks up a mipmap by the flag name; getIdentifier returns 0 when no such resource
            // exists, and that case falls back to ic_cn.
            int res = getResources().getIdentifier(countryRegionInfo.getNationFlagStr(), "mipmap", getApplication().getPackageName());
            Drawable drawable = null;
            // In right-to-left layouts the flag goes on the right side of the text; otherwise it
            // goes on the left.
            if (LocaleHelper.Companion.isRtl()) {
                if (res == 0) {
                    drawable = DrawableUtils.loadDrawable(this, R.mipmap.ic_cn);
                } else {
                    drawable = DrawableUtils.loadDrawable(this, res);
                }
                countryView.setCompoundDrawables(null, null, drawable, null);
            } else {
                if (res == 0) {
                    drawable = DrawableUtils.loadDrawable(this, R.mipmap.ic_cn);
                } else {
                    drawable = DrawableUtils.loadDrawable(this, res);
                }
                countryView.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    /**
     * 用户信息更新
     *
     * @param userInfo
     */
    private void requestUserInfoUpdate(UserInfo userInfo) {
        // The result comes back as onRequestUserInfoUpdate on success or
        // onRequestUserInfoUpdateError on failure.
        CoreManager.getCore(IUserCore.class).requestUpdateUserInfo(userInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Offers camera or album. Both paths end in IFileCore.upload, whose result arrives at
     * onUpload, onUploadFail or onUploadFailMsg. The loading dialog opened here is dismissed by
     * those handlers or by the refresh events that follow.
     */
    private void showPhotoSourceDialog() {
         PopupButton takePhoto = new PopupButton(getString(R.string.take_pic_upload), new PopupButton.ButtonClickListener() {
             @Override
             public void onClick() {
                 PhotoPicker.takePhoto(activity, true, new CameraCallback() {
                     @Override
                     public void onStart() {
                         getLoadingDialog().showLoading(UserInfoModifyActivity.this, getString(R.string.waiting_text));
                     }

                     @Override
                     public void onSuccess(String path) {
                         // Both the plain and the cropped camera callbacks upload the file at the
                         // returned path.
                         File photoFile = new File(path);
                         CoreManager.getCore(IFileCore.class).upload(photoFile);
                     }

                     @Override
                     public void onCropSuccess(String path) {
                         File photoFile = new File(path);
                         CoreManager.getCore(IFileCore.class).upload(photoFile);
                     }
                 });
             }
         });

        PopupButton localAlbum = new PopupButton(getString(R.string.local_album), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                PhotoPicker.selectPhoto(activity, true, new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> resultPhotos, ArrayList<String> resultPaths, boolean
                            isOriginalPhoto) {
                        getLoadingDialog().showLoading(UserInfoModifyActivity.this, getString(R.string.waiting_text));

                        // Only the first picked photo is used, and its cropPath is uploaded
                        // because the picker was opened with the crop flag set.
                        File photoFile = new File(resultPhotos.get(0).cropPath);

                        CoreManager.getCore(IFileCore.class).upload(photoFile);
                    }
                });
            }
        });

        List<PopupButton> list = new ArrayList<>();
        list.add(takePhoto);
        list.add(localAlbum);

        getLoadingDialog().showPopupButtons(list, getString(R.string.cancel), false);

    }

    private void findViews() {
        avatarView = this.findViewById(R.id.civ_avatar);
        birthView = this.findViewById(R.id.tv_birth);
        nickView = this.findViewById(R.id.tv_nick);
        sexView = this.findViewById(R.id.tv_sex);
        descView = this.findViewById(R.id.tv_desc);

        countryView = this.findViewById(com.lions.mobile.R.id.tv_country);

        photoRecyclerView = findViewById(R.id.user_private_photo_rv);
        // Three-column grid, so the avatar plus five slots fill two rows.
        photoRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter = new UserPrivatePhotoAdapter2();
        photoRecyclerView.setAdapter(photoAdapter);
        photoAdapter.setListener(new UserPrivatePhotoAdapter2.PrivatePhotoActionListener() {
            @Override
            public void onPhotoClick(PrivatePhoto privatePhoto, int pos) {
                selectedPhoto = privatePhoto;
                // A slot opens only when the user's charm level is at least the slot's required
                // level. Filled slots (pid > 0) do nothing on tap; empty slots (pid 0) and the
                // avatar (pid -1) open the source dialog.
                if (userInfo.getCharmLevel() >= selectedPhoto.getLevel()) {
                    if (selectedPhoto.getPid() <= 0) {
                        showPhotoSourceDialog();
                    }
                } else {
                    ToastUtils.showText(getString(R.string.up_user_bg_fail_tips));
                }
            }

            @Override
            public void onPhotoDelete(PrivatePhoto privatePhoto, int pos) {
                // Only real photos (pid > 0) can be deleted; selectedPhoto is set so
                // onRequestUserBgDel can clear this exact slot.
                if (privatePhoto.getPid() > 0) {
                    selectedPhoto = privatePhoto;
                    getLoadingDialog().showLoading(UserInfoModifyActivity.this, getString(R.string.waiting_text));
                    CoreManager.getCore(IUserCore.class).requestDelUserBg(privatePhoto.getPid());
                }
            }
        });

        photoRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL, UIUtil.dip2px(this, 13), R.color.white));

        findViewById(R.id.layout_birth).setOnClickListener(this);
        findViewById(R.id.layout_nick).setOnClickListener(this);
        findViewById(R.id.layout_desc).setOnClickListener(this);
        findViewById(R.id.layout_country).setOnClickListener(this);
        findViewById(R.id.layout_sex).setOnClickListener(this);
    }

    private void init() {
        // Default picker starts today minus 18 years. It is used as is only when userInfo is null;
        // otherwise onClick rebuilds it from the stored birth date.
        Calendar c = Calendar.getInstance();
        datePicker = DatePickerDialog.newInstance(this, c.get(Calendar.YEAR) - 18,
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH),
                true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_modify);
        activity = this;
        setupTitleBar(getString(R.string.edit));
        findViews();
        init();
        // The same userId is used to load cached info, filter events and open the photo and
        // country screens.
        userId = getIntent().getLongExtra("userId", 0);
        userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(userId);
        // With no cached info, fields stay empty until an info event for this userId arrives.
        if (userInfo != null) {
            fillUserInfo(userInfo);
        }
    }

    /**
     * Required by the interface; time selection is not used.
     */
    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hour, int minute) {

    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The picker's month is zero-based, so one is added, and values below 9 get a leading
        // zero. For example, month 8 and day 5 become "09" and "05".
        String monthNum = month < 9 ? "0" + (month + 1) : String.valueOf(month + 1);
        String dayNum = day < 10 ? "0" + day : String.valueOf(day);
        String dateStr = String.valueOf(year) + "-" + monthNum + "-" + dayNum;
        UserInfo updateInfo = new UserInfo();
        // The update always targets the signed-in account, not the userId from the intent.
        updateInfo.setUid(CoreManager.getCore(IAccountCore.class).getCurrentUid());
        updateInfo.setBirthStr(dateStr);
        requestUserInfoUpdate(updateInfo);
    }

    @Override
    public void onPhotoItemClick(int position, UserPhoto photo) {
        // A null photo is ignored; otherwise the full photo screen opens for this profile.
        if (photo == null) {
            return;
        }
        PageNavigator.openUserPhotos(this, userId);
    }

    @Override
    public void onAddPhotoClick() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are only logged, so the branches below run only for
        // RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            AppLogger.warn(this, "return is not ok,resultCode=%d", resultCode);
            return;
        }
        // Code 3 is the nickname editor opened from onClick. Blanks are stripped, and the label is
        // updated right away, before the server confirms.
        if (requestCode == 3) {
            String nickName = StringUtils.replaceBlank(data.getStringExtra("contentNick"));
            nickView.setText(nickName);
            UserInfo userInfo = new UserInfo();
            userInfo.setUid(CoreManager.getCore(IAccountCore.class).getCurrentUid());
            userInfo.setNick(nickName);
            CoreManager.getCore(IUserCore.class).requestUpdateUserInfo(userInfo);
        }

        // Code 4 is the intro editor; the text is sent as entered and shown at once.
        if (requestCode == 4) {
            String desc = data.getStringExtra("content");
            descView.setText(desc);
            UserInfo userInfo = new UserInfo();
            userInfo.setUid(CoreManager.getCore(IAccountCore.class).getCurrentUid());
            userInfo.setUserDesc(desc);
            CoreManager.getCore(IUserCore.class).requestUpdateUserInfo(userInfo);
        }

        // Code 5 is the country picker. Only the abbreviation is sent, and the row is redrawn when
        // the follow-up refresh calls fillUserInfo.
        if (requestCode == 5) {
            CountryRegionInfo countryRegionInfo = data.getParcelableExtra("selectedCountry");
            UserInfo userInfo = new UserInfo();
            userInfo.setUid(CoreManager.getCore(IAccountCore.class).getCurrentUid());
            userInfo.setCountry(countryRegionInfo.getAbbreviation());
            CoreManager.getCore(IUserCore.class).requestUpdateUserInfo(userInfo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_birth:
                AnalyticsUtils.logEvent(getApplicationContext(), "click_select_date");
                // 跳出选择时间的对话框
                if (canShowStatusFragment()) {
                    datePicker.setCloseOnSingleTapDay(true);
                    // Latest allowed year is the year of (now minus 18 × 366 days), which is a
                    // little more than 18 years ago.
                    int maxYear = TimeUtils.getYear(new Date().getTime() - 18L * 366 * 86400000);
                    if (userInfo != null) {
                        int year = TimeUtils.getYear(userInfo.getBirth());
                        int month = TimeUtils.getMonth(userInfo.getBirth());
                        int day = TimeUtils.getDayOfMonth(userInfo.getBirth());
                        // Earliest year is 80 years before the stored birth year, but never below
                        // 1903. For example, birth year 1990 gives 1910, and birth year 1950 gives
                        // 1903 after clamping.
                        int miniYear = year - 80;
                        if (miniYear <= 1902) {
                            miniYear = 1903;
                        }
                        // Keeps the range non-empty: if the minimum passes the maximum, the
                        // maximum becomes one year above the minimum.
                        if (maxYear < miniYear) {
                            maxYear = miniYear + 1;
                        }
                        // Moves the starting year into range when the stored birth year is above
                        // the maximum, or earlier than 1902.
                        if (year > maxYear) {
                            year = maxYear;
                        }
                        if (year < 1902) {
                            year = 1903;
                        }

                        // One is subtracted from the month to match the picker's zero-based month,
                        // which onDateSet adds back.
                        datePicker = DatePickerDialog.newInstance(this, year, month - 1, day, true);
                        datePicker.setYearRange(miniYear, maxYear);
                        datePicker.setCloseOnSingleTapDay(true);
                    }
                    // Any exception from showing the dialog is caught, so the tap then has no
                    // visible effect.
                    try {
                        datePicker.show(getSupportFragmentManager(), "DATEPICKER_TAG_1");
                    } catch (Exception e) {

                    }
                }
                break;
            case R.id.layout_sex:
                if (userInfo == null) {
                    break;
                }
                // A positive genderTime means the gender was already changed, so only a notice is
                // shown. Otherwise a confirm dialog leads to a male/female choice.
                if (userInfo.getGenderTime() > 0) {
                    getLoadingDialog().showSingleButton(getString(R.string.dont_change_sex), new CommonDialog.SingleButtonCallback() {
                        @Override
                        public void onOk() {

                        }
                    });
                } else {
                    getLoadingDialog().showConfirm(getString(R.string.change_sex), getString(R.string.one_month_change), true, new CommonDialog.ConfirmListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onOk() {
                            List<String> list = new ArrayList<>();
                            list.add(getString(R.string.male));
                            list.add(getString(R.string.female));
                            getLoadingDialog().showOptions(activity, getString(R.string.choose_gender), list, new OptionDialog.OnItemSelectListener() {
                                @Override
                                public void onItemSelected(int position, String content) {
                                    // Option 0 (male) sends gender 1; the other option sends 2.
                                    // Both go through requestUpdateUserInfoSex, not the general
                                    // update.
                                    if (position == 0) {
                                        UserInfo userInfo = new UserInfo();
                                        userInfo.setUid(CoreManager.getCore(IAccountCore.class).getCurrentUid());
                                        userInfo.setGender(1);
                                        CoreManager.getCore(IUserCore.class).requestUpdateUserInfoSex(userInfo);
                                    } else {
                                        UserInfo userInfo = new UserInfo();
                                        userInfo.setUid(CoreManager.getCore(IAccountCore.class).getCurrentUid());
                                        userInfo.setGender(2);
                                        CoreManager.getCore(IUserCore.class).requestUpdateUserInfoSex(userInfo);

                                    }
                                }
                            });
                        }


                    });
                }

                break;
            case R.id.layout_nick:
                // Request codes 3, 4 and 5 here must match the branches in onActivityResult.
                PageNavigator.openEditText(this, 3, getString(R.string.nick));
                break;
            case R.id.layout_desc:
                PageNavigator.openEditTextMultiline(this, 4, getString(R.string.signature), false);
                break;
            case R.id.layout_country:
                // 打开国家地区选择界面
                if (userInfo == null) {
                    break;
                }
                // countryTime is passed through to the picker along with this profile's userId.
                PageNavigator.openCountrySelect(this, 5, userInfo.getCountryTime(), userId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Accepts the info only for this userId while resumed; it replaces the stored userInfo and
     * re-renders everything.
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestUserInfo(UserInfo userInfo) {
        if (userInfo.getUid() == userId && resumed) {
            getLoadingDialog().dismiss();
            this.userInfo = userInfo;
            fillUserInfo(userInfo);
        }
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestUserInfoUpdate(UserInfo userInfo) {
        // The returned object is not rendered. Instead the info for userId is requested again with
        // the flag set to true, and the screen updates when an info event for this userId arrives.
        CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(userId, true);
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        // Same filter as onRequestUserInfo, for updates to the current user's info.
        if (userInfo.getUid() == userId && resumed) {
            this.userInfo = userInfo;
            fillUserInfo(userInfo);
            getLoadingDialog().dismiss();
        }
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestUserInfoUpdateError(String msg) {
        getLoadingDialog().dismiss();
        // Falls back to a generic failure text when the server message is null or empty.
        this.showToastText(TextUtils.isEmpty(msg) ? getString(R.string.complete_info_failed_tip) : msg);
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestUserBgDel(long pid) {
        // Resets the deleted slot to an empty placeholder (pid 0, empty URL) only if the event's
        // pid matches the slot last selected. The grid is then redrawn and the loading dialog
        // closed either way.
        if (selectedPhoto != null && selectedPhoto.getPid() == pid) {
            selectedPhoto.setPhotoUrl("");
            selectedPhoto.setPid(0);
        }
        photoAdapter.notifyDataSetChanged();
        getLoadingDialog().dismiss();
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestUserBgUpdate(String url, int selectPosition) {
        // A background change is confirmed by requesting the profile again rather than patching
        // the list locally.
        CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(userId, true);
    }

    @CoreEvent(coreClientClass = IFileCoreClient.class)
    public void onUpload(String url) {
        // A pid of -1 means the avatar entry was tapped, so the uploaded URL becomes the new
        // avatar. Any other slot is saved as a background at that slot's seqNo.
        if (selectedPhoto != null) {
            if (selectedPhoto.getPid() == -1) {
               //更改头像
                AnalyticsUtils.logEvent(getApplicationContext(), "click_upload_headImg");
                this.avatarUrl = url;
                UserInfo updateInfo = new UserInfo();
                updateInfo.setUid(CoreManager.getCore(IAccountCore.class).getCurrentUid());
                updateInfo.setAvatar(avatarUrl);
                requestUserInfoUpdate(updateInfo);
            } else {
                //其他
                CoreManager.getCore(IUserCore.class).requestUpdateUserBg(url, selectedPhoto.getSeqNo());
            }
        }
    }

    @CoreEvent(coreClientClass = IFileCoreClient.class)
    public void onUploadFail() {
        // The loading dialog opened by the picker is closed here so the screen does not stay
        // blocked.
        this.showToastText(getString(R.string.upload_failed));
        // 上传失败，关闭等待框
        getLoadingDialog().dismiss();
    }

    @CoreEvent(coreClientClass = IFileCoreClient.class)
    public void onUploadFailMsg(String msg) {
        // Handled the same way as onUploadFail, showing the generic upload-failed text.
        this.showToastText(getString(R.string.upload_failed));
        // 上传失败，关闭等待框
        getLoadingDialog().dismiss();
    }


}
