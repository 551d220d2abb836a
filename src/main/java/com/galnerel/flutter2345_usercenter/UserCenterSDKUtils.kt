/*
 * Connects Flutter method-channel calls to UserCenterSDK on Android: it configures and starts the
 * SDK, opens the login, avatar and auto-login flows, and writes WebView cookies for two hosts.
 * Most calls answer their MethodChannel.Result right away or from an SDK callback. The login flow
 * keeps its state in the companion: mResult, lifecycleCallback and loginActivitySize. login stores
 * the Result and registers LoginLifecycleCallback. finishLogin is reached when the last
 * user-center page is destroyed or back is pressed twice; it replies -1, unregisters the callback
 * and resets that state.
 */
package com.galnerel.flutter2345_usercenter

import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.zendevan.AutoLoginCallback
import com.zendevan.GetAvatorCallback
import com.zendevan.PressBackTwiceCallback
import com.zendevan.UcInitCallBack
import com.zendevan.UserCenterSDK
import com.zendevan.activity.PwdResetActivity
import com.zendevan.config.UcDefaultConfig
import com.zendevan.library1.model.UcLoginType
import com.zendevan.listener.ImageLoaderListener
import com.zendevan.sdk.UserCenter2345Library
import io.flutter.plugin.common.MethodChannel
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class UserCenterSDKUtils {
    companion object {
        val optionsName = "name"
        val optionsValue = "value"
        val optionsDomain = "domain"

        val optionsOrigin = "origin"
        /**
         * These three names become the attribute keys in the cookie string that setCookie builds.
         */
        val optionsPath = "path"

        val optionsExpiration = "Expires"

        /**
         * saveCookie writes each cookie to both hosts, and each host serves as both the URL and
         * the domain attribute.
         */
        val domainCom = "portal.example"
        val domainCn = "portal-cn.example"

        //隐私协议名称
        var userPrivacy: String = "隐私协议"

        //用户协议名称
        var userProtocol: String = "用户协议"
        /**
         * init2 replaces these only when it is given a non-null value, so a null argument keeps
         * the current URL.
         */
        var privacyUrl: String = "https://points.example/dist/secret.html#/privacy"
        var protocolUrl: String = "https://points.example/dist/secret.html#/protocol"

        //主要按钮的背景资源名
        val buttonResName = "bg_primary_button"

        //logo 的资源名
        val iconResName = "ic_launcher"

        /**
         * Number of user-center pages now alive in a login flow. LoginLifecycleCallback raises and
         * lowers it, and finishLogin sets it back to 0.
         */
        var loginActivitySize = 0
        /**
         * Result of the pending login call. Only one is held, so a second login call replaces the
         * first. finishLogin answers it with -1 and then clears it.
         */
        var mResult: MethodChannel.Result? = null
        /**
         * Registered in login and unregistered in finishLogin. It is kept here so finishLogin,
         * which runs inside the nested callbacks, can reach it.
         */
        var lifecycleCallback: Application.ActivityLifecycleCallbacks? = null

        /*
         * 判断当前是否相关页面  登陆页、修改密码页
         * */
        fun isUserCenterPage(activity: Activity?): Boolean {
            // The type check is false for a null activity, so a password-reset page counts whether
            // or not the SDK reports it as the login page.
            return (UserCenterSDK.getInstance().isCurrentLoginPage(activity)
                    || activity is PwdResetActivity)
        }

        //修改头像
        fun changeAvatar(activity: Activity, result: MethodChannel.Result) {
            UserCenterSDK.getInstance().toChangeAvatar(activity)
            // The reply goes out as soon as the avatar screen is requested, not when the change
            // completes.
            result.success(null)
        }

        fun fetchAvatar(result: MethodChannel.Result) {
            // Failure is answered with null rather than an error, so the Dart side cannot tell a
            // failure from a success with no avatar.
            UserCenterSDK.getInstance().getAvatar(object : GetAvatorCallback {
                override fun getAvatorResult(isSuccess: Boolean, avatar: String?) {
                    if (isSuccess) {
                        result.success(avatar)
                    } else {
                        result.success(null)
                    }
                }
            })
        }

        fun autoLogin2(cookie: String, activity: Activity, result: MethodChannel.Result) {
            // The callback is installed before autoLogin starts. The result code is dropped and
            // only value, which may be null, reaches Flutter.
            UserCenterSDK.getInstance().setAutoLoginCallback(object : AutoLoginCallback {
                /**
                 * [code] 返回码，[value] 返回值
                 */
                override fun autoLoginResult(code: Int, value: String?) {
                    result.success(value)
                }
            })
            UserCenterSDK.getInstance().autoLogin(activity, cookie)
        }

        fun saveCookie(key: String, value: String) {
            // Thirty days in milliseconds: 30*24*60*60 = 2,592,000 as Int, times 1000L gives
            // 2,592,000,000 as Long. With an Int 1000 the product would pass Int.MAX_VALUE and
            // wrap negative. The cookie takes it as an HTTP date.
            val expire = System.currentTimeMillis() + 30 * 24 * 60 * 60 * 1000.toLong()
            // Locale.US and the GMT zone give English day and month names and a fixed zone
            // whatever the device settings are.
            val expireTime = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
                .apply { timeZone = TimeZone.getTimeZone("GMT") }.format(Date(expire))

            // The same key, value and expiry go to both hosts with path "/".
            setCookie(domainCom, key, value, "/", expireTime, domainCom)
            setCookie(domainCn, key, value, "/", expireTime, domainCn)
        }

        fun setCookie(
                url: String?, name: String?, value: String?, path: String?,
                expiration: String?, domain: String?
        ) {
            try {
                val cookieManager = CookieManager.getInstance()
                // Gives e.g. "k=v;path=/;Expires=Wed, 15 Nov 2023 22:13:20 GMT;domain=portal.example".
                // A null argument is concatenated as the text "null".
                val cookieStr = name + "=" + value + ";" + optionsPath + "=" + path +
                        ";" + optionsExpiration + "=" + expiration +
                        ";" + optionsDomain + "=" + domain

                cookieManager.setCookie(url, cookieStr)
                // On API 21 and above, flush persists the cookie store. Older versions sync
                // through CookieSyncManager. Any exception is printed and swallowed, so callers
                // never see a failed write.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cookieManager.flush()
                } else {
                    val cookieSyncManager = CookieSyncManager.getInstance()
                    cookieSyncManager.sync()
                }
            } catch (e: java.lang.Exception) {
                println("message:" + e.message)
            }
        }

        /**
         * Sets up the SDK in this order: build the UI and config objects, call init, then register
         * the Glide image loader and the user-info callback, and finally push the current account.
         */
        fun init2(
                application: Application,
                channel: String?,
                mid: String?,
                key: String?,
                cookie: String?,
                passId: String?,
                phone: String?,
                privacy: String?,
                protocol: String?,
                fastVerifyKey: String?,
                wechatId: String?,
                debug: Boolean
        ) {
            if (privacy != null) {
                privacyUrl = privacy
            }
            if (protocol != null) {
                protocolUrl = protocol
            }
            // PHONE, PASSWORD and WX are passed in this order to setLoginType.
            val listType: ArrayList<UcLoginType> = ArrayList()
            listType.add(UcLoginType.PHONE)
            listType.add(UcLoginType.PASSWORD)
            listType.add(UcLoginType.WX)

            val uiOptions: UcDefaultConfig.UiOption = UcDefaultConfig.UiOption()
                    //按钮背景资源
                    .setButtonResName(buttonResName)
                    //按钮文字颜色
                    .setButtonTextColor(Color.WHITE)

                    //logo 资源
                    .setIconResName(iconResName)
                    //是否显示登录页返回按钮
                    .setNeedLoginBackIcon(false)

            // Fast verification is switched on only when fastVerifyKey is non-null, and that same
            // key is passed as the phone-auth secret.
            val config = UcDefaultConfig()
                    //设置是否开调试模式
                    .setDebug(debug)
                    //设置用户中心信息
                    .setUserCenterInfo(mid, key)
                    //设置用户信息
                    .setUserInfo(cookie, passId, phone)

                    //设置UI配置
                    .setUiOptions(uiOptions)

                    //设置渠道号
                    .setAppChannel(channel)

                    //是否申请权限
                    .setNeedRequestPermission(true)

                    //是否开启快速验证登录
                    .setFastVerifyEnable(fastVerifyKey != null)
                    //关闭联合登录
                    .setUnionLoginEnable(false)
                    //设置登录方式
                    .setLoginType(listType)
                    .setAliPhoneAuthSecret(fastVerifyKey)
                    .setWeChatId(wechatId)  // 传入微信appId
            UserCenterSDK.getInstance().init(application, config,
                    object : UcInitCallBack() {
                        /**
                         * [code]  初始化结果码
                         * [message] 初始化结果信息
                         */
                        override fun initResult(code: Int, message: String) {
                        }

                        /**
                         * 权限拒绝回调
                         */
                        override fun permissionRefused() {
                        }
                    })
            // One shared GlideImageLoader is registered, so images the SDK shows are loaded
            // through Glide.
            UserCenter2345Library.getInstance().addImageLoaderListener(GlideImageLoader.instance)
            //设置用户信息变化回调
            UserCenterSDK.getInstance().setUserInfoChangedCallback(UserInfoChangedCallback())

            //设置当前用户账户信息
            UserCenterSDK.getInstance().updateUnionAccount(phone, passId, cookie)
        }

        /**
         * Opens the login page and keeps result until finishLogin answers it.
         */
        fun login(activity: Activity, result: MethodChannel.Result) {
            mResult = result
            lifecycleCallback = LoginLifecycleCallback(activity)

            //连续2次点击登录页返回按钮回调
            UserCenterSDK.getInstance().setPressBackTwiceCallback(LoginPressBackCallback(activity))
            // Registration comes before toLoginActivity, so onActivityCreated already sees and
            // counts the first login page.
            activity.application.registerActivityLifecycleCallbacks(lifecycleCallback)

            //进入登录页
            UserCenterSDK.getInstance().toLoginActivity(activity, true, LoginActivityCallback(activity))
        }

        //退出登录
        fun logout(activity: Activity, result: MethodChannel.Result) {
            //连续2次点击登录页返回按钮回调
            UserCenterSDK.getInstance().setPressBackTwiceCallback(LogoutPressBackCallback(activity))
            //设置用户账号信息为空
            UserCenterSDK.getInstance().removeUnionAccount()
            // This removes every WebView cookie, including those saveCookie wrote. login then
            // reopens the login page and answers the same result.
            CookieManager.getInstance().removeAllCookie()
            login(activity, result)
        }

        /**
         * Ends a login flow without a login. It replies -1, unregisters the lifecycle callback,
         * finishes the given page and resets the shared state, so the next login starts from a
         * count of 0.
         */
        private fun finishLogin(activity: Activity) {
            if (mResult != null) {
                mResult!!.success(-1)
            }
            if (lifecycleCallback != null) {
                activity.application.unregisterActivityLifecycleCallbacks(lifecycleCallback)
            }
            activity.finish()
            lifecycleCallback = null
            mResult = null
            EventSinkHolder.setLoginState(false)
            loginActivitySize = 0
        }


        /**
         * Image loader handed to the SDK; its single shared instance is used in init2.
         */
        class GlideImageLoader : ImageLoaderListener {
            companion object {
                val instance = GlideImageLoader()
            }

            override fun loadImage(view: ImageView, url: String?) {
                print(url)
                // A null or empty URL leaves the view unchanged.
                if (TextUtils.isEmpty(url)) return
                try {
                    // Any exception thrown while loading is printed, and the view stays as it was.
                    Glide.with(view.context).load(url).into(view)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * 跟踪用户中心页面：首个页面打开时登录流程开始，页面全部关闭而未登录时结束登录（回复 -1）
         */
        class LoginLifecycleCallback(private val host: Activity) : Application.ActivityLifecycleCallbacks {
            /**
             * The host activity is never counted, even if it is itself a user-center page.
             * Example: login page created (1), reset page opened (2), reset page destroyed (1),
             * login page destroyed (0), and then finishLogin runs.
             */
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity !== host && isUserCenterPage(activity)) {
                    loginActivitySize++
                    EventSinkHolder.setLoginState(true)
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (activity !== host && isUserCenterPage(activity)) {
                    loginActivitySize--
                    if (loginActivitySize <= 0) {
                        finishLogin(activity)
                    }
                }
            }

            // Only the pages' creation and destruction matter here.
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        }

        /**
         * 登录页连续点击 2 次返回：关闭登录页并结束登录（回复 -1）
         */
        open class LoginPressBackCallback(private val host: Activity) : PressBackTwiceCallback {
            /**
             * Only acts when the top activity is a user-center page other than host; with any
             * other page on top, the double press does nothing.
             */
            override fun onPressBackTwice() {
                val page = UserCenterSDK.getInstance().topActivity
                if (page != null && page !== host && isUserCenterPage(page)) {
                    finishLogin(page)
                }
            }
        }

        /**
         * 退出登录后打开的登录页连续点击 2 次返回：同样关闭登录页并结束登录
         */
        class LogoutPressBackCallback(host: Activity) : LoginPressBackCallback(host)

        /**
         * Sends a successfully fetched avatar to the event sink when one is set. Failures send
         * nothing.
         */
        class AvatarSinkCallback : GetAvatorCallback {
            companion object {
                val instance = AvatarSinkCallback()
            }

            override fun getAvatorResult(isSuccess: Boolean, avatar: String?) {
                if (isSuccess) {
                    // The safe call skips the send when no event sink is set.
                    EventSinkHolder.getEventSink()?.success(avatar)
                }
            }
        }
    }
}
