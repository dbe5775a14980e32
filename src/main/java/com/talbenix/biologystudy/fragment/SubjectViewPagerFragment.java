/*
 * Runs a quiz session: one pager page for each subject in the activity's "do_subject_list" extra,
 * followed by a final result page that shows right and wrong counts. onCreate builds the pages and
 * one star flag per subject, and registers with the event bus. onCreateView wires the pager and
 * the close, star, feedback and share controls, which act on the subject at the pager's current
 * index. Each HasDoEvent marks its subject answered and bumps a counter that the result page
 * displays. The pager, title row and cursor fields reach BaseViewPagerFragment through the
 * overridden getters, so they must be set in onCreateView before the base class reads them.
 */
package com.talbenix.biologystudy.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.event.HasDoEvent;
import com.talbenix.biologystudy.feedback.FeedbackHelper;
import com.talbenix.biologystudy.remote.SubjectList;
import com.talbenix.biologystudy.remote.data.StringData;
import com.talbenix.biologystudy.statusbar.StatusBarUtils;
import com.talbenix.biologystudy.ui.dialog.ShareDialog;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.utils.AppUtils;
import com.talbenix.biologystudy.utils.ShareUtil;
import com.talbenix.biologystudy.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

public class SubjectViewPagerFragment extends BaseViewPagerFragment implements View.OnClickListener {

    /**
     * Hides the base class field of the same name; the base class sees this list only through
     * getFragments.
     */
    private List<Fragment> fragments = new ArrayList<>();

    LinearLayout titleLayout;
    ImageView cursorView;
    ViewPager viewPager;

    ImageView closeButton;
    CheckBox starCheckBox;
    ImageView feedbackButton;
    ImageView shareButton;

    SubjectList subjectList;

    /**
     * Created up front so that events can update it and it can be appended as the last page.
     */
    private SubjectResultFragment resultFragment = new SubjectResultFragment();

    /**
     * One entry per subject, by pager index; the result page has no entry.
     */
    private ArrayList<Boolean> starredFlags = new ArrayList<>();

    /**
     * Indexed by event.subjectNumber - 1, so event numbers are 1-based.
     */
    public boolean[] answered;
    public int rightCount = 0;
    public int wrongCount = 0;

    Bundle savedArguments;

    /**
     * Read from the intent, defaulting to true, and forwarded to every page.
     */
    boolean needShowOther;

    @Override
    public ImageView getCursorView() {
        return cursorView;
    }

