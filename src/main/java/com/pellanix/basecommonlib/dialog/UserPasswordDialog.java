/*
 * Shows a full-width dialog with no title bar, holding a title, a message, a user name, a password
 * and left and right buttons; static factories build it and chained setters fill it. Each click
 * reports an index to the listener, then dismisses the dialog. saveScreenshot renders the dialog's
 * window into a PNG under a fixed directory on external storage. It then asks the media scanner to
 * index the file so gallery apps list it.
 */
package com.pellanix.basecommonlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.R;
import com.pellanix.basecommonlib.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 描述: 显示用户名和密码的弹窗, 带左右两个按钮, 可截图保存到相册<br>
 */
public class UserPasswordDialog extends Dialog {
    public final static int BUTTON_TYPE_ONE = 1;   // 左按钮
    public final static int BUTTON_TYPE_TWO = 2;
    public final static int BUTTON_TYPE_THREE = 3;  //右按钮
    /**
     * Evaluated once when the class loads: the external storage directory if the medium is
     * mounted, otherwise the fixed fallback string.
     */
    private final static String storageRoot = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard;";
    /**
     * Every screenshot lands in this folder; saveBitmap creates it on first use.
     */
    private static final String SAVE_PIC_DIR = storageRoot + "/bmsq/savePic";

    private View rootView;

    private TextView titleView;

    private TextView contentView;

    private TextView leftButton, rightButton;

    private TextView userNameView, passwordView;

    private LinearLayout buttonLayout;

    private View splitView;

    private Context context;


    private boolean cancelableOnTouchOutside;

    UserPasswordDialogListener listener;

    public static UserPasswordDialog create(Context context, boolean cancelableOnTouchOutside) {
        return new UserPasswordDialog(context, cancelableOnTouchOutside);
    }

    public static UserPasswordDialog create(Context context) {
        return new UserPasswordDialog(context, false);
    }

    private UserPasswordDialog(Context context, boolean cancelableOnTouchOutside) {
        super(context);
        this.context = context;
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;

        // Window setup matches CommonDialog: the no-title request comes before setContentView, and
        // the width is stretched to the screen.
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);

        rootView = View.inflate(context, R.layout.dialog_user_password, null);
        setContentView(rootView);

        // Views are found before setButtonListeners, which dereferences leftButton and
        // rightButton.
        initViews();
        setButtonListeners();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        leftButton = (TextView) findViewById(R.id.tv_left);
        rightButton = (TextView) findViewById(R.id.tv_right);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_two_btn);
        splitView = (View) findViewById(R.id.view_split);
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        passwordView = (TextView) findViewById(R.id.tv_password);
        setCanceledOnTouchOutside(cancelableOnTouchOutside);
    }

    public UserPasswordDialog setTitleText(String title) {
        if (title == null) {
            return this;
        }
        titleView.setText(title);
        return this;
    }

    public UserPasswordDialog setLeftText(String leftBtnText) {
        if (leftBtnText == null) {
            return this;
        }
        leftButton.setText(leftBtnText);
        return this;
    }

    public UserPasswordDialog setLeftSpannableText(SpannableStringBuilder ssLeftBtn) {
        if (ssLeftBtn == null) {
            return this;
        }
        leftButton.setText(ssLeftBtn);
        return this;
    }

    public UserPasswordDialog setRightText(String rightBtnText) {
        if (rightBtnText == null) {
            return this;
        }
        rightButton.setText(rightBtnText);
        return this;
    }

    /**
     * Unlike the text setters, this checks the view rather than the argument; the view shows a
     * fixed label followed by the name.
     */
    public UserPasswordDialog setUserNameText(String userName) {
        if (userNameView == null) {
            return this;
        }
        userNameView.setText("用户名：" + userName);
        return this;
    }

    /**
     * Same pattern as setUserNameText, with a password label; the password is shown as plain
     * readable text.
     */
    public UserPasswordDialog setPasswordText(String password) {
        if (passwordView == null) {
            return this;
        }
        passwordView.setText("密码：" + password);
        return this;
    }

    public UserPasswordDialog setRightSpannableText(SpannableStringBuilder ssRightBtn) {
        if (ssRightBtn == null) {
            return this;
        }
        rightButton.setText(ssRightBtn);
        return this;
    }

    public UserPasswordDialog setContentText(CharSequence content) {
        if (content == null) {
            return this;
        }
        contentView.setText(content);
        return this;
    }

    public UserPasswordDialog setContentClickableText(SpannableStringBuilder stringBuilder) {
        if (stringBuilder == null) {
            return this;
        }
        contentView.setText(stringBuilder);
        contentView.setHighlightColor(Color.TRANSPARENT);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        return this;
    }

    private void setButtonListeners() {
        leftButton.setOnClickListener(v -> {
            onLeftClicked(v);
        });

        rightButton.setOnClickListener(v -> {
            onRightClicked(v);
        });
    }

    private void onLeftClicked(View v) {
        if (listener != null) {
            listener.OnViewClick(this, BUTTON_TYPE_ONE);
        }
        // Dismissed after the callback, so a listener can still call saveScreenshot while the
        // window is showing and laid out.
        dismiss();
    }


    private void onRightClicked(View v) {
        if (listener != null) {
            listener.OnViewClick(this, BUTTON_TYPE_THREE);
        }
        dismiss();
    }

    public UserPasswordDialog setDialogListener(UserPasswordDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Must run while the dialog is shown: the decor view's current width and height size the
     * bitmap, and a zero size makes Bitmap.createBitmap throw. The file is named after the current
     * time in milliseconds, for example 1234567890123.png.
     */
    public void saveScreenshot() {
        if (getWindow() != null) {
            View view = getWindow().getDecorView();
            saveBitmap(getContext(), view, System.currentTimeMillis() + ".png");
        }
    }

    private void saveBitmap(Context ctx, View view, String name) {
        // ARGB_8888 takes 4 bytes per pixel, so a 1080 by 600 window needs about 2.6 MB.
        Bitmap bitmap = Bitmap.createBitmap(
                view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the view onto a Canvas backed by the bitmap captures what the dialog shows at
        // this moment.
        view.draw(new Canvas(bitmap));
        String bitName = name;
        String fileName;
        File file = new File(SAVE_PIC_DIR);
        if (!file.exists()) {
            file.mkdirs();// 创建文件夹
        }
        fileName = SAVE_PIC_DIR + "/" + bitName;
        File file1 = new File(fileName);
        // A file with the same name is left alone and no toast appears, so a second save within
        // the same millisecond does nothing.
        if (!file1.exists()) {
            try {
                file1.createNewFile();
                FileOutputStream fos = new FileOutputStream(file1);
                // The quality value 100 is ignored for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file1);
                intent.setData(uri);
                ctx.sendBroadcast(intent);//这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片了！，记得要传你更新的file哦
                ToastUtils.showToast(ctx, "保存成功");
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.showToast(ctx, "保存失败");
            }
        }
    }

    // 对话框按钮事件回调
    public interface UserPasswordDialogListener {
        /**
         * index is BUTTON_TYPE_ONE for the left button and BUTTON_TYPE_THREE for the right.
         */
        void OnViewClick(UserPasswordDialog dialog, int index);
    }

}
