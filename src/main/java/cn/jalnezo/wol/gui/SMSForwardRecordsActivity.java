/*
 * Shows every stored forwarding record as a list of inflated rows, newest order decided by the
 * records' own sort, under a header row. refresh() rebuilds the whole list from the ObjectBox
 * store each time: deleteAllView() empties the layout and holder list, addViewHeader() puts the
 * header at position 0, and addView() appends one row per record. The field mark is shared by
 * these methods as the next insert position in the layout and the next index in ls_vh, so the two
 * must stay in step. The FAB asks for confirmation, removes all ForwardSMS entities and refreshes;
 * pull-to-refresh calls refresh() again.
 */
package cn.jalnezo.wol.gui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalnezo.wol.MyApplication;
import cn.jalnezo.wol.R;
import cn.jalnezo.wol.utils.ContactsUtil;
import cn.jalnezo.wol.utils.ForwardSMS;
import cn.jalnezo.wol.utils.TimeUtil;

import com.orhanobut.logger.Logger;

import io.objectbox.Box;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SMSForwardRecordsActivity extends AppCompatActivity {

    android.support.v7.widget.Toolbar toolbar;
    android.support.design.widget.FloatingActionButton fab;
    android.support.v4.widget.SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Next child position in myLinearLayout and next index in ls_vh; 0 after deleteAllView(), 1
     * after the header, so the n-th record (from 0) lands at n+1.
     */
    private int mark = 0;
    /**
     * One holder per inflated child, header included, kept at the same index as its view in the
     * layout.
     */
    private List<ViewHolder> ls_vh;

    private LayoutInflater inflater;
    /**
     * Holds whichever view was inflated last; each addViewHeader()/addView() call replaces it with
     * a fresh inflation.
     */
    private View childView;
    private LinearLayout myLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smsforward_records);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initView();
    }

    private void initView() {
        getSupportActionBar().setHomeButtonEnabled(true); //设置返回键可用
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SMSForwardRecordsActivity.this.onBackPressed();
                    }
                }
        );
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SMSForwardRecordsActivity.this);
                builder.setTitle("确认清空？")
                        .setMessage("点击确定将会清空所有记录")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removal goes straight to the store; the following refresh() is
                                // what makes the emptied list visible.
                                Box box=((MyApplication)getApplication()).getBoxStore().boxFor(ForwardSMS.class);
                                Logger.i("数据库已清空");
                                box.removeAll();
                                refresh();
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        swipeRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) findViewById(R.id.swipe);

        //下面是加控件的源代码
        myLinearLayout = (LinearLayout) findViewById(R.id.sms_forward_record_add_ll);
        ls_vh = new ArrayList<ViewHolder>();
        inflater = LayoutInflater.from(getApplicationContext());
        // The header is always shown, even with no records.
        childView = inflater.inflate(R.layout.smsitem, null);
        // The spinner is turned on before the first load; refresh() runs synchronously and
        // switches it off at its end.
        swipeRefreshLayout.setRefreshing(true); //set refresh
        refresh();//first refresh
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * Clearing first matters: without deleteAllView(), mark and ls_vh would keep growing and rows
     * would be duplicated on every pull.
     */
    private void refresh() {
        deleteAllView();
        //add header
        addViewHeader();

        //add Data
        List<ForwardSMS> list = ((MyApplication) getApplication()).getBoxStore().boxFor(ForwardSMS.class).getAll();
        // Order comes from ForwardSMS's own compareTo, since no comparator is passed.
        Collections.sort(list);
        for (int index = 0; index < list.size(); index++) {
            ForwardSMS f = list.get(index);
            // The stored time is a string holding epoch milliseconds; a non-numeric value makes
            // Long.parseLong throw NumberFormatException and aborts the whole refresh.
            String time = TimeUtil.longTimeStamp2DateString(Long.parseLong(f.getTime()));
            String from = f.getFrom();
            String content = f.getContent();
            String contactName = "";
            // The contacts helper is a static on MyApplication created lazily on first use, so
            // later refreshes and other screens reuse the same instance.
            if (MyApplication.contactsUtil != null) {
                contactName = MyApplication.contactsUtil.getNameByNumber(from);
            } else {
                MyApplication.contactsUtil = new ContactsUtil(SMSForwardRecordsActivity.this, SMSForwardRecordsActivity.this.getContentResolver(), SMSForwardRecordsActivity.this.getApplication());
                contactName = MyApplication.contactsUtil.getNameByNumber(from);
            }
            // a record without content is an incoming call, not a message
            boolean isMessage = true;
            if (null == content) {
                content = "这是一个来电记录";
                isMessage = false;
            }
            // With a contact match the sender reads like "Alice(13800000000)"; with null it stays
            // the bare number.
            if(contactName!=null){
                from=contactName+"("+from+")";
            }
            addView(from, time, f.getSms(), f.getEmail(), f.getWeb(), f.getOpenpc(), content, isMessage);
        }
        swipeRefreshLayout.setRefreshing(false); //stop refresh
    }

    private void addViewHeader() {
        childView = inflater.inflate(R.layout.smsitemhead, null);
        // Inserting at mark rather than appending keeps the layout index equal to the holder
        // index.
        myLinearLayout.addView(childView, mark);
        // The header view gets a holder too so that ls_vh indices stay aligned with mark for the
        // rows that follow.
        saveViewInstance(childView);
        mark++;
    }

    /**
     * The four booleans mark which forwarding channels were used; each row is freshly inflated, so
     * only the false cases need painting and no earlier colours have to be reset.
     */
    private void addView(String from, String time, boolean sms, boolean email, boolean web, boolean openPc, String content, boolean isMessage) {
        childView = inflater.inflate(R.layout.smsitem, null);
        myLinearLayout.addView(childView, mark);
        saveViewInstance(childView);
        // Works because saveViewInstance() just appended at index mark; e.g. after the header mark
        // is 1 and ls_vh has two entries, so get(1) is this row.
        ViewHolder vh = ls_vh.get(mark);
        vh.getFrom().setText(from);
        vh.getTime().setText(time);
        int colorGrey = SMSForwardRecordsActivity.this.getResources().getColor(R.color.grey_200);
        int colorAccent = SMSForwardRecordsActivity.this.getResources().getColor(R.color.colorAccent);
        if (!sms) vh.getSms().setBackgroundColor(colorGrey);
        if (!email) vh.getEmail().setBackgroundColor(colorGrey);
        if (!web) vh.getWeb().setBackgroundColor(colorGrey);
        if (!openPc) vh.getOpenpc().setBackgroundColor(colorGrey);
        if (!isMessage) vh.getContent().setTextColor(colorAccent);
        vh.getContent().setText(content);
        mark++;
    }

    /**
     * Looks up the row's widgets once and stores them so addView() can fill them without searching
     * again.
     */
    private void saveViewInstance(View view) {
        ViewHolder vh = new ViewHolder();
        TextView from = (TextView) view.findViewById(R.id.tv_from);
        TextView time = (TextView) view.findViewById(R.id.tv_time);
        View sms = view.findViewById(R.id.view_sms);
        View email = view.findViewById(R.id.view_email);
        View web = view.findViewById(R.id.view_web);
        View openPc = view.findViewById(R.id.view_open_pc);
        TextView content = (TextView) view.findViewById(R.id.tv_content);
        // Records the position before the caller increments mark, so the id equals the holder's
        // index in ls_vh.
        vh.setId(mark);
        vh.setFrom(from);
        vh.setTime(time);
        vh.setSms(sms);
        vh.setEmail(email);
        vh.setWeb(web);
        vh.setOpenpc(openPc);
        vh.setContent(content);
        ls_vh.add(vh);
    }

    private void deleteAllView() {
        myLinearLayout.removeAllViews();
        ls_vh.clear();
        mark = 0;
    }

    /**
     * Plain holder of one row's widget references plus its position.
     */
    private class ViewHolder implements Serializable {
        private static final long serialVersionUID = 1L;
        private int id;
        private TextView from;
        private TextView time;
        private View sms;
        private View email;
        private View web;
        private View openpc;
        private TextView content;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public TextView getFrom() {
            return from;
        }

        public void setFrom(TextView from) {
            this.from = from;
        }

        public TextView getTime() {
            return time;
        }

        public void setTime(TextView time) {
            this.time = time;
        }

        public View getSms() {
            return sms;
        }

        public void setSms(View sms) {
            this.sms = sms;
        }

        public View getEmail() {
            return email;
        }

        public void setEmail(View email) {
            this.email = email;
        }

        public View getWeb() {
            return web;
        }

        public void setWeb(View web) {
            this.web = web;
        }

        public View getOpenpc() {
            return openpc;
        }

        public void setOpenpc(View openpc) {
            this.openpc = openpc;
        }

        public TextView getContent() {
            return content;
        }

        public void setContent(TextView content) {
            this.content = content;
        }
    }
}
