/*
 * Version-update dialog. newInstance3 copies the force flag, version name and release notes into
 * the arguments, and onCreateView reads them back to fill the texts and to decide whether the
 * dialog can be cancelled. Both buttons call the listener given to setListener. getUpdateButton
 * and getProgressBar expose those views so the caller can show download progress; both return null
 * until the view has been created.
 */
package com.torvenix.pellanix.mvp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.torvenix.pellanix.data.model.appinfo.UpdateVersion;
import com.xiaoheihe.gamebox.R;

/**
 * 版本更新弹窗：显示新版本说明，“立即更新”与“下次再说”交给 listener；强制更新时不能点外部或返回关闭
 */
public class UpdateInfoDialogFragment extends DialogFragment {

    public interface UpdateActionListener {
        void onUpdateNow(View v);

        void onNextTime(View v);
    }

    private static final String ARG_FORCE_UPDATE_STATE = "force_update_state";
    private static final String ARG_VERSION_NAME = "version_name";
    private static final String ARG_CONTENT = "content";

    private UpdateVersion.VersionInfo versionInfo;
    private UpdateActionListener listener;
    private Button updateButton;
    private ProgressBar progressBar;

    public static UpdateInfoDialogFragment newInstance3(UpdateVersion.VersionInfo versionInfo) {
        UpdateInfoDialogFragment fragment = new UpdateInfoDialogFragment();
        fragment.versionInfo = versionInfo;
        Bundle args = new Bundle();
        // The force state is stored as decimal text, so onCreateView compares it with the string
        // "1".
        args.putString(ARG_FORCE_UPDATE_STATE, String.valueOf(versionInfo.getForceUpdateState()));
        args.putCharSequence(ARG_VERSION_NAME, versionInfo.getVersionName());
        args.putCharSequence(ARG_CONTENT, versionInfo.getContent());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Held only in a field; until one is set, both buttons do nothing.
     */
    public void setListener(UpdateActionListener listener) {
        this.listener = listener;
    }

    public Button getUpdateButton() {
        return updateButton;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Force state "1" makes the dialog non-cancelable, so neither back nor a touch outside
        // closes it; any other value allows both.
        setCancelable(!"1".equals(args.getString(ARG_FORCE_UPDATE_STATE)));
        View view = inflater.inflate(R.layout.dialog_update_info, container, false);
        ((TextView) view.findViewById(R.id.update_version_tv)).setText(args.getCharSequence(ARG_VERSION_NAME));
        ((TextView) view.findViewById(R.id.update_content_tv)).setText(args.getCharSequence(ARG_CONTENT));
        updateButton = view.findViewById(R.id.update_now_btn);
        progressBar = view.findViewById(R.id.update_progress);
        // The listener is read at click time, so it may be set after the dialog is shown.
        updateButton.setOnClickListener(v -> {
            if (listener != null) listener.onUpdateNow(v);
        });
        view.findViewById(R.id.update_next_btn).setOnClickListener(v -> {
            if (listener != null) listener.onNextTime(v);
        });
        return view;
    }
}
