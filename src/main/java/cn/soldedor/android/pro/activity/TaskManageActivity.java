package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.daily.DailyContent;
import cn.soldedor.android.pro.daily.DailyExpandableAdapter;
import cn.soldedor.android.pro.daily.DailyHelper;
import cn.soldedor.android.pro.daily.DailyTaskManager;
import cn.soldedor.android.pro.daily.ExpandableGroup;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.view.QQListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务管理页面
 */
public class TaskManageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton = null;

    private ImageView notifyButton = null;

    private TextView titleText = null;

    private QQListView listView = null;

    DailyExpandableAdapter adapter = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_manage);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DictApplication.getInstance().setCurrentActivity(this);
        // The list is rebuilt on every resume, so unread counts pick up reads made in screens
        // opened from here.
        refreshList();
    }

    private void initViews() {
        // 标题栏左边返回
        backButton = (ImageView) findViewById(R.id.title_bar_imgbtn_back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        // 通知提醒按钮
        notifyButton = (ImageView) findViewById(R.id.title_bar_imgbtn_notify);
        notifyButton.setOnClickListener(this);
        notifyButton.setVisibility(View.VISIBLE);
        notifyButton.setImageResource(R.drawable.btn_titlebar_notify);

        titleText = (TextView) findViewById(R.id.title_bar_text);
        titleText.setText(R.string.title_task_manage);

        // 显示选择日期数据列表
        listView = (QQListView) findViewById(R.id.task_manage_list_view);
        LayoutInflater inflater = getLayoutInflater();
        View headerView = inflater.inflate(R.layout.task_manage_header_view, listView, false);
        listView.setHeaderView(headerView);
        listView.setOnGroupClickListener(new TaskGroupClickListener(this));
        listView.setOnChildClickListener(new TaskChildClickListener(this));
        adapter = new DailyExpandableAdapter(getApplicationContext(), listView);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_imgbtn_back:
                finish();
                break;
            case R.id.title_bar_imgbtn_notify:
                startActivity(new Intent(this, NotifySettingActivity.class));
                break;
            default:
                break;
        }
    }

    private void refreshList() {
        List groups = buildGroups();
        // With no groups the adapter is left unchanged and keeps whatever groups it showed before.
        if (!StringUtil.isListEmpty(groups)) {
            adapter.setGroups(groups);
            for (int i = 0; i < groups.size(); i++) {
                listView.expandGroup(i);
            }
        }
    }

    /**
     * 获取最近四天的分组数据
     * */
    private List buildGroups() {
        List groups = new ArrayList();
        long now = TimeUtil.getCurrentTimeMillis();
        String taskType = PreferenceStore.getInstance().getFavoriteSetting();

        // 每日模块类型列表
        List dailyType = DailyHelper.getItemNames(taskType);

        // Builds at most four groups: today (i = 0) and the three days before it, each keyed by a
        // yyyyMMdd string. A day with no label or no items is skipped, so the list can hold fewer
        // than four groups or none at all.
        for (int i = 0; i <= 3; i++) {
            boolean isTodayGroup = (i == 0) ? true : false;
            String date = TimeUtil.formatDateAfterDays(now, -i, "yyyyMMdd");
            String name = buildDateLabel(date, isTodayGroup);
            List contents = buildTaskItems(taskType, date, dailyType, isTodayGroup);

            if (StringUtil.isEmpty(name) || StringUtil.isListEmpty(contents)) {
                continue;
            } else {
                ExpandableGroup group = new ExpandableGroup();
                group.setDate(date);
                group.setName(name);
                group.setContents(contents);
                groups.add(group);
            }
        }

        return groups;
    }

    /**
     * 获取日期时间 描述内容
     * */
    private String buildDateLabel(String date, boolean isTodayGroup) {
        if (StringUtil.isEmpty(date)) {
            return null;
        }

        // Depends on the yyyyMMdd layout: characters 4–5 are the month and the rest is the day.
        // parseInt drops leading zeros, so "03" is shown as 3.
        int month = Integer.parseInt(date.substring(4, 6));
        int day = Integer.parseInt(date.substring(6));
        int unreadCount = DailyTaskManager.getInstance().getUnreadCount(date);

        // The label is an HTML fragment with font tags, so it must be rendered as HTML. The red
        // count in parentheses is added only when the unread count is above zero.
        StringBuffer buf = new StringBuffer();
        buf.append("<font color='#666666'>").append(month).append(getString(R.string.task_manage_month)).append(day)
                .append(getString(R.string.task_manage_day));
        if (isTodayGroup) {
            buf.append("&nbsp;&nbsp;").append(getString(R.string.task_manage_today));
        }
        buf.append("</font>");

        if (unreadCount > 0) {
            buf.append("(<b><font color='#ff2424'>").append(unreadCount).append("</font></b>)");
        }

        return buf.toString();
    }

    /**
     * 获取某天的任务列表
     */
    private List buildTaskItems(String taskType, String date, List dailyType, boolean isTodayGroup) {
        // Returns null rather than an empty list; buildGroups treats both the same way and drops
        // the day.
        if (StringUtil.isEmpty(date) || StringUtil.isListEmpty(dailyType)) {
            return null;
        }

        List contents = new ArrayList();
        for (String str : (List<String>) dailyType) {
            DailyContent content = new DailyContent();
            content.type = str;
            content.date = date;
            content.title = DailyHelper.getItemTitle(getApplicationContext(), taskType, str);
            content.count = DailyTaskManager.getInstance().getTypeUnreadCount(date, str);
            contents.add(content);
        }

        // 今天的分组显示单词回顾
        if (isTodayGroup) {
            DailyContent content = new DailyContent();
            content.type = "word_review";
            content.date = date;
            // 显示标题 单词回顾
            content.title = getResources().getString(R.string.daily_word_review_title);
            // 显示今天需要复习单词总数目
            content.count = DailyTaskManager.getInstance().getReviewCount();
            contents.add(content);
        }

        return contents;
    }

    /**
     * @param type
     *            模块类型
     * @param date
     *            日期
     * */
    public void openTask(String type, String date) {
        // Does nothing when the type or the date is null or empty.
        if (StringUtil.isEmpty(type) || StringUtil.isEmpty(date)) {
            return;
        }

        if (type.equals("ddci")) {// 单词学习
            Intent intent = new Intent(this, DailyEnglishStudyWordActivity.class);
            intent.putExtra("SELECT_DATE", date);
            startActivity(intent);
        } else if (type.equals("word_review")) {// 单词回顾
            BottomTabActivity bottomTab = DictApplication.getInstance().getBottomTab();
            // When the bottom tab host is available, this screen closes and the memo tab is
            // selected. Otherwise MemoActivity is started on its own and flagged with
            // MEMO_INTENT_FROM.
            if (bottomTab != null && bottomTab.getDictTab() != null) {
                finish();
                bottomTab.getMemoTab().performClick();
            } else {
                Intent intent = new Intent(this, MemoActivity.class);
                intent.putExtra("MEMO_INTENT_FROM", true);
                startActivity(intent);
            }
        } else {// 其他每日内容
            // Any type other than ddci or word_review opens DailyActivity with both the date and
            // the type.
            Intent intent = new Intent(this, DailyActivity.class);
            intent.putExtra("SELECT_DATE", date);
            intent.putExtra("TYPE", type);
            startActivity(intent);
        }

    }

}
