/*
 * Scheduled job that keeps SocketIntentService alive. onStartCommand and onStopJob each schedule a
 * new job through getJobInfo and scheduleJob; when the job runs, onStartJob checks the shared
 * TcpClient channel and starts the socket service if it is inactive and not already running.
 * isServiceRunning decides that by scanning running services for an exact class-name match.
 */
package cn.ixmevan.kf.service;

import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class JobService extends android.app.job.JobService {
    /**
     * Incremented on each getJobInfo call, so every scheduled job gets a fresh id; it restarts at
     * 0 for each new service instance.
     */
    private int kJobId = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        scheduleJob(getJobInfo());
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // Look for SocketIntentService by its full class name.
        boolean serviceRunning = isServiceRunning(this, SocketIntentService.class.getName());
        try {
            // If evaluating the channel throws, the catch block starts the service the same way.
            if (!TcpClient.channel.isActive()||TcpClient.channel==null){
                if (!serviceRunning) {
                    Intent intent = new Intent(JobService.this, SocketIntentService.class);
                    startService(intent);
                }
            }
        } catch (Exception e) {
            if (!serviceRunning) {
                Intent intent = new Intent(JobService.this, SocketIntentService.class);
                startService(intent);
            }
            e.printStackTrace();
        }
        // Returning true tells the scheduler the job stays active until jobFinished is called or
        // the system stops it.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Schedules a replacement job and returns false, so the system does not retry the stopped
        // job itself.
        scheduleJob(getJobInfo());
        return false;
    }
    public void scheduleJob(JobInfo jobInfo) {
        JobScheduler jobScheduler = (JobScheduler)getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jobInfo);
    }
    public JobInfo getJobInfo() {
        JobInfo.Builder builder = new JobInfo.Builder(kJobId++, new ComponentName(this, JobService.class));
        // The job runs no earlier than 10 minutes and no later than 15 minutes after scheduling,
        // and only on a non-roaming network.
        builder.setMinimumLatency(TimeUnit.MINUTES.toMillis(10)) // 延迟多长时间执行
                .setOverrideDeadline(TimeUnit.MINUTES.toMillis(15)) // 最晚时长
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NOT_ROAMING) // 联网类型
                .setBackoffCriteria(TimeUnit.MINUTES.toMillis(10), 0) // 重试策略
                .setRequiresDeviceIdle(false) // 是否需要想被执行时设备为空闲状态
                .setRequiresCharging(false); // 是否需要想被执行时正在充电
        return builder.build();
    }
    //判断服务是否开启
    public static boolean isServiceRunning(Context context, String ServiceName) {
        // An empty name is replaced by a package name, and since matching is an exact class-name
        // comparison, that only matches a service with exactly that class name.
        if (ServiceName.isEmpty())
            ServiceName="cn.ixmevan.kf.service";

        ActivityManager myManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 running services are examined.
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(100);
        if (runningService.size() <= 0) {
            return false;
        }
        // Returns true on the first service whose class name equals ServiceName, otherwise false.
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(ServiceName)) {
                return true;

            }
        }
        return false;
    }
}
