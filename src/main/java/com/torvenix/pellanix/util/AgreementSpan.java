/*
 * A clickable text span that opens ProtocolActivity for one of two agreement pages, passing a
 * title and a URL as intent extras, and draws its link text without an underline.
 */
package com.torvenix.pellanix.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.pellanix.basecommonlib.BaseAppConfig;
import com.torvenix.pellanix.mvp.ui.activity.user.ProtocolActivity;

public class AgreementSpan extends ClickableSpan {
	/*
	 * 用户协议及隐私政策点击事件，点击跳转到相应界面
	 */

	private int type;
	private Context context;

	public AgreementSpan(int type, Context context) {
		this.type = type;
		this.context = context;
	}

	@Override
	public void onClick(@NonNull View widget) {
		Intent intent = new Intent(context, ProtocolActivity.class);
		intent.putExtra("Agreement",1);
		// Type 0 picks the user agreement and type 1 the privacy policy; any other value still
		// starts the activity, but with only the "Agreement" extra and no title or URL.
		if(type==0)
		{
			intent.putExtra("AgreementTitle","《用户协议》");
			intent.putExtra("AgreementUrl", BaseAppConfig.userHelpUrl);
		}
		else if (type==1)
		{
			intent.putExtra("AgreementTitle","《示例应用隐私政策》");
			intent.putExtra("AgreementUrl",BaseAppConfig.policyUrl);
		}
		context.startActivity(intent);
	}

	@Override
	public void updateDrawState(@NonNull TextPaint ds) {
		//去掉下划线
		ds.setUnderlineText(false);

	}
}
