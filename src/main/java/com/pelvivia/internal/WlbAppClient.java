package com.pelvivia.internal;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.pelvivia.IWlbClient;
import com.pelvivia.IWlbService;
import com.pelvivia.WlbConfigure;
import com.pelvivia.WlbInfoUtils;
import com.pelvivia.WlbNetMonitor;
import com.pelvivia.WlbPropEvent;
import com.pelvivia.WlbService;
import com.pelvivia.util.WlbProjectInfoUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用的统计客户端：每个事件写成JSON，经绑定的{@link WlbService}（IWlbService）保存；连接建立前的事件先排队。
 */
public class WlbAppClient implements IWlbClient {
    private static final String TAG = "WlbStatistic";
    private static final String KEY_HLGUARD = "hlguard";

    private final Context mContext;
    private final Object mLock = new Object();
    private final List<String> mPending = new ArrayList<>();
    private final Map<String, Long> mPageStarts = new HashMap<>();
    private IWlbService mService;

    private volatile String mPassId;
    private volatile String mPhone;
    private volatile String mChannel;
    private volatile String mHeaderExtend;
    private volatile String mVersionName;
    private volatile int mVersionCode;
    private volatile Double mLongitude;
    private volatile Double mLatitude;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            synchronized (mLock) {
                mService = IWlbService.Stub.asInterface(binder);
                flushLocked();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (mLock) {
                mService = null;
            }
        }
    };

    public WlbAppClient(Context context) {
        mContext = context;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            mVersionCode = info.versionCode;
            mVersionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.bindService(new Intent(context, WlbService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public JSONObject getHeaderInfo() {
        JSONObject header = getHeaderInfoWithoutHlguard();
        if (!TextUtils.isEmpty(mHeaderExtend)) {
            put(header, KEY_HLGUARD, mHeaderExtend);
        }
        return header;
    }

    @Override
    public JSONObject getCommonMsg() {
        return commonMsg(getHeaderInfo());
    }

    @Override
    public JSONObject getHeaderInfoWithoutHlguard() {
        JSONObject header = new JSONObject();
        put(header, "project", WlbProjectInfoUtils.getProjectName(mContext, ""));
        put(header, "package", mContext.getPackageName());
        put(header, "uid", WlbInfoUtils.getWlbUid(mContext, ""));
        put(header, "uuid", WlbInfoUtils.getWlbUUid(mContext, ""));
        put(header, "channel", TextUtils.isEmpty(mChannel) ? WlbConfigure.getMainChannel() : mChannel);
        put(header, "firstChannel", WlbInfoUtils.getFirstInstallChannel(mContext));
        put(header, "versionCode", mVersionCode);
        put(header, "versionName", mVersionName);
        put(header, "androidId", WlbInfoUtils.getAndroidID(mContext, ""));
        put(header, "imei", WlbInfoUtils.getIMEI(mContext, ""));
        put(header, "model", Build.MODEL);
        put(header, "os", Build.VERSION.RELEASE);
        return header;
    }

    @Override
    public JSONObject getCommonMsgWithoutHlguard() {
        return commonMsg(getHeaderInfoWithoutHlguard());
    }

    private JSONObject commonMsg(JSONObject header) {
        JSONObject msg = new JSONObject();
        put(msg, "header", header);
        put(msg, "passid", mPassId);
        put(msg, "phone", mPhone);
        put(msg, "longitude", mLongitude);
        put(msg, "latitude", mLatitude);
        put(msg, "time", System.currentTimeMillis());
        return msg;
    }

    @Override
    public void reportError(String type, String message) {
        JSONObject event = event("error", type);
        put(event, "message", message);
        send(event);
    }

    @Override
    public void reportError(String type, Throwable throwable) {
        reportError(type, Log.getStackTraceString(throwable));
    }

    @Override
    public void onPageStart(String pageTag) {
        synchronized (mPageStarts) {
            mPageStarts.put(pageTag, System.currentTimeMillis());
        }
        send(event("page_start", pageTag));
    }

    @Override
    public void onPageEnd(String pageTag) {
        Long start;
        synchronized (mPageStarts) {
            start = mPageStarts.remove(pageTag);
        }
        JSONObject event = event("page_end", pageTag);
        if (start != null) {
            put(event, "duration", System.currentTimeMillis() - start);
        }
        send(event);
    }

    @Override
    public void onEvent(String eventType) {
        send(event("event", eventType));
    }

    @Override
    public void onClickPosEvent(String eventId, View view, float x, float y) {
        float[] pos = WlbInfoUtils.getClickRelativePos(view, x, y);
        JSONObject event = event("click", eventId);
        put(event, "x", pos[0]);
        put(event, "y", pos[1]);
        send(event);
    }

    @Override
    public void onSelfDefinedEvent(JSONObject data) {
        if (data == null) {
            return;
        }
        JSONObject event = event("self_defined", null);
        put(event, "data", data);
        send(event);
    }

    @Override
    public void requestLocation(Context application) {
        if (application == null
                || (application.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && application.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        try {
            LocationManager manager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    setLocation(location.getLongitude(), location.getLatitude());
                    return;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLocation(double longitude, double latitude) {
        mLongitude = longitude;
        mLatitude = latitude;
    }

    @Override
    public void onSdkLaunch() {
        send(event("sdk_launch", null));
    }

    @Override
    public void setPassId(String passId) {
        mPassId = passId;
    }

    @Override
    public void setPhone(String phone) {
        mPhone = phone;
    }

    @Override
    public void setVersionCode(int versionCode) {
        mVersionCode = versionCode;
    }

    @Override
    public void setVersionName(String versionName) {
        mVersionName = versionName;
    }

    @Override
    public void setChannel(String channel) {
        mChannel = channel;
    }

    @Override
    public void setHeaderExtend(String headerExtend) {
        mHeaderExtend = headerExtend;
    }

    @Override
    public WlbPropEvent newPropEvent(String eventId) {
        return new WlbPropEvent(this, eventId);
    }

    @Override
    public WlbNetMonitor newNetMonitor() {
        return new WlbNetMonitor(this);
    }

    private static JSONObject event(String type, String id) {
        JSONObject event = new JSONObject();
        put(event, "type", type);
        put(event, "id", id);
        put(event, "time", System.currentTimeMillis());
        return event;
    }

    private void send(JSONObject event) {
        if (WlbConfigure.isDebugEnable()) {
            Log.d(TAG, event.toString());
        }
        synchronized (mLock) {
            mPending.add(event.toString());
            flushLocked();
        }
    }

    /**
     * Hands queued events to the service in order; stops at the first failure and keeps the rest.
     */
    private void flushLocked() {
        while (mService != null && !mPending.isEmpty()) {
            try {
                mService.addEvent(mPending.get(0));
                mPending.remove(0);
            } catch (Exception e) {
                e.printStackTrace();
                mService = null;
            }
        }
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.putOpt(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
