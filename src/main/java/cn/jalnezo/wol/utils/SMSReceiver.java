package cn.jalnezo.wol.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.util.Log;

import cn.jalnezo.wol.MyApplication;

public class SMSReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Throws if the intent has no extras or no "pdus".
		Object[] pdus = (Object[]) intent.getExtras().get("pdus"); //获取短信PDU数组
		String msg = "";
		String sender = null;
		//遍历消息数组，拼接长短信各段的内容，保留发件人
		for (Object pdu : pdus) {
			SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu); //解析短信
			msg += message.getMessageBody(); // 短信内容
			sender = message.getOriginatingAddress(); // 发件人
		}
		Log.i("recvSMS", "sender:"+sender+"messageBody:"+msg);
		Intent myintent = new Intent("android.intent.action.MAIN");
		myintent.putExtra("action", "recvSMS");
		myintent.putExtra("sender", sender);
		myintent.putExtra("messageBody", msg);
		context.sendBroadcast(myintent, MyApplication.PERMISSION_APP_BROADCAST);
	}
}
