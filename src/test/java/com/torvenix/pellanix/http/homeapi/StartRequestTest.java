/*
 * Starts StandInServer, then calls fetchAdvOpen on the real HomeLayoutApiClient and blocks on the
 * first emission, so the client's full request and response path runs inside the test. The asserts
 * expect status 1 and a first template with code adv that holds two entries, the first with id
 * 101, as the server's store provides them.
 */
package com.torvenix.pellanix.http.homeapi;

import static org.junit.Assert.assertEquals;

import com.pellanix.basecommonlib.BaseApplication;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.home.AdvContentData;
import com.torvenix.pellanix.data.model.home.AdvTemplatesData;
import com.xiaoheihe.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start's splash-ad request, signed by the app's own client, is answered from the stand-in server's store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class StartRequestTest {

    @Test
    public void splashAdComesFromTheServerStore() {
        StandInServer.start();

        DataObject<AdvContentData> reply = HomeLayoutApiClient.getInstance().fetchAdvOpen().blockingFirst();

        assertEquals(1, reply.getStatus());
        AdvTemplatesData template = reply.getContent().getTemplates().get(0);
        assertEquals("adv", template.getCode());
        assertEquals(101, template.getData().get(0).getId());
        assertEquals(2, template.getData().size());
    }
}
