/*
 * Collects a reply address and feedback text, checks both, and posts them with device details and
 * app version to a feedback web endpoint. The button handler calls canBeSend, builds an HTML body
 * with the phone information appended, and passes it to sendFeedbackByMail. That method posts
 * through HttpUtil asynchronously and turns the server's reply into a toast. On Android 6.0 and
 * later, initView asks for the phone-state permission when the screen opens.
 */
package cn.jalnezo.wol.gui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.jalnezo.wol.MyApplication;
import cn.jalnezo.wol.R;
import cn.jalnezo.wol.utils.HttpUtil;
import cn.jalnezo.wol.utils.PhoneInfoUtil;
import cn.jalnezo.wol.utils.RegularUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

public class FeedbackActivity extends AppCompatActivity {

    EditText feedback_useraddr;
    EditText feedback_comments;

    FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initView();

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sends only when canBeSend passes; otherwise a toast asks the user to check the
                // fields.
                if (canBeSend()) {

                    //获取设备信息
                    String phoneInfo = PhoneInfoUtil.getAllPhoneInfo4Web(getApplicationContext(), getWindowManager());
                    // The body is HTML: line breaks and a red font tag separate the user's text
                    // from the device details.
                    String feedbackcommens = feedback_comments.getText().toString()
                            + "<br><br><font color=\"#C40000\">设备信息：<br>" + phoneInfo + "</font>";
                    Toast.makeText(FeedbackActivity.this, "反馈内容发送中！", Toast.LENGTH_SHORT).show();
                    sendFeedbackByMail(feedback_useraddr.getText().toString(), feedbackcommens);

                } else {
                    Toast.makeText(FeedbackActivity.this, "请检查您填写的内容！", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Returns true only when the address is non-empty and accepted by RegularUtils.isEmail, and
     * the comment is non-empty. Text is not trimmed, so a comment of only spaces counts as filled.
     */
    private boolean canBeSend() {
        String useraddr = feedback_useraddr.getText().toString();
        String comments = feedback_comments.getText().toString();

        boolean useraddrInput = false;
        boolean commentsInput = false;

        if (!"".equals(useraddr) && RegularUtils.isEmail(useraddr)) {

            useraddrInput = true;
        } else {
            useraddrInput = false;
        }

        if ("".equals(comments)) {

            commentsInput = false;
        } else {
            commentsInput = true;
        }

        return useraddrInput && commentsInput;
    }

    private void sendFeedbackByMail(String useraddr, String comment) {

        HttpUtil.setHost("feedback.app.example");
        RequestParams requestParams = new RequestParams();
        requestParams.add("useraddr", useraddr);
        requestParams.add("comments", comment);
        // Version code and name come from MyApplication, so each report carries the build it was
        // sent from.
        requestParams.add("versioncode", String.valueOf(MyApplication.thisVersion));
        requestParams.add("versionname", MyApplication.thisVersionName);
        requestParams.add("_", "");
        HttpUtil.getClient().setURLEncodingEnabled(true);

        // The post is asynchronous: this method returns at once, and the callbacks run later when
        // the response or error arrives.
        HttpUtil.post("https://feedback.app.example/feedback_wol_api.php", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Only HttpUtil.STATUS_CODE_SUCCESS is handled, so any other success status shows
                // nothing. The body is decoded as UTF-8 and compared exactly: "1" means sent, "-1"
                // means the server found parameters missing, and anything else, including trailing
                // whitespace, counts as a failure.
                if (HttpUtil.STATUS_CODE_SUCCESS == statusCode) {
                    String returnString = null;
                    try {
                        returnString = new String(responseBody, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return;
                    }

                    if ("1".equals(returnString)) {
                        Toast.makeText(FeedbackActivity.this, "发送成功，感谢您的反馈！", Toast.LENGTH_LONG).show();
                    } else if ("-1".equals(returnString)) {
                        Toast.makeText(FeedbackActivity.this, "参数不完整！", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(FeedbackActivity.this, "发送失败，请重试！", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                Toast.makeText(FeedbackActivity.this, "发送失败，请检查网络！错误代码：" + statusCode, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Binds the two inputs. On API 23 and above, where permissions are granted at run time, it
     * requests READ_PHONE_STATE with request code 1 if not yet granted, after a toast explaining
     * the prompt.
     */
    private void initView() {
        feedback_useraddr = (EditText) findViewById(R.id.feedback_useraddr);
        feedback_comments = (EditText) findViewById(R.id.feedback_comments);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(FeedbackActivity.this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(FeedbackActivity.this, "为了应用正常运行，请给予所需权限。", Toast.LENGTH_LONG).show();
                ActivityCompat.requestPermissions(FeedbackActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            }
        }
    }


}
