/*
 * A MutableLiveData whose active observers all receive each setValue, while an observer attaching
 * later gets the latest value replayed only within keepDataTime of the last setValue. Every
 * observer is wrapped by one that reads the shared isFresh and isDelivering flags. setValue clears
 * both flags and restarts a countdown on a shared timer, and expire then closes replay.
 */
package com.caldanor.common.event

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import android.os.Handler
import android.os.Looper
import java.util.Timer
import java.util.TimerTask

class UnPeekLiveData<T> : MutableLiveData<T>() {
    companion object {
        /**
         * A single daemon Timer serves every instance, so a pending countdown never keeps the
         * process alive.
         */
        private val mTimer = Timer(true)
    }

    private val mMainHandler = Handler(Looper.getMainLooper())
    /**
     * Maps each observeForever argument to the wrapper actually registered, because super only
     * knows the wrapper; arguments not in the map go to super unchanged.
     */
    private val mForeverWrappers = HashMap<Observer<in T>, Observer<T>>()
    private var mTimerTask: TimerTask? = null
    private var isStale = false
    private var isDelivering = false
    private var isFresh = true

    /**
     * 数据保留时长，默认为1000毫秒
     * [setValue]后超过该时长，数据不再分发给新的订阅者
     */
    private var keepDataTime = 1000

    /**
     * Runs on the main thread keepDataTime milliseconds after the latest setValue. From then on,
     * a replay to a newly attached observer is dropped.
     */
    private fun expire() {
        isFresh = true
        isDelivering = false
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, object : Observer<T> {
            override fun onChanged(t: T) {
                if (isStale) {
                    isFresh = true
                    isDelivering = false
                    isStale = false
                    return
                }
                // The first wrapper to see a new value sets isFresh and opens delivery. Other
                // observers in the same dispatch, and any replay before expire, then pass too.
                // After expire, replays are dropped.
                if (!isFresh) {
                    isFresh = true
                    isDelivering = true
                    observer.onChanged(t)
                } else if (isDelivering) {
                    observer.onChanged(t)
                }
            }
        })
    }

    override fun observeForever(observer: Observer<in T>) {
        val wrapper = object : Observer<T> {
            override fun onChanged(t: T) {
                if (isStale) {
                    isFresh = true
                    isDelivering = false
                    isStale = false
                    return
                }
                if (!isFresh) {
                    isFresh = true
                    isDelivering = true
                    observer.onChanged(t)
                } else if (isDelivering) {
                    observer.onChanged(t)
                }
            }
        }
        mForeverWrappers[observer] = wrapper
        super.observeForever(wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        val wrapper: Observer<in T> = mForeverWrappers.remove(observer) ?: observer
        super.removeObserver(wrapper)
    }

    override fun setValue(t: T?) {
        isFresh = false
        isDelivering = false
        super.setValue(t)
        // Cancelling and purging the previous task restarts the countdown; for example, values set
        // at 0 ms and 600 ms expire at 1600 ms.
        if (mTimerTask != null) {
            mTimerTask!!.cancel()
            mTimer.purge()
        }
        mTimerTask = object : TimerTask() {
            override fun run() {
                val task = this
                mMainHandler.post {
                    // A task that has already fired may have its post run after a newer setValue;
                    // the identity check keeps it from expiring the newer value.
                    if (mTimerTask === task) expire()
                }
            }
        }
        mTimer.schedule(mTimerTask, keepDataTime.toLong())
    }


}
