/*
 * Shows a list of CarInfo entries in a RecyclerView, one row per car with its name and image. The
 * caller supplies the list through setCars, and getItemCount and onBindViewHolder read it. setCars
 * only stores the reference and does not notify, so the caller must refresh the view afterwards.
 * Each bind hides the buy/send label and loads the image with the context given to the
 * constructor.
 */
package com.pelridor.erban.ui.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.user.bean.CarInfo;

import java.util.ArrayList;
import java.util.List;

public class CarAdapter2 extends RecyclerView.Adapter<CarAdapter2.CarViewHolder> {

    private Context context;
    /**
     * Starts as an empty list so getItemCount returns zero before setCars is called; setCars
     * replaces this reference, so passing null makes getItemCount throw a NullPointerException.
     */
    private List<CarInfo> cars = new ArrayList<>();
    private OnCarClickListener clickListener;
    private boolean buySendVisible;

    public static class CarViewHolder extends RecyclerView.ViewHolder {
        private ImageView carImage;
        private TextView carNameText;
        private TextView timeText;
        private TextView buySendText;

        public CarViewHolder(View itemView) {
            super(itemView);
            carImage = (ImageView)itemView.findViewById(R.id.gift_img);
            timeText = (TextView)itemView.findViewById(R.id.tv_time);
            buySendText = (TextView)itemView.findViewById(R.id.tv_buysend);
            carNameText = (TextView)itemView.findViewById(R.id.tv_car_name);
        }
    }
    public CarAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull CarViewHolder holder, int position) {
        CarInfo car = cars.get(position);
        // Set on every bind because holders are recycled, so a reused row never shows the label.
        holder.buySendText.setVisibility(View.GONE);
        holder.carNameText.setText(car.getName());
        ImageLoadUtils.loadImageWithDataSuffix(context, car.getUrl(), holder.carImage);
    }

    @NonNull
    @Override
    public CarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_car_user_info, parent, false);
        return new CarViewHolder(view);
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it appear on the next
     * bind; no notify call is made here.
     */
    public void setCars(List<CarInfo> cars) {
        this.cars = cars;
    }

    public void setOnCarClickListener(OnCarClickListener listener) {
        clickListener = listener;
    }

    public void setBuySendVisible(boolean visible) {
        buySendVisible = visible;
    }

    public interface OnCarClickListener {
    }


    @Override
    public int getItemCount() {
        return cars.size();
    }
}
