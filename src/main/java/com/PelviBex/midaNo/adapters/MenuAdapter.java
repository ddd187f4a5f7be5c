/*
 * Shows a list of ItemMenu entries as rows with a title and an image, and reports a tap on a row
 * to a listener as that row's menu type. The click handler reads the shared mItems list when the
 * tap happens, so the list contents and the adapter's notifications must stay in step.
 */
package com.PelviBex.midaNo.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.PelviBex.midaNo.R;
import com.PelviBex.midaNo.data.ItemMenu;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuHolder> {
    private List<ItemMenu> mItems;
    private Context mContext;
    private onItemClickListener onItemClickListener;

    public MenuAdapter(Context context, List<ItemMenu> items, onItemClickListener l) {
        mContext = context;
        mItems = items;
        onItemClickListener = l;
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
        return new MenuHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        // Both calls take resource ids stored on the item, not ready text or bitmaps, so the item
        // must hold valid string and drawable ids.
        holder.itemTitle.setText(mItems.get(position).getIdTitleString());
        holder.itemImage.setImageResource(mItems.get(position).getIdImage());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    class MenuHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_menu_title)
        TextView itemTitle;
        @BindView(R.id.item_menu_image)
        ImageView itemImage;

        public MenuHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not when the holder is made, so a
                    // recycled holder reports the item it currently shows.
                    ItemMenu.MENU_TYPE menuType = mItems.get(getAdapterPosition()).getMenuType();
                    onItemClickListener.onItemClick(menuType);
                }
            });
        }
    }

    /**
     * Callers get only the menu type of the tapped row, never its position.
     */
    public interface onItemClickListener {
        void onItemClick(ItemMenu.MENU_TYPE menuType);
    }
}
