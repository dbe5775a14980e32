/*
 * Builds a page with a grid of subjects on top and a list of papers below. Subjects come from a
 * JSON list cached in preferences; they are mapped to banner beans and shown in a grid padded to
 * full rows of three. Tapping a real cell opens the paper sets for that subject. Papers are
 * fetched from the server once the views exist, and their adapter also handles clicks. A text view
 * opens the bought-papers screen, and the back button finishes the activity.
 */
package com.talbenix.biologystudy.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.data.ServiceBannerBean;
import com.talbenix.biologystudy.data.listdata.ListPaper;
import com.talbenix.biologystudy.data.video.PaperPo;
import com.talbenix.biologystudy.data.video.VideoSubjectPo;
import com.talbenix.biologystudy.ui.dialog.PopupMenuDialog;
import com.talbenix.biologystudy.utils.ActivityNavigator;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.utils.AppKeys;
import com.talbenix.biologystudy.utils.PreferenceHelper;
import com.talbenix.biologystudy.view.LineGridView;
import com.talbenix.biologystudy.view.NoScrollListView;
import com.talbenix.biologystudy.view.adapter.PaperListAdapter;

import java.util.ArrayList;

/**
 * 试卷 科目
 */

public class PaperSubjectFragment extends Fragment {
    LineGridView gridView;

    private PaperGridAdapter gridAdapter;
    private PopupMenuDialog menuDialog;
    TextView hasBuyPaperView;

    private NoScrollListView listView;

    /**
     * On success a new PaperListAdapter replaces any earlier one on the list and doubles as its
     * item click listener.
     */
    private void loadPapers() {
        ApiClient.getInstance(getActivity()).getHomePaper(new com.android.volley.Response.Listener<ListPaper>() {
            @Override
            public void onResponse(ListPaper response) {

                ArrayList<PaperPo> paperList = response.getList();
                final PaperListAdapter adapter = new PaperListAdapter(getActivity(), paperList);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(adapter);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
    ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paper_subject, null);
        initViews(view);
        // Called after initViews because the response handler uses listView, which initViews
        // assigns.
        loadPapers();
        return view;
    }

    private void initViews(View view) {
        View backButton = view.findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        listView = view.findViewById(R.id.listview);
        gridView = view.findViewById(R.id.top_gridView);
        // A transparent selector, so pressed cells show no highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        hasBuyPaperView = view.findViewById(R.id.hasBuyPaper);
        hasBuyPaperView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startPaperHasBuy(PaperSubjectFragment.this);
            }
        });

        // The cached string under paperSubjectKey is parsed by Gson. The TypeToken subclass keeps
        // the generic element type, which a plain class literal would lose.
        String json = PreferenceHelper.getInstance(getActivity()).getString(AppKeys.paperSubjectKey);
        ArrayList<VideoSubjectPo> subjects = new com.google.gson.Gson().fromJson(json, new com.google.gson.reflect.TypeToken<ArrayList<VideoSubjectPo>>() {
        }.getType());

        ArrayList<ServiceBannerBean> list = new ArrayList<>();
        // Subjects are mapped in their stored order, so grid position i matches subject i.
        for (VideoSubjectPo po : subjects) {
            list.add(new ServiceBannerBean(po.getId(), po.getSubjectName(), null, po.getUrl(), po.getId() + ""));
        }

        gridAdapter = new PaperGridAdapter();
        // With focus mode on, getView shows each cell's dot from the bean's focus flag instead of
        // loading a ribbon image.
        gridAdapter.setFocusMode(true);
        gridAdapter.setItems(list);
        gridView.setAdapter(gridAdapter);
        // The adapter is also the click listener, so it can ignore taps on padding cells.
        gridView.setOnItemClickListener(gridAdapter);
    }

    /**
     * Grid adapter that pads its count up to a multiple of three so the last row is full. Padding
     * cells are drawn blank and ignore clicks.
     */
    private class PaperGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        /**
         * Assigned by setItems before the adapter is attached. getCount reads its size, so it must
         * be set by then.
         */
        private ArrayList<ServiceBannerBean> items;
        private View headerView;

        private boolean focusMode;

        public PaperGridAdapter() {
        }

        public ArrayList<ServiceBannerBean> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            // Example: 7 items give 7 + 3 - 1 = 9 cells, two of them padding. 6 items give 6, and
            // 0 give 0.
            if (items.size() == 0)
                return 0;
            if (items.size() % 3 == 0) {
                return items.size();
            }
            return items.size() + 3 - items.size() % 3;
        }

        @Override
        public Object getItem(int position) {
            // Padding positions have no bean and return null.
            if (position < items.size())
                return items.get(position);
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled. A new cell is inflated and its child views are cached in a
            // holder stored as the tag; otherwise the holder is read back from the tag.
            PaperGridItemHolder holder = null;
            if (convertView == null) {
                holder = new PaperGridItemHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_has_card_top1_pic, null);

                holder.imageView = convertView.findViewById(R.id.ivShow);
                holder.titleView = convertView.findViewById(R.id.tvShow);
                holder.dotView = convertView.findViewById(R.id.v_unread_dot);
                holder.moneyLayout = convertView.findViewById(R.id.return_money_layout);

                convertView.setTag(holder);
            } else {
                holder = (PaperGridItemHolder) convertView.getTag();
            }
            // Padding cell. Every state a real item may have set on this recycled view is reset.
            if (position >= items.size()) {
                holder.titleView.setText("");
                holder.imageView.setVisibility(View.INVISIBLE);
                holder.dotView.setVisibility(View.GONE);
            } else {
                // Visibility is restored because a recycled padding cell left the image invisible.
                holder.imageView.setVisibility(View.VISIBLE);
                // Glide loads the bean's image with the memory cache enabled and the source data
                // kept on disk.
                com.bumptech.glide.Glide.with(getContext()).load(items.get(position).getImgUrl()).skipMemoryCache(false).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(holder.imageView);
                if (focusMode) {
                    if (items.get(position).isIsFocus()) {
                        holder.dotView.setVisibility(View.VISIBLE);
                    } else {
                        holder.dotView.setVisibility(View.GONE);
                    }
                } else {
                    // Outside focus mode the dot view shows the ribbon image, but only when the
                    // bean has a non-empty ribbon url.
                    if (!TextUtils.isEmpty(items.get(position).getRibbonUrl())) {
                        holder.dotView.setVisibility(View.VISIBLE);
                        com.bumptech.glide.Glide.with(getContext()).load(items.get(position).getRibbonUrl()).skipMemoryCache(false).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(holder.dotView);
                    } else {
                        holder.dotView.setVisibility(View.GONE);
                    }
                }
                holder.titleView.setText(items.get(position).getTitle());
            }
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Taps on padding cells past the real items do nothing.
            if (position >= items.size()) {
                return;
            }

            // Opens the paper set list for the tapped subject, passing its id as a string.
            ActivityNavigator.startPaperSetList(PaperSubjectFragment.this, items.get(position).getId() + "");
        }

        public void setItems(ArrayList<ServiceBannerBean> items) {
            this.items = items;
        }

        public void setFocusMode(boolean focusMode) {
            this.focusMode = focusMode;
        }
    }

    /**
     * Caches the child views of one grid cell so getView can skip findViewById on recycled cells.
     */
    public final class PaperGridItemHolder {
        public ImageView imageView;
        public TextView titleView;
        public ImageView dotView;
        public View moneyLayout;
    }

}
