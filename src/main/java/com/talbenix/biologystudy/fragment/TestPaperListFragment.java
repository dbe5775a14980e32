/*
 * Lists the sections of the first entry returned by ListBookAndSection.getAllTests. When a section
 * is tapped, it requests up to 100 questions for it and opens a question screen. Both the adapter
 * and the request read entry 0 of that list, so list positions are section indexes within it. Each
 * tap passes the fixed value 8 as the book id. An error whose message is 无数据 shows a finished
 * toast; other errors show the raw message.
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

public class TestPaperListFragment extends Fragment {
    private ListView listView;
    private View backButton;
    private ArrayList<BookAndSection> sections;

    /**
     * 加载对应章节的试题
     */
    public void loadSectionTests(final int bookId, int index) {

        ApiClient.getInstance(getActivity()).getSubjectByBookNew(bookId, sections.get(0).getSectionList().get(index).getSid(), 0, 100, new com.android.volley.Response.Listener<SubjectList>() {
            @Override
            public void onResponse(SubjectList response) {
                // The section sid is looked up again when the response arrives.
                ActivityNavigator.startDoSubjectWithOptions(getActivity(), response, true, bookId, sections.get(0).getSectionList().get(index).getSid(), 0);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // contentEquals compares the server message with the no-data text to choose
                // between the two toasts.
                if (ValidationUtils.contentEquals(error.getMessage(), "无数据")) {
                    AppUtils.showToast("您已输完所有本章节难度所有题目了哦！");
                } else {
                    AppUtils.showToast(error.getMessage());
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
    ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_shijuan_list, null);
        initViews(view);
        initData();
        StatusBarUtils.resetStatusBarMode(getActivity());
        return view;
    }

    private void initViews(View view) {
        // Loaded before the adapter is built. It needs at least one entry, since every adapter
        // method reads entry 0.
        sections = new ListBookAndSection().getAllTests(getActivity());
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
                // The value 8 is passed as the book id for every section; the tapped position
                // becomes the section index.
                onSectionClick(8, position);
            }
        });
        SectionAdapter sectionAdapter = new SectionAdapter(sections);
        listView.setAdapter(sectionAdapter);
    }

    public void onSectionClick(int bookIdIndex, int sectionIndex) {
        loadSectionTests(bookIdIndex, sectionIndex);
    }

    private class SectionAdapter extends BaseAdapter {

        ArrayList<BookAndSection> items;

        public SectionAdapter(ArrayList<BookAndSection> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // The count is the number of sections in entry 0, not the number of books.
            return items.get(0).getSectionList().size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(0).getSectionList().get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is the section's sid. hasStableIds returns false, so the list does not
            // rely on these ids.
            return items.get(0).getSectionList().get(position).getSid();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SectionViewHolder holder = null;
            // A recycled view without a tag is treated as new: createView builds a fresh row and
            // the holder is stored as its tag.
            if (convertView == null || convertView.getTag() == null) {
                holder = new SectionViewHolder();
                convertView = holder.createView(getActivity());
                convertView.setTag(holder);
            } else {
                holder = (SectionViewHolder) convertView.getTag();
            }
            // getItem returns a SectionListBean, so this cast matches the adapter's own data.
            BookAndSection.SectionListBean section = (BookAndSection.SectionListBean) getItem(position);
            holder.bind(section);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }

    private void initData() {


    }

}
