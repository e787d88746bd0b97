/*
 * Pages through a list of viewPagerModel, where each page is an inflated pager_item whose
 * ImageView Glide fills from the model's getDpContentsModel().getImage(). instantiateItem adds the
 * page to the container and returns that same view as the page key. isViewFromObject matches the
 * key against the view by identity, and destroyItem removes it. The list is stored as passed in,
 * so the page count follows its current size.
 */
package best.dp.status.saver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import best.dp.status.saver.R;
import best.dp.status.saver.model.viewPagerModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class ViewPagerAdaper extends PagerAdapter {

    Context context;
    LayoutInflater mLayoutInflater;
    private ArrayList<viewPagerModel> viewPagerModelsList;

    public ViewPagerAdaper(Context context, ArrayList<viewPagerModel> viewPagerModels) {

        this.context = context;
        this.viewPagerModelsList = viewPagerModels;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return viewPagerModelsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast expects the key to be the RelativeLayout returned by instantiateItem, so
        // pager_item's root must be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The page is inflated with attachToRoot set to false, and is added to the container
        // explicitly below.
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

        ImageView imageView = itemView.findViewById(R.id.imageView);
        Glide.with(context).load(viewPagerModelsList.get(position).getDpContentsModel().getImage())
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
                .into(imageView);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key returned by instantiateItem is the page view itself, so removing it takes the
        // page out of the pager.
        container.removeView((RelativeLayout) object);
    }


}
