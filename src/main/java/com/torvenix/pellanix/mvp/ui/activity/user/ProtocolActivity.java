/*
 * Shows an agreement page in a WebView under a white action bar with a black back icon. initViews
 * reads the "Agreement" extra. Type 0, which is also what an absent extra gives, loads the bundled
 * protocol asset under a string-resource title. Type 1 takes both title and URL from the
 * "AgreementTitle" and "AgreementUrl" extras.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;

import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

public class ProtocolActivity extends BamenActivity {
    @BindView(R.id.id_bab_activity_protocol_actionBar)
    BamenActionBar actionBar;

    @BindView(R.id.id_wv_activity_protocol_container)
    WebView protocolContainerWv;
    private int agreementType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    public void initViews() {
        agreementType = getIntent ().getIntExtra ("Agreement", 0);
        actionBar.setActionBarBackgroundColor("#FFFFFF");
        actionBar.setBackBtnResource(R.drawable.back_black);

        switch (agreementType) {
            case 0:
                actionBar.setMiddleTitleResource (R.string.protocols, "#000000");
                protocolContainerWv.loadUrl ("file:///android_asset/protocol.html");
                break;
            case 1:
                String title = getIntent ().getStringExtra ( "AgreementTitle" );
                String mUrl = getIntent ().getStringExtra ( "AgreementUrl" );
                actionBar.setMiddleTitleAndColor (title, "#000000");
                protocolContainerWv.loadUrl (mUrl);
                break;
            // Any other type sets no title and loads nothing, so the WebView stays blank.
            default: break;
        }


        // Wired after the switch, so the back button finishes the activity whichever type was
        // chosen.
        initBackButton();
    }

    private void initBackButton() {
        actionBar.getBackBtn ().setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                finish ();
            }
        });
    }
}
