/*
 * Shows the paper sets for the subject named in the host activity's intent. onCreateView inflates
 * the list layout, makes the back button finish the activity, and requests the sets for that
 * subject. When the response arrives, the list gets a PaperSetAdapter and a click listener that
 * opens the paper list for the tapped set. The error listener has an empty body, so a failed
 * request leaves the list without an adapter.
 */
package com.talbenix.biologystudy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.data.listdata.ListPaperSet;
import com.talbenix.biologystudy.data.video.PaperSetPo;
import com.talbenix.biologystudy.statusbar.StatusBarUtils;
import com.talbenix.biologystudy.utils.ActivityNavigator;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.view.adapter.PaperSetAdapter;

import java.util.ArrayList;

public class PaperSetListFragment extends Fragment {
    private ListView listView;
    private View backButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
    ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_paper_set_list, null);
        initViews(view);
        initData();
        // Runs after the view is built so the host activity's status bar matches this page.
        StatusBarUtils.resetStatusBarMode(getActivity());
        return view;
    }

    private void initViews(View view) {
        listView = view.findViewById(R.id.listview);
        backButton = view.findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // The subject id comes from the activity intent's subjectId string extra, not from
        // fragment arguments.
        ApiClient.getInstance(getActivity()).getPaperSetBySubject(getActivity().getIntent().getStringExtra("subjectId"), new com.android.volley.Response.Listener<ListPaperSet>() {
            @Override
            public void onResponse(ListPaperSet response) {
                final ArrayList<PaperSetPo> paperSets = response.getList();
                // The click listener is attached only once data arrives and captures this
                // response's list. A tapped position therefore indexes the same list the adapter
                // shows.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The numeric id is turned into a string by concatenating it with an empty
                        // string, and the set's content is passed along with it.
                        ActivityNavigator.startPaperList(getActivity(), paperSets.get(position).getId() + "", paperSets.get(position).getContent());
                    }
                });
                PaperSetAdapter adapter = new PaperSetAdapter(getActivity(), paperSets);
                listView.setAdapter(adapter);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

            }
        });
    }

    private void initData() {

    }
}
