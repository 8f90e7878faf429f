/*
 * Exercises adding, editing and validating a person through the personnel screens against a test
 * server started before each test and stopped after it. Each test opens the person list through
 * openPersons, walks into the add or edit form and fills fields with type. It returns from the
 * department, level and crop screens with SettingsScreens.returnTo, which hands the finished
 * screen's result back to the form. choosePhoto, photo and picture supply a generated JPEG through
 * the gallery and crop steps, and the edit test also writes a picture into the server store as an
 * avatar. Results are checked in the list texts, in toasts and in the store's account count.
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting;

import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.await;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.back;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.next;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.open;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.returnTo;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.row;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.search;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.shot;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.tap;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.tapInDialog;
import static com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SettingsScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.EditText;


import com.quanetia.zkbiosecurity.campus.AppTestSupport;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.stub.StubServer;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Jobs 1-2 of the settings area: add a person, view and edit one, through the person list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonJobsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void addedPersonShowsInTheList() throws Exception {
        Activity list = openPersons();
        // tap climbs from the Add text to the nearest clickable parent, so the text view itself
        // need not be clickable.
        tap(list.findViewById(R.id.personnel_management_tb), list.getString(R.string.add));
        Activity add = next(list);

        // The photo comes first; the validation test below shows the form refuses to commit
        // without one.
        choosePhoto(add);
        type(add, R.id.add_personnel_name_et, "孙丽");
        type(add, R.id.add_personnel_personnel_numbers_et, "100000009");
        type(add, R.id.add_personnel_phone_ev, "13800000009");
        type(add, R.id.add_personnel_card_number_et, "3100009");
        type(add, R.id.add_personnel_password_et, "sl123456");
        Activity depts = open(add, R.id.add_personnel_department_tv);
        await(depts, "研发部");
        tap(depts.findViewById(R.id.choose_department_rv), "研发部");
        // The sub-group row is looked up in the same list right after the tap on its department,
        // so that tap must bring it into view; its check image is what selects it.
        row(depts.findViewById(R.id.choose_department_rv), "软件组").findViewById(R.id.check_img).performClick();
        depts.findViewById(R.id.choose_department_btn).performClick();
        // The department screen finishes with its choice as a result, and returnTo waits for that
        // and hands it to the form, which started it for a result.
        returnTo(add, depts);
        Activity levels = open(add, R.id.add_personnel_access_permissions_tv);
        await(levels, "停车场权限");
        tap(levels.findViewById(R.id.access_permission_rv), "停车场权限");
        ((TitleBar) levels.findViewById(R.id.access_permission_tb)).getRightView().performClick();
        returnTo(add, levels);
        shot(add, "job01_new_person");

        add.findViewById(R.id.commit_btn).performClick();
        // The toast is read only once the form is finishing, after the server has answered the
        // commit.
        AppTestSupport.idleUntil(add::isFinishing);
        assertEquals(add.getString(R.string.operation_success), ShadowToast.getTextOfLatestToast());
        // list was built by next, so back pauses and resumes it as the system would when the form
        // closes over it.
        back(list);
        search(list, R.id.personnel_management_search_et, "孙");
        await(list, "孙丽");
        // Pictures load on a delayed batch of the paused clock, so the clock is moved on before
        // the screenshot shows them.
        SettingsScreens.loadPictures();
        shot(list, "job01_person_list");
        // The joined texts fix the row's order: name, person number, sub-group and phone.
        assertTrue(texts(list), texts(list).contains("孙丽|100000009|软件组|13800000009"));
    }

    @Test
    public void editedPersonKeepsLevelsAndShowsTheNewDepartment() throws Exception {
        // A green JPEG written to a temp file, whose file URI becomes the account's avatar URL, so
        // the edit form has a real picture to load.
        File avatar = File.createTempFile("wangqiang", ".jpg");
        avatar.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            picture(Color.rgb(60, 160, 90)).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Changes the account in the server's store before sign-in, so the list and form read the
        // new URL.
        server.store().accountById("10003").put("avatarUrl", avatar.toURI().toString());
        Activity list = openPersons();
        tap(list.findViewById(R.id.personnel_management_prv), "王强");
        Activity edit = next(list);
        SettingsScreens.loadPictures();
        // Both levels the account already holds show, comma-joined, before anything is changed.
        assertTrue(texts(edit), texts(edit).contains("园区通用权限,停车场权限"));
        // Editing leaves the phone field disabled.
        assertTrue(!edit.findViewById(R.id.add_personnel_phone_ev).isEnabled());
        Activity depts = open(edit, R.id.add_personnel_department_tv);
        await(depts, "研发部");
        tap(depts.findViewById(R.id.choose_department_rv), "研发部");
        row(depts.findViewById(R.id.choose_department_rv), "硬件组").findViewById(R.id.check_img).performClick();
        depts.findViewById(R.id.choose_department_btn).performClick();
        returnTo(edit, depts);
        type(edit, R.id.add_personnel_card_number_et, "3100033");
        edit.findViewById(R.id.commit_btn).performClick();
        AppTestSupport.idleUntil(edit::isFinishing);
        back(list);
        // Awaiting the new sub-group name in the list shows the list has reloaded with the saved
        // edit.
        await(list, "硬件组");
        tap(list.findViewById(R.id.personnel_management_prv), "王强");
        Activity again = next(list);
        SettingsScreens.loadPictures();
        shot(again, "job02_person_edited");
        String shown = texts(again);
        // Reopening the person checks that the new sub-group and card number were saved while both
        // levels stayed.
        assertTrue(shown, shown.contains("硬件组") && shown.contains("3100033") && shown.contains("园区通用权限,停车场权限"));
    }

    @Test
    public void addingChecksPhotoNamePhonePinPasswordAndDepartmentInTurn() throws Exception {
        Activity list = openPersons();
        tap(list.findViewById(R.id.personnel_management_tb), list.getString(R.string.add));
        Activity add = next(list);
        // Counted before any commit so the last check can prove that no attempt added an account.
        int persons = server.store().accounts().length();
        // Each commitSays expects the message for the first missing field, and filling that field
        // moves the check to the next. The steps therefore follow the order in which the form
        // validates: photo, name, phone, person number, password, then department.
        commitSays(add, R.string.choose_head_img);
        choosePhoto(add);
        commitSays(add, R.string.please_input_name);
        type(add, R.id.add_personnel_name_et, "孙丽");
        commitSays(add, R.string.please_input_phone);
        type(add, R.id.add_personnel_phone_ev, "13800000009");
        commitSays(add, R.string.please_input_person_number);
        type(add, R.id.add_personnel_personnel_numbers_et, "100000009");
        commitSays(add, R.string.please_input_password);
        type(add, R.id.add_personnel_password_et, "sl123456");
        commitSays(add, R.string.please_choose_dept);
        // Every attempt was refused, so the store's account count is unchanged.
        assertEquals(persons, server.store().accounts().length());
    }

    private static void commitSays(Activity add, int toast) {
        add.findViewById(R.id.commit_btn).performClick();
        // Idles briefly so the toast posted by the click has shown before it is read.
        AppTestSupport.idle(100);
        assertEquals(add.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    /** Picks the gallery picture and confirms the square crop on the crop screen. */
    private static void choosePhoto(Activity add) throws Exception {
        // The head image opens a dialog, and its choose-photo option starts a gallery pick whose
        // Intent is taken from the started queue.
        add.findViewById(R.id.add_person_head_iv).performClick();
        tapInDialog(add.getString(R.string.choose_photo));
        Intent pick = shadowOf(add).getNextStartedActivity();
        // The pick Intent is answered as the request it was, with the generated picture's Uri as
        // data, as a gallery would.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo(add)));
        // Receiving the picture makes the form start the crop screen, whose done button finishes
        // it with the crop as its result.
        Activity crop = next(add);
        crop.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
        returnTo(add, crop);
    }

    private static Activity openPersons() {
        Activity settings = SettingsScreens.openTile(R.string.system_setting);
        Activity list = open(settings, R.id.system_setting_personnel_management_ll);
        // Waits for a seeded person, so the list has loaded before tests tap or search it.
        await(list, "张伟");
        return list;
    }

    /**
     * Sets the text straight into the field, with no key events or focus change.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A picture in the app's files, as the gallery would hand it over. */
    private static Uri photo(Activity a) throws Exception {
        // Written under the app's files directory, and overwritten on each call.
        File f = new File(a.getFilesDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            picture(Color.rgb(70, 130, 180)).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(f);
    }

    private static Bitmap picture(int background) {
        // A 400 by 300 picture with a circle of radius 90 centred at (200, 150), so the circle
        // spans x 110 to 290 and y 60 to 240. It lies wholly inside the picture, with background
        // around it.
        Bitmap bmp = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(background);
        Paint p = new Paint();
        p.setColor(Color.rgb(255, 220, 180));
        c.drawCircle(200, 150, 90, p);
        return bmp;
    }
}
