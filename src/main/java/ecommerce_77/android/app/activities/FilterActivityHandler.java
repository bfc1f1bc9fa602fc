/*
 * Message handler bound to a FilterActivity2 instance, which it keeps in a final field; it runs on
 * the looper of the thread that creates it.
 */
package ecommerce_77.android.app.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * This class handles the messages
 */
@SuppressLint("HandlerLeak")
class FilterActivityHandler extends Handler {
    final FilterActivity2 activity;
    FilterActivityHandler(FilterActivity2 ac)
    {
        this.activity = ac;
    }
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        }
    }
}
