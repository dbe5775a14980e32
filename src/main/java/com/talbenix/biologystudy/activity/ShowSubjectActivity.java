/*
 * Shows one question, picked by the id in the intent, inside content_frame: type 2 uses an
 * exercise fragment and type 1 a choice fragment. Each fragment gets the id in a bundle under
 * SHOW_SUBJECT_ID. The tab bar is hidden in landscape and shown otherwise. The clear button asks
 * the server to delete the star for this id; on success it shows a toast, returns RESULT_OK and
 * closes.
 */
package com.talbenix.biologystudy.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Response;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.fragment.ChoiceSubjectFragment;
import com.talbenix.biologystudy.fragment.ExerciseSubjectFragment;
import com.talbenix.biologystudy.remote.data.StringData;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.utils.AppUtils;

/**
 *
 * 用于显示不同题型的题目
 * 通过碎片content_frame加载
 *
 */
public class ShowSubjectActivity extends BaseFragmentActivity {

    /** 题目碎片 */
    private Fragment contentFragment;
    /**
     * Kept so the clear button's delete request knows which question to unstar.
     */
    private int subjectId;
    private ImageView backButton;
    private View clearButton;
    /**
     * 添加题目碎片
     */
    private void showContentFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame,contentFragment);
        transaction.commit();
    }

    /** 初始化按钮及点击事件 */
    private void setupListeners() {
        backButton=findViewById(R.id.btn_back);
        clearButton=findViewById(R.id.btn_clear);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiClient.getInstance(ShowSubjectActivity.this).deleteStar(subjectId,new Response.Listener<StringData>(){

                    @Override
                    public void onResponse(StringData response) {
                        AppUtils.showToast("删除成功");
                        // RESULT_OK lets a caller that started this screen for a result know that
                        // the delete succeeded.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
                // Disabled as soon as the request is sent, so further taps cannot send another
                // delete while this one is pending.
                clearButton.setEnabled(false);
            }
        });

    }

    /**
     * Activity在第一次创建的时候调用
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_subject);

        Bundle bundle=new Bundle();
        // A missing extra gives 0, and that 0 is what the fragment receives.
        bundle.putInt("SHOW_SUBJECT_ID",getIntent().getIntExtra("SHOW_SUBJECT_ID",0));
        // Orientation is read from the current configuration each time onCreate runs.
        if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
            findViewById(R.id.tab_bar).setVisibility(View.GONE);
        else
            findViewById(R.id.tab_bar).setVisibility(View.VISIBLE);

        subjectId=getIntent().getIntExtra("SHOW_SUBJECT_ID",0);
        // The type extra defaults to 0; only 2 (exercise) and 1 (choice) choose a fragment.
        if(getIntent().getIntExtra("SHOW_SUBJECT_TYPE",0)==2)
        {
            contentFragment=new ExerciseSubjectFragment();
            contentFragment.setArguments(bundle);

        }else if(getIntent().getIntExtra("SHOW_SUBJECT_TYPE",0)==1)
        {
            contentFragment=new ChoiceSubjectFragment();
            contentFragment.setArguments(bundle);
        }
        //在activity加载完布局后，动态添加fragment
        showContentFragment();

        // The back and clear buttons are looked up from the activity layout after the fragment
        // transaction has been committed.
        setupListeners();

    }

}
