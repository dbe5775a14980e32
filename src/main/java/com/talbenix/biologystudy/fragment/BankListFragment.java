/*
 * Shows the sub-banks passed in the hosting activity's intent as a tappable list. When one is
 * tapped, it fetches that sub-bank's subjects from the server and opens the subject screen for
 * them. The list comes from the serialized "sub_bank_list" extra, and BankAdapter renders it
 * through BankItemHolder, which inflates each row and fills its text. A tap reads the row's id and
 * hands it to loadSubjects, whose success callback passes the fetched SubjectList, a false flag
 * and the id to ActivityNavigator.
 */
package com.talbenix.biologystudy.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.data.SubBank;
import com.talbenix.biologystudy.remote.SubjectList;
import com.talbenix.biologystudy.statusbar.StatusBarUtils;
import com.talbenix.biologystudy.utils.ActivityNavigator;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.utils.AppUtils;
import com.talbenix.biologystudy.utils.ValidationUtils;

import java.util.ArrayList;

public class BankListFragment extends Fragment {


    /**
     * Filled from the intent in initViews, before the adapter or the click listener reads it; a
     * missing extra leaves it null.
     */
    private ArrayList<SubBank> bankList;

    private ListView listView;
    private View backButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_bank_list,null);

        initViews(rootView);

        StatusBarUtils.resetStatusBarMode(getActivity());

        return rootView;
    }

    private void initViews(View rootView){

        // The unchecked cast relies on the extra having been written as an ArrayList of SubBank.
        bankList = (ArrayList<SubBank>) getActivity().getIntent().getSerializableExtra("sub_bank_list");

        backButton = rootView.findViewById(R.id.back_btn);
        // The back button finishes the whole host activity, not just this fragment.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        listView = rootView.findViewById(R.id.listview);
        BankAdapter bankAdapter = new BankAdapter(bankList);
        listView.setAdapter(bankAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes bankList directly because the adapter wraps this same list with
                // one row per element.
                loadSubjects(bankList.get(position).getId());
            }
        });

    }

    public void loadSubjects(int id){
        // Sends the sub-bank id with the value 100; both listeners run later, once the request
        // completes.
        ApiClient.getInstance(getActivity()).getSubjectBySubBank(id, 100, new com.android.volley.Response.Listener<SubjectList>() {
            @Override
            public void onResponse(SubjectList result) {
                // The false flag and the sub-bank id travel with the fetched result to the next
                // screen.
                ActivityNavigator.startDoSubjectWithSubbank(getActivity(),result,false,id);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // One specific server message gets its own fixed notice; any other failure shows
                // the raw Volley error message.
                if(ValidationUtils.contentEquals(error.getMessage(),"无数据")){
                    AppUtils.showToast("您已输完所有本章节难度所有题目了哦！");
                }else {
                    AppUtils.showToast(error.getMessage());
                }
            }
        });
    }

    /**
     * Keeps the row's text view so a recycled row can be refilled without another findViewById.
     */
    private class BankItemHolder {
        private TextView contentText;

        public View createView(Context context) {
            if (context != null) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_bank_list, null);
                contentText = view.findViewById(R.id.item_mb_year);
                return view;
            }

            // Without a context no row can be built.
            return null;
        }

        public void bindData(Object item) {
            if (item == null) {
                return;
            }
            SubBank subBank = (SubBank) item;
            contentText.setText(subBank.getContent());
        }
    }

    /**
     * Backed directly by the list it was given, so rows follow that list's size and order, and
     * item ids are just positions.
     */
    private class BankAdapter extends BaseAdapter {
        ArrayList<SubBank> banks;

        public BankAdapter(ArrayList<SubBank> banks) {
            this.banks = banks;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getCount() {
            return banks.size();
        }

        @Override
        public Object getItem(int position) {
            return banks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            BankItemHolder holder = null;

            // A recycled row is reused only when it carries a holder tag; otherwise a fresh row is
            // inflated and tagged so later calls can reuse it.
            if (convertView == null || convertView.getTag() == null) {
                holder = new BankItemHolder();
                convertView = holder.createView(getActivity());
                convertView.setTag(holder);
            } else {
                holder = (BankItemHolder) convertView.getTag();
            }
            holder.bindData(getItem(position));
            return convertView;
        }
    }
}
