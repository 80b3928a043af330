/*
 * Robolectric tests that drive the store-photo flow from the home tile through to the records kept
 * by the test server. Each test logs in and opens the photo screen. takePhoto plays the camera by
 * writing a JPEG to the Uri the screen asks for. The upload service is then run by hand, and
 * waitUntil polls until the server's "files" and "visitphotos" records or the screen's state
 * settle. Failures are staged by pointing an address at a StandInServer that was started and
 * stopped at once, so nothing listens there. startUpAgain imitates a new process: it stops the
 * picture service, nulls the cached singletons and calls the application's onCreate again, in that
 * order.
 */
package com.torvodor.yoop.zdbpromoter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvodor.yoop.zdbpromoter.business.exestore.NewPictureBrowseActivity;
import com.torvodor.yoop.zdbpromoter.business.exestore.StorePictureAct;
import com.torvodor.yoop.zdbpromoter.business.exestore.bean.VisitPhotoBean;
import com.torvodor.yoop.zdbpromoter.business.exestore.view.ExeStorePictureActivity;
import com.torvodor.yoop.zdbpromoter.business.upload_photo.UploadPhotoService;
import com.torvodor.yoop.zdbpromoter.common.ui.NewHeader;
import com.torvodor.yoop.zdbpromoter.common.util.PictureUtil;
import com.torvodor.yoop.zdbpromoter.common.util.ServerAddressUtils;
import com.torvodor.yoop.zdbpromoter.service.impl.InspectStoreService;
import com.torvodor.yoop.zdbpromoter.storage.InspectStorePictureStorage;
import com.torvodor.yoop.zdbpromoter.storage.PromoterServerStorage;
import com.torvodor.yoop.zdbpromoter.storage.db.DBOperator;
import com.torvodor.zdb.common.storage.entity.PictureInfo;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StorePictureTest extends AppTestBase {

	/**
	 * Runs before every test. The FileProvider cache is reached through its private static field
	 * sCache; if that field is renamed, getDeclaredField throws NoSuchFieldException and every
	 * test fails here.
	 */
	@Before
	public void mountSdcard() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// FileProvider keeps its roots for the JVM's life; each test has its own storage directory
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
	}

	@Test
	public void twoPhotosWithANoteAreUploadedAndCountedForToday() throws Exception {
		HomeActivity home = loginToHome();
		clickTile(home, "门店拍照");
		final ExeStorePictureActivity screen = next(ExeStorePictureActivity.class);
		takePhoto(screen);
		takePhoto(screen);
		((EditText) screen.findViewById(R.id.fx_act_picture_ed_note)).setText("端架陈列");
		// Robolectric only records startService calls, so the Intent the click sent is taken from
		// the queue and the service is created and started by hand below.
		screen.findViewById(R.id.fx_act_picture_btn_upload).performClick();
		Intent service = nextService(UploadPhotoService.class);
		Robolectric.buildService(UploadPhotoService.class, service).create().startCommand(0, 1);
		// Both conditions are awaited together, so the record checks below run only after the
		// screen has finished closing itself.
		waitUntil("both photos reported and the screen closed", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.store.sheets("visitphotos").size() == 2 && screen.isFinishing();
			}
		});
		// Each photo gives one file upload and one report, so two photos give two of each, all
		// carrying the note typed above.
		assertEquals(2, server.store.sheets("files").size());
		for (JsonObject photo : server.store.sheets("visitphotos")) {
			assertEquals(3001, photo.get("custid").getAsLong());
			assertEquals("端架陈列", photo.get("notes").getAsString());
			assertTrue(photo.get("size").getAsInt() > 0);
		}

		clickTile(home, "门店拍照");
		ExeStorePictureActivity again = next(ExeStorePictureActivity.class);
		// the uploaded photos have left the screen: only the add tile remains
		assertEquals(1, ((GridView) again.findViewById(R.id.fx_act_picture_grid)).getAdapter().getCount());
		((NewHeader) again.findViewById(R.id.header)).getmTvRight().performClick();
		StorePictureAct statistics = next(StorePictureAct.class);
		ListView days = statistics.findViewById(R.id.lv_storepic);
		assertEquals(1, days.getAdapter().getCount());
		View today = days.getAdapter().getView(0, null, days);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), ((TextView) today.findViewById(R.id.item_photo_record_date)).getText().toString());
		assertEquals("共2张", ((TextView) today.findViewById(R.id.item_photo_record_count)).getText().toString());
	}

	@Test
	public void photoSentWhileTheFileServerIsDownShowsTheFailureAndOffersUploadAgain() throws Exception {
		clickTile(loginToHome(), "门店拍照");
		final ExeStorePictureActivity screen = next(ExeStorePictureActivity.class);
		takePhoto(screen);
		// A server started and stopped at once leaves a URL that refuses connections. Only the
		// FILE address is pointed there, so the report server stays live, yet no report is
		// expected.
		StandInServer gone = StandInServer.start();
		gone.stop();
		ServerAddressUtils.setServerAddr(app, gone.url(), ServerAddressUtils.FILE);
		screen.findViewById(R.id.fx_act_picture_btn_upload).performClick();
		Robolectric.buildService(UploadPhotoService.class, nextService(UploadPhotoService.class)).create().startCommand(0, 1);
		final GridView grid = screen.findViewById(R.id.fx_act_picture_grid);
		waitUntil("the failed upload on the photo's tile", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((VisitPhotoBean) grid.getAdapter().getItem(0)).getStatus() == 3;
			}
		});
		// The tile shows the failure text and the upload button stays visible, so the photo can be
		// sent again.
		assertEquals("上传图片失败", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_photo_text)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.fx_act_picture_btn_upload).getVisibility());
		assertEquals(0, server.store.sheets("visitphotos").size());
	}

	@Test
	public void photoDeletedBeforeUploadLosesItsRowAndFile() throws Exception {
		clickTile(loginToHome(), "门店拍照");
		ExeStorePictureActivity screen = next(ExeStorePictureActivity.class);
		File first = takePhoto(screen);
		File second = takePhoto(screen);
		GridView grid = screen.findViewById(R.id.fx_act_picture_grid);
		// Photos taken in the same second have no set order, so the tile of the first photo is
		// looked up: if tile 0 holds first's path the index is 0, otherwise 1.
		int shown = ((VisitPhotoBean) grid.getAdapter().getItem(0)).getFileUrl().equals(first.getPath()) ? 0 : 1;
		grid.performItemClick(null, shown, shown);
		NewPictureBrowseActivity browse = next(NewPictureBrowseActivity.class);
		((NewHeader) browse.findViewById(R.id.header)).getRightImage().performClick();
		// Confirming the dialog deletes the file on disk at once, before the browse screen closes.
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_choose_bt1).performClick();
		assertFalse(first.exists());
		assertTrue(second.exists());
		browse.findViewById(R.id.new_header_img_left).performClick();
		assertTrue(browse.isFinishing());
		// After the resume the grid holds the one remaining photo plus the add tile, so the count
		// is two and the remaining photo is tile 0.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(second.getPath(), ((VisitPhotoBean) grid.getAdapter().getItem(0)).getFileUrl());
	}

	@Test
	public void olderScreensPicturesAreUploadedAndReportedAtStartUpAfterAFailedReport() throws Exception {
		loginToHome();
		startUpAgain();
		StandInServer gone = StandInServer.start();
		gone.stop();
		// Only the temporary server is unreachable. The file upload still succeeds, leaving one
		// files record, while the report fails and the picture ends in ST_FINISH_FAIL.
		PromoterServerStorage.instance().setTempServer(gone.url());
		// a picture PictureActivity stored, its upload begun when the app ended
		File file = new File(app.getFilesDir(), "shelf.jpg");
		writeJpeg(new FileOutputStream(file));
		PictureInfo picture = InspectStorePictureStorage.instance().addPicture(file.getPath(), PictureUtil.getFileOwner(),
				"3001", "联华超市张江店", "{\"routeId\":0}", "堆头陈列");
		InspectStorePictureStorage.instance().uploadPictureConfirmStatus(picture);
		startUpAgain();
		waitForStatus(file, PictureInfo.PicStatus.ST_FINISH_FAIL);
		assertEquals(1, server.store.sheets("files").size());
		assertEquals("联华超市张江店", server.store.sheets("files").get(0).getAsJsonObject("waterMark").getAsJsonArray("texts").get(0).getAsString());
		assertEquals(0, server.store.sheets("visitphotos").size());

		// With the report server back, another start-up finishes the picture. The file is not sent
		// again, so there is still one files record, and the report's picurl is the storageName
		// the file upload returned.
		PromoterServerStorage.instance().setTempServer(server.url());
		startUpAgain();
		waitForStatus(file, PictureInfo.PicStatus.ST_FINISH_SUCCESS);
		assertEquals(1, server.store.sheets("files").size());
		JsonObject photo = server.store.sheets("visitphotos").get(0);
		assertEquals("堆头陈列", photo.get("notes").getAsString());
		assertEquals(3001, photo.get("custid").getAsLong());
		assertEquals(server.store.sheets("files").get(0).get("storageName"), photo.get("picurl"));
	}

	/** The app's start-up again, as after its process ended: the picture service and the storages begin anew. */
	private void startUpAgain() throws Exception {
		TempletApplication templet = (TempletApplication) app;
		// After loginToHome alone there may be no service yet. A running one is stopped before its
		// singleton is nulled, and a fresh one comes from onCreate.
		if (templet.getInspectStoreService() != null) {
			templet.getInspectStoreService().stop();
			templet.setInspectStoreService(null);
		}
		// singletons an earlier test's application left behind
		for (Class<?> type : new Class<?>[]{InspectStoreService.class, DBOperator.class, InspectStorePictureStorage.class, PromoterServerStorage.class}) {
			// The service and DBOperator hold their instance in currentApplication, and the two
			// storages hold theirs in storageInstance. All four are nulled so that onCreate does
			// not find the instances an earlier application left.
			Field field = type.getDeclaredField(type == InspectStoreService.class || type == DBOperator.class ? "currentApplication" : "storageInstance");
			field.setAccessible(true);
			field.set(null, null);
		}
		app.onCreate();
	}

	private void waitForStatus(final File file, final PictureInfo.PicStatus status) throws Exception {
		waitUntil("picture status " + status.getStatus(), new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return status.equals(InspectStorePictureStorage.instance().getPictureByUrl(file.getPath()).getPicStatus());
			}
		});
	}

	/**
	 * A blank 1600 by 1200 RGB image is enough for a JPEG of non-zero size. The stream is closed
	 * here so the file is complete before the screen is told the photo exists.
	 */
	private static void writeJpeg(OutputStream out) throws Exception {
		ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg", out);
		out.close();
	}

	/** Taps the add tile and does the camera's part: writes a JPEG at the Uri it is given and answers RESULT_OK. */
	private File takePhoto(ExeStorePictureActivity screen) throws Exception {
		final GridView grid = screen.findViewById(R.id.fx_act_picture_grid);
		// The add tile sits last, so clicking position tiles - 1 opens the camera: on an empty
		// grid tiles is 1 and position 0 is clicked.
		final int tiles = grid.getAdapter().getCount();
		String before = ((VisitPhotoBean) grid.getAdapter().getItem(0)).getFileUrl();
		grid.performItemClick(null, tiles - 1, tiles - 1);
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writeJpeg(app.getContentResolver().openOutputStream(output));
		// The result carries no data Intent, so the screen has to find the photo at the Uri it put
		// in EXTRA_OUTPUT.
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		waitUntil("the new photo's tile", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.getAdapter().getCount() == tiles + 1;
			}
		});
		// photos of the same second come in no set order: the new one is the first tile that was not there before
		String path = ((VisitPhotoBean) grid.getAdapter().getItem(0)).getFileUrl();
		// Example: with one photo already shown, if tile 0 still holds the path it held before,
		// the new photo is tile 1.
		return new File(path.equals(before) ? ((VisitPhotoBean) grid.getAdapter().getItem(1)).getFileUrl() : path);
	}
}
