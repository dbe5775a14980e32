/*
 * Shows the textbook list as an expandable list, with books as groups and their sections as
 * children, and starts practice from a chosen section. bookSections is loaded once in initViews
 * and is the same list the adapter draws from, so every group and child position in the click
 * handlers indexes straight into it. A child tap opens a popup of practice choices. Each choice
 * either calls startExercise, which fetches questions for a level and opens the answering screen,
 * or loadMicroTopics, which fetches sub-banks and opens BankListActivity. One group name skips
 * expansion and starts practice after a notice dialog.
 */
package com.talbenix.biologystudy.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.activity.BankListActivity;
import com.talbenix.biologystudy.data.BookAndSection;
import com.talbenix.biologystudy.data.ListBookAndSection;
import com.talbenix.biologystudy.data.SubBank;
import com.talbenix.biologystudy.data.listdata.ListSubBank;
import com.talbenix.biologystudy.remote.SubjectList;
import com.talbenix.biologystudy.statusbar.StatusBarUtils;
import com.talbenix.biologystudy.ui.dialog.MessageDialog;
import com.talbenix.biologystudy.ui.dialog.PopupMenuDialog;
import com.talbenix.biologystudy.utils.ActivityNavigator;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.utils.AppUtils;
import com.talbenix.biologystudy.utils.ValidationUtils;
import com.talbenix.biologystudy.viewholder.SectionViewHolder;

import java.util.ArrayList;

public class BookListFragment extends Fragment {

