package com.pelmedex.drawline;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.yuqian.drawoneline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheGameAtLevelOne() throws Exception {
        MainActivity game = Game.start();
        assertEquals("1", ((TextView) game.findViewById(R.id.level)).getText().toString());
        assertEquals("10", ((TextView) game.findViewById(R.id.coin_text)).getText().toString());
        assertEquals(9, game.gridLayout.getChildCount());
    }
}
