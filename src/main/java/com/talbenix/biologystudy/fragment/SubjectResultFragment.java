/*
 * Result page shown after a round of questions. onCreateView reads the book, section, difficulty
 * and sub-bank ids from the host activity's intent, then binds the buttons. showResult, called
 * from outside, stores the counts, writes the correct-answer text and requests overall totals for
 * either the sub-bank or the book selection. The continue button fetches five more questions for
 * the same selection, opens a new question screen and finishes this one. The total line is hidden
 * in landscape.
 */
package com.talbenix.biologystudy.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.data.AllSubject;
import com.talbenix.biologystudy.remote.SubjectList;
import com.talbenix.biologystudy.utils.ActivityNavigator;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.utils.AppUtils;

public class SubjectResultFragment extends Fragment {

    private View submitButton;
    private View continueButton;
    private TextView hasDoneText;
    private TextView totalText;
    /**
     * Public counts, updated only by showResult.
     */
    public int correctCount = 0;
    public int wrongCount = 0;
    int bookId;
    int sectionId;
    int easyLevel;
    long subBankId;

    /**
     * Each extra defaults to 0 when absent, and 0 means "not chosen" throughout this class. The
     * sub-bank id is read as a long.
     */
    private void readIntentExtras() {
        bookId = getActivity().getIntent().getIntExtra("do_subject_book", 0);
        sectionId = getActivity().getIntent().getIntExtra("do_subject_section", 0);
        easyLevel = getActivity().getIntent().getIntExtra("do_subject_easy", 0);
        subBankId = getActivity().getIntent().getLongExtra("DO_SUBJECT_SUBBANK", 0);
    }

    private void bindClicks() {
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All four zero means neither a chapter nor a sub-bank was chosen.
                if (bookId == 0 && sectionId == 0 && easyLevel == 0 && subBankId == 0) {
                    AppUtils.showToast("可以先选择章节 再继续做题哦");
                    getActivity().finish();
                    return;
                }

                // The sub-bank request is used only when no chapter was chosen and a sub-bank id
                // exists. Every other case requests five questions by book, section and level.
                if (bookId == 0 && sectionId == 0 && easyLevel == 0 && subBankId != 0) {
                    ApiClient.getInstance(getActivity()).getSubjectBySubBankWithFive(subBankId, new com.android.volley.Response.Listener<SubjectList>() {
                        @Override
                        public void onResponse(SubjectList response) {
                            // The fragment may have been detached while the request ran. In that
                            // case getActivity returns null and the response is dropped.
                            if (getActivity() == null)
                                return;
                            ActivityNavigator.startDoSubjectWithSubbank(getActivity(), response, false, subBankId);
                            getActivity().finish();
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(com.android.volley.VolleyError error) {

                        }
                    });

                } else {
                    // Book route. The value 5 is the number of questions requested for the same
                    // book, section and difficulty.
                    ApiClient.getInstance(getActivity()).getSubjectByBookNew(bookId, sectionId, easyLevel, 5, new com.android.volley.Response.Listener<SubjectList>() {
                        @Override
                        public void onResponse(SubjectList response) {
                            if (getActivity() == null)
                                return;
                            ActivityNavigator.startDoSubjectWithOptions(getActivity(), response, true, bookId, sectionId, easyLevel);
                            getActivity().finish();
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(com.android.volley.VolleyError error) {
                            if (getActivity() == null)
                                return;
                            // Only the server's 无数据 message is treated as the selection being used
                            // up; it shows a toast and closes the screen. Any other error leaves
                            // the screen open.
                            if ("无数据".equals(error.getMessage())) {
                                AppUtils.showToast("这部分已经刷完了喔");
                                getActivity().finish();
                            }
                        }
                    });
                }

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subject_last, null);
        // Extras are read before the buttons are bound, because both click paths and showResult
        // branch on these ids.
        readIntentExtras();
        initViews(view);
        // In landscape the totals line is hidden. It still receives text if showResult runs, since
        // it is not removed.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.findViewById(R.id.tv_hasDo_all).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.tv_hasDo_all).setVisibility(View.VISIBLE);
        }

        // Must follow initViews, which assigns the button fields used here.
        bindClicks();
        return view;
    }

    private void initViews(View view) {
        submitButton = view.findViewById(R.id.submit);
        continueButton = view.findViewById(R.id.tvContinue);
        hasDoneText = view.findViewById(R.id.tv_hasDo);
        totalText = view.findViewById(R.id.tv_hasDo_all);

    }

    /**
     * May run before the view exists. The null checks then skip the text updates, and the totals
     * request is made only when totalText exists.
     */
    public void showResult(int correct, int wrong) {
        correctCount = correct;
        wrongCount = wrong;
        if (hasDoneText != null) {
            hasDoneText.setText("恭喜您！答对" + correct + "道题\n");
        }
        if (totalText != null) {
            // Sub-bank totals are used when a sub-bank is set and no book is. For example,
            // subBankId 12 with bookId 0 takes the sub-bank route, while bookId 3 takes the book
            // route whatever the sub-bank.
            if (subBankId != 0 && bookId == 0) {
                ApiClient.getInstance(getActivity()).getAllSubBankSubject(subBankId, new com.android.volley.Response.Listener<AllSubject>() {
                    @Override
                    public void onResponse(AllSubject response) {
                        totalText.setText("总共:" + response.getAllCount() + "题/已完成:" + response.getHasDocount() + "题");
                    }
                });
            } else {
                ApiClient.getInstance(getActivity()).getAllSubject(bookId, sectionId, easyLevel, new com.android.volley.Response.Listener<AllSubject>() {
                    @Override
                    public void onResponse(AllSubject response) {
                        totalText.setText("总共:" + response.getAllCount() + "题/已完成:" + response.getHasDocount() + "题");
                    }
                });
            }
        }
    }
}
