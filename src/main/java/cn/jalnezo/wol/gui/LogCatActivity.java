/*
 * Shows a running log that grows as broadcasts arrive and lets the user copy it. A receiver
 * registered in onCreate appends one tab-separated line for each "cn.jalnezo.reciver.logcat"
 * broadcast. The floating button sends a broadcast of its own, then puts the whole text on the
 * clipboard.
 */
package cn.jalnezo.wol.gui;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalnezo.wol.MyApplication;
import cn.jalnezo.wol.R;
import cn.jalnezo.wol.utils.TimeUtil;

public class LogCatActivity extends AppCompatActivity {


    BroadcastReceiver broadcastReceiver;

    TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_cat);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        content = (TextView) findViewById(R.id.tv_logcat_content);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String message = intent.getStringExtra("message");
                // A missing priority extra shows as 0. Each line is time, priority and message,
                // separated by tabs and ending in a newline.
                int priority = intent.getIntExtra("priority", 0);
                content.append(TimeUtil.getTimeDateString() + "\t" + priority + "\t" + message + "\n");

            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.jalnezo.reciver.logcat");
        // Passing MyApplication.PERMISSION_APP_BROADCAST means only senders holding that
        // permission reach this receiver.
        registerReceiver(broadcastReceiver, filter, MyApplication.PERMISSION_APP_BROADCAST, null);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent broadcastIntent = new Intent("android.intent.action.MAIN");
                broadcastIntent.putExtra("action", "joinQQgroup");
                sendBroadcast(broadcastIntent);
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip holds the full text of the view at the moment of the tap, under a fixed
                // label.
                ClipData clipData = ClipData.newPlainText("开机棒日志",content.getText().toString());
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(view.getContext(), "日志已经存放在粘贴板了，直接粘贴即可", Toast.LENGTH_LONG).show();
            }
        });
    }
}
