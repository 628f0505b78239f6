/*
 * Lets the user set up the IMAP mailbox the app reads, saves the choices in the private
 * "EmailSetting" preferences, and checks them with a live login. One shared click listener handles
 * the settings rows. A provider list stores an index into the parallel
 * MyApplication.emailTypeItems and emailAddressItems arrays; a custom address is accepted only for
 * the last provider; an account dialog saves the address and password. The floating button reads
 * the saved values back and validates them, then runs the IMAP connect on a worker thread. That
 * thread reports through myHandler on the main thread, and a successful login closes the activity.
 */
package cn.jalnezo.wol.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalnezo.wol.MyApplication;
import cn.jalnezo.wol.R;
import cn.jalnezo.wol.utils.NetworkUtil;
import cn.jalnezo.wol.utils.RegularUtils;

import com.orhanobut.logger.Logger;
import com.sun.mail.imap.IMAPStore;

import java.util.Properties;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.Session;

public class EmailSettingActivity extends AppCompatActivity {

    Toolbar toolbar;
    RelativeLayout selectEmailTypeRelativeLayout, serverAddressRelativeLayout, serverPortRelativeLayout, accountRelativeLayout;
    TextView selectEmailTypeTextView, serverAddressTextView, serverPortTextView, accountTextView;

    /**
     * Handle to the "EmailSetting" preference file, set in init. The keys used are the int
     * "EmailSetting" (provider index), "ServerAddress", "EmailAccount" and "EmailPassword".
     */
    SharedPreferences sharedPreferences;

    FloatingActionButton fab;

    /**
     * Created in init on the main thread, so it is bound to the main looper. Messages sent from
     * the checking thread are therefore handled where views may be touched.
     */
    Handler myHandler;

