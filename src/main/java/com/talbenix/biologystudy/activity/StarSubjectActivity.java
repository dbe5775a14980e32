/*
 * Shows the user's starred subjects in a list and lets them open one, delete all of them, or send
 * them to an email address. onCreate requests the list through ApiClient and keeps a copy of the
 * response in subjects. It then rewrites each item's stem to plain text plus its first picture
 * before filling listItems, which SubjectAdapter reads for count, rows and clicks. Clicking a row
 * opens the subject with request code 4432, and an OK result reloads the list through
 * loadSubjects. The stamp button builds its export from subjects, not listItems, so it parses the
 * stems as they arrived.
 */
package com.talbenix.biologystudy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.data.StampSubject;
import com.talbenix.biologystudy.data.StarEasySubject;
import com.talbenix.biologystudy.data.StemWithPic;
import com.talbenix.biologystudy.data.listdata.ListStarSubject;
import com.talbenix.biologystudy.remote.data.StringData;
import com.talbenix.biologystudy.ui.dialog.InputDialog;
import com.talbenix.biologystudy.ui.dialog.LoadingDialog;
import com.talbenix.biologystudy.ui.dialog.MessageDialog;
import com.talbenix.biologystudy.utils.ActivityNavigator;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.utils.AppKeys;
import com.talbenix.biologystudy.utils.AppUtils;
import com.talbenix.biologystudy.utils.DialogUtils;
import com.talbenix.biologystudy.utils.ExerciseUtils;
import com.talbenix.biologystudy.utils.PreferenceHelper;
import com.talbenix.biologystudy.utils.ValidationUtils;
import com.talbenix.biologystudy.view.SubjectImageView;

import java.io.IOException;
import java.util.ArrayList;

public class StarSubjectActivity extends BaseFragmentActivity {

    private ListView listView;
    private View backButton;
    private View stampButton;
    private View deleteAllButton;
    /**
     * Rows read by SubjectAdapter; each successful load replaces the contents, with stems already
     * reduced to text and image set to the first picture found.
     */
    private ArrayList<StarEasySubject> listItems;
    private SubjectAdapter adapter;

    /**
     * Copy of the first response's list with unparsed stems, assigned only in onCreate's response
     * callback and read by the stamp export.
     */
    ArrayList<StarEasySubject> subjects;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4432 matches the request code that onItemClick passes to
        // ActivityNavigator.startShowSubject; only an OK result reloads, and any other result
        // leaves the list as it is.
        if(4432 == requestCode && resultCode == RESULT_OK){
            //重新刷新列表
            loadSubjects();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_subject);
        listView = findViewById(R.id.listview);
        backButton = findViewById(R.id.back);
        stampButton = findViewById(R.id.tvStamp);
        deleteAllButton = findViewById(R.id.ivDeleteAll);

        listItems = new ArrayList<StarEasySubject>();
        adapter = new SubjectAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        new LoadingDialog(this);
        bindClickListeners();
        // Both callbacks below dismiss this loading dialog, so it closes whichever way the request
        // ends.
        DialogUtils.showDialog(this);
        ApiClient.getInstance(this).getStarSubjects(new Response.Listener<ListStarSubject>() {
            @Override
            public void onResponse(ListStarSubject data) {
                try {
                    // The copy is taken before the loop below calls setStem on the same objects,
                    // so subjects keeps the unparsed stems for the stamp export to parse again.
                    subjects = (ArrayList<StarEasySubject>) ValidationUtils.deepCopy(data.getList());
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

                DialogUtils.dismissDialog(StarSubjectActivity.this);
                // Each item goes through ExerciseUtils.parseStemWithPics: the parsed text replaces
                // the stem, and when at least one picture is found the first becomes the row
                // image; items with no pictures keep the image they came with.
                ArrayList<StarEasySubject> tmp = new ArrayList<StarEasySubject>();
                for(int i=0;i<data.getList().size();i++){
                    StemWithPic stemWithPic = ExerciseUtils.parseStemWithPics(data.getList().get(i).getStem());
                    StarEasySubject subject = data.getList().get(i);
                    subject.setStem(stemWithPic.getStem());
                    if(stemWithPic.getPics().size() > 0) subject.setImage(stemWithPic.getPics().get(0));
                    tmp.add(subject);
                }
                // Clearing and refilling the same list object keeps the adapter, which reads
                // listItems directly, in step; notifyDataSetChanged then redraws the rows.
                listItems.clear();
                listItems.addAll(tmp);
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed first load shows the error message as a toast and closes the screen.
                DialogUtils.dismissDialog(StarSubjectActivity.this);
                AppUtils.showToast(volleyError.getMessage());
                finish();
            }
        });
    }

