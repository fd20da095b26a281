/*
 * Runs AppDetailPresenter against StandInServer with the test itself as the callback. Each
 * callback stores its argument in a field, and waitFor spins the main looper until that field is
 * set. A token row is put in the server's store and also into BaseAppConfig.token, so the requests
 * count as signed in. The steps run in one test and in order, because the second surround load
 * must see the favourite that showAppReport added.
 */
package com.torvenix.pellanix.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.pellanix.basecommonlib.BaseApplication;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.appdetails.PeripheralInformationEntity;
import com.torvenix.pellanix.data.model.task.ShareInfoV2;
import com.torvenix.pellanix.mvp.contract.AppDetailContract;
import com.xiaoheihe.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.function.BooleanSupplier;

/** Jobs 17-19: the detail page's presenter loads the app, its surround info, favourites and share text from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AppDetailPresenterTest implements AppDetailContract.AppDetailCallback {

    private AppInfoEntity app;
    private PeripheralInformationEntity surround;
    private ShareInfoV2 share;
    /**
     * Filled by onAppDetailResult together with favoriteAdded; favoriteAdded is a Boolean, so null
     * means no reply has come yet.
     */
    private DataObject favoriteResult;
    private Boolean favoriteAdded;

    @Test
    public void detailSurroundFavouriteAndShare() {
        StandInServer.start();
        JsonObject session = new JsonObject();
        session.addProperty("token", "detail-token");
        session.addProperty("userId", 1);
        // Milliseconds divided by 1000 give epoch seconds, and adding 3600 keeps the token valid
        // for an hour past the test start.
        session.addProperty("expiresAt", System.currentTimeMillis() / 1000 + 3600);
        StandInServer.store().insert("tokens", session);
        BaseAppConfig.token = "detail-token";
        AppDetailPresenter presenter = new AppDetailPresenter(this);

        presenter.showAppDetail(params());
        waitFor(() -> app != null);
        assertEquals("星际远征", app.getApp().getName());

        presenter.showPeripheralInfo(params());
        waitFor(() -> surround != null);
        assertFalse(surround.isFavorite());
        assertEquals(2, surround.getGiftBagNum());

        presenter.showAppReport(params());
        waitFor(() -> favoriteAdded != null);
        assertTrue(favoriteAdded);
        assertEquals(1, favoriteResult.getStatus());
        // Clearing the field matters; otherwise the next wait would pass at once on the earlier
        // reply.
        surround = null;
        presenter.showPeripheralInfo(params());
        waitFor(() -> surround != null);
        assertTrue(surround.isFavorite());

        Map<String, Object> shareParams = params();
        shareParams.put("target", "xxAppShare");
        shareParams.put("random", true);
        presenter.showShareInfo(shareParams);
        waitFor(() -> share != null);
        // The link must carry the appId that params() adds, here 1001.
        assertTrue(share.getLinkUrl().endsWith("appId=1001"));
    }

    private static Map<String, Object> params() {
        // Each call builds a new map of public parameters plus appId, so the share step can add
        // its keys without affecting other requests.
        Map<String, Object> params = RequestParamsUtils.getPublicParams(RuntimeEnvironment.getApplication());
        params.put("appId", 1001L);
        return params;
    }

    private static void waitFor(BooleanSupplier done) {
        // Waits at most 10 seconds, idling the main looper each round so that results posted to it
        // are delivered, then sleeping 20 ms. An interrupt is recorded on the thread and the loop
        // goes on, and the final assert fails the test if time ran out.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("no reply from the server", done.getAsBoolean());
    }

    @Override
    public void onAppDetailResult(DataObject dataObject, boolean refresh) {
        favoriteResult = dataObject;
        favoriteAdded = refresh;
    }

    @Override
    public void onPeripheralInfoLoaded(PeripheralInformationEntity peripheralInformation) {
        surround = peripheralInformation;
    }

    @Override
    public void onAppDetailLoaded(AppInfoEntity appItemInfo) {
        app = appItemInfo;
    }

    @Override
    public void onShareInfoLoaded(ShareInfoV2 shareInfo) {
        share = shareInfo;
    }
}
