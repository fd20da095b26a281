/*
 * Dialog that loads an advertising image when the given data has an image URL and hides the image
 * otherwise. The cancel button only dismisses the dialog. The confirm button dismisses it and then
 * posts an ExitEvent with exit set on the default EventBus, leaving the actual exit to whichever
 * subscriber receives it. newInstance keeps advData in a field, not in the fragment arguments.
 */
package com.torvenix.pellanix.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.torvenix.pellanix.data.model.course.ExitEvent;
import com.torvenix.pellanix.data.model.home.BmHomePeacockData;
import com.xiaoheihe.gamebox.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 退出弹窗：显示退出广告（有则显示），“再逛逛”关闭弹窗，“退出”发出 ExitEvent 由主页面退出
 */
public class ExitDialogFragment extends DialogFragment {

    private BmHomePeacockData advData;

    public static ExitDialogFragment newInstance(BmHomePeacockData advData) {
        ExitDialogFragment fragment = new ExitDialogFragment();
        fragment.advData = advData;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exit, container, false);
        ImageView advImage = view.findViewById(R.id.exit_adv_iv);
        // Null data or an empty URL hides the image view, so no empty image area is left.
        if (advData != null && !TextUtils.isEmpty(advData.getImgUrl())) {
            ImageLoaderFacade.loadUrl(getContext(), advData.getImgUrl(), advImage);
        } else {
            advImage.setVisibility(View.GONE);
        }
        view.findViewById(R.id.exit_cancel_btn).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.exit_confirm_btn).setOnClickListener(v -> {
            // Dismissed before posting, so the dialog is already closing when a subscriber that
            // runs on the posting thread handles the event.
            dismiss();
            ExitEvent event = new ExitEvent();
            event.exit = true;
            EventBus.getDefault().post(event);
        });
        return view;
    }
}
