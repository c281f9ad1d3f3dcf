/*
 * Small badge showing a gender icon and an age computed from a birth timestamp. Initial values
 * come from XML attributes read before the layout is inflated, and the setters update both the
 * stored field and the views. The constructor sets only the icon, while setUserGender also swaps
 * the badge background.
 */
package com.pelridor.erban.ui.user;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.pelridor.erban.R;

import java.util.Date;

public class UserGenderView extends LinearLayout {
    private Context context;

    private View rootView;
    private View genderRoot;
    private ImageView genderIcon;
    private TextView birthText;
    // 1男, 其余女
    private int gender;
    /**
     * Birth time in epoch milliseconds as passed to Date; 0 means unset.
     */
    private long birth;

    public UserGenderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);

        this.context = context;
        rootView = View.inflate(context, R.layout.user_gender_view, this);
        genderIcon = rootView.findViewById(com.lions.mobile.R.id.iv_gender);
        birthText = rootView.findViewById(R.id.tv_birth);
        genderRoot = rootView.findViewById(R.id.ll_gender_root);
        if (gender == 1) {
            genderIcon.setImageResource(R.drawable.icon_man);
        } else {
            genderIcon.setImageResource(R.drawable.icon_women);
        }

        // An unset birth leaves the layout's text; a failing age calculation is swallowed and
        // leaves it too.
        try {
            if (birth != 0) {
                birthText.setText(TimeUtil.getAge(new Date(birth)) + "");
            }
        } catch (Exception e) {

        }
    }

    /**
     * XML defaults are gender 1 and birth 0. Birth is read with getInteger, so XML can only supply
     * values within int range. Without attrs both fields stay 0, which shows the women's icon.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.user_gender_view);

            gender = ta.getInteger(R.styleable.user_gender_view_gender, 1);
            birth = ta.getInteger(R.styleable.user_gender_view_birth, 0);

            ta.recycle();
        }
    }

    public long getUserBirth() {
        return birth;
    }

    public int getUserGender() {
        return gender;
    }

    /**
     * Unlike the constructor, this does not skip 0 and passes it to the age calculation.
     */
    public void setUserBirth(long birth) {
        this.birth = birth;

        try {
            birthText.setText(TimeUtil.getAge(new Date(birth)) + "");
        } catch (Exception e) {

        }
    }

    /**
     * Any value other than 1, including 0 and 2, takes the women's icon and background.
     */
    public void setUserGender(int sex) {
        gender = sex;
        if (gender == 1) {
            genderIcon.setImageResource(R.drawable.icon_man);
            genderRoot.setBackgroundResource(R.drawable.shape_gender_man);
        } else {
            genderIcon.setImageResource(R.drawable.icon_women);
            genderRoot.setBackgroundResource(R.drawable.shape_gender_women);
        }
    }

}
