/*
 * Shows one horizontal row of status thumbnails for a single category, with Glide loading each
 * image from the URL that StatusesData.getCatUrl gives for the category index and the item's
 * position. The item count comes from StatusesData.catSizeList for that index, or is fixed at six
 * in preview mode. Each holder looks up its ImageView when bound, starts the image load and
 * reports thumbnail clicks to the CustomItemClickListener with the bound position.
 */
package best.dp.status.saver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import best.dp.status.saver.Interface.CustomItemClickListener;
import best.dp.status.saver.R;
import best.dp.status.saver.utils.StatusesData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class StatusHorizontalAdapter extends RecyclerView.Adapter<StatusHorizontalAdapter.ViewHolder> {

    public static final String TAG = "StatusHorizontalAdapter";
    private Context mContext;
    private int catIndex;
    CustomItemClickListener listener;
    private boolean prevView;

    /**
     * catIndex picks which entry of StatusesData this adapter reads for both count and URLs, and
     * prevView switches to the fixed preview count.
     */
    public StatusHorizontalAdapter(Context context, CustomItemClickListener listener, int catIndex, boolean prevView) {
        this.mContext = context;
        this.catIndex = catIndex;
        this.listener = listener;
        this.prevView = prevView;
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public StatusHorizontalAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_status, parent, false);
        return new StatusHorizontalAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StatusHorizontalAdapter.ViewHolder holder, final int position) {
        holder.bindStatus(position);
    }

    @Override
    public int getItemCount() {
        // The size is read from catSizeList on every call, so a change there only shows after the
        // adapter is notified.
        if(prevView)return 6;
        else return StatusesData.catSizeList.get(catIndex);
    }
    @Override
    public long getItemId(int position) {
        // The id is the position, so with stable ids on, item 3 has id 3 for as long as it sits at
        // index 3.
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImgThumbnail;


        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void bindStatus(int position) {
            // The ImageView is looked up again on every bind, since the constructor stores no
            // views.
            init(itemView);

            Glide.with(mContext).load(StatusesData.getCatUrl(catIndex, position))
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.error)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String url, Target<GlideDrawable> target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable nwImgFile, String url, Target<GlideDrawable> target, boolean b, boolean b2) {
                            return false;
                        }
                    })
                    .into(mImgThumbnail);

            // The position is captured at bind time, and each rebind replaces the listener with
            // one carrying the new position.
            mImgThumbnail.setOnClickListener(view -> listener.onItemClick(view, position));

        }

        private void init(View view) {
            mImgThumbnail = view.findViewById(R.id.imgIcThumbnailItemVideo);

        }
    }
}
