/*
 * Binds News items to swipeable rows that show a title, a relative date and an optional image
 * loaded through Universal Image Loader. While an image is missing, loading or failed, the image
 * is hidden and the text block gets an 8 dp left margin; once it loads, the image shows and the
 * margin drops to 0. Swiping a row open to reveal a delete area works only in the "Favourites"
 * category, and opening one row closes the others through the inherited mItemManger. Taps, long
 * taps and delete taps reach onItemClickListener as adapter positions.
 */
package com.PelviBex.midaNo.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.PelviBex.midaNo.R;
import com.PelviBex.midaNo.Utility;
import com.PelviBex.midaNo.data.News;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerSwipeAdapter<NewsAdapter.NewsHolder> {
	private ArrayList<News> mItems;
	private Context mContext;
	private onItemClickListener onItemClickListener;
	/**
	 * Compared with "Favourites" on every bind, so it must not be null.
	 */
	private String mCategory;

	public NewsAdapter(Context context, ArrayList<News> items, String category, onItemClickListener l) {
		mContext = context;
		mItems = items;
		onItemClickListener = l;
		mCategory = category;
	}

	@Override
	public NewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
		return new NewsHolder(view);
	}

	@Override
	public void onBindViewHolder(final NewsHolder holder, int position) {
		holder.itemTitle.setText(mItems.get(position).getTitle());
		// The stored date is turned into a long and handed to Utility.getPeriod, which gives the
		// text shown in the row.
		holder.itemDate.setText(Utility.getPeriod(Long.valueOf(mItems.get(position).getDateDB())));

		// A recycled holder may still have a load pending for an earlier item; cancelling it keeps
		// that image from landing in this row.
		ImageLoader.getInstance().cancelDisplayTask(holder.itemImage);

		if (mItems.get(position).getImage() == null) {
			holder.itemImage.setVisibility(View.GONE);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.layoutItem.getLayoutParams();
			// Converts 8 dp to pixels and rounds to the nearest pixel: at density 2.0, 8 * 2.0 +
			// 0.5 = 16.5 gives 16; at density 1.5, 12.5 gives 12.
			params.leftMargin = (int) (8 * mContext.getResources().getDisplayMetrics().density + .5f);
			holder.layoutItem.setLayoutParams(params);
		} else {
			ImageLoader.getInstance().displayImage(mItems.get(position).getImage(), holder.itemImage, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// Hides the image until it arrives, so a recycled row does not show the
					// previous item's picture in the meantime, and gives the text the same 8 dp
					// margin as the no-image case.
					holder.itemImage.setVisibility(View.GONE);

					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.layoutItem.getLayoutParams();
					params.leftMargin = (int) (8 * mContext.getResources().getDisplayMetrics().density + .5f);
					holder.layoutItem.setLayoutParams(params);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					holder.itemImage.setVisibility(View.GONE);

					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.layoutItem.getLayoutParams();
					params.leftMargin = (int) (8 * mContext.getResources().getDisplayMetrics().density + .5f);
					holder.layoutItem.setLayoutParams(params);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					holder.itemImage.setVisibility(View.VISIBLE);

					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.layoutItem.getLayoutParams();
					// With the image visible, the text sits right next to it with no extra margin.
					params.leftMargin = 0;
					holder.layoutItem.setLayoutParams(params);
				}

				// A cancelled load leaves the row in the hidden-image state set by
				// onLoadingStarted.
				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		}

		// Only rows in the Favourites category can be swiped open to show the delete area; in
		// every other category the rows stay closed.
		if (mCategory.equals("Favourites")) {
			holder.swipeLayout.setSwipeEnabled(true);
		} else {
			holder.swipeLayout.setSwipeEnabled(false);
		}

		// The listener from an earlier bind of this holder is replaced, not added to.
		holder.swipeLayout.removeSwipeListener(holder.swipeListener);
		// The new listener captures this bind's holder: onStartOpen highlights the row and closes
		// every other open row, and onClose sets the background back to white.
		holder.swipeListener = new SwipeLayout.SwipeListener() {
			@Override
			public void onStartOpen(SwipeLayout layout) {
				holder.layoutNews.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorNewsItemPress));
				mItemManger.closeAllExcept(layout);
			}

			@Override
			public void onOpen(SwipeLayout layout) {

			}

			@Override
			public void onStartClose(SwipeLayout layout) {

			}

			@Override
			public void onClose(SwipeLayout layout) {
				holder.layoutNews.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.white));
			}

			@Override
			public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

			}

			@Override
			public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

			}
		};
		holder.swipeLayout.addSwipeListener(holder.swipeListener);

		// Lets the inherited item manager track this row's swipe state by position, which
		// closeAllExcept depends on.
		mItemManger.bindView(holder.itemView, position);
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	class NewsHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.item_news_title)
		TextView itemTitle;
		@BindView(R.id.item_news_date)
		TextView itemDate;
		@BindView(R.id.item_news_image)
		ImageView itemImage;
		@BindView(R.id.swipe)
		SwipeLayout swipeLayout;
		@BindView(R.id.layout_news)
		LinearLayout layoutNews;
		@BindView(R.id.layout_delete)
		LinearLayout layoutDelete;
		@BindView(R.id.layout_news_title)
		LinearLayout layoutItem;
		/**
		 * Keeps the listener added during the last bind, so the next bind can remove it before
		 * adding a new one.
		 */
		SwipeLayout.SwipeListener swipeListener;

		public NewsHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);

			// The listeners are set once per holder and read getAdapterPosition when they fire, so
			// they report the item the holder shows at that moment.
			layoutNews.setOnClickListener(view -> onItemClickListener.onItemClick(getAdapterPosition()));

			layoutNews.setOnLongClickListener(view -> {
				onItemClickListener.onItemLongClick(getAdapterPosition());
				// Returning true consumes the long press, so a plain click is not delivered as
				// well.
				return true;
			});

			layoutDelete.setOnClickListener(view -> {
				// Closes the row at once, without animation, before the listener is told to
				// delete, and then clears the highlight that was set when the row started opening.
				swipeLayout.close(false);
				onItemClickListener.onItemDelete(getAdapterPosition());
				layoutNews.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.white));
			});
		}
	}

	/**
	 * Tells the swipe adapter which child id is the SwipeLayout in every row, whatever the
	 * position.
	 */
	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	public interface onItemClickListener {
		void onItemClick(int position);

		void onItemDelete(int position);

		void onItemLongClick(int position);
	}
}
