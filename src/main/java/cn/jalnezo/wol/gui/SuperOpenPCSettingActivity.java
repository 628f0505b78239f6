/*
 * Settings screen for the PC-power-on feature, backed by its own private SharedPreferences file.
 * Three clickable rows share one listener that switches on the clicked view's id: the first two
 * only show a toast saying the feature comes in the next version, and the third opens a dialog to
 * edit a nickname whitelist. The whitelist is kept as a single string under one key; the dialog
 * reads it when opened and writes it back only when confirmed.
 */
package cn.jalnezo.wol.gui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalnezo.wol.R;

public class SuperOpenPCSettingActivity extends AppCompatActivity {

    android.support.v7.widget.Toolbar toolbar;
    android.support.design.widget.FloatingActionButton fab;

    SwitchCompat whitelistSwitch;
    RelativeLayout selectOpenPCTypeRelativeLayout;
    RelativeLayout packageNameRelativeLayout;
    RelativeLayout allowOpenPCNameSettingRelativeLayout;
    TextView selectOpenPCTypeTextView;
    TextView packageNameTextView;
    TextView allowOpenPCNameSettingTextView;
    SharedPreferences sharedPreferences;
    OnClickListener myOnClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_open_pcsetting);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        init();
    }

    private void init() {
        // Private preferences file for this screen; the whitelist key below is read and written
        // only in this file.
        sharedPreferences = getSharedPreferences("SHAREED_PREFERENCES_SUPER_OPEN_PC_SETTING_NAME", MODE_PRIVATE);
        fab = findViewById(R.id.fab);
        // A single listener instance serves all three rows, telling them apart by view id in
        // onClick().
        myOnClickListener = new OnClickListener();
        selectOpenPCTypeRelativeLayout = (RelativeLayout) findViewById(R.id.layout_open_pc_software_select);
        packageNameRelativeLayout = (RelativeLayout) findViewById(R.id.layout_set_open_pc_software_package_name);
        allowOpenPCNameSettingRelativeLayout = (RelativeLayout) findViewById(R.id.layout_open_pc_name_setting);
        selectOpenPCTypeTextView = (TextView) findViewById(R.id.text_open_pc_software_select);
        packageNameTextView = (TextView) findViewById(R.id.text_package_name);
        allowOpenPCNameSettingTextView = (TextView) findViewById(R.id.text_whitelist);
        whitelistSwitch = (SwitchCompat) findViewById(R.id.switch_open_pc_name);
        selectOpenPCTypeRelativeLayout.setOnClickListener(myOnClickListener);
        packageNameRelativeLayout.setOnClickListener(myOnClickListener);
        allowOpenPCNameSettingRelativeLayout.setOnClickListener(myOnClickListener);
        whitelistSwitch.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }

    //Listener for click
    class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Ids other than the three rows fall through the switch and do nothing.
            switch (v.getId()) {
                case R.id.layout_open_pc_software_select:
                    Toast.makeText(SuperOpenPCSettingActivity.this, "此功能将在下一版本开放，敬请期待", Toast.LENGTH_LONG).show();
                    break;
                case R.id.layout_set_open_pc_software_package_name:
                    Toast.makeText(SuperOpenPCSettingActivity.this, "此功能将在下一版本开放，敬请期待", Toast.LENGTH_LONG).show();
                    break;
                case R.id.layout_open_pc_name_setting:
                    //AlertDialog builder
                    AlertDialog.Builder builder = new AlertDialog.Builder(SuperOpenPCSettingActivity.this);
                    builder.setTitle("输入开机昵称白名单");
                    // Declared final so the positive-button callback can read what was typed.
                    final EditText openPCWhiteListEditText = new EditText(SuperOpenPCSettingActivity.this);
                    // Defaults to an empty string when nothing has been saved, so the first edit
                    // starts blank.
                    String whitelist = sharedPreferences.getString("SHAREED_PREFERENCES_SUPER_OPEN_PC_WHITELIST", "");
                    // Nicknames are separated by ';' only as a convention shown in the hint; the
                    // text is stored exactly as typed, with no splitting or trimming here.
                    openPCWhiteListEditText.setHint("多个昵称用半角;分割");
                    openPCWhiteListEditText.setText(whitelist);
                    builder.setView(openPCWhiteListEditText);//添加EditText到AlertDialog中
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {//添加取消按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // Only this button persists the text; cancelling leaves the stored whitelist
                    // unchanged.
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("SHAREED_PREFERENCES_SUPER_OPEN_PC_WHITELIST", openPCWhiteListEditText.getText().toString());//参数1为Key，参数2为Value
                            // commit() writes synchronously on the calling thread and returns
                            // whether it succeeded, unlike apply().
                            editor.commit();//将上方命令提交
                        }
                    });
                    builder.setCancelable(false);//禁止通过返回键或点击外部关闭弹窗
                    builder.show();//显示
                    break;
            }
        }
    }
}
