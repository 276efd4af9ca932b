/*
 * Binds FavoriteEntry items to list rows that show an asset thumbnail and a favourite toggle. Rows
 * are reused through a ViewHolder kept in the row's tag, but every bind looks up the views again.
 * Each bind also queries FavoriteDatabase by name to pick the icon. A click inserts or deletes
 * that name and swaps the icon at once.
 */
package com.example.favorite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.Calderex.ManPictures.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends ArrayAdapter<FavoriteEntry> {

	private List<FavoriteEntry> items;
	private int layoutRes;
	private Activity activity;
	private ArrayList<FavoriteEntry> allItems;
	private FavoriteEntry currentItem;

	FavoriteDatabase database;

	public FavoriteAdapter(Activity activity, int layoutRes, List<FavoriteEntry> objects) {
		super(activity, layoutRes, objects);

		this.activity = activity;
		this.layoutRes = layoutRes;
		this.items = objects;
		this.database = new FavoriteDatabase(this.activity);
		allItems = new ArrayList<FavoriteEntry>();
		allItems.addAll(items);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		View row = convertView;

		// A new row is inflated only when the list has no recycled row to reuse. Its holder is
		// stored as the tag so later binds can read it back.
		if (row == null) {
			LayoutInflater inflate = (LayoutInflater) this.activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflate.inflate(layoutRes, null);

			holder = new ViewHolder();

			row.setTag(holder);

		} else {
			holder = (ViewHolder) row.getTag();
		}

		if (items != null && items.size() != 0) {
			// Rows outside the list are returned unbound.
			if (position < items.size()) {

				currentItem = items.get(position);

				holder.thumbnail = (ImageView) row
						.findViewById(R.id.imageIcon);
				holder.favIcon = (ImageView) row.findViewById(R.id.imageViewfav);

				// Loads the thumbnail through Picasso from the asset URI made from the entry's
				// name.
				Picasso.with(activity)
						.load("file:///android_asset/wallpaper/"
								+ currentItem.getName()).into(holder.thumbnail);

				// The tag carries the name into the click handler, so the handler acts on the row
				// as it was last bound.
				holder.favIcon.setTag(currentItem.getName());

				final String tag = holder.favIcon.getTag().toString();

				List<FavoriteEntry> matches = database.findFavorites(tag);
				if (matches.size() == 0) {
					holder.favIcon.setImageResource(R.drawable.ic_fav);
				} else {
					if (matches.get(0).getName().equals(tag)) {
						holder.favIcon
								.setImageResource(R.drawable.ic_fav_hover);
					}
				}

				holder.favIcon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String currentName = view.getTag().toString();

						List<FavoriteEntry> matches = database
								.findFavorites(currentName);

						// The lookup uses the view's tag, while the insert and delete use the
						// captured tag, and both hold the same name. Removing a favourite changes
						// only the icon, so the row stays in items.
						if (matches.size() == 0) {
							database.insertFavorite(new FavoriteEntry(tag));
							Toast.makeText(activity,
									"Added to Bookmark", Toast.LENGTH_SHORT)
									.show();
							holder.favIcon
									.setImageResource(R.drawable.ic_fav_hover);
						} else {
							if (matches.get(0).getName().equals(currentName)) {
								database.deleteFavorite(new FavoriteEntry(tag));
								Toast.makeText(activity,
										"Removed from Bookmark",
										Toast.LENGTH_SHORT).show();
								holder.favIcon
										.setImageResource(R.drawable.ic_fav);
							}
						}
					}
				});

			}
		}
		return row;
	}

	public class ViewHolder {
		ImageView thumbnail;
		ImageView favIcon;
	}

}
