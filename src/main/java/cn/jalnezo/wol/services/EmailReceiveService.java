package cn.jalnezo.wol.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import cn.jalnezo.wol.MyApplication;
import cn.jalnezo.wol.utils.EmailHandleUtil;
import cn.jalnezo.wol.utils.NetworkUtil;
import cn.jalnezo.wol.utils.RegularUtils;
import cn.jalnezo.wol.utils.TimeUtil;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import java.io.IOException;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;

/**
 * Polls the IMAP inbox on a timer and broadcasts each unread message's sender, sent time and
 * subject, then marks it read.
 */
public class EmailReceiveService extends Service {
	private TimerTask task;
	private Timer timer;
	public static final int UPDATE_EMAIL_DELAY = 0;
	/**
	 * Not final, but only read in onCreate, so a changed value applies only to timers created
	 * after the change.
	 */
	public static int UPDATE_EMAIL_PERIOD = 60*1000; // 1min
	
	public IBinder onBind(Intent arg0) {
		Log.i("EmailReceiveService", "onBind");
		// Binding is unsupported; the service runs only through startService.
		throw new UnsupportedOperationException("Not yet implemented");
	}
	
	public void onCreate() {
		Log.i("EmailReceiveService", "onCreate");
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				EmailReceiveService.this.updateEmail();
			}
		};
		// A delay of 0 runs the first sync at once, then every 60000 ms. Timer runs all tasks on
		// one background thread, so syncs never overlap and network work stays off the main
		// thread.
		timer.schedule(task, UPDATE_EMAIL_DELAY, UPDATE_EMAIL_PERIOD);
		super.onCreate();
	}
	
	private void updateEmail(){
		SharedPreferences sharedPref = getSharedPreferences("EmailSetting",MODE_PRIVATE);
		int idx = sharedPref.getInt("EmailSetting", 0);
		// The default argument is evaluated even when ServerAddress is stored, so the stored index
		// must always be in range of emailAddressItems.
		String emailAddress = sharedPref.getString("ServerAddress", MyApplication.emailAddressItems[idx]);
		String emailAccount = sharedPref.getString("EmailAccount", "");
		String emailPassword = sharedPref.getString("EmailPassword", "");
		boolean isValidEmailAccount = RegularUtils.isEmail(emailAccount);
		// A bad account skips only this round; the timer retries every period.
		if("".equals(emailAccount) || "".equals(emailPassword) || !isValidEmailAccount){
			Log.i("EmailReceiveService", "IMAP账号设置有误");
		}else{
			boolean isLinkedToInternet = NetworkUtil.isConnected(this);
			if(isLinkedToInternet){
				// 同步邮件
				syncEmail(emailAddress, emailAccount, emailPassword);
			}else{
				Log.i("EmailReceiveService", "未连接互联网，不更新邮件");
			}
		}
	}
	
	private void syncEmail(String host, String username, String password){
		Log.i("EmailReceiveService", "syncEmail");
        
        IMAPStore store = null;
        IMAPFolder folder = null;
        
        // These are the process-wide system properties, so the values set here stay in place after
        // the call returns.
        Properties props = System.getProperties();
        props.put("mail.store.protocol", "imap");
        props.put("mail.imap.host", host);
        props.put("mail.imap.ssl.enable", "true"); // IMAPS，账号密码和邮件加密传输
        Session session = Session.getInstance(props);

        try {
        	//通过指定的协议获取Store对象
        	store = (IMAPStore) session.getStore("imap");
        	//连接到邮件服
        	store.connect(username, password);
        	//获得指定的Folder
        	folder = (IMAPFolder) store.getFolder("INBOX");
        	//以读写模式打开信箱
        	folder.open(IMAPFolder.READ_WRITE);
        	//获得信箱中一共有多少封信
        	int count = folder.getMessageCount();
        	System.out.println("-----------------共有邮件：" + count + " 封--------------");
        	//获得未读的邮件数
        	System.out.println("未读邮件数：" + folder.getUnreadMessageCount());
        	//获得信箱中的所有邮件
        	Message[] msgs = folder.getMessages();
        	
        	// 遍历所有邮件
        	int index = 0;
        	for (Message mes : msgs) {
        		//得到邮件主题
        		String sub = mes.getSubject();
        		//得到邮件发送时间
        		String sentDate = TimeUtil.date2String(mes.getSentDate());
		        //得到邮件发件人
		        String fromAddress = EmailHandleUtil.addressArry2String(mes.getFrom());
				// The body is fetched for every message, read or not.
				Flags flg = mes.getFlags();
				//解析邮件正文
				Object obj = mes.getContent();
		        //判断邮件是否未读
		        if (!flg.contains(Flags.Flag.SEEN)) {
		        	System.out.println("主题："+sub);
		        	System.out.println("发送时间："+sentDate);
		        	System.out.print("发件人："+fromAddress);
		        	System.out.println("内容："+ obj.toString());
		           	System.out.println("这是一封未读邮件");
		           	
		           	
		           	Log.i("recvEmail", "from:"+fromAddress+" time:"+sentDate+" subject:"+sub);
					Intent myintent = new Intent("android.intent.action.MAIN");
					myintent.putExtra("action", "recvEmail");
					myintent.putExtra("from", fromAddress);
					myintent.putExtra("time", sentDate);
					myintent.putExtra("subject", sub);
					// Only receivers holding this permission get it. SEEN is set afterwards, so a
					// throw before setFlag leaves the message unread and it is broadcast again on
					// the next sync.
					sendBroadcast(myintent, MyApplication.PERMISSION_APP_BROADCAST);
		           	// 设置邮件为已读
		           	mes.setFlag(Flags.Flag.SEEN, true);
				}
				// index用作获取邮件，第一封邮件index下标从1开始
				index = mes.getMessageNumber();
			}
				
			// 信箱为空时没有可获取的邮件
			if(index > 0) {
				Message me = folder.getMessage(index);

				System.out.println(me.getContent() + me.getContentType());
			}
				
			if(folder != null) {
				// Reached only on success; on error the folder closes with the store in finally.
				folder.close(true);
				}
        } catch (MessagingException e) {
        	e.printStackTrace();
        } catch (IOException e) {
        	e.printStackTrace();	
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
        	//出错时也要关闭连接，关闭Store时同时关闭打开的Folder
        	try {
        		if(store != null) {
        			store.close();
        		}
        	} catch (MessagingException e) {
        		e.printStackTrace();
        	}
        }
	}

	public void onDestroy() {
		Log.i("EmailReceiveService", "onDestroy");
		timer.cancel(); // 停止本实例的定时同步，重新启动的服务会创建新的定时器
		Intent intent = new Intent(this, EmailReceiveService.class);  // 销毁时重新启动服务
		this.startService(intent);
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("EmailReceiveService", "onStartCommand");

		// The system may restart the service after killing it, without a guarantee that
		// onStartCommand is called again.
		return START_STICKY_COMPATIBILITY;
	}

	public void onStart(Intent intent, int startId) {
		Log.i("EmailReceiveService", "onStart");
		super.onStart(intent, startId);
	}
	
}
