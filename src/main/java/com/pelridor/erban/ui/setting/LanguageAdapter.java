/*
 * Binds each Language to a list row, showing its name and a check icon that is visible only for
 * the selected entry.
 */
package com.pelridor.erban.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.xchat_core.setting.Language;

import java.util.List;

public class LanguageAdapter extends BaseQuickAdapter<Language, BaseViewHolder> {

    public LanguageAdapter(int layoutResId, List<Language> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Language item) {
        TextView textView = helper.itemView.findViewById(R.id.tv_language);
        textView.setText(item.getLanguageName());
        ImageView imageView = helper.itemView.findViewById(R.id.iv_select_icon);
        // GONE rather than INVISIBLE, so unselected rows keep no space for the icon.
        if (item.isSelect()) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
