/*
 * Routes integer-coded messages through one Handler and turns each into an action. Depending on
 * the code, it posts an ObjectTray or ObjectSlot sticky on EventBus, refreshes the app status,
 * starts a download through DownloadStarter2, or shows a toast. Callers set the shared Context
 * with setContext before sending, since codes 3, 6 and 7 use it. sendMessage2 wraps a code and a
 * payload in a Message and queues it on this handler.
 */
package com.torvenix.downframework.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torvenix.downframework.android.model.ObjectSlot;
import com.torvenix.downframework.android.model.ObjectTray;
import com.torvenix.downframework.data.entity.AppInfo;

import org.greenrobot.eventbus.EventBus;

public class MessageDispatcher {

    private static MessageDispatcher instance;

    private MessageDispatcher() {}

    public static MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    /**
     * One context is shared by every message. After clearContext it is null, so codes 3, 6 and 7
     * then pass a null Context on.
     */
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public void clearContext() {
        this.context = null;
    }

    /**
     * Handler(Callback) binds to the Looper of the thread that builds it, which is the thread that
     * first calls getInstance, so every message is handled on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only codes 0, 1, 3, 6 and 7 act. Any other code, or one of these with a null obj,
            // does nothing. Returning false lets the Handler's own handleMessage run after each
            // case.
            switch (msg.what) {
                case 0: {
                    if (msg.obj == null) {
                        return false;
                    }
                    EventBus.getDefault().postSticky(new ObjectTray(msg.obj));
                    break;
                }
                case 1: {
                    if (msg.obj == null) {
                        return false;
                    }
                    EventBus.getDefault().postSticky(new ObjectSlot(msg.obj));
                    break;
                }
                case 3: {
                    if (msg.obj == null) {
                        return false;
                    }
                    // Codes 3, 6 and 7 cast obj to AppInfo, so a sender passing another type gets
                    // a ClassCastException on the handler thread.
                    AppInfo appInfo = (AppInfo) msg.obj;
                    if ("mod".equals(appInfo.getModName())) {
                        // mod entries are forwarded over EventBus instead
                        Message msg2 = new Message();
                        // This Message is posted on EventBus, not queued on the handler, so only
                        // EventBus subscribers that take a Message and check for -2000 receive it.
                        msg2.what = -2000;
                        msg2.obj = appInfo;
                        EventBus.getDefault().post(msg2);
                    } else {
                        AppDownloadManager.getInstance().refreshAppStatus(context,
                                appInfo);
                    }
                    break;
                }
                case 6: {
                    if (msg.obj == null) {
                        return false;
                    }
                    AppInfo appInfo = (AppInfo) msg.obj;
                    DownloadStarter2.getInstance().startDownload(context, appInfo);
                    break;
                }
                case 7: {
                    if (msg.obj == null) {
                        return false;
                    }
                    AppInfo appInfo = (AppInfo) msg.obj;
                    // The toast text is the app's toast message followed by an ellipsis.
                    Toast.makeText(context, String.format("%s……", appInfo.getToastMessage()), Toast.LENGTH_LONG).show();
                    break;
                }

            }
            return false;
        }
    });

    public Handler getHandler() {
        return handler;
    }

    public void sendMessage2(int what, Object obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        // Delivery is asynchronous, so handleMessage runs on the handler's thread after this
        // method returns.
        getHandler().sendMessage(message);
    }

}
