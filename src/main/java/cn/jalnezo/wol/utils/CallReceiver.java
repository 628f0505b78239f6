package cn.jalnezo.wol.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.jalnezo.wol.MyApplication;

public class CallReceiver extends BroadcastReceiver {

	@Override
    public void onReceive(Context context, Intent intent) {
		// May be null when the extra is absent; it is forwarded and logged as is.
		String phone = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) { 
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);  
            // Uses the current state from TelephonyManager rather than a state carried in the
            // intent.
            int callState = telephonyManager.getCallState();
            switch(callState){
                case TelephonyManager.CALL_STATE_RINGING:{  //来电
                	Log.i("CallReceiver", phone+" 来电");
                	Intent myintent = new Intent("android.intent.action.MAIN");
        			myintent.putExtra("action", "recvCall");
        			myintent.putExtra("phone", phone);
        			// Only ringing is forwarded; off-hook and idle are just logged.
        			context.sendBroadcast(myintent, MyApplication.PERMISSION_APP_BROADCAST);
                	break;
                }
                case TelephonyManager.CALL_STATE_OFFHOOK:{
                	Log.i("CallReceiver", "接听中");
                    break;
                }
                case TelephonyManager.CALL_STATE_IDLE:{
                	Log.i("CallReceiver", phone+" 已挂断");
                    break;
                }
            }
        }
    }
}