    private void bindClickListeners(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete-all request is sent only from onConfirm; onCancel does nothing here.
                MessageDialog dialog = new MessageDialog(StarSubjectActivity.this, "确认删除","确认删除所有收藏的题目 ？", false);
                dialog.setCallback(new MessageDialog.ButtonCallback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        // On success the screen closes rather than reloading the list.
                        ApiClient.getInstance(StarSubjectActivity.this).deleteAllStar(new Response.Listener<StringData>() {
                            @Override
                            public void onResponse(StringData data) {
                                AppUtils.showToast("删除成功");
                                finish();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // An error whose message is exactly "无数据" (no data) gets the same
                                // toast and finish as a success; any other error only shows its
                                // message and leaves the screen open.
                                if("无数据".equals(volleyError.getMessage())){
                                    AppUtils.showToast("删除成功");
                                    finish();
                                }else {
                                    AppUtils.showToast(volleyError.getMessage());
                                }
                            }
                        });
                    }
                });
                dialog.show();
            }
        });
        stampButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputDialog dialog = new InputDialog(StarSubjectActivity.this);
                dialog.setTitles("输入邮箱才会发送到对应的邮箱","请输入电子邮箱");
                dialog.setSubmitListener(new InputDialog.InputCallback(){
                    @Override
                    public void onInput(String email) {
                        // The export reads subjects and sorts each entry by type: type 1 becomes a
                        // StampChoice with its answers, and any other type becomes a StampExercise
                        // without answers.
                        StampSubject stamp = new StampSubject();
                        ArrayList<StampSubject.StampChoice> stampChoices = new ArrayList<StampSubject.StampChoice>();
                        ArrayList<StampSubject.StampExercise> stampExercises = new ArrayList<StampSubject.StampExercise>();
                        stamp.setAddress(email);
                        for(int i=0;i<subjects.size();i++){
                            if(subjects.get(i).getType() == 1){
                                StampSubject.StampChoice choice = new StampSubject.StampChoice();
                                StemWithPic stemWithPic = ExerciseUtils.parseStemWithPics(subjects.get(i).getStem());
                                choice.setId(subjects.get(i).getId());
                                // When the int stored under AppKeys.anmenKey is above 4, the stem
                                // gets the subject id and a colon in front, e.g. id 57 with stem
                                // text "Cell" gives "57:Cell"; exercises below and list rows in
                                // ViewHolder.bind use the same rule.
                                if(PreferenceHelper.getInstance(StarSubjectActivity.this).getInt(AppKeys.anmenKey,0)>4){
                                    choice.stem = subjects.get(i).getId()+":"+stemWithPic.getStem();
                                }else {
                                    choice.stem = stemWithPic.getStem();
                                }

                                // Image lists are created only when the first picture arrives, so
                                // a stem, answer or analysis with no pictures leaves its list null
                                // rather than empty.
                                for(int j=0;j<stemWithPic.getPics().size();j++){
                                    if(choice.stemImage == null) choice.stemImage = new ArrayList<String>();
                                    choice.stemImage.add(stemWithPic.getPics().get(j));
                                }
                                // Each answer string is parsed like the stem, keeping its text and
                                // all its pictures, and answers are added in their original order.
                                for(int j=0;j<subjects.get(i).getAnswers().size();j++){
                                    StampSubject.StampAnswer stampAnswer = new StampSubject.StampAnswer();
                                    StemWithPic answerWithPic = ExerciseUtils.parseStemWithPics(subjects.get(i).getAnswers().get(j));
                                    stampAnswer.stem = answerWithPic.getStem();
                                    for(int k=0;k<answerWithPic.getPics().size();k++){
                                        if(stampAnswer.answerImage == null) stampAnswer.answerImage = new ArrayList<String>();
                                        stampAnswer.answerImage.add(answerWithPic.getPics().get(k));
                                    }
                                    choice.answer.add(stampAnswer);
                                }
                                // The analysis is split into text and pictures the same way as the
                                // stem.
                                StemWithPic analysisWithPic = ExerciseUtils.parseStemWithPics(subjects.get(i).getAnaylis());
                                choice.anaylis = analysisWithPic.getStem();
                                for(int j=0;j<analysisWithPic.getPics().size();j++){
                                    if(choice.anaylisImage == null) choice.anaylisImage = new ArrayList<String>();
                                    choice.anaylisImage.add(analysisWithPic.getPics().get(j));
                                }

                                stampChoices.add(choice);
                            }else {
                                // Exercises follow the same steps as choices, minus the answer
                                // list.
                                StampSubject.StampExercise exercise = new StampSubject.StampExercise();
                                StemWithPic stemWithPic = ExerciseUtils.parseStemWithPics(subjects.get(i).getStem());
                                exercise.setId(subjects.get(i).getId());
                                if(PreferenceHelper.getInstance(StarSubjectActivity.this).getInt(AppKeys.anmenKey,0)>4){
                                    exercise.stem = subjects.get(i).getId()+":"+stemWithPic.getStem();
                                }else {
                                    exercise.stem = stemWithPic.getStem();
                                }
                                for(int j=0;j<stemWithPic.getPics().size();j++){
                                    if(exercise.stemImage == null) exercise.stemImage = new ArrayList<String>();
                                    exercise.stemImage.add(stemWithPic.getPics().get(j));
                                }
                                StemWithPic analysisWithPic = ExerciseUtils.parseStemWithPics(subjects.get(i).getAnaylis());
                                exercise.anaylis = analysisWithPic.getStem();
                                for(int j=0;j<analysisWithPic.getPics().size();j++){
                                    if(exercise.anaylisImage == null) exercise.anaylisImage = new ArrayList<String>();
                                    exercise.anaylisImage.add(analysisWithPic.getPics().get(j));
                                }

                                stampExercises.add(exercise);
                            }
                        }
                        // Both lists are set even when empty, so a starred set holding only one
                        // type still sends the other as an empty list.
                        stamp.setStampChoices(stampChoices);
                        stamp.setStampExercises(stampExercises);

                        // No listener is passed here; any feedback for the send comes from
                        // ApiClient.stampSubject itself.
                        ApiClient.getInstance(StarSubjectActivity.this).stampSubject(stamp);

                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Reloads the list after a subject screen returns OK. Unlike onCreate, it leaves subjects
     * untouched, and on error it only closes the loading dialog and keeps the current rows.
     */
    private void loadSubjects() {
        DialogUtils.showDialog(this);
        ApiClient.getInstance(this).getStarSubjects(new Response.Listener<ListStarSubject>() {
            @Override
            public void onResponse(ListStarSubject starSubject) {
                DialogUtils.dismissDialog(StarSubjectActivity.this);
                ArrayList<StarEasySubject> tmp = new ArrayList<StarEasySubject>();

                for(int i=0;i<starSubject.getList().size();i++){
                    StemWithPic stemWithPic = ExerciseUtils.parseStemWithPics(starSubject.getList().get(i).getStem());
                    StarEasySubject subject = starSubject.getList().get(i);
                    subject.setStem(stemWithPic.getStem());
                    if(stemWithPic.getPics().size() > 0) subject.setImage(stemWithPic.getPics().get(0));
                    tmp.add(subject);
                }
                listItems.clear();
                listItems.addAll(tmp);
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DialogUtils.dismissDialog(StarSubjectActivity.this);
            }
        });
    }

    /**
     * Holds one row's views: createView inflates item_star_subject with no parent, and bind fills
     * those views for a given subject.
     */
    private class ViewHolder{
        private TextView stemView;
        private TextView answerView;
        private SubjectImageView imageView;

        public ViewHolder(){ }

        public View createView(Context context){
            if(context!=null){
                View view = LayoutInflater.from(context).inflate(R.layout.item_star_subject,null);
                stemView = view.findViewById(R.id.tv_stem);
                answerView = view.findViewById(R.id.tv_answer);
                imageView = view.findViewById(R.id.iv_stemImage);
                return view;
            }
            return null;
        }

        public void bind(StarEasySubject subject){
            if(PreferenceHelper.getInstance(StarSubjectActivity.this).getInt(AppKeys.anmenKey,0)>4){
                stemView.setText(subject.getId()+":"+subject.getStem());
            }else {
                stemView.setText(subject.getStem());
            }

            // Rows without an image hide the image view. Others make it visible again, since a
            // recycled row may have been hidden for an earlier subject, and call release on it
            // before loading the new image.
            if(ValidationUtils.isEmpty(subject.getImage()))imageView.setVisibility(View.GONE);
            else {
                imageView.setVisibility(View.VISIBLE);
                imageView.release();

                imageView.loadImage(StarSubjectActivity.this, subject.getImage());
            }
            // Type 1 rows list every answer as letter, dot and text, one per line with no trailing
            // newline, e.g. answers "A1","A2" give
            // indexToOptionLetter(0)+".A1\n"+indexToOptionLetter(1)+".A2"; type 2 rows hide the
            // answer view.
            if(subject.getType() == 1) {
                StringBuilder answerStrBuilder = new StringBuilder("");
                for(int j=0;j<subject.getAnswers().size();j++){
                    answerStrBuilder.append(ExerciseUtils.indexToOptionLetter(j));
                    answerStrBuilder.append(".");
                    answerStrBuilder.append(subject.getAnswers().get(j));
                    if(j != subject.getAnswers().size()-1) answerStrBuilder.append("\n");
                }
                answerView.setText(answerStrBuilder.toString());
                answerView.setVisibility(View.VISIBLE);
            }else if(subject.getType() == 2) {
                answerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Serves listItems to the ListView and also acts as its click listener, so rows and clicks use
     * the same positions.
     */
    private class SubjectAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{

        @Override
        public int getCount() {
            return listItems.size();
        }

        @Override
        public Object getItem(int position) {
            return listItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled view is reused only when it carries a ViewHolder tag; otherwise a new row
            // is inflated and its holder is stored as the tag for later reuse.
            if(convertView!=null && convertView.getTag()!=null){
                holder = (ViewHolder) convertView.getTag();
            }else{
                holder = new ViewHolder();
                convertView= holder.createView(StarSubjectActivity.this);
                convertView.setTag(holder);
            }
            holder.bind((StarEasySubject) getItem(position));
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens the subject by id and type; the 4432 request code brings an OK result back to
            // onActivityResult.
            ActivityNavigator.startShowSubject(StarSubjectActivity.this, ((StarEasySubject)getItem(position)).getId(), ((StarEasySubject)getItem(position)).getType(), 4432);
        }
    }

}
