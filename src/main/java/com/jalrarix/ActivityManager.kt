/*
 * Keeps one process-wide stack of activities behind a lazily created singleton. Callers push an
 * activity when it starts and pop it when it goes away. They can read the most recently pushed one
 * as the current activity, or finish them all. The stack lives in the companion object, so every
 * caller of instance shares it.
 */
package com.jalrarix

import android.app.Activity
import java.util.Stack

class ActivityManager private constructor() {
    companion object {
        private var managerInstance: ActivityManager? = null
        private val activityStack: Stack<Activity> = Stack()

        val instance: ActivityManager
            get() {
                if (managerInstance == null) {
                    managerInstance = ActivityManager()
                }
                return managerInstance!!
            }
    }

    /**
     * 把一个activity压入栈中
     * @param activity
     */
    fun pushActivity(activity: Activity) {
        activityStack.add(activity)
    }

    /**
     * 获取栈顶的activity，先进后出原则
     * @return
     */
    fun currentActivity(): Activity? {
        return if (!activityStack.isEmpty()) {
            activityStack.lastElement()
        } else null
    }

    fun popActivity(activity: Activity?) {
        if (activity != null) {
            // Removes only the first matching entry; a null or absent activity leaves the stack
            // unchanged.
            activityStack.remove(activity)
        }
    }


    /**
     * 结束所有的activity
     */
    fun finishAllActivity() {
        while (!activityStack.empty()) {
            // Popping before finishing shrinks the stack on each pass, finishing from the newest
            // activity down.
            activityStack.pop().finish()
        }
    }

    fun getActivityStack():Stack<Activity> {
        return activityStack
    }
}
