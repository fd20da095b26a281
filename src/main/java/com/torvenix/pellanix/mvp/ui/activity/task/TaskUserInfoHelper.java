/*
 * Removes one task's record from the cached "task_userInfo" string and toasts the points it
 * carried. Records are separated by "#", each starts with its task sign, and the second comma
 * field is the points. Example: "A,5#B,3" with sign "A" shows "+5积分" and stores "B,3"; "B,3#A,5"
 * stores "B,3#", because the separator is added before the record is known to be the last one
 * kept.
 */
package com.torvenix.pellanix.mvp.ui.activity.task;

import android.content.Context;
import android.text.TextUtils;

import com.pellanix.basecommonlib.utils.CacheManager;
import com.pellanix.basecommonlib.utils.ToastUtils;

public class TaskUserInfoHelper {

    /**
     * 从缓存中移除以任务标识开头的记录，并提示获得的积分
     */
    public static void claimTaskReward(Context aContext, String TaskSign) {
        String userInfo = CacheManager.get(aContext).getAsString("task_userInfo");
        if(!TextUtils.isEmpty(userInfo)) {
            String[] strings = userInfo.split("#");
            if (strings != null && strings.length > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                String signString = null;
                for (int i = 0; i < strings.length; i++) {
                    // Every matching record is removed, but only the last match's points are
                    // shown.
                    if (!TextUtils.isEmpty(strings[i]) && strings[i].startsWith(TaskSign)) {
                        signString = strings[i];
                    }else {
                        if(i == strings.length-1){
                            stringBuilder.append(strings[i]);
                        }else {
                            stringBuilder.append(strings[i] + "#");
                        }
                    }
                }

                // The shortened string is stored even when no record matched.
                if (signString != null) {
                    String[] str = signString.split(",");
                    if(str !=null && str.length > 1){
                        ToastUtils.showCenter(aContext,"+" + str[1] + "积分");
                    }
                }

                //处理剩下的SignString 重新设置改变之前的值；
                CacheManager.get(aContext).put("task_userInfo",stringBuilder.toString());
            }
        }else {
            // An empty or missing cache gets only this toast, and the cache stays as it is.
            ToastUtils.show(aContext,"修改成功");
        }

    }
}
