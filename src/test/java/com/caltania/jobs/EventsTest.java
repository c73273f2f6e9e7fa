package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ListView;

import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.dolphinplay.Scene;
import com.caltania.persistance.TankState;
import com.caltania.windows.ScreenEvents;

import org.junit.Test;

/** The events window lists the tanks that need food or cleaning; Go to switches to one. */
public class EventsTest extends GameTest {
    @Test
    public void goToSwitchesToTheTankInNeed() throws Exception {
        startGame();
        TankState first = Scene.instance().getCurrentTank();
        buy(R.id.btnStoreCreatures, 20, 101, 400, 240);
        buy(R.id.btnStoreAccessories, 0, 124);
        TankState second = Scene.instance().getTanks().get(1);
        assertSame(second, Scene.instance().getCurrentTank());

        // the first tank is hungry and dirty, the new one only dirty
        tap(hud("btnEvents"));
        ListView list = window(ScreenEvents.class).findViewById(android.R.id.list);
        assertEquals(2, list.getCount());
        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageViewFood).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageViewClean2).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.imageViewClean1).getVisibility());

        click(window(ScreenEvents.class), R.id.eventCellGoTo);
        assertSame(first, Scene.instance().getCurrentTank());
        assertFalse(openDialogs().stream().anyMatch(d -> d instanceof ScreenEvents));

        // a scrolling list hands a row on to another tank: it shows that tank's icons only
        View reused = list.getAdapter().getView(1, row, list);
        assertEquals(View.INVISIBLE, reused.findViewById(R.id.imageViewFood).getVisibility());
        assertEquals(View.INVISIBLE, reused.findViewById(R.id.imageViewClean2).getVisibility());
    }
}
