/*
 * Debug screen that fills one TextView with the "true" or "false" result of
 * NetworkUtil.isConnected for this activity, checked once when the screen is created.
 */
package cn.jalnezo.wol.gui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import cn.jalnezo.wol.R;
import cn.jalnezo.wol.utils.NetworkUtil;

public class DebugActivity extends AppCompatActivity {
    TextView debugTextView;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);

        debugTextView = (TextView) findViewById(R.id.debug_textView);
        debugTextView.setText( String.valueOf(NetworkUtil.isConnected(this))  );



    }
}
