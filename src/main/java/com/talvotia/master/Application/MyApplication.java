/*
 * Holds an app-wide integer counter, which is zeroed at startup. When the application process is
 * created, it also starts the StatService statistics library.
 */
package com.talvotia.master.Application;

import android.app.Application;

import com.baidu.mobstat.StatService;

public class MyApplication extends Application {
    public int counter;

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        counter = 0;
        StatService.start(MyApplication.this);
    }
}
