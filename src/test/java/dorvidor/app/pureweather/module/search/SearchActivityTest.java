/*
 * Tests the city search screen: the default list, search after typing pauses, adding a city by
 * tapping a row, refusing a duplicate, and a nearby city placed first when a location is known.
 * The activity's items list is read directly, and rows are clicked on its RecyclerView only once
 * every item is bound. setUp registers on EventBus so CityAddedEvent posts are collected, and
 * tearDown unregisters and destroys the activity.
 */
package dorvidor.app.pureweather.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.TestSupport;
import dorvidor.app.pureweather.model.City;
import dorvidor.app.pureweather.model.event.CityAddedEvent;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Set by start; every test must call start, because tearDown drives this controller.
     */
    public ActivityController<SearchActivity> controller;
    /**
     * JUnit creates a new instance per test method, so this list starts empty in each test.
     */
    public final List<CityAddedEvent> added = new ArrayList<>();

    @Subscribe
    public void onCityAdded(CityAddedEvent event) {
        added.add(event);
    }

    @Before
    public void setUp() {
        TestSupport.reset();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
    }

    public SearchActivity start() {
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        return controller.get();
    }

    public static List<String> names(SearchActivity activity) {
        List<String> names = new ArrayList<>();
        // Every item is cast to City, so the list must hold only cities.
        for (Object item : activity.items) {
            names.add(((City) item).name);
        }
        return names;
    }

    public static void tapRow(SearchActivity activity, String name) {
        // Waiting until the child count equals the item count makes the index from names match the
        // row position; a name not in the list gives index -1.
        TestSupport.waitFor("rows", () -> activity.mSearchRv.getChildCount() == activity.items.size());
        activity.mSearchRv.getChildAt(names(activity).indexOf(name)).performClick();
    }

    @Test
    public void withoutPermissionShowsTheDefaultListAndSearchesAfterTypingStops() {
        SearchActivity activity = start();
        TestSupport.waitFor("default list", () -> activity.items.size() == 5);

        activity.mSearchBar.setText("hang");
        // 400 ms after typing, the five default cities are still shown; another 100 ms, 500 ms in
        // all, lets the search run, so the pause lies above 400 ms and at most 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(5, activity.items.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TestSupport.waitFor("search result", () -> names(activity).equals(List.of("杭州")));

        activity.mSearchBar.setText("");
        // Clearing the text brings back the default list after the same pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestSupport.waitFor("default list again", () -> activity.items.size() == 5);
    }

    @Test
    public void tappingACityStoresItSelectedAndCloses() {
        TestSupport.saveCity("101010100", true);
        SearchActivity activity = start();
        TestSupport.waitFor("default list", () -> activity.items.size() == 5);
        tapRow(activity, "上海");

        TestSupport.waitFor("closed", activity::isFinishing);
        // The tapped city becomes the selected one, and exactly one CityAddedEvent is posted
        // before the screen closes.
        assertEquals("101020100", TestSupport.selectedCityId());
        assertEquals(1, added.size());
    }

    @Test
    public void aCityAlreadyAddedIsRefusedAndTheScreenStays() {
        TestSupport.saveCity("101020100", true);
        SearchActivity activity = start();
        TestSupport.waitFor("default list", () -> activity.items.size() == 5);
        tapRow(activity, "上海");

        // A city already saved is rejected with a toast; the screen stays open and no event is
        // posted.
        TestSupport.waitFor("refusal", () -> "已添加过该城市，请勿重复添加".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(added.isEmpty());
    }

    @Test
    public void theCityNearTheLocationLeadsTheListMarkedNearby() {
        TestSupport.locateDeviceAt(30.6, 104.1);

        SearchActivity activity = start();
        // With a location, the list grows from 5 to 6: the nearby city leads and is flagged
        // isLocate.
        TestSupport.waitFor("nearby list", () -> activity.items.size() == 6);
        City first = (City) activity.items.get(0);
        assertEquals("成都", first.name);
        assertTrue(first.isLocate);
        TestSupport.waitFor("rows", () -> activity.mSearchRv.getChildCount() == 6);
        // Only the first row shows the nearby label; the other rows keep it invisible.
        assertEquals(View.VISIBLE, activity.mSearchRv.getChildAt(0).findViewById(R.id.nearby_tv).getVisibility());
        assertEquals(View.INVISIBLE, activity.mSearchRv.getChildAt(1).findViewById(R.id.nearby_tv).getVisibility());
    }
}
