/*
 * Builds the home screen: a three-column grid of feature tiles, a banner area that is either an
 * image carousel or a single scrolling text line, a chapter picker and a search popup.
 * onCreateView inflates the layout, initViews fills the grid and starts the banner request, and
 * then bindChapterClick wires up the chapter text. The banner list is cached as JSON under one
 * preference key. loadHomeBanner writes that cache and getMarqueeTitle reads it back, so a cached
 * text title can appear before the network answers. Grid taps go through
 * ServiceAdapter.onItemClick, which dispatches on each tile's link string.
 */
package com.talbenix.biologystudy.fragment;

import android.content.Context;
import android.content.Intent;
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

import com.umeng.analytics.MobclickAgent;
import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.activity.VideoSubjectNewActivity;
import com.talbenix.biologystudy.constants.NavigationKeys;
import com.talbenix.biologystudy.data.BannerData;
import com.talbenix.biologystudy.data.ServiceBannerBean;
import com.talbenix.biologystudy.data.listdata.ListBannerData;
import com.talbenix.biologystudy.loginregister.UserManager;
import com.talbenix.biologystudy.remote.SubjectList;
import com.talbenix.biologystudy.remote.data.StringData;
import com.talbenix.biologystudy.ui.dialog.InputDialog;
import com.talbenix.biologystudy.ui.dialog.PopupMenuDialog;
import com.talbenix.biologystudy.ui.dialog.PrivacyDialog;
import com.talbenix.biologystudy.ui.dialog.VerifyDialog;
import com.talbenix.biologystudy.utils.ActivityNavigator;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.utils.AppKeys;
import com.talbenix.biologystudy.utils.AppUtils;
import com.talbenix.biologystudy.utils.PreferenceHelper;
import com.talbenix.biologystudy.view.FocusedTextView;
import com.talbenix.biologystudy.view.LineGridView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    TextView chapterText;

    LineGridView gridView;
    private ServiceAdapter serviceAdapter;

    private Banner banner;

    FocusedTextView marqueeText;

    /**
     * Kept between calls so that a popup that is still visible is shown again instead of being
     * rebuilt with its items added a second time.
     */
    private PopupMenuDialog searchDialog;

    /**
     * Each tap logs an analytics event and then opens the book list for a result, passing -1 as
     * the request argument.
     */
    private void bindChapterClick() {
        chapterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), NavigationKeys.BOOK_LOST_ACTION);
                ActivityNavigator.startBookListForResult(HomeFragment.this, -1);
            }
        });
    }

    private void showSearchDialog() {
        // A new popup is built when none exists or the previous one is no longer showing. Only a
        // popup that is still visible skips this block, so its two items are never added twice.
        if (searchDialog == null || !searchDialog.isShowing()) {
            searchDialog = new PopupMenuDialog(getContext());
            searchDialog.addItem("根据UID搜题", getResources().getColor(R.color.dig_blue), true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputDialog inputDialog = new InputDialog(getActivity());
                    inputDialog.setTitles("请填写UID", "");
                    inputDialog.setSubmitClearListener(new InputDialog.InputCallback() {

                        @Override
                        public void onInput(String input) {
                            // The whole input is parsed first, then the first character as the
                            // question type and the rest as the question id, so "312345" gives
                            // type 3 and id 12345. A one-character input fails because the
                            // remaining substring is empty. A leading minus sign fails on the
                            // first-character parse. Both cases end in the toast.
                            try {
                                Integer.parseInt(input);
                                // 首位为题型，其余为题号
                                Integer.parseInt(input.substring(0, 1));
                                Integer.parseInt(input.substring(1, input.length()));
                            } catch (Exception e) {
                                AppUtils.showToast("请正确填写UID");
                                return;
                            }
                            // This is reached only after all three parses have succeeded, so the
                            // same conversions below cannot throw. The result is a one-item list
                            // that opens the answering screen directly.
                            List<SubjectList.SubjectBean> subjectList = new ArrayList<>();
                            SubjectList.SubjectBean subjectBean = new SubjectList.SubjectBean();
                            subjectBean.setId(Integer.parseInt(input.substring(1, input.length())));
                            subjectBean.setType(Integer.parseInt(input.substring(0, 1)));
                            subjectList.add(subjectBean);
                            ActivityNavigator.startDoSubject(getActivity(), new SubjectList(subjectList));
                        }

                    });
                    inputDialog.show();
                    searchDialog.dismiss();
                }
            });

            searchDialog.addItem("根据关键词搜题", getResources().getColor(R.color.dig_blue), true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VerifyDialog inputDialog = new VerifyDialog(getActivity());
                    inputDialog.setSubmitClearListener(new VerifyDialog.InputCallback() {
                        @Override
                        public void onInput(String input) {

                            // The typed keyword goes to the server. A returned list opens the
                            // answering screen, while a failure only shows the Volley error
                            // message as a toast.
                            ApiClient.getInstance(getActivity()).searchSubjects(input, new com.android.volley.Response.Listener<SubjectList>() {
                                @Override
                                public void onResponse(SubjectList subjectList) {
                                    ActivityNavigator.startDoSubject(getActivity(), subjectList);

                                }
                            }, new com.android.volley.Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(com.android.volley.VolleyError error) {
                                    AppUtils.showToast(error.getMessage());

                                }
                            });
                        }
                    });
                    inputDialog.show();
                    searchDialog.dismiss();
                }
            });
        }
        // These settings and show() apply both to a freshly built popup and to a still-visible one
        // that was reused.
        searchDialog.setCanceledOnTouchOutside(true);
        searchDialog.getWindow().setWindowAnimations(R.style.more_dialog_anim);
        searchDialog.show();
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main_project_home, null);

        initViews(view);
        bindChapterClick();
        return view;
    }

    /**
     * Builds the tiles and the banner area and may show the privacy dialog; chapterText is looked
     * up here because bindChapterClick runs right after this method.
     */
    private void initViews(View view) {
        banner = view.findViewById(R.id.banner);

        gridView = view.findViewById(R.id.top_gridView);

        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        ArrayList<ServiceBannerBean> data = new ArrayList<>();

        //初始化九宫格

        if (PreferenceHelper.getInstance(getActivity()).getBoolean(AppKeys.isShowShopKey, true)) {
            data.add(new ServiceBannerBean(data.size() + 1, "商城", "study://shop", R.drawable.shangcheng));
        } else {
            // When the stored flag is false, the server is asked again and its answer is saved as
            // the new flag, so a true reply restores the synchronous path the next time the view
            // is created. Volley delivers this callback after initViews returns, and by then
            // serviceAdapter has been assigned.
            ApiClient.getInstance(getActivity()).isShowShop(new com.android.volley.Response.Listener<StringData>() {
                @Override
                public void onResponse(StringData stringData) {

                    PreferenceHelper.getInstance(getActivity()).putBoolean(AppKeys.isShowShopKey, Boolean.valueOf(stringData.getStr()));
                    // Boolean.valueOf yields true only for the text "true" in any letter case. The
                    // tile is then appended after the six fixed tiles, so it shows last with
                    // number 7 rather than first.
                    if (Boolean.valueOf(stringData.getStr())) {
                        data.add(new ServiceBannerBean(data.size() + 1, "商城", "study://shop", R.drawable.shangcheng));
                        serviceAdapter.notifyDataSetChanged();
                    }

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {

                }
            });
        }

        // Each tile's number is the list size plus one at the moment it is added. Numbering here
        // therefore starts at 2 when the shop tile came first, and at 1 otherwise.
        data.add(new ServiceBannerBean(data.size() + 1, "试卷", "study://shijuan", R.drawable.shijuan));
        data.add(new ServiceBannerBean(data.size() + 1, "搜题", "study://souti", R.drawable.souti));
        data.add(new ServiceBannerBean(data.size() + 1, "收藏", "study://shoucang", R.drawable.shoucang));
        data.add(new ServiceBannerBean(data.size() + 1, "我的班级", "study://banji", R.drawable.banji));
        data.add(new ServiceBannerBean(data.size() + 1, "视频", "study://shipin", R.drawable.shipin));
        data.add(new ServiceBannerBean(data.size() + 1, "刷单词", "study://danci", R.drawable.danci));
        serviceAdapter = new ServiceAdapter();
        serviceAdapter.setShowFocus(true);
        // setItems keeps this same list object, which is why the shop callback can append to data
        // and then needs only notifyDataSetChanged.
        serviceAdapter.setItems(data);
        gridView.setAdapter(serviceAdapter);
        gridView.setOnItemClickListener(serviceAdapter);
        chapterText = view.findViewById(R.id.tv_chapter);
        marqueeText = view.findViewById(R.id.marquee_text);
        // A title left in the cache by an earlier banner response is shown at once. Both branches
        // then request fresh banner data, and its response may replace that text or switch to the
        // carousel.
        if (TextUtils.isEmpty(getMarqueeTitle(getActivity()))) {
            marqueeText.setVisibility(View.GONE);
            loadHomeBanner();
        } else {
            marqueeText.setText(getMarqueeTitle(getActivity()));
            marqueeText.setVisibility(View.VISIBLE);
            loadHomeBanner();
        }
        // The privacy dialog appears whenever the stored flag is true, which is its default. This
        // method only reads the flag.
        if (PreferenceHelper.getInstance(getActivity()).getBoolean(AppKeys.yinSiKey, true)) {
            new PrivacyDialog(getActivity(), ApiClient.apiHostBackup + "/staticWeb/yinsi.html").show();
        }


    }

    /**
     * Returns the first cached entry's title, or an empty string when the parsed list is null or
     * empty or when parsing throws. After a failed banner request the cache holds a JSON string
     * instead of an array, so Gson throws here and the result is empty.
     */
    public String getMarqueeTitle(Context context) {
        try {
            String homeBanner = PreferenceHelper.getInstance(context).getString(AppKeys.homeBannerKey);
            com.google.gson.Gson gson = new com.google.gson.Gson();
            ArrayList<BannerData> bannerList = gson.fromJson(homeBanner, new com.google.gson.reflect.TypeToken<ArrayList<BannerData>>() {
            }.getType());

            if (bannerList != null && !bannerList.isEmpty()) {
                return bannerList.get(0).getTitle();
            }
        } catch (Exception e) {

        }

        return "";
    }

    /**
     * Requests the "homeTop" banner list and chooses the display from the first entry only. If
     * that entry has no image URL, the list is cached and its first title goes into the marquee.
     * Otherwise the list is cached, every entry becomes a carousel page and the marquee is hidden.
     * A null or empty list leaves both the view and the cache unchanged.
     */
    public void loadHomeBanner() {
        ApiClient.getInstance(getActivity()).getHomeBanner("homeTop", new com.android.volley.Response.Listener<ListBannerData>() {

            @Override
            public void onResponse(final ListBannerData bannerData) {
                try {
                    if (bannerData.getList() != null && bannerData.getList().size() > 0) {
                        ArrayList<BannerData> bannerList = bannerData.getList();
                        if (TextUtils.isEmpty(bannerList.get(0).getImgUrl())) {
                            PreferenceHelper.getInstance(getActivity()).putString(AppKeys.homeBannerKey, new com.google.gson.Gson().toJson(bannerData.getList()));
                            marqueeText.setText(getMarqueeTitle(getActivity()));
                            marqueeText.setVisibility(View.VISIBLE);
                        } else {
                            PreferenceHelper.getInstance(getActivity()).putString(AppKeys.homeBannerKey, new com.google.gson.Gson().toJson(bannerData.getList()));
                            // images and titles are filled in response order, so carousel position
                            // i maps back to list entry i in the click listener below. Each page
                            // shows its entry's second title.
                            ArrayList<String> images = new ArrayList<>();
                            ArrayList<String> titles = new ArrayList<>();
                            for (int i = 0; i < bannerData.getList().size(); i++) {
                                images.add(bannerData.getList().get(i).getImgUrl());
                                titles.add(bannerData.getList().get(i).getSecondTitle());

                            }
                            banner.setBannerAnimation(com.youth.banner.Transformer.Default);
                            //设置图片加载器
                            banner.setImageLoader(new BannerImageLoader());
                            banner.setBannerStyle(1);
                            //设置图片集合
                            banner.setImages(images);
                            //设置标题
                            banner.setBannerTitles(titles);
                            //设置轮播时间
                            banner.setDelayTime(3000);
                            //设置自动轮播
                            banner.isAutoPlay(true);
                            //设置点击监听，设置全部完成后最后调用 start()
                            banner.setIndicatorGravity(6).setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
                                @Override
                                public void OnBannerClick(int nowPosition) {
                                    // Tapping a page whose entry has an empty link does nothing.
                                    // Any other page opens its link through startWebView.
                                    if (!TextUtils.isEmpty(bannerData.getList().get(nowPosition).getLinkUrl())) {
                                        ActivityNavigator.startWebView(getActivity(), bannerData.getList().get(nowPosition).getLinkUrl());

                                    }
                                }
                            }).start();
                            marqueeText.setText("");
                            marqueeText.setVisibility(View.GONE);
                        }


                    }
                } catch (Exception e) {

                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // On a failed request the cache is overwritten with a JSON-encoded string rather
                // than a list. getMarqueeTitle then falls back to empty the next time the view is
                // built.
                PreferenceHelper.getInstance(getActivity()).putString(AppKeys.homeBannerKey, new com.google.gson.Gson().toJson(""));

            }
        });
    }


    /**
     * Hands carousel images to Glide. The path is cast to String because loadHomeBanner passes
     * only URL strings to setImages.
     */
    private class BannerImageLoader extends com.youth.banner.loader.ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            com.bumptech.glide.Glide.with(context).load((String) path).into(imageView);
        }
    }

    /**
     * Supplies the tile grid and also handles its taps. Padding cells beyond the real items are
     * drawn blank and ignore clicks.
     */
    private class ServiceAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        private ArrayList<ServiceBannerBean> items;

        /**
         * When true, the corner dot follows each item's focus flag. When false, the dot shows the
         * item's ribbon image instead. initViews sets it to true.
         */
        private boolean showFocus;

        private View placeholderView;

        public ServiceAdapter() {

        }

        public ArrayList<ServiceBannerBean> getItems() {
            return items;
        }

        /**
         * setItems must run before the grid asks for the count. The count is rounded up to a
         * multiple of three so the last row is full: 7 items give 7 + 3 - 1 = 9 cells, 6 give 6,
         * and 0 stays 0.
         */
        @Override
        public int getCount() {
            if (items.size() == 0) {
                return 0;
            }

            // 补齐到每行三个
            int rowSpace = 3;
            return items.size() % rowSpace == 0 ? items.size() : items.size() + rowSpace - (items.size() % rowSpace);
        }

        @Override
        public Object getItem(int position) {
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

            HashCardViewHolder holder = null;
            // Cells are recycled through a holder stored in the view tag, so each branch below has
            // to set the cell's state again.
            if (convertView == null) {

                holder = new HashCardViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_has_card_top1_pic, null);
                holder.icon = convertView.findViewById(R.id.ivShow);
                holder.title = convertView.findViewById(R.id.tvShow);
                holder.unreadDot = convertView.findViewById(R.id.v_unread_dot);
                holder.moneyLayout = convertView.findViewById(R.id.return_money_layout);
                convertView.setTag(holder);
            } else {
                holder = (HashCardViewHolder) convertView.getTag();
            }
            if (position < items.size()) {
                // Visibility is reset first because a recycled cell may have been a padding cell
                // that hid its icon.
                holder.icon.setVisibility(View.VISIBLE);
                // A remote image URL takes precedence over the bundled drawable. A drawable id of
                // 0 means the tile has no icon, so the image is removed from the layout.
                if (TextUtils.isEmpty(items.get(position).getImgUrl())) {
                    if (items.get(position).getDrawable() != 0) {
                        holder.icon.setImageResource(items.get(position).getDrawable());
                    } else {
                        holder.icon.setVisibility(View.GONE);
                    }
                } else {
                    com.bumptech.glide.Glide.with(getContext()).load(items.get(position).getImgUrl()).skipMemoryCache(false).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(holder.icon);

                }
                if (showFocus) {
                    if (items.get(position).isIsFocus()) {
                        holder.unreadDot.setVisibility(View.VISIBLE);
                    } else {
                        holder.unreadDot.setVisibility(View.GONE);
                    }

                } else {
                    if (!TextUtils.isEmpty(items.get(position).getRibbonUrl())) {
                        holder.unreadDot.setVisibility(View.VISIBLE);
                        com.bumptech.glide.Glide.with(getContext()).load(items.get(position).getRibbonUrl()).skipMemoryCache(false).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(holder.unreadDot);

                    } else {
                        holder.unreadDot.setVisibility(View.GONE);
                    }
                }

                holder.title.setText(items.get(position).getTitle());
            } else {
                // Padding cells clear the title and use INVISIBLE rather than GONE, so they keep
                // the same size as real cells.
                holder.title.setText("");
                holder.icon.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        public void setItems(ArrayList<ServiceBannerBean> items) {
            this.items = items;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps on padding cells fall outside the item list and are ignored.
            if (position >= items.size()) {
                return;
            }
            // Dispatch is by the tile's link string, not its position, so tile order and the
            // optional shop tile do not change what each tile opens. Unknown links do nothing.
            switch (items.get(position).getLinkUrl()) {

                case "study://shijuan":

                    ActivityNavigator.startPaperSubjectForResult(HomeFragment.this, -1);
                    break;

                case "study://souti":
                    showSearchDialog();
                    break;

                case "study://shop":
                    ActivityNavigator.startWebView(getActivity(), "https://www.shop.example/market/index.html");
                    break;

                case "study://banji":

                    // The class and favourites tiles require a logged-in user and show a toast
                    // otherwise.
                    if (UserManager.getInstance().isLoggedIn()) {
                        ActivityNavigator.openTeamPage(HomeFragment.this);

                    } else {
                        AppUtils.showToast("请先登录");
                    }
                    break;

                case "study://shoucang":
                    if (UserManager.getInstance().isLoggedIn()) {
                        ActivityNavigator.startStarSubjectForResultAgain(getActivity(), -1);

                    } else {
                        AppUtils.showToast("请先登录");
                    }
                    break;

                case "study://shipin":
                    Intent intent = new Intent(getActivity(), VideoSubjectNewActivity.class);
                    startActivity(intent);
                    break;

                case "study://danci":
                    ActivityNavigator.startEnglishList(getActivity());
                    break;
                default:
                    break;
            }

        }

        public void setShowFocus(boolean showFocus) {
            this.showFocus = showFocus;
        }
    }


    public final class HashCardViewHolder {

        public ImageView icon;
        public View moneyLayout;
        public TextView title;
        public ImageView unreadDot;

    }
}
