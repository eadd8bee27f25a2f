/*
 * Binds hotel info data into three text views: description, airport distance and driving time. The
 * holder finds these views once, and each bind overwrites all three texts, so a recycled row keeps
 * nothing from an earlier item.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.bean.HotelInfoData;

import binder.ItemBinder;

public class HotelInfoViewBinder extends ItemBinder<HotelInfoData, HotelInfoViewBinder.HotelInfoHolder> {

    @Override
    public void onBindViewHolder(@NonNull HotelInfoHolder holder, @NonNull HotelInfoData item) {
        holder.getDescText(holder).setText(item.desc);
        holder.getAirportDistanceText(holder).setText(item.airport_distance);
        holder.getDrivingTimeText(holder).setText(item.driving_time);
    }

    @Override
    @NonNull
    public HotelInfoHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Inflating with attachToRoot false lets RecyclerView attach the row, while viewGroup
        // still supplies its layout params.
        View view = layoutInflater.inflate(R.layout.item_hotel_detail_info, viewGroup, false);
        return new HotelInfoHolder(view);
    }

    public static class HotelInfoHolder extends RecyclerView.ViewHolder {

        public TextView descText, airportDistanceText, drivingTimeText;

        public HotelInfoHolder(View itemView) {
            super(itemView);
            descText = itemView.findViewById(R.id.tv_desc);
            // Airport distance goes into the tv_local view and driving time into tv_time, so
            // changing those layout ids means changing these lookups.
            airportDistanceText = itemView.findViewById(R.id.tv_local);
            drivingTimeText = itemView.findViewById(R.id.tv_time);
        }

        public static TextView getDescText(HotelInfoHolder holder) {
            return holder.descText;
        }

        public static TextView getAirportDistanceText(HotelInfoHolder holder) {
            return holder.airportDistanceText;
        }

        public static TextView getDrivingTimeText(HotelInfoHolder holder) {
            return holder.drivingTimeText;
        }
    }
}
