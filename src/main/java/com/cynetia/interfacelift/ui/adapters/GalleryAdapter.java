/*
 * Binds wallpaper entries to grid rows showing a thumbnail, title and featured date, and tints
 * each row from the thumbnail's colours. onBindViewHolder fills the text and starts a Glide load.
 * When the image arrives, its palette is built asynchronously and cached in PaletteCache, and
 * setColors uses it to colour the texts and animate the bottom strip. Each loaded bitmap is also
 * kept in the static photoCache by position, which click handling reads before opening details.
 */
package com.cynetia.interfacelift.ui.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.cynetia.interfacelift.R;
import com.cynetia.interfacelift.rest.models.Wallpaper;
import com.cynetia.interfacelift.utils.PaletteCache;
import com.cynetia.interfacelift.utils.Utils;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    /**
     * Static, so every adapter instance shares it; keyed by the adapter position captured at bind
     * time, and grown beyond the initial capacity of 1 as entries are added.
     */
    public static SparseArray<Bitmap> photoCache=new SparseArray<Bitmap>(1);
    /**
     * The list reference is kept as given, so changes the caller makes to that same list show here
     * once a notify call redraws the rows.
     */
    private ArrayList<Wallpaper> mWallpapers;
    private Activity mActivity;
    private OnItemClickListener mItemClickListener;

    public GalleryAdapter(Activity activity, ArrayList<Wallpaper> walls) {
        mActivity = activity;
        mWallpapers = walls;
    }

    public Wallpaper getItem(int position){
        return mWallpapers.get(position);
    }

    /**
     * Inner rather than static so onClick can reach the enclosing adapter's mItemClickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final View mView;
        @InjectView(R.id.thumb_image_view)
        ImageView imageView;
        @InjectView(R.id.thumb_title)
        TextView textTitle;
        @InjectView(R.id.thumb_bottom_view)
        View containerText;
        @InjectView(R.id.thumb_date)
        TextView textDate;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mView.setOnClickListener(this);
            ButterKnife.inject(this, view);
        }

        @Override
        public void onClick(View v) {

            // Without a listener clicks are ignored; the position passed is the row's layout
            // position at click time.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getLayoutPosition());
            }

        }
    }

    /**
     * On success, the palette is generated asynchronously. Its colours are then applied to the
     * holder if it still shows that row, and the bitmap is stored under the position captured at
     * bind time.
     */
    private void setImage(String url, final ViewHolder holder, final int position) {
        // Both callbacks return false, which lets Glide go on to set the drawable into the image
        // view itself.
        RequestListener<String,GlideDrawable> listener = new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(final GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                final Bitmap bitmap = ((GlideBitmapDrawable) resource).getBitmap();
                Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {

                        PaletteCache.setPalette(palette, bitmap);
                        // A holder recycled meanwhile shows another row now.
                        if (holder.getAdapterPosition() == position) {
                            setColors(holder, bitmap);
                        }
                        // Stored even when the holder was recycled, so a row becomes clickable
                        // through photoCache only after its palette has been generated.
                        photoCache.put(position, bitmap);
                    }
                });

                return false;
            }
        };
        Glide.with(mActivity)
                .load(url.replace("https","http"))
                .signature(new StringSignature(getItem(position).getId()))
                .listener(listener)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade(1000)
                .into(holder.imageView);
    }

    private void setColors(ViewHolder holder, Bitmap bitmap) {
        // Reads the palette that onGenerated stored in PaletteCache just before this call; a null
        // or recycled bitmap leaves the row's colours unchanged.
        if (bitmap != null && !bitmap.isRecycled()) {
            Palette palette = PaletteCache.getPalette(bitmap);

            Palette.Swatch vibrant = palette.getVibrantSwatch();
            // With a vibrant swatch, both texts take its title text colour and the strip fades
            // from black to the swatch colour; otherwise the texts are white and the strip fades
            // to the primary colour.
            if (vibrant != null) {
                holder.textTitle.setTextColor(vibrant.getTitleTextColor());
                holder.textDate.setTextColor(vibrant.getTitleTextColor());
                Utils.animateViewColor(holder.containerText, Color.BLACK, vibrant.getRgb());
            } else {
                holder.textTitle.setTextColor(Color.WHITE);
                holder.textDate.setTextColor(Color.WHITE);
                Utils.animateViewColor(holder.containerText, Color.BLACK, holder.mView.getContext().getResources().getColor(R.color.primary));
            }


        }
    }

    @Override
    public GalleryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view =LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_gallery, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mWallpapers.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // A null entry is skipped, leaving the holder's earlier text and image in place.
        if (getItem(position) != null) {
            holder.textTitle.setText(getItem(position).getTitle());
            holder.textDate.setText(getItem(position).getDate_featured_text());
            setImage(getItem(position).getCustom_preview_url(), holder, position);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void SetOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void updateData(ArrayList<Wallpaper> walls) {
        mWallpapers = walls;
        notifyDataSetChanged();
    }
}
