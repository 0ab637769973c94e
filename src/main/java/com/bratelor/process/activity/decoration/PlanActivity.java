/*
 * Builds a 40-day construction schedule table below a tappable start-date label. The start comes
 * from the group creation time stored in SPUtil under "key_create_group_time". initViews parses
 * that time into createTime, shows it, wires a DatePickerDialog that replaces createTime, and
 * calls addWegit, which rebuilds the whole table. The shared Calendar d is the cursor: addWegit
 * reads it as the first day and moves it forward one day per row. So d must be set back to
 * createTime before each rebuild, which initViews and the date picker both do. Trade cells are
 * highlighted by fixed ranges of day offsets, not by loaded data.
 */
package com.bratelor.process.activity.decoration;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.utils.SPUtil;
import com.bratelor.process.widgets.CommonTitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @category 计划表
 */
public class PlanActivity extends BaseProtocolActivity {

    private TableLayout tl_plan;

    /**
     * Header labels. Index 0 heads the date column, and indexes 1 to 12 match the column index j
     * of the grid rows built in addWegit, so the order of this array decides which day ranges
     * appear under which label.
     */
    private String[] table_title = {"日期", "掌柜", "水电防水施工", "墙地砖施工", "乳胶漆施工", "套装门测量安装", "橱柜测量安装", "厨房电器安装", "集成吊顶测量施工", "卫生洁具五金安装", "地板踢脚线安装", "空调安装", "家具软装安装"};

    private TextView tv_plan_time;

    private Date startDate;

    /**
     * Shared date cursor. addWegit leaves it 40 days past the day it started from, so every caller
     * sets it from createTime first.
     */
    private Calendar d = Calendar.getInstance(Locale.CHINA);

    /**
     * Schedule start in milliseconds. It defaults to the moment the activity was created, keeps
     * that value if the stored creation time fails to parse, and is replaced when a date is
     * picked.
     */
    private long createTime = System.currentTimeMillis();

    /**
     * Rebuilt by addWegit: root_tr is the outer row for the current month and date_tr is the
     * latest day-number row.
     */
    private TableRow date_tr, root_tr;

    /**
     * date_tl is the one-column day-number table inside the current month row, and root_tl is the
     * trade grid next to it.
     */
    private TableLayout date_tl,root_tl;

    private Context context = this;

    public PlanActivity() {
        super(R.layout.act_plan);
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("施工计划");

        tl_plan = (TableLayout) findViewById(R.id.tl_plan);
        tv_plan_time = (TextView) findViewById(R.id.tv_plan_time);
    }

