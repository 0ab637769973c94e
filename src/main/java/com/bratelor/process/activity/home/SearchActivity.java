/*
 * Lets the user search posts by keyword, and shows past search terms from HistoryDao while typing.
 * Typing swaps the post area for the history list and refilters it. Pressing the keyboard's search
 * action stores the term, hides the history and calls refreshEvent, which asks ProtocolBill for
 * page 1. Replies reach onTaskSuccess, which fills the refreshable list on page 1 and appends on
 * later pages, while onTaskFail rolls the page counter back. The page field is the state shared by
 * refreshEvent, loadMoreEvent and both result callbacks.
 */
package com.bratelor.process.activity.home;

import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bratelor.process.ApplicationEx;
import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.adapter.BaseListAdapter;
import com.bratelor.process.adapter.HistoryAdapter;
import com.bratelor.process.adapter.PostAdapter;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.db.dao.HistoryDao;
import com.bratelor.process.model.PostModel;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.utils.InputUtil;
import com.bratelor.process.widgets.FramentRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseProtocolActivity implements
        AdapterView.OnItemClickListener, FramentRefreshListView.PullEvent, View.OnClickListener {

    /**
     * Taken from ApplicationEx and used for every HistoryDao read, insert and delete.
     */
    private SQLiteDatabase database;
    private List<PostModel> list;
    /**
     * list_history backs the history adapter and is what the screen shows; db_history holds the
     * latest unfiltered read and is used only to check whether any history exists.
     */
    private List<String> list_history,db_history;
    private ListView listview;
    private TextView tv_cancel;
    private EditText et_search;
    private LinearLayout ll_post;
    /**
     * Number of the last requested result page, starting at 1; refreshEvent sets it, loadMoreEvent
     * raises it, and a failed later page lowers it again.
     */
    private int page = 1;
    private HistoryAdapter h_adapter;
    private PostAdapter adapter;
    /**
     * Wraps the post adapter and list for pull-to-refresh and load-more; this activity is passed
     * as its PullEvent, so pulls call refreshEvent and loadMoreEvent here.
     */
    private FramentRefreshListView listView;

    public SearchActivity() {
        super(R.layout.act_search);
    }

    @Override
    public void findIds() {
        ll_post = (LinearLayout) findViewById(R.id.ll_post);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        listview = (ListView) findViewById(R.id.lv_history);
        database = ApplicationEx.getInstance().getDatabase();
    }

    @Override
    public void initViews() {

        list = new ArrayList<PostModel>();
        list_history = new ArrayList<String>();
        // Seeds the history list once at start; a null or empty result leaves it empty.
        db_history = HistoryDao.getInstance().getList(database,"");
        if (!(db_history == null || db_history.size() == 0)) {
            list_history.addAll(db_history);
        }
        h_adapter = new HistoryAdapter(this, list_history);
        listview.setAdapter(h_adapter);
        listview.setOnItemClickListener(this);

        adapter = new PostAdapter(this, list);

        listView = new FramentRefreshListView(this, adapter.getItemClickListener(), list, adapter, this);

        tv_cancel.setOnClickListener(this);

        h_adapter.setOnCustomListener(new BaseListAdapter.OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                // The row is deleted from the store by its text before it leaves the in-memory
                // list, because the lookup by position needs the entry still present; db_history
                // is then reread so the check in onTextChanged sees the deletion.
                HistoryDao.getInstance().deleteDataById(database,list_history.get(position));
                list_history.remove(position);
                h_adapter.notifyDataSetChanged();
                db_history = HistoryDao.getInstance().getList(database,"");
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides earlier results and shows history again, so posts for an old term
                // are not left on screen.
                ll_post.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                db_history = HistoryDao.getInstance().getList(database,"");
                // Refilters by the trimmed text only when some history exists; with none stored,
                // the list stays as it is.
                if (!(db_history == null || db_history.size() == 0)) {
                    list_history.clear();
                    list_history.addAll(HistoryDao.getInstance().getList(database,et_search.getText().toString().trim()));
                    h_adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Focus is given back here because a search turns focusability off, so a tap lets
                // the user type again.
                et_search.setFocusable(true);
                et_search.setFocusableInTouchMode(true);
                et_search.requestFocus();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed by returning true; other actions return false
                // and get default handling. A blank term shows a hint toast and sends nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(et_search.getText().toString().trim())) {
                        InputUtil.hideInputMethdView(SearchActivity.this, et_search);
                        // Dropping focus keeps the soft keyboard from returning over the results.
                        et_search.setFocusable(false);
                        listview.setVisibility(View.GONE);
                        ll_post.setVisibility(View.VISIBLE);
                        HistoryDao.getInstance().insert(database,et_search.getText().toString().trim());
                        refreshEvent();

                    } else {
                        showToast(R.string.ui_search_hint);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onTaskSuccess(BaseModel result) {
        // Only the topic-list request code is handled here; any other result goes to the post
        // adapter.
        if ("rq_get_homeTopiclist".equals(result.getRequestcode())) {
            ArrayList<PostModel> list = (ArrayList<PostModel>) result.getResult();
            // Page 1 replaces the list, after a new search or a pull to refresh; higher pages are
            // appended. For example, after two loadMoreEvent calls page is 3 and those posts join
            // the end.
            if (page == 1) {
                listView.initListView(list);
            } else {
                listView.loadMoreList(list);
            }
            return;
        } else {
            adapter.onsuccess(result);
        }
    }

    @Override
    public void onTaskFail(BaseModel result) {
        // A later page that failed is asked for again by the next load.
        if ("rq_get_homeTopiclist".equals(result.getRequestcode()) && page > 1) {
            page--;
        }
        super.onTaskFail(result);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (parent.getId()) {
            case R.id.lv_history:
                // Tapping a past term puts it in the box with the cursor at the end and opens the
                // keyboard; this edit fires onTextChanged, which refilters the history. The search
                // itself still waits for the search action.
                et_search.setText(list_history.get(position));
                Selection.setSelection(et_search.getText(), et_search.getText().length());
                InputUtil.showInputMethodView(this, et_search);
                break;
        }
    }

    @Override
    public void refreshEvent() {
        // Paging is reset before the request so onTaskSuccess treats the reply as a fresh list.
        // The untrimmed text is sent, while history stores the trimmed one.
        page = 1;
        showDialog();
        isControl.add(false);
        ProtocolBill.getInstance().getHomeTopicList(this, this,
                getNowUser().getUserid(),
                et_search.getText().toString(), page,
                "1");
    }

    @Override
    public void loadMoreEvent() {
        // The page is raised before sending; if the request fails, onTaskFail lowers it so the
        // same page is asked for next time.
        page++;
        showDialog();
        isControl.add(false);
        ProtocolBill.getInstance().getHomeTopicList(this, this,
                getNowUser().getUserid(),
                et_search.getText().toString(), page,
                "1");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the keyboard on every touch anywhere on the screen, then dispatches normally.
        InputUtil.hideInputMethdView(this, et_search);
        return super.dispatchTouchEvent(ev);
    }
}
