/*
 * Lists the sections of the first book returned by ListBookAndSection.getAllEnglish and opens a
 * question session for the tapped section. The list, the adapter and loadSection all index into
 * sections.get(0).getSectionList(), so a list position is also the section index, and at least one
 * book must be present. A tap requests questions for the section's sid and, on success, starts the
 * subject screen with that list. A 无数据 error gets a completion toast, and other errors show their
 * message.
 */
package com.talbenix.biologystudy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.data.BookAndSection;
import com.talbenix.biologystudy.data.ListBookAndSection;
import com.talbenix.biologystudy.remote.SubjectList;
import com.talbenix.biologystudy.statusbar.StatusBarUtils;
import com.talbenix.biologystudy.utils.ActivityNavigator;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.utils.AppUtils;
import com.talbenix.biologystudy.utils.ValidationUtils;
import com.talbenix.biologystudy.viewholder.SectionViewHolder;

import java.util.ArrayList;

public class SectionListFragment extends Fragment {


    private View backButton;
    private ListView listView;
    private ArrayList<BookAndSection> sections;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_shijuan_list, null);
        initViews(view);
        setUp();
        StatusBarUtils.resetStatusBarMode(getActivity());
        return view;
    }

    private void initViews(View view) {
        // Loaded before the adapter is built; only its first entry is ever read.
        sections = new ListBookAndSection().getAllEnglish(getActivity());
        backButton = view.findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        listView = view.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header views, so the position maps straight to the section
                // index.
                loadSection(position);
            }
        });
        SectionAdapter adapter = new SectionAdapter(sections);
        listView.setAdapter(adapter);
    }

    /**
     * The fixed value 7 and the section's sid go both to the request and, on success, to
     * startDoSubjectWithOptions, together with true and 0.
     */
    public void loadSection(final int position) {
        ApiClient.getInstance(getActivity())
                .getSubjectByBookNew(7, sections
                        .get(0).getSectionList().get(position).getSid(), 0, 100, new com.android.volley.Response.Listener<SubjectList>() {
                    @Override
                    public void onResponse(SubjectList subjectList) {
                        ActivityNavigator.startDoSubjectWithOptions(getActivity(), subjectList,
                                true, 7, sections.get(0).getSectionList().get(position).getSid(),
                                0);
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        // The 无数据 message is shown as a completion toast; any other error message
                        // is shown as it is.
                        if (ValidationUtils.textEquals(error.getMessage(), "无数据")){
                            AppUtils.showToast("您已完成本单元所有单词了哦！");
                        }else {
                            AppUtils.showToast(error.getMessage());
                        }
                    }
                });
    }

    private void setUp() {
    }

    private class SectionAdapter extends BaseAdapter {

        /**
         * Shares the fragment's list, of which only the first book is read.
         */
        ArrayList<BookAndSection> sections;

        public SectionAdapter(ArrayList<BookAndSection> sections) {
            this.sections = sections;
        }


        @Override
        public int getCount() {
            return sections.get(0).getSectionList().size();
        }

        @Override
        public Object getItem(int position) {
            return sections.get(0).getSectionList().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are section sids, but hasStableIds returns false, so the ListView does not
            // rely on them.
            return sections.get(0).getSectionList().get(position).getSid();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SectionViewHolder holder;
            // A recycled view without a holder tag is rebuilt rather than reused.
            if (convertView == null || convertView.getTag() == null) {
                holder = new SectionViewHolder();
                convertView = holder.createView(getActivity());
                convertView.setTag(holder);
            } else {
                holder = (SectionViewHolder) convertView.getTag();
            }
            holder.bind((BookAndSection.SectionListBean) getItem(position));
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }
}
