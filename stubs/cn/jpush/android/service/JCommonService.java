// Stand-in of the JPush client's service base class: the app declares a subclass in the manifest; the
// client stand-in does its work in-process and binds nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
