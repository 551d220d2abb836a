/*
 * Single entry point of the push library. init3 stores the Application, starts HttpManager,
 * initialises every wrapped push service through a lazily built MultiPushService, and registers a
 * connectivity receiver. In the main process only, it then submits the registration statistic.
 * That submission needs both a non-empty user id and a registration id; while either is missing, a
 * CountDownTimer retries every 15 seconds over 60 seconds. The debug flag and the
 * StatisticListener are held here for the rest of the library.
 */
package com.galdetix.pushlibrary.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.galdetix.pushlibrary.api.PushEventListener;
import com.galdetix.pushlibrary.api.StatisticListener;
import com.galdetix.pushlibrary.event.EventNames;
import com.galdetix.pushlibrary.event.EventTracker;
import com.galdetix.pushlibrary.http.HttpManager;
import com.galdetix.pushlibrary.receiver.NetChangeReceiver;
import com.galdetix.pushlibrary.util.PushLog;
import com.pelvivia.WlbInfoUtils;

import java.util.List;

/**
 * pushSdk的统一站点
 */
public class PushSdk {

    //pushSDK单例
    private volatile static PushSdk instance;

    // application context
    private Application application;

    //push业务层，目前是统一代理极光push相关sdk
    private MultiPushService serviceGroup;

    //统计上报失败重试等待时期毫秒数，60s
    private final long resubmitTotalMillis = 60 * 1000L;

    //统计上报失败重试，每次60s中的时间间隔
    private final long resubmitIntervalMillis = 15 * 1000L;

    //调试开关，默认关闭
    private boolean debugMode = false;

    //统计监听
    private StatisticListener statisticListener;

    /**
     * Non-null only while a retry window is running; it is cleared in onFinish or when a
     * submission goes ahead, and a new window cannot start while it is set.
     */
    private CountDownTimer resubmitTimer = null;

    /**
     * Double-checked locking; the volatile field keeps a second thread from seeing a half-built
     * instance.
     */
    public static PushSdk getInstance() {
        if (null == instance) {
            synchronized (PushSdk.class) {
                if (null == instance) {
                    instance = new PushSdk();
                }
            }
        }
        return instance;
    }

    /**
     * 构造方法
     */
    public PushSdk() {
        // The service group is not built here; getServiceGroup creates it on first use.
        serviceGroup = null;
        resubmitTimer = null;
    }

    /**
     * 动态注册网络广播
     */
    private void registerNetworkReceiver() {
        try {
            // Registering needs the stored Application, so this must run after init3 has assigned
            // it.
            if (null == application) {
                return;
            }
            NetChangeReceiver netConnectChange = new NetChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            application.registerReceiver(netConnectChange, intentFilter);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 开启重试任务
     */
    private void startResubmitTimer() {
        // Repeat calls during an open window are ignored, so failed submissions from onTick do not
        // stack extra timers.
        if (null == resubmitTimer) {
            PushLog.debug("wlb uid or registerid is null startReSumitTimer");
            resubmitTimer = new CountDownTimer(resubmitTotalMillis, resubmitIntervalMillis) {
                @Override
                public void onFinish() {
                    // Clearing the field lets a later failed submission open a new 60-second
                    // window.
                    if (null != resubmitTimer) {
                        resubmitTimer = null;
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    PushLog.debug("startReSumitTimer onTick statisticSubmit millisUntilFinished:" + millisUntilFinished);
                    // Ticks come about every 15 seconds while the 60 seconds run; each tick
                    // re-checks the user id and registration id.
                    submitStatistic();
                }
            };
            resubmitTimer.start();
        }
    }

    /**
     * 提交统计
     */
    private void submitStatistic() {
        if (null == application) {
            return;
        }
        String uid = WlbInfoUtils.getWlbUid(application, "");
        // Both values are required: an empty uid or no known registration id (stored or live)
        // keeps the retry going.
        if (TextUtils.isEmpty(uid) || !PushStatistics.hasRegisterId()) {
            startResubmitTimer();
        } else {
            // On success any running retry window is stopped before submitting, so no later tick
            // submits again.
            if (null != resubmitTimer) {
                resubmitTimer.cancel();
                resubmitTimer = null;
            }
            PushLog.debug("PushSDK init PushStatisticSubmit submit");
            RegIdSubmitter.create().submit(false);
        }
    }

    /**
     * 获取Multi群组
     *
     * @return MultiPushService
     */
    public PushEventListener getPushService() {
        // Returned as PushEventListener, so callers reach the tag, alias and notification calls
        // but not init, setDebugMode or getRegId.
        return getServiceGroup();
    }

    /**
     * 获取群组服务信息
     */
    MultiPushService getServiceGroup() {
        if (null == serviceGroup) {
            serviceGroup = new MultiPushService();
        }
        return serviceGroup;
    }

    /**
     * 是否启用调试模式
     *
     * @return boolean debugMode
     */
    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * 释放统计监听
     */
    public void clearStatisticListener() {
        statisticListener = null;
    }

    /**
     * 获取统计监听
     *
     * @return StatisticListener
     */
    public StatisticListener getStatisticListener() {
        return statisticListener;
    }

    /**
     * 初始化push sdk
     *
     * @param context 上下文对象
     */
    public void init3(final Application context) {
        if (null == context) {
            return;
        }
        // The event is tracked before the Application is stored.
        EventTracker.trackEvent(context, EventNames.EVENT_MAIN_INIT);
        application = context;
        //初始化httpmanager
        HttpManager.init();

        //初始化各个sdk,目前只有jpush
        getServiceGroup().init(context);

        //注册网络链接监控广播
        registerNetworkReceiver();

        //判断当前App进程是否主进程
        String packageName = context.getPackageName();
        String pName = this.getProcessName(context);
        PushLog.debug("packageName：" + packageName + ",processName：" + pName);
        // Only the process whose name equals the package name submits; for example, a process
        // named with a ":push" suffix skips it, and so does a null name from a failed lookup.
        if (TextUtils.equals(packageName, pName)) {
            submitStatistic();
        }

    }

    /**
     * 通过PID获取进程名
     *
     * @param context 上下文
     * @return 进程名
     */
    private String getProcessName(Context context) {
        // Looks up the running process entry whose pid equals this process's pid and returns its
        // name, or null when the context, ActivityManager, list or match is missing or an
        // exception occurs.
        if (null == context) {
            return null;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return null;
            }
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if (null == list) {
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (null != info && info.pid == android.os.Process.myPid() && null != info.processName) {
                    return info.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取应用上下文
     *
     * @return Application
     */
    public Application getApplication() {
        return application;
    }

    /**
     * 设置调试模式
     *
     * @param enabled true，开启调试模式 false 关闭调试模式
     */
    public void setDebugMode(boolean enabled) {
        // The flag is stored first, so isDebugMode reflects it even if a service fails while being
        // updated.
        this.debugMode = enabled;
        getServiceGroup().setDebugMode(this.debugMode);
    }

    /**
     * 设置监听
     *
     * @param statisticListener 统计监听
     */
    public void setStatisticListener(StatisticListener statisticListener) {
        this.statisticListener = statisticListener;
    }
}
