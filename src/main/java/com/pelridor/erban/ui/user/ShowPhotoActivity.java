/*
 * Full-screen pager of user photos, opened with a start index and either a JSON object of photos
 * or a serialized photo list in its intent. onCreate binds the views, then builds the photo list
 * and adapter, then attaches listeners. That order matters because initData needs the views and
 * setListeners needs the adapter. The counter shows the current page as one-based "index/total",
 * and tapping a photo closes the screen.
 */
package com.pelridor.erban.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.xchat_core.user.bean.UserPhoto;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

import java.util.ArrayList;

public class ShowPhotoActivity extends BaseActivity {

    private ViewPager viewPager;
    private UserPhotoPagerAdapter adapter;
    private int position;
    /**
     * Holds this activity; onCreate sets it before initData passes it to the adapter.
     */
    private ShowPhotoActivity activity;
    private TextView photoCountView;
    //一张图片对应的数据模型
    private ArrayList<UserPhoto> photos;
    private io.realm.RealmList<UserPhoto> realmPhotos = new io.realm.RealmList<>();

    /**
     * The page listener is attached even when no adapter exists, but the photo tap listener only
     * when initData built one.
     */
    private void setListeners() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    photoCountView.setText(position + 1 + "/" + adapter.getCount());
                }
                photoCountView.setText(position + 1 + "/" + adapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //点击屏幕退出当前页
        if (adapter != null) {
            adapter.setListener(new UserPhotoPagerAdapter.PhotoClickListener() {
                @Override
                public void onClick() {
                    finish();
                }
            });
        }
    }

    private void initData() {
        // A missing extra gives 1, which is the second page, not the first.
        position = this.getIntent().getIntExtra("position", 1);
        System.out.println("position===" + position);
        String photoJsonData = this.getIntent().getStringExtra("photoJsonData");
        // The JSON extra takes priority; the serialized "photoList" is read only when it is null
        // or empty, and a failed cast leaves photos null.
        if (!TextUtils.isEmpty(photoJsonData)) {
            photos = parsePhotos(JsonWrapper.parse(photoJsonData));
        } else {
            try {
                photos = (ArrayList<UserPhoto>) this.getIntent().getSerializableExtra("photoList");
            } catch (Exception e) {

            }
        }

        // With no photos, either because finish was already requested or nothing was passed, the
        // pager stays empty and the counter keeps its layout text.
        if (photos != null) {
            adapter = new UserPhotoPagerAdapter(this.activity, photos);
            viewPager.setAdapter(adapter);
            // The counter reads the pager's actual current item back rather than reusing the
            // requested position.
            viewPager.setCurrentItem(position);
            //设置页码信息
            photoCountView.setText(viewPager.getCurrentItem() + 1 + "/" + adapter.getCount());
        }

    }

    private void initViews() {
        photoCountView = (TextView) findViewById(R.id.tv_count);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    /**
     * Each top-level key maps to an object with "pid" and "photoUrl", and the list follows the
     * order of keys(). Null or key-less input finishes the activity and returns null, so initData
     * skips the adapter.
     */
    private ArrayList<UserPhoto> parsePhotos(JsonWrapper jsonPhotos) {
        if (jsonPhotos == null || jsonPhotos.keys().length == 0) {
            finish();
            return null;
        }

        ArrayList<UserPhoto> photos = new ArrayList<>();
        String[] keys = jsonPhotos.keys();
        for (int i = 0; i < keys.length; i++) {
            UserPhoto photo;
            JsonWrapper jsonPhoto = jsonPhotos.getJson(keys[i]);
            photo = new UserPhoto(jsonPhoto.getInt("pid"), jsonPhoto.getString("photoUrl"));

            photos.add(photo);
        }
        return photos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_photo);
        activity = this;
        initViews();
        initData();
        setListeners();
    }
}
