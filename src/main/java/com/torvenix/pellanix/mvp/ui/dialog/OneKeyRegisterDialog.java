/*
 * Shows a newly issued username and password by passing each one into a string resource used as a
 * format pattern. It also offers two buttons. One button only closes the dialog. The other draws
 * the dialog window into a PNG in a fixed external-storage folder and asks the media scanner to
 * index it. It then plays an animation on the container and dismisses the dialog when that
 * animation ends. The constructor inflates and binds the views before setupViews runs, because
 * setupViews writes into the bound text views and sets their listeners.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.downframework.dialog.BaseDialog;
import com.xiaoheihe.gamebox.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class OneKeyRegisterDialog extends BaseDialog {

    @BindView(R.id.tv_save_album)
    TextView tvSaveAlbum;
    @BindView(R.id.tv_right_know)
    TextView tvRightKnow;
    @BindView(R.id.id_tv_dialog_onekeyRegister_showUsername)
    TextView showUsernameTv;
    @BindView(R.id.id_tv_dialog_onekeyRegister_showPassword)
    TextView showPasswordTv;

    /**
     * This is bound through a different R class than the other views. It is the view the save
     * animation runs on, so the dialog closes only after this view's animation ends.
     */
    @BindView(com.torvenix.welfare.R.id.id_ll_dialog_onekeyRegister_container)
    RelativeLayout containerLl;

    private View rootView;

    private String username;
    private String password;
    /**
     * Keeps the constructor's context so it can load the animation, save the file, send the
     * scanner broadcast and show toasts.
     */
    private Context context2;


    public OneKeyRegisterDialog(Context context, String username, String password) {
        super(context);
        rootView = View.inflate(context, R.layout.dialog_onekey_register, null);
        this.context2 = context;
        this.username = username;
        this.password = password;

        // Binding must come before setupViews, because setupViews dereferences every bound field.
        ButterKnife.bind(this, rootView);
        setContentView(rootView);

        setupViews();
    }

    protected void setupViews() {
        // resources is inherited from the base dialog. Each string resource is a format pattern
        // that takes the credential as its only argument.
        String usernameText = String.format(resources.getString(R.string.register_success_username), username);
        String passwordText = String.format(resources.getString(R.string.register_success_password), password);

        showUsernameTv.setText(usernameText);
        showPasswordTv.setText(passwordText);

        tvRightKnow.setOnClickListener(view -> {
            onKnowClick(view);
        });

        tvSaveAlbum.setOnClickListener(this::onSaveAlbumClick);
    }

    private void onKnowClick(View view) {
        dismiss();
    }

    private void onSaveAlbumClick(View view) {
        saveScreenshot();
    }

    private void saveScreenshot() {
        // Captures the whole window decor view, so the image holds everything drawn in the dialog
        // window, not only the container.
        View rootView = getWindow().getDecorView();
        // The name is a millisecond timestamp, for example 1700000000000.png. A second save within
        // the same millisecond gets the same name, and the exists check in saveBitmap then skips
        // it.
        String fileName = System.currentTimeMillis() + ".png";
        saveBitmap(context2, rootView, fileName);
        // The file is written synchronously before the animation starts. Dismissal waits for
        // onAnimationEnd, so the dialog stays visible until the animation finishes.
        Animation saveAnimation = AnimationUtils.loadAnimation(context2, R.anim.save_pic_anim);
        //动画对完成进行监听
        saveAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                OneKeyRegisterDialog.this.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        containerLl.startAnimation(saveAnimation);
    }

    private void saveBitmap(Context context, View rootView, String bitmapName) {
        // The bitmap takes the view's current laid-out size. createBitmap throws if the width or
        // height is zero, so the window must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        rootView.draw(canvas);

        // 存放地址
        String path = savePicDir;
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdirs also creates missing parent folders. Its boolean result is not checked.
            dir.mkdirs();
        }

        File imageFile = new File(path, bitmapName);
        // If a file with that name already exists, nothing is written, nothing is broadcast and no
        // toast appears.
        if (!imageFile.exists()) {
            try {
                imageFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(imageFile);
                // PNG is lossless, so Android ignores the quality value of 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                // Asks the media scanner to index the new file so it shows up in gallery apps.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(imageFile);
                intent.setData(uri);
                context.sendBroadcast(intent);
                ToastUtils.showToast(context, R.string.save_success);
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.showToast(context, R.string.save_failed);
            }
        }
    }

    /**
     * Resolved once when the class loads. It is the primary external storage path when storage is
     * mounted, and otherwise the literal fallback path.
     */
    private static final String externalStoragePath = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)
            ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";

    private static final String savePicDir = externalStoragePath + "/bmsq/savePic";
}
