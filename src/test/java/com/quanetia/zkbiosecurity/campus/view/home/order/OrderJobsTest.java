/*
 * Robolectric tests that drive the app's meal-ordering screens against a stub server, then check
 * what the screens show and what the server's order store holds. Each test signs in, opens the
 * order-management tile and moves on to one area: hall list, meal menu, cart and confirm screen,
 * the reservation record, the statement or the statistics. Other tests call the server's
 * checkOrder and statement endpoints directly to check its rules. The helpers book and move add or
 * shift orders in the store before a screen is opened, so the record, statement and statistics
 * screens load those orders.
 */
package com.quanetia.zkbiosecurity.campus.view.home.order;

import static com.quanetia.zkbiosecurity.campus.view.home.TeamOrderScreens.click;
import static com.quanetia.zkbiosecurity.campus.view.home.TeamOrderScreens.near;
import static com.quanetia.zkbiosecurity.campus.AppTestSupport.shot;
import static com.quanetia.zkbiosecurity.campus.AppTestSupport.text;
import static com.quanetia.zkbiosecurity.campus.view.home.TeamOrderScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.AppTestSupport;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.stub.Store;
import com.quanetia.zkbiosecurity.campus.stub.StubServer;
import com.quanetia.zkbiosecurity.campus.view.home.TeamOrderScreens;
import com.quanetia.zkbiosecurity.campus.view.home.order.ordermeal.RestaurantListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Meal ordering from the app's start, signed in as 张伟. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class OrderJobsTest {
    /**
     * The server every helper and test talks to; setUp gives each test its own and tearDown stops
     * it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test, so orders booked, moved or cancelled by one test are not seen by
        // the next.
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity openOrdering() {
        // Signs in with one fixed account and opens the order-management tile; every screen test
        // starts here.
        return TeamOrderScreens.openTile("zhangwei", "zw123456", R.string.order_management);
    }

    /**
     * Clicks the view with this id inside the row near the text, then lets the app idle so the
     * click's UI work is done before the next read.
     */
    private static void tap(View root, String text, int id) {
        near(root, text, id).performClick();
        AppTestSupport.idle(100);
    }

    private static View screen(Activity a) {
        // The decor view, so texts and near search the whole window rather than one content area.
        return a.getWindow().getDecorView();
    }

    private static void assertShows(View root, String... parts) {
        // All texts of the screen are collected once; each part must occur in them as a substring,
        // and the whole text is the failure message so a miss shows what was on screen.
        String all = texts(root);
        for (String part : parts) {
            assertTrue(all, all.contains(part));
        }
    }

    /** 张伟 books lunch (红烧肉饭, 番茄蛋汤) at 第一食堂 for day, as the confirm screen does; the order. */
    private JSONObject book(LocalDate day) throws Exception {
        // Two products, one of each, at 21.00 in all, shaped like the confirm screen's request.
        JSONArray products = new JSONArray().put(new JSONObject().put("id", "P111").put("productCount", "1"))
                .put(new JSONObject().put("id", "P113").put("productCount", "1"));
        JSONObject entry = new JSONObject().put("diningHallId", "H01").put("mealTypeId", "MT2").put("personId", "100000001")
                .put("productList", products).put("totalPrice", "21.00").put("useTime", day.toString());
        // The order array can hold several meal entries in one request; here it carries one.
        JSONObject body = new JSONObject().put("order", new JSONArray().put(entry)).put("appId", "A1001");
        JSONObject r = TeamOrderScreens.call(server, TeamOrderScreens.token(server, "zhangwei", "zw123456"), "POST", "/api/v1/pos/checkOrder", body);
        // A refusal fails here with the server reply as the message, which
        // daysThatTakeNoOrdersAreBlocked catches to read the reason.
        assertTrue(r.toString(), r.getBoolean("success"));
        JSONArray orders = server.store().list("order", "orders");
        // Takes the last order in the store's list as the new one, so this relies on the server
        // appending it.
        return orders.getJSONObject(orders.length() - 1);
    }

    /** Moves seeded orders to day, as if the canteen had served them then. */
    private void move(LocalDate day, String... ids) throws Exception {
        for (String id : ids) {
            JSONObject o = Store.find(server.store().list("order", "orders"), "orderId", id);
            o.put("useTime", day.toString());
            // Orders not yet eaten have an empty eatTime and only get a new useTime.
            if (!o.getString("eatTime").isEmpty()) {
                // Keeps the time of day: substring(10) drops the ten date characters and keeps a
                // part such as " 12:08:31", which is put after the new day.
                o.put("eatTime", day + o.getString("eatTime").substring(10));
            }
        }
    }

    /** Reservation record: taps day, then the details of the row showing meal. */
    private Activity orderDetails(LocalDate day, String meal, String png) throws Exception {
        // Opens the reservation record, picks the day, then taps the details of the row containing
        // meal and returns the activity that tap started.
        Activity record = click(openOrdering(), R.id.order_management_record_ll);
        TeamOrderScreens.tapDay(record.findViewById(R.id.record_calendar_view), day);
        shot(record, null, png);
        tap(screen(record), meal, R.id.item_record_details_tv);
        return TeamOrderScreens.next(record);
    }

    /** The message dialog shown once the server answered (not the wait dialog). */
    private static Dialog shownDialog() {
        // Waits for an AlertDialog that is showing, because while the request runs the latest
        // dialog can be the wait dialog, or one already dismissed.
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void orderMealsForTomorrow() throws Exception {
        Activity halls = click(openOrdering(), R.id.order_management_meal_ll);
        shot(halls, null, "j8_restaurants");
        assertShows(screen(halls), "第一食堂|月售");
        TeamOrderScreens.row(screen(halls), "第一食堂").performClick();
        Activity order = TeamOrderScreens.next(halls);
        // The menu opens on tomorrow's breakfast with every dish count at 0.
        assertShows(screen(order), "早餐|午餐|晚餐|豆浆油条|现磨豆浆|¥5.00|0|");
        tap(screen(order), "豆浆油条", R.id.item_order_meal_add_iv);
        tap(screen(order), "豆浆油条", R.id.item_order_meal_add_iv);
        tap(screen(order), "小米粥", R.id.item_order_meal_add_iv);
        // Breakfast takes at most two different dishes.
        tap(screen(order), "鸡蛋灌饼", R.id.item_order_meal_add_iv);
        // The third different breakfast dish is refused with a toast and is not added.
        assertEquals(order.getString(R.string.beyond_current_menu), ShadowToast.getTextOfLatestToast());
        TeamOrderScreens.row(screen(order), "午餐").performClick();
        AppTestSupport.idle(100);
        tap(screen(order), "红烧肉饭", R.id.item_order_meal_add_iv);
        // 4 portions are two of 豆浆油条, one 小米粥 and one 红烧肉饭; ¥31.00 is breakfast's 13.00 plus 18.00
        // for the lunch dish, the price that makes two of it 36.00.
        assertEquals("4", text(order, R.id.order_meal_shopping_num_tv));
        assertEquals("¥31.00", text(order, R.id.order_meal_total_tv));
        shot(order, null, "j8_order_meal");
        order.findViewById(R.id.order_meal_shopping_cart_iv).performClick();
        AppTestSupport.idle(300);
        // Adding from the cart raises 红烧肉饭 to two, so the total becomes 13.00 + 36.00 = ¥49.00
        // over 5 portions.
        tap(order.findViewById(R.id.shopping_cart_layout), "红烧肉饭", R.id.item_shopping_cart_add_iv);
        shot(order, null, "j8_cart");
        assertEquals("¥49.00", text(order, R.id.order_meal_total_tv));
        Activity confirm = click(order, R.id.order_meal_confirm_tv);
        shot(confirm, null, "j8_confirm");
        assertShows(screen(confirm), "共|5|份  合计：|¥49.00|");
        confirm.findViewById(R.id.confirm_order_confirm_tv).performClick();
        Dialog done = shownDialog();
        shot(confirm, done, "j8_ordered");
        // Breakfast and lunch become separate orders, so the dialog reports 2 orders for the 5
        // portions.
        assertShows(done.getWindow().getDecorView(), "订餐成功\n2个订单\n共5份\n合计¥49.00");
        JSONArray orders = server.store().list("order", "orders");
        // Both new orders are appended, breakfast first and lunch last.
        JSONObject breakfast = orders.getJSONObject(orders.length() - 2);
        JSONObject lunch = orders.getJSONObject(orders.length() - 1);
        assertEquals(LocalDate.now().plusDays(1).toString(), lunch.getString("useTime"));
        assertEquals("13.00", breakfast.getString("totalPrice"));
        // The lunch order stores only its own 36.00, not the ¥49.00 day total.
        assertEquals("36.00", lunch.getString("totalPrice"));
        assertEquals("2", lunch.getJSONArray("products").getJSONObject(0).getString("productCount"));
        done.findViewById(R.id.dialog_sure).performClick();
        // Robolectric does not pass an activity result back by itself; handing over confirm's
        // result lets order react to the finished order, which hides the total.
        shadowOf(order).receiveResult(confirm.getIntent(), shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        AppTestSupport.idle(100);
        assertEquals(View.GONE, order.findViewById(R.id.order_meal_total_tv).getVisibility());
    }

    @Test
    public void daysThatTakeNoOrdersAreBlocked() throws Exception {
        Activity halls = click(openOrdering(), R.id.order_management_meal_ll);
        TeamOrderScreens.row(screen(halls), "第一食堂").performClick();
        Activity order = TeamOrderScreens.next(halls);
        // Tomorrow's dish list is kept as text so it can be compared after the blocked tap.
        String tomorrow = texts(order.findViewById(R.id.order_meal_details_rv));
        // Orders open tomorrow: today is blocked, and tapping it keeps tomorrow's dishes.
        TeamOrderScreens.tapDay(order.findViewById(R.id.order_meal_calendar_view), LocalDate.now());
        assertEquals(order.getString(R.string.no_data_available_another_day), ShadowToast.getTextOfLatestToast());
        assertEquals(tomorrow, texts(order.findViewById(R.id.order_meal_details_rv)));
        // A bookable day's number a month on is blocked too: year and month count.
        ShadowToast.reset();
        TeamOrderScreens.tapDay(order.findViewById(R.id.order_meal_calendar_view), LocalDate.now().plusDays(1).plusMonths(1));
        assertEquals(order.getString(R.string.no_data_available_another_day), ShadowToast.getTextOfLatestToast());
        // The server offers no dishes for that day and takes no order for it.
        JSONObject q = new JSONObject().put("appId", "A1001").put("diningHallId", "H01").put("date", LocalDate.now().toString());
        String token = TeamOrderScreens.token(server, "zhangwei", "zw123456");
        // The dish query for today returns an empty data array.
        assertEquals(0, TeamOrderScreens.call(server, token, "GET", "/api/v1/pos/getMealProductInfo", q).getJSONArray("data").length());
        try {
            book(LocalDate.now());
            // This is not an AssertionError, so it escapes the catch and fails the test if the
            // booking went through.
            throw new IllegalStateException("booked a blocked day");
        } catch (AssertionError refused) {
            // book's own assertTrue throws with the server reply, whose message must give the
            // refusal reason.
            assertTrue(refused.getMessage(), refused.getMessage().contains("不可预订"));
        }
    }

    @Test
    public void aMealTypeKeepsItsOwnDishLimitWhenItsDayIsShownAgain() throws Exception {
        Activity halls = click(openOrdering(), R.id.order_management_meal_ll);
        TeamOrderScreens.row(screen(halls), "第一食堂").performClick();
        Activity order = TeamOrderScreens.next(halls);
        TeamOrderScreens.row(screen(order), "午餐").performClick();
        AppTestSupport.idle(100);
        // Going to another day and back reloads tomorrow's menu while lunch stays selected, so the
        // limit is checked after a reload.
        TeamOrderScreens.tapDay(order.findViewById(R.id.order_meal_calendar_view), LocalDate.now().plusDays(2));
        AppTestSupport.idle(300);
        TeamOrderScreens.tapDay(order.findViewById(R.id.order_meal_calendar_view), LocalDate.now().plusDays(1));
        AppTestSupport.idle(100);
        // Lunch takes three different dishes; breakfast's limit of two does not apply to it.
        tap(screen(order), "红烧肉饭", R.id.item_order_meal_add_iv);
        tap(screen(order), "宫保鸡丁饭", R.id.item_order_meal_add_iv);
        tap(screen(order), "番茄蛋汤", R.id.item_order_meal_add_iv);
        // All three different lunch dishes are taken, 3 portions in all.
        assertEquals("3", text(order, R.id.order_meal_shopping_num_tv));
    }

    @Test
    public void reservationsOfADayAndAnOrdersDetails() throws Exception {
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // Booked through the server first, so the record screen has a lunch order tomorrow.
        JSONObject booked = book(tomorrow);
        Activity details = orderDetails(tomorrow, "午餐", "j9_reservations");
        shot(details, null, "j9_order_details");
        // The details show the hall, the 21.00 total, the new order's id and its dish.
        assertShows(screen(details), "第一食堂|", "合计：21.00|", booked.getString("orderId") + "|", "红烧肉饭|");
    }

    @Test
    public void cancelABookedOrder() throws Exception {
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        JSONObject booked = book(tomorrow);
        Activity details = orderDetails(tomorrow, "午餐", "j10_reservations");
        // On a booked order this button cancels it.
        details.findViewById(R.id.use_btn).performClick();
        Dialog tip = shownDialog();
        shot(details, tip, "j10_cancelled");
        // Checked on the object book took from the store's list; after the cancel its status reads
        // "2".
        assertEquals("2", booked.getString("orderStatus"));
        // After the cancel the same button turns into go-dining and opens the restaurant list.
        assertEquals(details.getString(R.string.go_dining), text(details, R.id.use_btn));
        details.findViewById(R.id.use_btn).performClick();
        assertEquals(RestaurantListActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commentOnAnOrderIHaveEaten() throws Exception {
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // One seeded order is moved to yesterday, so the record shows it as a past lunch with a
        // comment box.
        move(yesterday, "800004");
        Activity details = orderDetails(yesterday, "午餐", "j11_reservations");
        ((EditText) details.findViewById(R.id.order_details_evaluation_et)).setText("  宫保鸡丁很下饭  ");
        shot(details, null, "j11_dined");
        details.findViewById(R.id.use_btn).performClick();
        Dialog tip = shownDialog();
        shot(details, tip, "j11_commented");
        JSONObject o = Store.find(server.store().list("order", "orders"), "orderId", "800004");
        // After the comment is sent the order's status reads "5" and the comment is stored
        // trimmed.
        assertEquals("5", o.getString("orderStatus"));
        assertEquals("宫保鸡丁很下饭", o.getString("orderComment"));
    }

    @Test
    public void monthlyStatement() throws Exception {
        // Day 20 exists in every month, so withDayOfMonth cannot fail for any previous month.
        LocalDate last = LocalDate.now().minusMonths(1).withDayOfMonth(20);
        // Three seeded orders go to last month and two to this month, so each month has a known
        // set.
        move(last, "800001", "800002", "800003");
        move(LocalDate.now(), "800004", "800008");
        Activity statement = click(openOrdering(), R.id.order_management_statement_ll);
        // The statement opens on the current month.
        assertEquals("¥32.00", text(statement, R.id.statement_money_tv));
        statement.findViewById(R.id.statement_data_tv).performClick();
        // The month picker is a popup ListView; position 1, its second item, is expected to be
        // last month.
        ListView months = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        months.performItemClick(null, 1, 1);
        AppTestSupport.idle(300);
        shot(statement, null, "j12_statement");
        assertEquals(last.getYear() + "年" + last.getMonthValue() + "月", text(statement, R.id.statement_data_tv));
        assertEquals("¥37.00", text(statement, R.id.statement_money_tv));
        // The moved order keeps its time of day 12:08:31 on its new date.
        assertShows(statement.findViewById(R.id.statement_rv), "第一食堂|午餐|" + last + " 12:08:31|¥21.00|");
    }

    @Test
    public void dayStatisticsAndHallProductTotals() throws Exception {
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // Four seeded orders are moved to yesterday so the statistics for that day count them.
        move(yesterday, "800004", "800005", "800006", "800007");
        Activity stats = click(openOrdering(), R.id.order_management_statistics_ll);
        TeamOrderScreens.tapDay(stats.findViewById(R.id.statistics_calendar_view), yesterday);
        shot(stats, null, "j13_statistics");
        // For lunch, two bookings at one hall and one at the other.
        assertShows(screen(stats), "午餐|查看详情|第一食堂|预订数 = 2|第二食堂|预订数 = 1|");
        tap(screen(stats), "午餐", R.id.item_group_statistics_details_tv);
        Activity details = TeamOrderScreens.next(stats);
        shot(details, null, "j13_statistics_details");
        // The detail screen lists the product counts and a money total for each hall.
        assertShows(screen(details), "第一食堂|", "红烧肉饭|2|", "60.00", "第二食堂|", "26.50");
    }

    /** One checkOrder entry for tomorrow at 第一食堂: meal type and id,count pairs. */
    private static JSONObject entry(String mealTypeId, String totalPrice, String... items) throws Exception {
        // items alternates id and count, so an odd number of items throws at items[i + 1].
        JSONArray products = new JSONArray();
        for (int i = 0; i < items.length; i += 2) {
            products.put(new JSONObject().put("id", items[i]).put("productCount", items[i + 1]));
        }
        // Every entry is for tomorrow at hall H01 for the same person; only meal type, products
        // and total vary.
        return new JSONObject().put("diningHallId", "H01").put("mealTypeId", mealTypeId).put("personId", "100000001")
                .put("productList", products).put("totalPrice", totalPrice).put("useTime", LocalDate.now().plusDays(1).toString());
    }

    private JSONObject checkOrder(JSONObject... entries) throws Exception {
        // All entries go in one request, so the server accepts or refuses them together.
        JSONObject body = new JSONObject().put("order", new JSONArray(java.util.Arrays.asList(entries))).put("appId", "A1001");
        return TeamOrderScreens.call(server, TeamOrderScreens.token(server, "zhangwei", "zw123456"), "POST", "/api/v1/pos/checkOrder", body);
    }

    @Test
    public void anOrderCountsAndTotalsEachMealTypeOnItsOwn() throws Exception {
        JSONArray orders = server.store().list("order", "orders");
        // The store's list as it was before; the later checks expect it to grow only by the
        // accepted orders.
        int before = orders.length();
        // The confirm screen sends the date's running sum as lunch's total; each meal type is priced alone.
        assertTrue(checkOrder(entry("MT1", "13.00", "P101", "2", "P103", "1"), entry("MT2", "49.00", "P111", "2")).getBoolean("success"));
        // Lunch was sent with 49.00, the day's running sum, but is stored at 36.00, priced from
        // its own products.
        assertEquals("13.00", orders.getJSONObject(before).getString("totalPrice"));
        assertEquals("36.00", orders.getJSONObject(before + 1).getString("totalPrice"));
        // Refused as a whole: a second dinner is fine but lunch is booked already, more than five of a
        // dish, three breakfast dishes, a dish of another meal type.
        assertEquals(LocalDate.now().plusDays(1) + " 午餐已预订过",
                checkOrder(entry("MT3", "15.00", "P121", "1"), entry("MT2", "18.00", "P112", "1")).getString("msg"));
        // Six of one dish is more than the five allowed.
        assertFalse(checkOrder(entry("MT3", "90.00", "P121", "6")).getBoolean("success"));
        // Three different breakfast dishes pass breakfast's limit of two.
        assertFalse(checkOrder(entry("MT1", "14.50", "P101", "1", "P102", "1", "P103", "1")).getBoolean("success"));
        // P111 is a lunch dish, sent here as dinner.
        assertFalse(checkOrder(entry("MT3", "18.00", "P111", "1")).getBoolean("success"));
        // Only the first request's two orders were added; no refused request, not even the one
        // with a valid dinner, left an order.
        assertEquals(before + 2, orders.length());
    }

    @Test
    public void aStatementSumsTheMonthsDinedOrdersOfThePerson() throws Exception {
        String token = TeamOrderScreens.token(server, "zhangwei", "zw123456");
        // Each row is a month, its expected total and its expected number of records; the last
        // month has none.
        String[][] months = {{"2026-11", "37.00", "2"}, {"2026-12", "32.00", "2"}, {"2026-10", "0", "0"}};
        for (String[] m : months) {
            JSONObject q = new JSONObject().put("appId", "A1001").put("personId", "100000001").put("date", m[0]);
            JSONObject data = TeamOrderScreens.call(server, token, "GET", "/api/v1/pos/getStoreDetailByPerson", q).getJSONObject("data");
            // Not the cancelled dinner of November, the uneaten dinner of December, nor 李娜's and 王强's lunches.
            assertEquals(m[0], m[1], data.getString("monthTotalPrice"));
            assertEquals(m[0], Integer.parseInt(m[2]), data.getJSONArray("orderRecord").length());
        }
    }
}
