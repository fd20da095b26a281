package com.xiaoheihe.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.torvenix.pellanix.mvp.ui.activity.NewsTopicsActivity;
import com.xiaoheihe.standin.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Jobs 7-16: the news tab and the game library, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    private final Device device = new Device();

    @Before
    public void setUp() {
        StandInServer.start();
    }

    /** Job 9: bm:// news.topics.more lists the news specials with their news counts; a tap opens the topic's news. */
    @Test
    public void newsTopicsListTheSpecialsAndOpenOne() throws Exception {
        Activity topics = device.launch(new Intent(RuntimeEnvironment.getApplication(), NewsTopicsActivity.class));
        device.run(1500);
        List<String> texts = Device.texts(topics.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("早新闻") && texts.contains("版本前瞻"));
        assertTrue(texts.toString(), texts.contains(newsCount(3) + "篇新闻"));

        RecyclerView list = topics.findViewById(com.xiaoheihe.gamebox.R.id.recycler_view);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(topics).getNextStartedActivity();
        assertEquals("com.torvenix.pellanix.mvp.ui.activity.NewsTopicDetailActivity", opened.getComponent().getClassName());
        assertEquals(4, opened.getIntExtra("dataId", 0));
        assertEquals("版本前瞻", opened.getStringExtra("title"));
    }

    private static int newsCount(int dataId) {
        return StandInServer.store().where("news", "dataId", String.valueOf(dataId)).size();
    }
}
