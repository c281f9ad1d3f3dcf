/*
 * Shows one grid cell per SvgaFaceInfo, with its name and picture, and passes taps on a cell to a
 * single registered listener. getView binds each face to its cell by storing the face object as
 * the tag of the cell's container view. onClick reads that tag back, so the click path needs no
 * position lookup. Cells are recycled through a holder kept in the root view's tag.
 */
package com.pelridor.erban.ui.widget.svga;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.room.face.SvgaFaceInfo;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.ConfigUtil;

import java.util.List;

public class SvgaFaceAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<SvgaFaceInfo> faceInfoList;
    private OnSvgaFaceItemClickListener onFaceItemClickListener;

    public SvgaFaceAdapter(Context context, List<SvgaFaceInfo> faceInfoList) {
        this.faceInfoList = faceInfoList;
        this.context = context;
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the grid shows no cells instead of failing.
        if (faceInfoList == null) {
            return 0;
        }
        return faceInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View convertView = view;
        FaceViewHolder faceViewHolder = null;
        // Only a fresh inflation looks up the child views; a recycled view reuses the holder
        // stored in its tag.
        if (convertView == null) {
            faceViewHolder = new FaceViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_face, null);
            faceViewHolder.faceIcon = convertView.findViewById(R.id.face_image);
            faceViewHolder.faceName = convertView.findViewById(R.id.face_name);
            faceViewHolder.container = convertView.findViewById(R.id.face_layout);
            convertView.setTag(faceViewHolder);
        } else {
            faceViewHolder = (FaceViewHolder) convertView.getTag();
        }

        final SvgaFaceInfo face = faceInfoList.get(i);
        // The tag is set again on every bind because a recycled container would otherwise still
        // carry the face of its previous position, and onClick would report the wrong face.
        faceViewHolder.container.setTag(face);
        faceViewHolder.container.setOnClickListener(this);
        // In the alternate locale the alternate name is shown, and the alternate picture is used
        // unless its URL is empty, in which case the default picture loads instead.
        if (ConfigUtil.LocaleHelper.isAlternateLocale()){
            faceViewHolder.faceName.setText(face.getFaceNameA());
            if (face.getPicUrlA().isEmpty()){
                ImageLoadUtils.loadImageFit(BasicConfig.INSTANCE.getAppContext(), face.getPicUrl(), faceViewHolder.faceIcon);
            }else{
                ImageLoadUtils.loadImageFit(BasicConfig.INSTANCE.getAppContext(), face.getPicUrlA(), faceViewHolder.faceIcon);
            }
        }else {
            faceViewHolder.faceName.setText(face.getFaceName());
            ImageLoadUtils.loadImageFit(BasicConfig.INSTANCE.getAppContext(), face.getPicUrl(), faceViewHolder.faceIcon);
        }

        return convertView;
    }

    @Override
    public void onClick(View view) {

        // Taps that arrive before a listener is set are dropped.
        if (onFaceItemClickListener != null) {
            // The tag was set to the bound face in getView, so the cast matches what was stored.
            SvgaFaceInfo svgaFaceInfo = (SvgaFaceInfo) view.getTag();
            onFaceItemClickListener.onFaceItemClick(svgaFaceInfo);
        }
    }

    private class FaceViewHolder {
        private ImageView faceIcon;
        private TextView faceName;
        private View container;
    }

    public void setOnFaceItemClickListener(OnSvgaFaceItemClickListener onFaceItemClickListener) {
        this.onFaceItemClickListener = onFaceItemClickListener;
    }

    public interface OnSvgaFaceItemClickListener {

        void onFaceItemClick(SvgaFaceInfo face);
    }


}
