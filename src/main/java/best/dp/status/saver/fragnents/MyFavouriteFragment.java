/*
 * Shows the liked pictures one per page in a ViewPager, with a no-favourites message when there
 * are none. onCreateView attaches a value listener to this device's likes, ordered by signature;
 * every change delivers the whole list again, which is wrapped page by page and handed to a new
 * adapter.
 */
package best.dp.status.saver.fragnents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import best.dp.status.saver.R;
import best.dp.status.saver.activities.MainActivity;
import best.dp.status.saver.adapter.ViewPagerAdaper;
import best.dp.status.saver.model.LikesModel;
import best.dp.status.saver.model.viewPagerModel;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * The pictures liked on this device, newest first, one page each. The listener stays attached, so
 * likes and unlikes made in DpViewActivity show here.
 */
public class MyFavouriteFragment extends Fragment {

    private ViewPager mViewPager;
    private TextView mTvNoFavourites;

    public static MyFavouriteFragment newInstance() {
        return new MyFavouriteFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_favourite, container, false);
        // The views are kept in fields because the listener fills them later, on every data
        // change.
        mViewPager = view.findViewById(R.id.pager);
        mTvNoFavourites = view.findViewById(R.id.tvNoFavourites);
        // The negated time makes ascending order newest first.
        FirebaseDatabase.getInstance().getReference("dp").child("likes").child(MainActivity.android_id)
                .orderByChild("signature").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                ArrayList<viewPagerModel> likes = new ArrayList<>();
                // getChildren follows the query's order, so the pages follow ascending signature;
                // an empty node gives an empty list.
                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    likes.add(new viewPagerModel(data.getValue(LikesModel.class)));
                }
                // A new adapter, so pages whose picture changed are built again.
                mViewPager.setAdapter(new ViewPagerAdaper(getContext(), likes));
                // The message shows exactly when the list is empty, including after the last like
                // is removed.
                mTvNoFavourites.setVisibility(likes.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
        return view;
    }
}
