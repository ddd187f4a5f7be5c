/*
 * Lists Category objects as draggable rows whose title shows a checked or an unchecked look. A
 * drag reorders mItems in place, renumbers each category's order to its new index and then asks
 * the listener to refresh the tabs. Taps on a title are passed on as positions. Stable ids taken
 * from Category.id let the drag library follow rows while they move.
 */
package com.PelviBex.midaNo.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.PelviBex.midaNo.R;
import com.PelviBex.midaNo.data.Category;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.MenuHolder> implements DraggableItemAdapter<SettingsAdapter.MenuHolder> {
    private List<Category> mItems;
    private Context mContext;
    private onItemClickListener onItemClickListener;

    public SettingsAdapter(Context context, List<Category> items, onItemClickListener l) {
        // Stable ids must be set before the adapter is attached to a RecyclerView, which is why
        // this runs in the constructor.
        setHasStableIds(true);
        mContext = context;
        mItems = items;
        onItemClickListener = l;
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings, parent, false);
        return new MenuHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        holder.itemTitle.setText(mItems.get(position).getTitle());
        // Both branches set the colour and both drawables, so a recycled row never keeps the look
        // of its previous item.
        if (mItems.get(position).isChecked()) {
            holder.itemTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorUnderline));
            // The first drawable goes to the left of the text and the check mark to the right; 0
            // leaves top and bottom empty.
            holder.itemTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wtf_syan, 0,
                    R.drawable.ic_check_actively, 0);
        } else {
            holder.itemTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorTabText));
            holder.itemTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wtf, 0,
                    R.drawable.ic_check, 0);
        }
    }

    @Override
    public long getItemId(int position) {
        // These ids must be unique across all categories for stable ids to work.
        return mItems.get(position).id;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Removing and then inserting moves one element: moving from 0 to 2 in [A, B, C] gives [B,
        // C] and then [B, C, A].
        Category object = mItems.remove(fromPosition);
        mItems.add(toPosition, object);
        notifyItemMoved(fromPosition, toPosition);

        // Every category's order is rewritten to its list index, so after the move above A, B and
        // C get 2, 0 and 1.
        for (int i = 0; i < mItems.size(); i++) {
            mItems.get(i).setOrder(i);
        }

        // Runs after the order values are written, so the listener already sees the new order.
        onItemClickListener.refreshTab();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // Any row may be dropped at any position.
        return true;
    }

    @Override
    public boolean onCheckCanStartDrag(MenuHolder holder, int position, int x, int y) {
        // Any row can start a drag from any touch point.
        return true;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(MenuHolder holder, int position) {
        // Null means no limit on how far a row may be dragged.
        return null;
    }

    class MenuHolder extends AbstractDraggableItemViewHolder {
        @BindView(R.id.item_settings_title)
        TextView itemTitle;

        public MenuHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only taps on the title text are reported, with the position the holder has
                    // at the time of the tap.
                    onItemClickListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }

    public interface onItemClickListener {
        void onItemClick(int position);

        void refreshTab();
    }
}
