/*
 * Builds the video home screen: a grid of video subjects read from stored preferences and a list
 * of courses fetched from the server, with each tap handed off to ActivityNavigator. initViews
 * wires the views and fills the grid synchronously before loadCourses starts the request. The
 * response installs both the list adapter and its click listener. BannerGridAdapter pads the grid
 * to whole rows of three and ignores taps on the padding cells. showSearchDialog builds a popup
 * offering search by UID or by keyword, and both end in the question screen.
 */
package com.talbenix.biologystudy.fragment;

import android.content.Context;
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
import com.talbenix.biologystudy.data.listdata.ListVideoCourse;
import com.talbenix.biologystudy.data.video.VideoCoursePo;
import com.talbenix.biologystudy.data.video.VideoSubjectPo;
import com.talbenix.biologystudy.remote.SubjectList;
import com.talbenix.biologystudy.ui.dialog.InputDialog;
import com.talbenix.biologystudy.ui.dialog.PopupMenuDialog;
import com.talbenix.biologystudy.ui.dialog.VerifyDialog;
import com.talbenix.biologystudy.utils.ActivityNavigator;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.utils.AppKeys;
import com.talbenix.biologystudy.utils.AppUtils;
import com.talbenix.biologystudy.utils.PreferenceHelper;
import com.talbenix.biologystudy.view.LineGridView;
import com.talbenix.biologystudy.view.NoScrollListView;
import com.talbenix.biologystudy.view.adapter.CourseAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoSubjectFragment extends Fragment {

    private BannerGridAdapter bannerAdapter;
    private NoScrollListView courseListView;
    LineGridView topGridView;
    TextView hasBuyCourseText;
    /**
     * Kept so that a repeated call while the popup is still showing reuses it instead of building
     * a second one.
     */
    private PopupMenuDialog searchDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_video_subject_new, null);
        initViews(view);
        // Runs after initViews because the response handler writes into courseListView.
        loadCourses();
        return view;

    }

    private void loadCourses() {
        ApiClient.getInstance(getActivity()).getHomeVideoCourse(new com.android.volley.Response.Listener<ListVideoCourse>() {
            @Override
            public void onResponse(ListVideoCourse listVideoCourse) {
                // The click listener closes over this list, so a tap at position n opens the video
                // list for courses.get(n), passing its id as a string along with its content and
                // desc.
                final ArrayList<VideoCoursePo> courses = listVideoCourse.getList();
                courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ActivityNavigator.startVideoList(getActivity(), courses.get(position).getId() + "", courses.get(position).getContent(), courses.get(position).getDesc());
                    }
                });
                // The adapter and the listener are replaced together on each response, which keeps
                // positions and data in step.
                CourseAdapter adapter = new CourseAdapter(getActivity(), courses);
                courseListView.setAdapter(adapter);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError volleyError) {

            }
        });
    }

    private void initViews(View view) {
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        courseListView = view.findViewById(R.id.listview);
        topGridView = view.findViewById(R.id.top_gridView);
        // A transparent selector removes the default press highlight from grid cells.
        topGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        hasBuyCourseText = view.findViewById(R.id.hasBuyCourse);
        hasBuyCourseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.startHasBuyVideoCourse(VideoSubjectFragment.this);
            }
        });

        // Requires the preference under AppKeys.videoSubjectKey to hold a JSON array of
        // VideoSubjectPo, because the loop below walks the parsed list directly.
        String videoSubjects = PreferenceHelper.getInstance(getActivity()).getString(AppKeys.videoSubjectKey);
        ArrayList<VideoSubjectPo> videoSubjectPos = new com.google.gson.Gson().fromJson(videoSubjects, new com.google.gson.reflect.TypeToken<ArrayList<VideoSubjectPo>>() {
        }.getType());
        ArrayList<ServiceBannerBean> banners = new ArrayList<>();
        for (VideoSubjectPo videoSubjectPo : videoSubjectPos){
            // Each subject becomes one grid cell, and its id is passed both as a number and as a
            // string.
            banners.add(new ServiceBannerBean(videoSubjectPo.getId(), videoSubjectPo.getSubjectName(), null, videoSubjectPo.getUrl(), videoSubjectPo.getId() + ""));
        }

        bannerAdapter = new BannerGridAdapter();
        // With showFocus true, the small dot on each cell follows the item's focus flag rather
        // than its ribbon image.
        bannerAdapter.setShowFocus(true);
        bannerAdapter.setItems(banners);
        topGridView.setAdapter(bannerAdapter);
        // The same adapter object also handles clicks, so it can tell padding cells from real
        // ones.
        topGridView.setOnItemClickListener(bannerAdapter);

    }

    /**
     * 一键搜题
     */
    private void showSearchDialog() {
        // A new popup with its two items is built only when none exists or the old one is closed.
        // If it is still showing, it is just shown again, so items are never added twice.
        if (searchDialog == null || !searchDialog.isShowing()) {
            searchDialog = new PopupMenuDialog(getContext());
            searchDialog.addItem("根据UID搜题", getResources().getColor(R.color.dig_blue), true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final InputDialog inputDialog = new InputDialog(getActivity());
                    inputDialog.setTitles("请填写UID", "");
                    inputDialog
                            .setSubmitListener(new InputDialog.InputCallback() {
                                @Override
                                public void onInput(String input) {
                                    // The whole input must parse as an int, and so must its first
                                    // character and the rest. A one-character input fails because
                                    // the rest is empty, and so does a leading minus sign. Any
                                    // failure shows a toast and stops.
                                    try {
                                        Integer.parseInt(input);
                                        Integer.parseInt(input.substring(0, 1));
                                        Integer.parseInt(input.substring(1, input.length()));
                                    } catch (Exception e) {
                                        AppUtils.showToast("请正确填写UID");
                                        return;
                                    }
                                    List<SubjectList.SubjectBean> subjects = new ArrayList<>();
                                    SubjectList.SubjectBean subject = new SubjectList.SubjectBean();
                                    // The first digit is the subject type and the remaining digits
                                    // are the id. For example, input 512 gives type 5 and id 12,
                                    // which is wrapped as a one-item SubjectList for the question
                                    // screen.
                                    subject.setId(Integer.parseInt(input.substring(1, input.length())));
                                    subject.setType(Integer.parseInt(input.substring(0, 1)));
                                    subjects.add(subject);
                                    ActivityNavigator.startDoSubject(getActivity(),new SubjectList(subjects));
                                }
                            });
                    inputDialog.show();
                    // The menu is closed once the follow-up dialog is on screen.
                    searchDialog.dismiss();
                }
            });
            searchDialog.addItem("根据关键词搜题", getResources().getColor(R.color.dig_blue), true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final VerifyDialog inputDialog = new VerifyDialog(getActivity());
                    inputDialog
                            .setSubmitListener(new VerifyDialog.InputCallback() {
                                @Override
                                public void onInput(String input) {

                                    // The typed keywords go to the server. The returned list opens
                                    // the question screen, and an error shows its message as a
                                    // toast.
                                    ApiClient.getInstance(getActivity()).searchSubjects(input, new com.android.volley.Response.Listener<SubjectList>() {
                                        @Override
                                        public void onResponse(SubjectList subjectList) {
                                            ActivityNavigator.startDoSubject(getActivity(),subjectList);
                                        }
                                    }, new com.android.volley.Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(com.android.volley.VolleyError volleyError) {
                                            AppUtils.showToast(volleyError
                                                    .getMessage());
                                        }
                                    });
                                }
                            });
                    inputDialog.show();
                    searchDialog.dismiss();
                }
            });
        }
        // These settings are applied on every call, whether the popup is new or reused.
        searchDialog.setCanceledOnTouchOutside(true);
        searchDialog.getWindow().setWindowAnimations(R.style.more_dialog_anim);
        searchDialog.show();
    }

    //banner上的按钮
    private class BannerGridAdapter extends BaseAdapter implements
            AdapterView.OnItemClickListener {
        /**
         * Must be set through setItems before the grid asks for a count, since getCount reads its
         * size directly.
         */
        private ArrayList<ServiceBannerBean> items;
        private boolean showFocus;

        @Override
        public int getCount() {
            // Rounds up to a multiple of three so the last row is full. For example, 7 items give
            // 7 + 3 - 1 = 9 cells, the last two being padding, while 6 items give 6 and no items
            // give 0.
            if (items.size() == 0) {
                return 0;
            } else if (items.size() % 3 == 0) {
                return items.size();
            } else {
                return items.size() + 3 - (items.size() % 3);
            }
        }

        @Override
        public Object getItem(int position) {
            // Padding positions have no item and yield null.
            if (position < items.size()) {
                return items.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // Recycled cells reuse the ViewHolder kept in the view's tag, which saves the child
            // view lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(getContext()).inflate(
                        R.layout.item_has_card_top1_pic, null);
                holder.image = view.findViewById(R.id.ivShow);
                holder.title = view.findViewById(R.id.tvShow);
                holder.unreadDot = view
                        .findViewById(R.id.v_unread_dot);
                holder.returnMoneyLayout = view
                        .findViewById(R.id.return_money_layout);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            // Because cells are recycled, each branch resets the image visibility and the title it
            // touches. This way a padding cell never shows an old item's picture or text.
            if (position >= items.size()) {// 将用于填空的列变成透明
                holder.title.setText("");
                holder.image.setVisibility(View.INVISIBLE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(getContext())
                        .load(items.get(position).getImgUrl())
                        .skipMemoryCache(false).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(holder.image);

                // With showFocus, the dot reflects isIsFocus. Otherwise it shows the item's ribbon
                // image when one is set and is hidden when it is empty.
                if (showFocus) {
                    if (items.get(position).isIsFocus()) {
                        holder.unreadDot.setVisibility(View.VISIBLE);
                    } else {
                        holder.unreadDot.setVisibility(View.GONE);
                    }
                } else {
                    if (TextUtils.isEmpty(items.get(position).getRibbonUrl())) {
                        holder.unreadDot.setVisibility(View.GONE);
                    } else {
                        holder.unreadDot.setVisibility(View.VISIBLE);
                        com.bumptech.glide.Glide.with(getContext())
                                .load(items.get(position).getRibbonUrl())
                                .skipMemoryCache(false).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(holder.unreadDot);
                    }
                }
                holder.title.setText(items.get(position).getTitle());
            }
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Taps on padding cells do nothing.
            if (position >= items.size())
                return;
            // Opens the video course screen for the item's link URL and title.
            ActivityNavigator.startVideoCourse(VideoSubjectFragment.this,
                    items.get(position).getLinkUrl(), items.get(position).getTitle());
        }

        public void setItems(ArrayList<ServiceBannerBean> items) {
            this.items = items;
        }

        public ArrayList<ServiceBannerBean> getItems() {
            return items;
        }

        public void setShowFocus(boolean showFocus) {
            this.showFocus = showFocus;
        }

        private View cachedView;

    }

    // 轮播图片加载器
    private class BannerImageLoader extends com.youth.banner.loader.ImageLoader {
        @Override
        public void displayImage(Context context, Object path,
                                 ImageView imageView) {
            // The path must be a String, because it is cast before Glide loads it into the view.
            com.bumptech.glide.Glide.with(context).load((String) path).into(imageView);
        }
    }

    /**
     * Holds the child views of one grid cell so that getView can refill a recycled cell without
     * looking them up again.
     */
    public final class ViewHolder {
        public ImageView image;
        public TextView title;
        public ImageView unreadDot;
        public View returnMoneyLayout;
    }

}