    @Override
    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public LinearLayout getTitleLayout() {
        return titleLayout;
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_close){
            getActivity().finish();
        }else if(view.getId() == R.id.btn_feedback){
            // The current page index doubles as the subject index; the feedback button is hidden
            // on the result page, where no subject exists at that index.
            FeedbackHelper.openFeedbackWithSubject(""+subjectList.getData().get(viewPager.getCurrentItem()).getId());
        }else if(view.getId() == R.id.btn_share){

            ShareDialog shareDialog = new ShareDialog(getActivity());

            shareDialog.setOnShareListener(new ShareDialog.ShareListener() {
                @Override
                public void onShare(String title, String subTitle) {

                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Toggles the soft input before the share opens; the title and subtitle come
                    // from what was entered in the dialog.
                    imm.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    AppUtils.showToast("分享完记得回到学科宝哦");

                    // The shared page link carries the current subject's id and type as query
                    // parameters appended to ApiClient.apiHost.
                    ShareUtil.shareWebPage(
                            getActivity(),
                            "https://cdn.example/ic_launcher.png",
                            ApiClient.apiHost+"/f2e-knowledge/dist/#/Share?SWBid="+subjectList.getData().get(viewPager.getCurrentItem()).getId()+"&SWBtype="+subjectList.getData().get(viewPager.getCurrentItem()).getType(),
                            title,
                            subTitle,
                            new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {

                                }

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    AppUtils.showToast("分享成功");
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    AppUtils.showToast("取消分享");
                                }
                            }
                    );
                }
            });
            shareDialog.show();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Guarded so the same instance is never registered twice; onDestroy undoes this.
        if(!AppUtils.getEventBus().isRegistered(this)) {
            AppUtils.getEventBus().register(this);
        }

        // The subject list must be non-empty: answered is sized from it, and onCreateView reads
        // its first element.
        subjectList = (SubjectList) getActivity().getIntent().getSerializableExtra("do_subject_list");
        answered = new boolean[subjectList.getData().size()];
        needShowOther = getActivity().getIntent().getBooleanExtra("is_need_show_other",true);

        for (int i=0;i<subjectList.getData().size();i++){
            // Each page gets its subject id, the total count and its 1-based number, so the page
            // for the third of five subjects gets 3 and 5.
            Bundle bundle = new Bundle();
            bundle.putInt("do_subject_list_item",subjectList.getData().get(i).getId());
            bundle.putInt("subject_all_num",subjectList.getData().size());
            bundle.putBoolean("is_need_show_other",needShowOther);
            bundle.putInt("subject_current_num",i+1);

            starredFlags.add(false);

            // Type 1, 2 and 3 subjects get choice, exercise and video pages; any other type adds
            // no page.
            if(subjectList.getData().get(i).getType() == 1){
                ChoiceSubjectFragment choiceSubjectFragment = new ChoiceSubjectFragment();
                choiceSubjectFragment.setArguments(bundle);
                fragments.add(choiceSubjectFragment);
            }else if(subjectList.getData().get(i).getType() == 2){
                ExerciseSubjectFragment exerciseSubjectFragment = new ExerciseSubjectFragment();
                exerciseSubjectFragment.setArguments(bundle);
                fragments.add(exerciseSubjectFragment);
            }else if(subjectList.getData().get(i).getType() == 3){
                VideoDetailFragment videoDetailFragment = new VideoDetailFragment();
                videoDetailFragment.setArguments(bundle);
                fragments.add(videoDetailFragment);
            }
        }
        // The result page is always last, at an index equal to the number of subject pages.
        fragments.add(resultFragment);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_do_subject,null);

        StatusBarUtils.setStatusBarDarkMode(getActivity(),false);

        titleLayout = rootView.findViewById(R.id.home_title_layout);
        viewPager = rootView.findViewById(R.id.home_viewpager);

        // The tab bar is shown only in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rootView.findViewById(R.id.tab_bar).setVisibility(View.GONE);
        }else {
            rootView.findViewById(R.id.tab_bar).setVisibility(View.VISIBLE);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On the result page the position is one past the last star flag, so with five
                // subjects position 5 throws and the catch unchecks the box.
                try {
                    starCheckBox.setChecked(starredFlags.get(position));
                }catch (Exception e){
                    starCheckBox.setChecked(false);
                }
                // On the last page, the result page, the subject controls are hidden and the
                // result is refreshed with the current counts.
                if(position == fragments.size() -1){
                    starCheckBox.setVisibility(View.GONE);
                    feedbackButton.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                    resultFragment.showResult(rightCount, wrongCount);
                }else {
                    // Video subjects (type 3) hide star, share and feedback, matching the check
                    // for the first page further down.
                    if (subjectList.getData().get(position).getType() == 3) {
                        starCheckBox.setVisibility(View.GONE);
                        shareButton.setVisibility(View.GONE);
                        feedbackButton.setVisibility(View.GONE);
                    } else {
                        shareButton.setVisibility(View.VISIBLE);
                        starCheckBox.setVisibility(View.VISIBLE);
                        feedbackButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        cursorView = rootView.findViewById(R.id.home_cursor);

        closeButton = rootView.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);

        starCheckBox = rootView.findViewById(R.id.btn_star);
        starCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The guard covers the whole if/else, so toggles on the result page send nothing.
                // Starring calls starSubject, unstarring calls deleteStar with an empty response
                // listener, and the flag is recorded either way.
                if(viewPager.getCurrentItem()<subjectList.getData().size())
                if(isChecked){
                    starredFlags.set(viewPager.getCurrentItem(),true);
                    ApiClient.getInstance(getActivity()).starSubject(subjectList.getData().get(viewPager.getCurrentItem()).getId());
                }else {
                    starredFlags.set(viewPager.getCurrentItem(),false);
                    ApiClient.getInstance(getActivity()).deleteStar(subjectList.getData().get(viewPager.getCurrentItem()).getId(), new com.android.volley.Response.Listener<StringData>() {
                        @Override
                        public void onResponse(StringData result) {

                        }
                    });
                }
            }
        });

        feedbackButton = rootView.findViewById(R.id.btn_feedback);
        feedbackButton.setOnClickListener(this);

        shareButton = rootView.findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);

        // onPageSelected does not run for the initial page, so the first subject's type is applied
        // here.
        if (subjectList.getData().get(0).getType() == 3) {
            starCheckBox.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            feedbackButton.setVisibility(View.GONE);
        }

        // Restores the page saved in onSaveInstanceState, which was stored as a string and is
        // parsed back.
        if(savedInstanceState != null&&!ValidationUtils.isEmpty(savedInstanceState.getString("pageIndex"))){
            viewPager.setCurrentItem(Integer.parseInt(savedInstanceState.getString("pageIndex")));
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the registration in onCreate so the bus drops its reference to this fragment.
        if(AppUtils.getEventBus().isRegistered(this)) {
            AppUtils.getEventBus().unregister(this);
        }

    }

    @Keep
    public void onEventMainThread(HasDoEvent event) {
        if(event != null){

            // An event for subject 3 marks answered[2]. A second event for the same subject is
            // counted again, because the counters never consult answered.
            answered[event.subjectNumber-1] = true;

            if(event.isRight){
                rightCount++;
            }else {
                wrongCount++;
            }
        }

        // Refreshes the result page on every event, even a null one.
        resultFragment.showResult(rightCount, wrongCount);

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as a string and read back by the check in onCreateView.
        outState.putString("pageIndex",viewPager.getCurrentItem()+"");
    }
}
