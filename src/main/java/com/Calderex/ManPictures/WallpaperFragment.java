/*
 * Shows the wallpaper files from the assets in a thumbnail Gallery and a large fading
 * ImageSwitcher, with previous/next buttons and a favourite toggle stored in FavoriteDatabase. The
 * Gallery drives everything. Picking a thumbnail, or pressing the wrapping buttons that call
 * setSelection, reaches onItemSelected, which loads the full image and stores selectedIndex and
 * currentName. The favourite toggle, the tap-to-detail handler and each icon refresh read
 * selectedIndex, so they act on the last selected wallpaper. The icon comes from a lookup by file
 * name: no row gives ic_fav, and a matching row gives ic_fav_hover.
 */
package com.Calderex.ManPictures;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.favorite.FavoriteDatabase;
import com.example.favorite.FavoriteEntry;
import com.example.util.ClickHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class WallpaperFragment extends Fragment implements AdapterView.OnItemSelectedListener,
		ViewSwitcher.ViewFactory {

	FavoriteDatabase database;
	/**
	 * File names in the wallpaper asset folder, in the order AssetManager.list returned them.
	 * Gallery positions, selectedIndex and the detail extra are all indexes into this array.
	 */
	private String[] wallpapers;
	private ImageSwitcher imageSwitcher;
	ImageView nextButton;
	ImageView prevButton;
	ImageView favButton;
	/**
	 * Set by the GalleryAdapter constructor, not by the fragment, so onItemSelected needs the
	 * adapter to have been created first.
	 */
	private Context context;
	String currentName;
	/**
	 * Starts at 0, so the icon checks run during onCreateView look at the first file before any
	 * selection arrives.
	 */
	int selectedIndex;
	Gallery gallery;
	ImageView imageView;
	/**
	 * Static, so every instance of this fragment shares it. Each onCreateView resets it from the
	 * array length.
	 */
	private static int lastIndex;
	ImageView galleryItemView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_home, container, false);

		database = new FavoriteDatabase(getActivity());

		nextButton = (ImageView) view.findViewById(R.id.imageview_next);
		prevButton = (ImageView) view.findViewById(R.id.imageview_pre);
		
		favButton = (ImageView) view.findViewById(R.id.image_fav);
		// Loaded first because lastIndex, the button setup and the adapter all index into this
		// array.
		wallpapers = loadWallpapers("wallpaper");

		lastIndex = wallpapers.length - 1;

		imageSwitcher = (ImageSwitcher) view.findViewById(R.id.imageswitcher);
		// The switcher builds its child views through makeView, so the factory must be set before
		// an image is given to it.
		imageSwitcher.setFactory(this);
		imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
				android.R.anim.fade_in));
		imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
				android.R.anim.fade_out));
		imageSwitcher.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ClickHandler.onImageClick(getActivity());
				
				Intent fullImageIntent = new Intent(getActivity(), ActivityDetail.class);
				// The extra carries the array position, not the file name.
				fullImageIntent.putExtra("id", selectedIndex);
				startActivity(fullImageIntent);
			}
		});

		gallery = (Gallery) view.findViewById(R.id.gallery);
		gallery.setAdapter(new GalleryAdapter(getActivity()));
		gallery.setOnItemSelectedListener(this);

		setupPrevButton();
		setupNextButton();

		currentName = wallpapers[selectedIndex];

		List<FavoriteEntry> favExist = database.findFavorites(currentName);

		if (favExist.size() == 0) {
			favButton.setImageResource(R.drawable.ic_fav);
		} else {
			// A row whose name equals the current file shows the highlighted icon. A non-empty
			// result with any other name leaves the icon as it was.
			if (favExist.get(0).getName().equals(currentName)) {
				favButton.setImageResource(R.drawable.ic_fav_hover);
			}
		}

		favButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Read again at click time because selectedIndex changes as the Gallery moves.
				currentName = wallpapers[selectedIndex];

				List<FavoriteEntry> matches = database
						.findFavorites(currentName);

				if (matches.size() == 0) {
					addFavorite(selectedIndex);
				} else {
					if (matches.get(0).getName().equals(currentName)) {
						removeFavorite(selectedIndex);
					}
				}
			}
		});

		refreshFavIcon();
		
		return view;
	}

	/**
	 * Returns the names under the given asset folder, or null when the folder is empty or listing
	 * throws.
	 */
	private String[] loadWallpapers(String imgDir) {
		try {
			String[] imglist = getActivity().getAssets().list(imgDir);

			if (imglist.length > 0) {
				System.out.println(imglist.length);
				return imglist;
			}
		} catch (IOException e) {
			return null;
		}
		return null;
	}

	/**
	 * Each call makes a new full-size ImageView and also stores it in imageView, so that field
	 * holds the last one built.
	 */
	public View makeView() {
		imageView = new ImageView(getActivity());
		// Only the picture shows; FIT_XY stretches it to fill without keeping the aspect ratio.
		imageView.setBackgroundColor(Color.TRANSPARENT);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return imageView;
	}

	@SuppressWarnings("rawtypes")
	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(
					"wallpaper/" + wallpapers[position]);
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		Drawable drawable = Drawable.createFromStream(inputStream, null);
		try {
			if (inputStream != null) inputStream.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		imageSwitcher.setImageDrawable(drawable);

		this.selectedIndex = position;
		currentName = wallpapers[selectedIndex];

		List<FavoriteEntry> matches = database.findFavorites(currentName);
		if (matches.size() == 0) {
			favButton.setImageResource(R.drawable.ic_fav);
		} else {
			if (matches.get(0).getName().equals(currentName)) {
				favButton.setImageResource(R.drawable.ic_fav_hover);
			}
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

	public void setupPrevButton() {
		prevButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Steps from selectedIndex, the wallpaper on screen; going below 0 wraps to
				// lastIndex.
				int pos = selectedIndex - 1;
				if (pos < 0)
					pos = lastIndex;
				gallery.setSelection(pos);
			}
		});

		currentName = wallpapers[selectedIndex];

		List<FavoriteEntry> matches = database.findFavorites(currentName);

		if (matches.size() == 0) {
			favButton.setImageResource(R.drawable.ic_fav);
		} else {
			if (matches.get(0).getName().equals(currentName)) {
				favButton.setImageResource(R.drawable.ic_fav_hover);
			}
		}
	}

	public void setupNextButton() {
		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Wraps from the last index to 0. With 5 wallpapers lastIndex is 4, so next on 4
				// selects 0 and next on 2 selects 3.
				int pos = selectedIndex + 1;
				if (selectedIndex == lastIndex)
					pos = 0;
				gallery.setSelection(pos);
			}
		});

		currentName = wallpapers[selectedIndex];

		List<FavoriteEntry> matches = database.findFavorites(currentName);
		if (matches.size() == 0) {
			favButton.setImageResource(R.drawable.ic_fav);
		} else {
			if (matches.get(0).getName().equals(currentName)) {
				favButton.setImageResource(R.drawable.ic_fav_hover);
			}
		}
	}

	public void addFavorite(int position) {
		currentName = wallpapers[position];
		database.insertFavorite(new FavoriteEntry(currentName));
		Toast.makeText(getActivity(),
				"Added to Favorite", Toast.LENGTH_SHORT).show();
		favButton.setImageResource(R.drawable.ic_fav_hover);
	}

	/**
	 * deleteFavorite matches on the name column alone, so every row with this name goes.
	 */
	public void removeFavorite(int position) {
		currentName = wallpapers[position];
		database.deleteFavorite(new FavoriteEntry(currentName));
		Toast.makeText(getActivity(),
				"Removed from Favorite", Toast.LENGTH_SHORT).show();
		favButton.setImageResource(R.drawable.ic_fav);
	}

	public void refreshFavIcon() {
		// This local shadows the field, so the field keeps its value.
		String currentName = wallpapers[selectedIndex];
		List<FavoriteEntry> matches = database.findFavorites(currentName);

		if (matches.size() == 0) {
			favButton.setImageResource(R.drawable.ic_fav);
		} else {
			if (matches.get(0).getName().equals(currentName)) {
				favButton.setImageResource(R.drawable.ic_fav_hover);
			}
		}
	}

	public class GalleryAdapter extends BaseAdapter {

		public GalleryAdapter(Context c) {
			context = c;
		}

		public int getCount() {
			return wallpapers.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a fresh 250-pixel square thumbnail and decodes the asset each time, ignoring
		 * convertView. galleryItemView ends up holding the last view made.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			galleryItemView = new ImageView(context);

			InputStream inputStream = null;
			try {
				inputStream = context.getAssets().open(
						"wallpaper/" + wallpapers[position]);
			} catch (IOException ex) {
				ex.printStackTrace();
			}

			Drawable drawable = Drawable.createFromStream(inputStream, null);
			try {
				if (inputStream != null) inputStream.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			galleryItemView.setImageDrawable(drawable);
			galleryItemView.setAdjustViewBounds(true);
			galleryItemView.setLayoutParams(new Gallery.LayoutParams(250, 250));
			galleryItemView.setScaleType(ImageView.ScaleType.FIT_XY);

			return galleryItemView;
		}
	}
}