    private ExpandableListView bookListView;
    private View backButton;
    /**
     * Both popup builders share this one field, so the isShowing guard stops a second tap from
     * stacking a new popup over an open one.
     */
    private PopupMenuDialog practiceDialog;
    /**
     * Filled in initViews and handed to BookListAdapter as the same instance, so group i here is
     * always group i on screen.
     */
    private ArrayList<BookAndSection> bookSections;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.activity_book_list, null);
        // initViews runs before the view is returned, so the list, listeners and adapter are ready
        // when it first draws.
        initViews(view);
        initHook();
        StatusBarUtils.resetStatusBarMode(getActivity());

        return view;
    }

    private void initHook(){
    }

    /**
     * Builds a two-item popup: the first item starts practice at level 0 and the second loads
     * micro-topics for the same book and section. Only called for children whose content matches
     * the check in onChildClick.
     */
    private void showPracticeTypeDialog(int groupPosition,final int childPosition ){
        // A popup that is already open is kept as is; the new tap is dropped instead of replacing
        // it.
        if(practiceDialog != null && practiceDialog.isShowing()){
            return;
        }
        // A new dialog is made on every call, and the field is pointed at it so the item handlers
        // dismiss the one that was shown.
        practiceDialog = new PopupMenuDialog(getContext());
        practiceDialog.addItem("随机刷", getResources().getColor(R.color.dig_blue), true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startExercise(groupPosition,childPosition,0);
                practiceDialog.dismiss();
            }
        });
        practiceDialog.addItem("微专题", getResources().getColor(R.color.dig_blue), true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadMicroTopics(groupPosition,childPosition);
                practiceDialog.dismiss();
            }
        });
        practiceDialog.setCanceledOnTouchOutside(true);
        practiceDialog.getWindow().setWindowAnimations(R.style.more_dialog_anim);
        practiceDialog.show();
    }

    /**
     * Builds the four-item popup for ordinary sections: the first three items map to levels 1, 2
     * and 3 in order, and the last loads micro-topics. Level 0 is only reachable from the other
     * popup or the special group.
     */
    private void showDifficultyDialog(int groupPosition,final int childPosition){
        if(practiceDialog != null && practiceDialog.isShowing()){
            return;
        }
        practiceDialog = new PopupMenuDialog(getContext());
        practiceDialog.addItem("基础题", getResources().getColor(R.color.dig_blue), true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startExercise(groupPosition,childPosition,1);
                practiceDialog.dismiss();
            }
        });
        practiceDialog.addItem("提高题", getResources().getColor(R.color.dig_blue), true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startExercise(groupPosition,childPosition,2);
                practiceDialog.dismiss();
            }
        });
        practiceDialog.addItem("难题", getResources().getColor(R.color.dig_blue), true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startExercise(groupPosition,childPosition,3);
                practiceDialog.dismiss();
            }
        });
        practiceDialog.addItem("微专题", getResources().getColor(R.color.dig_blue), true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadMicroTopics(groupPosition,childPosition);
                practiceDialog.dismiss();
            }
        });
        practiceDialog.setCanceledOnTouchOutside(true);
        practiceDialog.getWindow().setWindowAnimations(R.style.more_dialog_anim);
        practiceDialog.show();
    }

    private void initViews(View view){
        // Book data is read once per view creation; later clicks assume it is unchanged and that
        // every book has its section list.
        bookSections = new ListBookAndSection().getBookAndSection(getActivity());
        backButton = view.findViewById(R.id.back_btn);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        bookListView = view.findViewById(R.id.listview);
        bookListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, final int groupPosition, long id) {
                // A group whose book name matches this string is not expanded. Tapping it shows a
                // notice, and confirming starts practice directly.
                if(ValidationUtils.contentEquals(bookSections.get(groupPosition).getBookName(),"实验设计题")){
                    MessageDialog messageDialog = new MessageDialog(getActivity(),"答题注意",getResources().getString(R.string.dig_attention_shiyan),true);
                    messageDialog.setCallback(new MessageDialog.ButtonCallback() {
                        @Override
                        public void onConfirm() {
                            // Uses child 0 and level 0, so this book must have at least one
                            // section, because loadSubjectList reads that section's sid.
                            startExercise(groupPosition,0,0);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    messageDialog.show();

                    // Returning true consumes the click, so the list's default expand behaviour
                    // never runs for this group.
                    return true;
                }

                // The toggle is done by hand and true is returned below, so expansion happens only
                // here and not twice.
                if (bookListView.isGroupExpanded(groupPosition)) {
                    bookListView.collapseGroup(groupPosition);
                } else {
                    bookListView.expandGroup(groupPosition);
                }
                return true;
            }
        });

        BookListAdapter adapter = new BookListAdapter(bookSections);
        bookListView.setAdapter(adapter);

        bookListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, final int groupPosition, final int childPosition, long id) {

                // The choice of popup depends on the section's content text: a match gets the
                // two-item popup, and every other section gets the difficulty popup.
                if(ValidationUtils.contentEquals(bookSections.get(groupPosition).getSectionList().get(childPosition).getContent(),"遗传推断题")){
                    showPracticeTypeDialog(groupPosition,childPosition);
                }
                else{
                    showDifficultyDialog(groupPosition,childPosition);
                }

                return true;
            }

        });

    }

    /**
     * 开始刷题
     * @param groupPosition
     * @param childPosition
     */
    public void startExercise(int groupPosition,int childPosition,int level){
        // Only forwards to loadSubjectList. The level passed here comes from the popup item that
        // was tapped (0 to 3).
        loadSubjectList(groupPosition,childPosition,level);
    }

    /**
     * 加载微专题
     * @param groupPosition
     * @param childPosition
     */
    public void loadMicroTopics(final int groupPosition,final int childPosition){
        // Book and section are sent as 1-based positions, not as the section's sid. For example,
        // group 0, child 2 requests book 1, section 3, so this relies on list order matching
        // server numbering.
        ApiClient.getInstance(getActivity()).getSubBankList(groupPosition + 1, childPosition + 1, new com.android.volley.Response.Listener<ListSubBank>() {

            @Override
            public void onResponse(ListSubBank listSubBank){
                // The reply can arrive after the fragment has been detached. Without an activity
                // there is nothing to start from, so the result is dropped.
                if (getActivity() == null)
                    return;
                openBankList(listSubBank.getList());
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(com.android.volley.VolleyError volleyError){
                // An error message equal to this string means the section simply has no sub-banks,
                // so a friendlier toast replaces the raw message. Any other error shows its
                // message as is.
                if(ValidationUtils.contentEquals(volleyError.getMessage(),"无数据")){
                    AppUtils.showToast("本章节无微专题");
                }
                else{
                    AppUtils.showToast(volleyError.getMessage());
                }
            }
        });
    }

    /**
     * 加载题目列表
     * @param groupPosition
     * @param childPosition
     */
    public void loadSubjectList(final int groupPosition,final int childPosition,final int level){
        // The book is sent as group position + 1, but the section is sent by its sid, the level is
        // passed through unchanged, and a fixed count argument of 5 follows.
        ApiClient.getInstance(getActivity()).getSubjectByBookNew( groupPosition + 1,bookSections.get(groupPosition).getSectionList().get(childPosition).getSid(), level, 5, new com.android.volley.Response.Listener<SubjectList>() {
            @Override
            public void onResponse(SubjectList subjectList) {
                if (getActivity() == null)
                    return;
                // The same book number, sid and level are passed on with the fetched list, so the
                // answering screen knows which set the questions came from.
                ActivityNavigator.startDoSubjectWithOptions(getActivity(),subjectList,true, groupPosition+1, bookSections.get(groupPosition).getSectionList().get(childPosition).getSid(), level);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError volleyError) {
                if(ValidationUtils.contentEquals(volleyError.getMessage(),"无数据")){
                    // The "no data" error here means this section and level have no questions
                    // left, not a network failure.
                    AppUtils.showToast("您已输完所有本章节难度所有题目了哦！");
                }
                else{
                    AppUtils.showToast(volleyError.getMessage());
                }
            }
        });
    }

    private void openBankList(ArrayList<SubBank> subBanks){
        Intent intent = new Intent(getActivity(), BankListActivity.class);
        // BankListActivity must read the list back under this same key.
        intent.putExtra("sub_bank_list",subBanks);
        startActivity(intent);
    }


    /**
     * 表示一本书的分组holder
     */
    private class BookGroupHolder{

        private ImageView indicator;    //指示器
        private TextView bookNameText;  //书名栏
        private ImageView rightArrow;   //右侧箭头


        /**
         * Inflates a group row and caches its three views in the fields. It returns null when
         * there is no context.
         */
        public View createView(Context context) {
            if (context != null) {
                View convertView = LayoutInflater.from(context).inflate(R.layout.item_book_list, null);

                indicator = convertView.findViewById(R.id.item_mb_indicator);
                bookNameText = convertView.findViewById(R.id.item_mb_year);
                rightArrow = convertView.findViewById(R.id.ivRight);

                return convertView;
            } else {
                return null;
            }
        }

        /**
         * Only the book name is bound. rightArrow is looked up but never changed here.
         */
        public void bindGroup(Object object) {
            if (object != null) {
                BookAndSection bookAndSection = (BookAndSection) object;
                bookNameText.setText(bookAndSection.getBookName());
            }
        }

        /**
         * Called with the group's expanded flag, so the indicator's selected state follows
         * expansion every time the row is redrawn.
         */
        public void setIndicatorSelected(boolean selected) {
            if (indicator != null) {
                if (selected) {
                    indicator.setSelected(true);
                } else {
                    indicator.setSelected(false);
                }
            }
        }

    }

    private class BookListAdapter extends BaseExpandableListAdapter{

        /**
         * The same list as bookSections, so counts and items always agree with the positions the
         * click listeners receive.
         */
        ArrayList<BookAndSection> sections;

        public BookListAdapter(ArrayList<BookAndSection> sections){
            this.sections = sections;

        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return sections.get(groupPosition).getSectionList().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are just positions. hasStableIds returns false, so the list does not rely on
            // them staying fixed across data changes.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent){
            SectionViewHolder sectionViewHolder = null;

            // A recycled row without a holder tag is treated as new, so the cast in the else
            // branch only ever sees a tagged row.
            if (convertView == null || convertView.getTag() == null) {
                sectionViewHolder = new SectionViewHolder();
                convertView = sectionViewHolder.createView(getActivity());
                convertView.setTag(sectionViewHolder);
            } else {
                sectionViewHolder = (SectionViewHolder) convertView.getTag();
            }

            // getChild returns Object, so the cast must match the element type of getSectionList.
            sectionViewHolder.bind((BookAndSection.SectionListBean) getChild(groupPosition, childPosition));

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return sections.get(groupPosition).getSectionList().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return sections.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return sections.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            BookGroupHolder bookGroupHolder = null;
            if (convertView == null || convertView.getTag() == null) {
                bookGroupHolder = new BookGroupHolder();
                convertView = bookGroupHolder.createView(getActivity());
                convertView.setTag(bookGroupHolder);
            } else {
                bookGroupHolder = (BookGroupHolder) convertView.getTag();
            }

            Object object = getGroup(groupPosition);
            bookGroupHolder.bindGroup(object);

            // The holder is reused across groups, so the indicator must be reset on every bind.
            // Otherwise a recycled row would keep the previous group's state.
            bookGroupHolder.setIndicatorSelected(isExpanded);

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