    @Override
    public void initViews() {
        startDate = new Date();
        d.setTime(startDate);

        try {
            // The stored text must match yyyy-MM-dd HH:mm:ss. On ParseException createTime keeps
            // its default, so the schedule starts on the current day.
            createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(SPUtil.getString("key_create_group_time")).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        d.setTimeInMillis(createTime);
        // Calendar.MONTH is zero-based, so month 0 is shown as 1月.
        tv_plan_time.setText("施工时间：" + d.get(Calendar.YEAR) + "年" + (d.get(Calendar.MONTH) + 1) + "月" + d.get(Calendar.DAY_OF_MONTH) + "日");

        tv_plan_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker on the current start date rather than on the day where addWegit
                // left d.
                d.setTimeInMillis(createTime);

                int year = d.get(Calendar.YEAR);
                int month = d.get(Calendar.MONTH);
                int day = d.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dlg = new DatePickerDialog(PlanActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // set changes only year, month and day, so the hour and minute from the
                        // previous createTime carry over into the new createTime.
                        d.set(year, monthOfYear, dayOfMonth);//更新日期

                        createTime = d.getTimeInMillis();

                        tv_plan_time.setText("施工时间：" + year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");

                        // d now holds the picked date, so the rebuilt table starts from it.
                        addWegit();
                    }

                }, year, month, day);
                dlg.show();
            }
        });
        // d was set to createTime above, so the first build starts on the stored creation day.
        addWegit();
    }

    @Override
    public void onTaskSuccess(BaseModel result) {

    }

    public void addWegit() {
        // Clearing first stops the first build and every later date pick from stacking tables on
        // top of each other.
        tl_plan.removeAllViews();

        // The labels are made by splitting this text at the dot: part 0 is the month and part 1 is
        // the day.
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");

        tl_plan.setStretchAllColumns(true);

        // TableLayout的Tr布局
        TableRow.LayoutParams tr_lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        tr_lp.span = 1;

        // TableLayout的Td布局
        TableRow.LayoutParams tr_lp1 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
        // The date header spans two columns, covering both the month label cell and the day-number
        // column under it.
        tr_lp1.span = 2;

        // TableLayout的Td布局
        TableRow.LayoutParams tr_lp2 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);

        // TableLayout的text布局
        TableRow.LayoutParams tr_lp3 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);

        // TableLayout的table布局
        TableRow.LayoutParams tr_lp4 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        // Span 12 lets each month's grid sit under the twelve trade headers.
        tr_lp4.span = 12;

        int margin = getResources().getDimensionPixelOffset(R.dimen.dim1);

        tr_lp.setMargins(margin, margin, margin, margin);
        tr_lp1.setMargins(margin, margin, margin, margin);
        tr_lp2.setMargins(margin, margin, margin, margin);
        tr_lp3.setMargins(margin, margin, margin, margin);

        // tablerow元素布局
        TableRow tablerow = new TableRow(this);

        for (int t = 0; t < table_title.length; t++) {
            LinearLayout ll = new LinearLayout(this);
            ll.setGravity(Gravity.CENTER);
            ll.setBackgroundColor(Color.WHITE);

            TextView testview = new TextView(this);
            testview.setGravity(Gravity.CENTER);
            testview.setMinLines(8);
            testview.setEms(1);
            testview.setText(table_title[t]);

            ll.addView(testview, new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            // Only the date header uses the two-column span; every trade header takes one column.
            if (t == 0) {
                tablerow.addView(ll, tr_lp1);
            } else {
                tablerow.addView(ll, tr_lp);
            }
        }
        tl_plan.addView(tablerow, tr_lp);

        // The value -1 matches no month, so the first day always opens a month block.
        int currentMonth = -1;

        for (int i = 0; i < 40; i++) {

            // The month is read from the MM.dd text: a value like 11.05 parses to 11.05 and
            // truncates to 11. A new month row with its own label, day column and grid starts
            // whenever this value differs from the previous day's.
            if (currentMonth != (int) Double.parseDouble(sdf.format(d.getTime()))) {

                currentMonth = (int) Double.parseDouble(sdf.format(d.getTime()));

                root_tr = new TableRow(this);
                tl_plan.addView(root_tr, tr_lp);

                TextView testview = new TextView(this);
                testview.setBackgroundResource(R.color.tffffff);
                testview.setGravity(Gravity.CENTER);
                testview.setText(sdf.format(d.getTime()).split("\\.")[0] + "月");
                root_tr.addView(testview, tr_lp2);

                date_tl = new TableLayout(this);
                date_tl.setStretchAllColumns(true);

                root_tr.addView(date_tl, new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

                root_tl = new TableLayout(this);
                root_tl.setStretchAllColumns(true);

                root_tr.addView(root_tl, tr_lp4);
            }

            date_tr = new TableRow(this);

            TextView testview = new TextView(this);
            testview.setBackgroundResource(R.color.tffffff);
            testview.setGravity(Gravity.CENTER);
            testview.setText(sdf.format(d.getTime()).split("\\.")[1]);
            // d is moved to the next day right after its label is formatted, so the next iteration
            // reads the next day. Highlighting below uses the offset i, not d.
            d.add(Calendar.DATE, 1);

            date_tr.addView(testview, tr_lp3);

            date_tl.addView(date_tr, new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

            TableRow tablerow1 = new TableRow(this);

            // j starts at 1 because date_tl already holds the day column, and j indexes
            // table_title for the twelve trade columns.
            for (int j = 1; j < table_title.length; j++) {

                TextView testview1 = new TextView(this);
                testview1.setBackgroundResource(R.color.tffffff);
                testview1.setGravity(Gravity.CENTER);

                boolean isPlanTime = false;
                // The mark depends only on the day offset i. For example, at i = 15 columns 1, 4,
                // 5, 6 and 8 are marked, while column 2 is marked only for i from 0 to 8.
                switch (j) {
                    case 0://日期
                        testview1.setText(sdf.format(d.getTime()).split("\\.")[1]);
                        d.add(Calendar.DATE, 1);
                        break;
                    case 1://掌柜

                        // The 掌柜 column is marked on every day.
                        testview1.setBackgroundResource(R.color.tff711f);
                        break;
                    case 2://水电防水
                        if (i >= 0 && i <= 8) {
                            isPlanTime = true;
                        }
                        break;
                    case 3://墙地砖
                        if ((i >= 9 && i <= 14) || (i >= 35 && i <= 36)) {
                            isPlanTime = true;
                        }
                        break;
                    case 4://乳胶漆
                        if ((i >= 15 && i <= 20) || (i >= 33 && i <= 34)) {
                            isPlanTime = true;
                        }
                        break;
                    case 5://套装门测量安装
                        if (i == 15 || (i >= 31 && i <= 32)) {
                            isPlanTime = true;
                        }
                        break;
                    case 6://橱柜测量安装
                        if (i == 15 || (i >= 31 && i <= 32)) {
                            isPlanTime = true;
                        }
                        break;
                    case 7://厨房电器安装
                        if (i == 32) {
                            isPlanTime = true;
                        }
                        break;
                    case 8://集成吊顶测量施工
                        if (i >= 15 && i <= 17) {
                            isPlanTime = true;
                        }
                        break;
                    case 9://卫生洁具五金安装
                        if (i >= 17 && i <= 19) {
                            isPlanTime = true;
                        }
                        break;
                    case 10://地板踢脚线安装
                        if (i >= 20 && i <= 23) {
                            isPlanTime = true;
                        }
                        break;
                    case 11://空调安装
                        if (i >= 24 && i <= 25) {
                            isPlanTime = true;
                        }
                        break;
                    case 12://家具软装安装
                        if (i >= 37 && i <= 40) {
                            isPlanTime = true;
                        }
                        break;
                }
                if (isPlanTime) {
                    testview1.setBackgroundResource(R.color.tff711f);
                }

                if (j == 0) {
                    tablerow1.addView(testview1, tr_lp2);
                } else {
                    tablerow1.addView(testview1, tr_lp);
                }
            }
            // The row goes into the current month's root_tl, which always exists because the first
            // iteration opens a month block.
            root_tl.addView(tablerow1, tr_lp);
        }
    }

    public String getTime() {
        return "";
    }

}
