/*
 * Binds the profile header row for a CustomerOrderInfoBean. It shows the avatar from the stored
 * user info, the customer name and a date line, and it wires the tap targets. Contract, trip book
 * and process each have an icon and a text label that forward to the same callback. The customer
 * title forwards to customerClickListener. The points, settings and collection areas skip the
 * callbacks and open their screens through static start methods. The callbacks are set with
 * chaining setters and read when a tap happens.
 */
package app.recycler.item;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NoDoubleClickListener;
import app.core.UserInfoStore;
import app.share.AvatarLoader;
import binder.ItemBinder;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.login.bean.UserBean;
import com.peltebex.wedqq.homepage.bean.CustomerOrderInfoBean;
import com.peltebex.wedqq.usercenter.MineCollectionAcitivityV2;
import com.peltebex.wedqq.usercenter.MinePointHomeActivity;
import com.peltebex.wedqq.usercenter.SettingActivity;

import de.hdodenhof.circleimageview.CircleImageView;
import library.util.ItemCallback;

public class CustomerInfoAdapter extends ItemBinder<CustomerOrderInfoBean, CustomerInfoAdapter.InfoViewHolder> {
    /**
     * Each callback can be null, and its taps are then ignored.
     */
    public ItemCallback<CustomerOrderInfoBean> contractClickListener;
    public ItemCallback<CustomerOrderInfoBean> processClickListener;
    public ItemCallback<CustomerOrderInfoBean> tripBookClickListener;
    public ItemCallback<CustomerOrderInfoBean> customerClickListener;

    @Override public @NonNull InfoViewHolder createViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_customer_info, parent, false);
        return new InfoViewHolder(view);
    }

    @SuppressLint("SetTextI18n") @Override
    public void bind(@NonNull InfoViewHolder holder, @NonNull CustomerOrderInfoBean item) {
        // The avatar is loaded only when UserInfoStore returns a user. Otherwise the avatar view
        // is left untouched.
        UserBean userInfo = UserInfoStore.getUserInfo(holder.itemView.getContext());
        if(userInfo != null){
            AvatarLoader.loadAvatar(holder.itemView.getContext(), userInfo.avatar_url, holder.avatar);
        }
        holder.customerTitle.setText(item.customer_name);
        // A fixed label is followed by item.date. A null date is concatenated as the text "null".
        holder.customerSubtitle.setText("礼成日：" + item.date);
        // The icon and the text share one callback, so tapping either one acts the same.
        holder.contractIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override public void onDebouncedClick(View v) {
                if (contractClickListener == null) return;
                contractClickListener.call(item);
            }
        });
        // Duplicates the contract icon's handler so that the label is a tap target too.
        holder.contractText.setOnClickListener(new NoDoubleClickListener() {
            @Override public void onDebouncedClick(View v) {
                if (contractClickListener == null) return;
                contractClickListener.call(item);
            }
        });
        // Trip book icon and label both forward to tripBookClickListener.
        holder.tripBookIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override public void onDebouncedClick(View v) {
                if (tripBookClickListener == null) return;
                tripBookClickListener.call(item);
            }
        });
        holder.tripBookText.setOnClickListener(new NoDoubleClickListener() {
            @Override public void onDebouncedClick(View v) {
                if (tripBookClickListener == null) return;
                tripBookClickListener.call(item);
            }
        });
        // Process icon and label both forward to processClickListener.
        holder.processIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override public void onDebouncedClick(View v) {
                if (processClickListener == null) return;
                processClickListener.call(item);
            }
        });
        holder.processText.setOnClickListener(new NoDoubleClickListener() {
            @Override public void onDebouncedClick(View v) {
                if (processClickListener == null) return;
                processClickListener.call(item);
            }
        });
        // Only the name text forwards to customerClickListener, not the subtitle or the avatar.
        holder.customerTitle.setOnClickListener(new NoDoubleClickListener() {
            @Override public void onDebouncedClick(View v) {
                if(customerClickListener != null){
                    customerClickListener.call(item);
                }
            }
        });
        // These three handlers ignore the item and navigate straight away, with no callback
        // involved.
        holder.minePointLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override public void onDebouncedClick(View v) {
                MinePointHomeActivity.start(holder.itemView.getContext());
            }
        });
        holder.settingIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override public void onDebouncedClick(View v) {
                // SettingActivity.start takes an Activity, so the row's context must be one. Any
                // other context makes this cast throw ClassCastException.
                SettingActivity.start((Activity) holder.itemView.getContext());
            }
        });
        holder.myCollectLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override public void onDebouncedClick(View v) {
                MineCollectionAcitivityV2.start(holder.itemView.getContext());
            }
        });
    }

    public static class InfoViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout infoContainer;
        public TextView customerTitle;
        public TextView customerSubtitle;
        public ImageView contractIcon;
        public TextView contractText;
        public ImageView processIcon;
        public TextView processText;
        public ImageView tripBookIcon;
        public TextView tripBookText;
        public ImageView settingIcon;
        public LinearLayout minePointLayout;
        public LinearLayout myCollectLayout;
        public CircleImageView avatar;

        /**
         * Every child view is looked up once here so that bind only sets listeners and text.
         */
        public InfoViewHolder(@NonNull View itemView) {
            super(itemView);
            infoContainer = itemView.findViewById(R.id.ll_customer_info);
            customerTitle = itemView.findViewById(R.id.tv_customer_title);
            customerSubtitle = itemView.findViewById(R.id.tv_customer_subtitle);
            contractIcon = itemView.findViewById(R.id.iv_contract);
            contractText = itemView.findViewById(R.id.tv_contract);
            processIcon = itemView.findViewById(R.id.iv_process);
            processText = itemView.findViewById(R.id.tv_process);
            tripBookIcon = itemView.findViewById(R.id.iv_trip_book);
            tripBookText = itemView.findViewById(R.id.tv_trip_book);
            avatar = itemView.findViewById(R.id.iv_avatar);
            settingIcon = itemView.findViewById(R.id.iv_setting);
            minePointLayout = itemView.findViewById(R.id.ll_mine_point);
            myCollectLayout = itemView.findViewById(R.id.ll_my_collect);
        }
    }

    /**
     * The setters return this so the four callbacks can be chained during setup.
     */
    public CustomerInfoAdapter setContractClickListener(ItemCallback<CustomerOrderInfoBean> contractClickListener) {
        this.contractClickListener = contractClickListener;
        return this;
    }

    public CustomerInfoAdapter setProcessClickListener(ItemCallback<CustomerOrderInfoBean> processClickListener) {
        this.processClickListener = processClickListener;
        return this;
    }

    public CustomerInfoAdapter setTripBookClickListener(ItemCallback<CustomerOrderInfoBean> tripBookClickListener) {
        this.tripBookClickListener = tripBookClickListener;
        return this;
    }

    public CustomerInfoAdapter setCustomerClickListener(ItemCallback<CustomerOrderInfoBean> customerClickListener) {
        this.customerClickListener = customerClickListener;
        return this;
    }
}
