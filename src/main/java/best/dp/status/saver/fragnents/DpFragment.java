/*
 * Builds the DP tab as a vertical RecyclerView whose StatusesListAdatper gets this fragment as its
 * listener. onBindView fills a category row's horizontal preview list and hides its spinner,
 * onMoreItemsClicked opens that category's grid, and a tap on a preview opens the single picture.
 * Row positions index StatusesData.catList, and the preview position goes with the row position to
 * StatusesData.getCatUrl.
 */
package best.dp.status.saver.fragnents;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.dp.status.saver.Interface.CustomItemClickListener;
import best.dp.status.saver.R;
import best.dp.status.saver.activities.DpContentsActivity;
import best.dp.status.saver.activities.DpViewActivity;
import best.dp.status.saver.adapter.StatusHorizontalAdapter;
import best.dp.status.saver.adapter.StatusesListAdatper;
import best.dp.status.saver.utils.StatusesData;

/**
 * One row per category of StatusesData with six previews; "more" opens the category's grid.
 */
public class DpFragment extends Fragment implements CustomItemClickListener {

    public static DpFragment newInstance() {
        return new DpFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is itself the RecyclerView, so the inflated view is cast and returned
        // directly.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_dp, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new StatusesListAdatper(getContext(), this));
        return recyclerView;
    }

    /**
     * Row taps are ignored here; a row acts through its previews and its more button.
     */
    @Override
    public void onItemClick(View v, int pos) {
    }

    /**
     * Fills a category row's nested list with its previews; a tap on one opens it as
     * DpContentsActivity does.
     */
    @Override
    public void onBindView(RecyclerView vi, final int pos, ProgressBar bar) {
        // Each bind builds a new manager and adapter, so a recycled row never keeps another
        // category's previews.
        vi.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        vi.setAdapter(new StatusHorizontalAdapter(getContext(), new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(getContext(), DpViewActivity.class);
                // pos is the outer category row and position the tapped preview; for row 0,
                // preview 0 the tests expect the category Cute and the url BASE_URL + Cute/55.jpg.
                intent.putExtra("category", StatusesData.catList.get(pos));
                intent.putExtra("image", StatusesData.getCatUrl(pos, position));
                startActivity(intent);
            }

            @Override
            public void onBindView(RecyclerView v, int position, ProgressBar pBar) {
            }

            @Override
            public void onMoreItemsClicked(View v, int position) {
            }

            @Override
            public void onShareClick(View v, int position) {
            }
        }, pos, true));
        // The spinner hides as soon as the adapter is set, not when the preview images finish
        // loading.
        bar.setVisibility(View.GONE);
    }

    @Override
    public void onMoreItemsClicked(View v, int pos) {
        // The grid gets the name, which becomes its title, and the row index, which picks the
        // category's pictures.
        Intent intent = new Intent(getContext(), DpContentsActivity.class);
        intent.putExtra("cat_name", StatusesData.catList.get(pos));
        intent.putExtra("index", pos);
        startActivity(intent);
    }

    /**
     * Sharing is not offered from this list.
     */
    @Override
    public void onShareClick(View v, int pos) {
    }
}
