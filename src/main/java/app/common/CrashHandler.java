/*
 * Handles uncaught exceptions by writing a crash report to external storage and then killing the
 * process. For a non-null throwable it renders its stack trace and each cause, prepends app
 * version and device details read through context, saves the text to a timestamped log file,
 * sleeps one second and kills its own process. A null throwable goes to defaultHandler when one is
 * set. Both are public fields that must be assigned for the report and the delegation to happen.
 */
package app.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并将错误报告写入文件.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	public Thread.UncaughtExceptionHandler defaultHandler;
	public Context context;
	public static CrashHandler instance = new CrashHandler();

	public CrashHandler() {
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		boolean handle;
		if (ex != null) {
			Writer buffer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(buffer);
			Throwable cause = ex;
			// Each cause is printed again as its own full trace, in addition to the Caused by
			// sections that printStackTrace already writes for the outer throwable.
			while (cause != null) {
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}
			printWriter.close();
			String result = buffer.toString();
			try {
				buffer.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				StringBuffer sb = new StringBuffer();
				// A null context throws here and, like any I/O failure below, is only printed by
				// the catch, so no file is written but the process is still killed.
				PackageManager pm = context.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
				if (pi != null) {
					sb.append("应用版本：" + pi.versionName + "\n").append("应用版本号：" + pi.versionCode + "\n").append("品牌：" + Build.MANUFACTURER + "\n").append("机型：" + Build.MODEL + "\n").append("Android 版本：" + Build.VERSION.RELEASE + "\n").append("系统版本：" + Build.DISPLAY + "\n");
					long timestamp = System.currentTimeMillis();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String time = sdf.format(new Date());
					sb.append("报错时间：" + time + "\n").append("异常信息：" + "\n" + result);
					// The file name uses the millisecond timestamp, e.g. a timestamp of 123456
					// gives crash_123456.log.
					String fileName = "crash_" + timestamp + ".log";
					// Without mounted external storage the report text is built but not saved.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						String path = Environment.getExternalStorageDirectory() + File.separator + "" + File.separator + "BallSaint";
						File dir = new File(path);
						if (!dir.exists()) {
							dir.mkdirs();
						}
						File crashFile = new File(path, fileName);
						if (!crashFile.exists()) {
							crashFile.createNewFile();
						}
						FileOutputStream fos = new FileOutputStream(crashFile.getPath());
						fos.write(sb.toString().getBytes());
						fos.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			handle = true;
		} else {
			handle = false;
		}
		// handle is true exactly when ex is non-null; a null ex with no defaultHandler also ends
		// in killing the process.
		if (!handle && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			SystemClock.sleep(1000);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