    /**
     * Result codes that checkEmail puts in Message.what and that myHandler switches on.
     */
    final int HANDLER_MESSAGE_FAILE = 0;
    final int HANDLER_MESSAGE_SUCCESSE = 1;
    final int HANDLER_MESSAGE_AUTHENTICATION_FAILED = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_setting);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // init must run after setContentView, because it looks up views in that layout.
        init();
    }


    private void init() {

        sharedPreferences = getSharedPreferences("EmailSetting", Context.MODE_PRIVATE);
        selectEmailTypeRelativeLayout = (RelativeLayout) findViewById(R.id.layout_servicer);
        serverAddressRelativeLayout = (RelativeLayout) findViewById(R.id.layout_address);
        serverPortRelativeLayout = (RelativeLayout) findViewById(R.id.layout_port);
        accountRelativeLayout = (RelativeLayout) findViewById(R.id.layout_account);

        selectEmailTypeTextView = (TextView) findViewById(R.id.text_servicer);
        serverAddressTextView = (TextView) findViewById(R.id.text_address);
        serverPortTextView = (TextView) findViewById(R.id.text_port);
        accountTextView = (TextView) findViewById(R.id.text_account);
        fab = (FloatingActionButton) findViewById(R.id.fab);

        selectEmailTypeRelativeLayout.setOnClickListener(onClickListener);
        serverAddressRelativeLayout.setOnClickListener(onClickListener);
        serverPortRelativeLayout.setOnClickListener(onClickListener);
        accountRelativeLayout.setOnClickListener(onClickListener);


        // Stored provider index, 0 before any choice is made. It indexes both parallel arrays, so
        // they must have the same length and the saved index must stay within them.
        int index = sharedPreferences.getInt("EmailSetting", 0);
        String emailType = MyApplication.emailTypeItems[index];
        String emailAddress = MyApplication.emailAddressItems[index];

        selectEmailTypeTextView.setText(emailType);
        serverAddressTextView.setText(emailAddress);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The notice appears before validation, so it also shows when checkEmailValiable
                // returns early on an incomplete account and nothing else reaches the user.
                Snackbar.make(view, "正在验证您的设置是否有效，请稍候...", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                checkEmailValiable();
            }
        });
        myHandler = new Handler() {

            @SuppressWarnings("unchecked")
            public void handleMessage(Message msg) {
                // Each case maps one result code to user feedback. Only success calls finish, so
                // the screen stays open for another try after either failure kind.
                switch (msg.what) {
                    case HANDLER_MESSAGE_FAILE:
                        Snackbar.make(findViewById(R.id.fab), "设置失败，请重试", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                        break;
                    case HANDLER_MESSAGE_SUCCESSE:
                        Toast.makeText(EmailSettingActivity.this, "设置成功", Toast.LENGTH_LONG).show();
                        finish();

                        break;
                    case HANDLER_MESSAGE_AUTHENTICATION_FAILED:
                        Snackbar.make(findViewById(R.id.fab), "密码或授权码错误，请确认后输入", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                        break;
                }
                super.handleMessage(msg);
            }
        };


    }

    /**
     * One listener serves all the rows and dispatches on view id; each branch builds and shows its
     * own dialog.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layout_servicer:
                    AlertDialog.Builder builder = new AlertDialog.Builder(EmailSettingActivity.this);
                    builder.setTitle("请选择邮箱类型");
                    // The dialog lists provider names. Tapping position i stores i and copies the
                    // matching preset address into "ServerAddress", overwriting any custom address
                    // entered earlier. Example: picking item 2 shows emailTypeItems[2] and saves
                    // emailAddressItems[2].
                    builder.setItems(MyApplication.emailTypeItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            String emailType = MyApplication.emailTypeItems[i];
                            String emailAddress = MyApplication.emailAddressItems[i];

                            selectEmailTypeTextView.setText(emailType);
                            serverAddressTextView.setText(emailAddress);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putInt("EmailSetting", i);
                            editor.putString("ServerAddress", emailAddress);
                            // commit writes synchronously, so a later read in checkEmailValiable
                            // sees the new index and address.
                            editor.commit();

                        }
                    });
                    builder.show();
                    break;
                case R.id.layout_address:
                    // Only the last (custom) email type allows editing the IMAP address
                    int selectedEmailAddressIndex = sharedPreferences.getInt("EmailSetting",0);
                    // Example: with five providers the custom one is index 4, and any other stored
                    // index returns here before a dialog is built.
                    if (!(selectedEmailAddressIndex == MyApplication.emailTypeItems.length - 1)) {
                        return;
                    }

                    AlertDialog.Builder modifyBuilder = new AlertDialog.Builder(EmailSettingActivity.this);
                    modifyBuilder.setTitle("输入IMAP地址");

                    // An EditText built in code is the whole dialog body; it starts empty and does
                    // not show the current address.
                    final EditText emailAddressEditText = new EditText(EmailSettingActivity.this);
                    modifyBuilder.setView(emailAddressEditText);
                    modifyBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });

                    modifyBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // The text is stored without a format or emptiness check. Whatever is
                            // saved becomes the host that checkEmail connects to.
                            editor.putString("ServerAddress", emailAddressEditText.getText().toString());
                            editor.commit();

                            serverAddressTextView.setText(emailAddressEditText.getText().toString());
                        }
                    });
                    // Not cancelable, so the back key or a tap outside won't close it; the user
                    // must press one of the two buttons.
                    modifyBuilder.setCancelable(false);
                    modifyBuilder.show();
                    break;
                case R.id.layout_port:
                    break;
                case R.id.layout_account:
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(EmailSettingActivity.this);

                    LayoutInflater layoutInflater = LayoutInflater.from(EmailSettingActivity.this);

                    // Inflated with a null parent because the dialog hosts the view. Both fields
                    // are prefilled from the saved values, so the user edits rather than retypes.
                    View accountDialogView = layoutInflater.inflate(R.layout.dialog_email_account_edit, null);
                    final EditText accountEditText = (EditText) accountDialogView.findViewById(R.id.edit_email_setting_account);
                    final EditText pswEditText = (EditText) accountDialogView.findViewById(R.id.edit_email_setting_psw);
                    final String account = sharedPreferences.getString("EmailAccount","");
                    final String password = sharedPreferences.getString("EmailPassword","");
                    accountEditText.setText(account);
                    pswEditText.setText(password);

                    dialogBuilder.setTitle("请输入邮箱账号密码");
                    dialogBuilder.setView(accountDialogView);
                    dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            String accountInput = accountEditText.getText().toString();
                            String pswInput = pswEditText.getText().toString();

                            // Rejects an empty field or an account that RegularUtils.isEmail does
                            // not accept. On rejection nothing is saved, and the dialog still
                            // closes because AlertDialog buttons dismiss it by default.
                            boolean isEmailAccount = RegularUtils.isEmail(accountInput);
                            if ("".equals(accountInput) || "".equals(pswInput) || !isEmailAccount) {
                                Toast.makeText(EmailSettingActivity.this,"输入有误，请重新输入",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("EmailAccount",accountInput);
                            editor.putString("EmailPassword",pswInput);
                            editor.commit();
                        }
                    });
                    dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    dialogBuilder.show();
                    break;
            }
        }
    };

    /**
     * Reads the settings fresh from preferences and applies the same completeness rule as the
     * account dialog. It starts the login check only when a network is connected.
     */
    void checkEmailValiable() {


        SharedPreferences sharedPreferences = getSharedPreferences("EmailSetting", Context.MODE_PRIVATE);
        int index = sharedPreferences.getInt("EmailSetting", 0);
        // If no address was ever saved, this falls back to the preset for the stored index.
        // Example: index 0 with no "ServerAddress" key uses emailAddressItems[0].
        final String serverAddress = sharedPreferences.getString("ServerAddress", MyApplication.emailAddressItems[index]);

        final String account = sharedPreferences.getString("EmailAccount","");
        final String psw = sharedPreferences.getString("EmailPassword","");
        boolean isEmailAccount = RegularUtils.isEmail(account);
        // An incomplete or malformed account is only logged, so the user sees nothing beyond the
        // earlier snackbar.
        if ("".equals(account) || "".equals(psw) || !isEmailAccount) {
            Logger.i("IMAP账号设置有误");
            return;
        }

        if (NetworkUtil.isConnected(EmailSettingActivity.this)) {
            // The IMAP login does blocking network I/O, which Android forbids on the main thread.
            // It therefore runs on a new thread and reports back through myHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    checkEmail(serverAddress, account, psw);
                }
            }).start();

        } else {
            Logger.i("未连接互联网，不检查是否有效");
            Snackbar.make(findViewById(R.id.fab), "未连接互联网，请连接网络后重试", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
    }

    /**
     * Runs on the worker thread. It sets the IMAP host and SSL flag in the JVM-wide system
     * properties, opens a session and tries to log in, then posts the outcome to myHandler as a
     * result code.
     */
    private void checkEmail(String imapServer, String account, String password) {


        Logger.i("checkEmail");
        Properties properties = System.getProperties();
        properties.put("mail.store.protocol", "imap");
        properties.put("mail.imap.host", imapServer);
        // With SSL enabled and no port property set, JavaMail connects on the IMAPS port 993.
        properties.put("mail.imap.ssl.enable", "true"); // IMAPS，账号密码加密传输

        Session session = Session.getInstance(properties);
        // This is android.os.Message, the type myHandler accepts, not a javax.mail message.
        // Whichever branch runs fills in this one instance.
        Message message = new Message();
        try {
            IMAPStore imapStore = (IMAPStore) session.getStore("imap");
            // The server comes from the mail.imap.host property set above, not from an argument
            // here.
            imapStore.connect(account, password);
            Logger.i(imapStore.isConnected() + "");
            if (imapStore.isConnected()) {
                message.what = HANDLER_MESSAGE_SUCCESSE;
            } else {
                message.what = HANDLER_MESSAGE_FAILE;
            }
            myHandler.sendMessage(message);
        } catch (AuthenticationFailedException ex) {
            // This catch sits before MessagingException, its superclass, so a rejected password or
            // authorization code gets its own result code instead of the generic failure.
            // NoSuchProviderException is also a MessagingException subclass, so it too must stay
            // above that catch.
            message.what = HANDLER_MESSAGE_AUTHENTICATION_FAILED;
            myHandler.sendMessage(message);
            ex.printStackTrace();
        } catch (NoSuchProviderException e) {
            message.what = HANDLER_MESSAGE_FAILE;
            myHandler.sendMessage(message);
            e.printStackTrace();
        } catch (MessagingException e) {
            message.what = HANDLER_MESSAGE_FAILE;
            myHandler.sendMessage(message);
            e.printStackTrace();
        } catch (Exception e) {
            // Any other error, such as the store failing the IMAPStore cast, also reports the
            // generic failure.
            message.what = HANDLER_MESSAGE_FAILE;
            myHandler.sendMessage(message);
            e.printStackTrace();
        }

    }
}
