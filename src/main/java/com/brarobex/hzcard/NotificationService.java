/*
 * Foreground service that raises local reminder notifications from a shared in-memory list. On
 * first creation it seeds two daily reminders, at 12:00 and 18:00, and reloads one-shot reminders
 * saved in a private file. A timer then polls the list every second. checkPushStatue picks a due
 * entry and stores its text in mMessage, which showNotification then displays, so the two must run
 * in that order.
 */
package com.brarobex.hzcard;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.jalbetec.strawhatpirates.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationService extends Service {
	
	/**
	 * Static so it outlives service instances within the process. Id 1 marks a daily repeating
	 * reminder; id 0 marks a one-shot reminder, which is saved to the file.
	 */
	static List mMessageList = new ArrayList();
	String mMessage = "";
	Timer timer;
	
    @Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
    
    public NotificationService() {
    	System.out.println("NotifitionService.NotifitionService()");
	}
    
	@Override
	public void onCreate() {
        startForeground(1, new Notification());
		super.onCreate();
		// Seeding only when the list is empty keeps a recreated service in the same process from
		// adding the daily reminders and the file entries twice.
		if (mMessageList.size() == 0) {
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY , 12);
			c.set(Calendar.MINUTE , 0);
			c.set(Calendar.SECOND , 0);
			// Today's 12:00:00 in epoch seconds, cast to int; 18:00 is six hours later.
			int noonTime = (int)(c.getTimeInMillis()/1000L);
			int afternoonTime = noonTime + 3600 *6;
			
			int currentTime = (int)(System.currentTimeMillis()/1000L);
			// A slot already past today moves a day ahead: at 14:00, noon becomes tomorrow's
			// 12:00, while 18:00 stays today.
			if (currentTime > noonTime) {
				noonTime += 86400;
			}
			if (currentTime > afternoonTime) {
				afternoonTime += 86400;
			}
			
			NotificationMessage nooMessage = new NotificationMessage();
			nooMessage.setMessage("主人，香噴噴的章魚燒已經準備好了喲~快來吃吧！");
			nooMessage.setMark(noonTime);
			nooMessage.setId(1);
			mMessageList.add(nooMessage);
			
			NotificationMessage afternoonMessage = new NotificationMessage();
			afternoonMessage.setMessage("主人，香噴噴的章魚燒已經準備好了喲~快來吃吧！");
			afternoonMessage.setMark(afternoonTime);
			afternoonMessage.setId(1);
			mMessageList.add(afternoonMessage);

			readMessageFromText();
			System.out.println("onCreate()" + mMessageList.size());
		}
		
		// Daemon timer with no delay and a one-second period; each tick fires at most one
		// reminder.
		timer = new Timer(true);
	    timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				if (checkPushStatue()) {
        			showNotification();
        		}
				
			}
		}, 0, 1000);
	}
	
	@Override
	public synchronized void onStart(Intent intent, int startId) {
		
		if (intent != null) {
			NotificationMessage message = (NotificationMessage) intent.getSerializableExtra("com.brarobex.hzcard.LocalNotification");
			if (message != null) {
				mMessageList.add(message);
				writeMessageToText();
			}
		} 
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        // Stops polling, then starts the service again so reminders keep running after it is
        // destroyed.
        timer.cancel();
        Intent localIntent = new Intent();
        localIntent.setClass(this, NotificationService.class); 
        startService(localIntent); 
        System.out.println("onDestroy()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);
    
        System.out.println("restar service");    
        // START_STICKY asks the system to recreate the service after killing it, possibly with a
        // null intent, which onStart tolerates.
        return START_STICKY;
    }
    
    /**
     * Returns true for the first entry, in list order, whose mark is before now. A daily entry has
     * its mark pushed 86400 seconds ahead and moves to the end of the list. A one-shot entry is
     * removed and the file rewritten. Both paths return right after changing the list.
     */
    public synchronized boolean checkPushStatue() {
    	long currentTime = System.currentTimeMillis()/1000L;
		if (mMessageList.size() > 0) {
			int listSize = mMessageList.size();
			for (int i = 0;i < listSize; i++) {
				NotificationMessage message = (NotificationMessage) mMessageList.get(i);
				if (message.getMark() < currentTime) {
					mMessage = message.getMessage();
					if (message.getId() == 1) { // 固定闹钟，隔一天更新推送时间 
						message.setMark(message.getMark() + 86400);
						mMessageList.remove(i);
						mMessageList.add(message);
						return true;
					} else { // 非固定闹钟，触发提醒后删除本条信息 
						mMessageList.remove(i);
						writeMessageToText();
						return true;
					}
				}
			}
			return false;
		}
		return false;
    }
    
    public void showNotification() {
    	// Uses mMessage as both ticker and body, so it shows whatever checkPushStatue last
    	// selected, with the default sound.
    	Notification notification = new Notification(R.drawable.icon, mMessage, System.currentTimeMillis());	
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.number = 1;
		
		Intent it = new Intent(Intent.ACTION_MAIN);	
		
		it.setClassName(this, "com.brarobex.hzcard.Hzcard");
		it.addCategory("android.intent.category.LAUNCHER");
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
				Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent pintent = PendingIntent.getActivity(this, 0, it, 0);
		
		notification.setLatestEventInfo(this, "偉大航道", mMessage, pintent);
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Because the notification id is fixed, each new reminder replaces the previous one on
		// screen.
		nm.notify(R.string.app_name, notification);
    }
    
    public class PushThread implements Runnable{

		@Override
		public void run() {
			System.out.println("NotifitionService.PushThread.run()" + mMessageList.size());
			while (true) {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (checkPushStatue()) {
        			showNotification();
        		}
			}
		}

		
    }
    
    /**
     * Rewrites the whole file from the list, one line per one-shot entry, as message|mark|id.
     * Daily entries are left out because onCreate rebuilds them.
     */
    public void writeMessageToText() {
		try {
		    FileOutputStream outStream = this.openFileOutput("noticeList.txt", Context.MODE_PRIVATE);
		    int listSize = mMessageList.size();
		    for (int i = 0; i < listSize; i++) { // 只保存非固定提醒
				NotificationMessage message = (NotificationMessage) mMessageList.get(i);
				if (message.getId() == 0) {
					String content = message.getMessage();
					String time = String.valueOf(message.getMark());
					String type = String.valueOf(message.getId());
					
					String line = content + "|" + time + "|" + type + "\n";
					
					outStream.write(line.getBytes());
				}
		    }
		    outStream.close();
		} catch (FileNotFoundException e1) {
		    e1.printStackTrace();
		} catch (IOException e) {
		    e.printStackTrace();
		}
    }
    
    public void readMessageFromText() {
    	try { 
    		File contextFile = getBaseContext().getFilesDir();
    		String path = contextFile.getPath();
    		File txtFile = new File(path + "/" + "noticeList.txt");
    		if (!txtFile.exists()) {
    			return ;
    		}
    		
    		FileInputStream inStream = this.getBaseContext().openFileInput("noticeList.txt");	
    	
    		InputStreamReader isr = new InputStreamReader(inStream, "UTF-8"); 
    		BufferedReader br = new BufferedReader(isr); 
    		String lineTxt = null; 
    		while ((lineTxt = br.readLine()) != null) { 
    			String stringArry[]; 
	    	    // The pipe is escaped because split takes a regex; the line msg|5000|0 gives
	    	    // content msg, mark 5000 and id 0.
	    	    stringArry = lineTxt.split("\\|"); 
	    	    
	    	    String content = stringArry[0];
	    	    int time = Integer.valueOf(stringArry[1]).intValue();
	    	    int noticeType = Integer.valueOf(stringArry[2]).intValue();
	    	    NotificationMessage message = new NotificationMessage();
	    	    message.setMessage(content);
	    	    message.setMark(time);
	    	    message.setId(noticeType);
	    	    mMessageList.add(message);
    		} 
    		isr.close();
    		inStream.close();
    		
		    
		} catch (FileNotFoundException e1) {
		    e1.printStackTrace();
		} catch (IOException e) {
		    e.printStackTrace();
		}
    }
}
