/*
 * Buys through the shop screens as seeded users and reads the results from the server's store,
 * filtered per user by orders and details. Tests that need payment to succeed set Billing.paid,
 * which ServerTestBase resets after each test. A purchase runs buy, then the price dialog, whose
 * btn_neg goes on with payment, and for marking items the upload screen through upload.
 */
package com.bralabex.gksq.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bralabex.gksq.bean.HaveDownInfo;
import com.bralabex.gksq.bean.OrderInfo;
import com.bralabex.gksq.dao.DbHelper;
import com.bralabex.gksq.ui.CommentTopicActivity;
import com.bralabex.gksq.ui.OrderActivity;
import com.bralabex.gksq.ui.PublicWebViewActivity;
import com.bralabex.gksq.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import billing.Billing;
import server.Store;

/** What paying, not paying, free items, items bought before and cancelling do to orders and items. */
@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest extends ShopTestBase {

	/**
	 * Keeps the store's own order, so get(0) is the user's first order in the store and
	 * get(before) the first one added during a test.
	 */
	private static List<Store.Order> orders(String userId) {
		List<Store.Order> mine = new ArrayList<Store.Order>();
		for (Store.Order o : server.store().orders) if (o.userId.equals(userId)) mine.add(o);
		return mine;
	}

	private static List<Store.Detail> details(String userId) {
		List<Store.Detail> mine = new ArrayList<Store.Detail>();
		for (Store.Detail d : server.store().details) if (d.userId.equals(userId)) mine.add(d);
		return mine;
	}

	/** Opens row i of the shop page and taps its buy button. */
	private static PublicWebViewActivity buy(String bussType, int page, int i) throws Exception {
		ListView list = bookPage(bussType, page);
		tapRow(list, i);
		PublicWebViewActivity detail = next((Activity) list.getContext(), PublicWebViewActivity.class);
		detail.findViewById(R.id.pay_tv).performClick();
		return detail;
	}

	/** Adds a photo on the marking upload screen (opened with intent), sends it and waits until it closes. */
	private static void upload(Intent intent) throws Exception {
		CommentTopicActivity comment = Robolectric.buildActivity(CommentTopicActivity.class, intent).setup().visible().get();
		addPhoto(comment, "请批改");
		comment.findViewById(R.id.right_ll).performClick();
		waitUntil(comment::isFinishing);
	}

	@Test
	public void paidBillingGrantsTheEBookAndThePaperBook() throws Exception {
		Billing.paid = true;
		login("3");
		// Row 0 of page 1 for type "10" is an e-book: with billing paid its order reaches "30" and
		// its PDF starts to download.
		PublicWebViewActivity ebook = buy("10", 1, 0);
		dialog("购买成功，请在我的电子书中查看");
		assertEquals("30", orders("3").get(0).orderStatus);
		final String url = "http://127.0.0.1:" + server.port() + "/files/ebook1.pdf";
		waitUntil(() -> {
			DownloadFileInfo d = FileDownloader.getDownloadFile(url);
			// 595 bytes is the full size served for ebook1.pdf; the file takes the book's title
			// while its record is keyed b2.pdf.
			return d != null && new File(d.getFilePath()).length() == 595;
		});
		assertEquals("申论范文精选（电子书）.pdf", new File(FileDownloader.getDownloadFile(url).getFilePath()).getName());
		assertNotNull(DbHelper.getInstance(ebook).searchBy(HaveDownInfo.class, "b2.pdf", "FileId"));

		// Page 0, row 0 is the paper book: a popup address form must be filled and confirmed
		// before the price dialog, and a paid order adds a shipment carrying that address.
		PublicWebViewActivity paper = buy("10", 0, 0);
		View form = shadowOf(paper.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) form.findViewById(R.id.name)).setText("王五");
		((EditText) form.findViewById(R.id.address)).setText("广州市天河区体育西路1号");
		((EditText) form.findViewById(R.id.tel)).setText("13900000003");
		form.findViewById(R.id.pay_qd).performClick();
		dialog("您确定花费58.00元购买？").findViewById(R.id.btn_neg).performClick();
		dialog("购买成功！");
		assertEquals("30", orders("3").get(1).orderStatus);
		Store.Shipment parcel = server.store().shipments.get(server.store().shipments.size() - 1);
		assertEquals("3", parcel.userId);
		assertEquals("广州市天河区体育西路1号", parcel.addresseeAddress);
	}

	@Test
	public void paidMarkingIsUploadedToTheItemItPaidFor() throws Exception {
		Billing.paid = true;
		login("2");
		PublicWebViewActivity detail = buy("30", 0, 0);
		dialog("您确定花费49.00元购买?").findViewById(R.id.btn_neg).performClick();
		// The upload screen gets the new order's id as extra "id", and the uploaded detail is tied
		// to that order with status "0".
		Intent upload = startedForResult(detail, CommentTopicActivity.class);
		assertEquals(orders("2").get(0).id, upload.getStringExtra("id"));
		upload(upload);
		assertEquals(1, details("2").size());
		assertEquals(orders("2").get(0).id, details("2").get(0).orderId);
		assertEquals("0", details("2").get(0).status);
	}

	@Test
	public void freeAndAlreadyBoughtItemsNeedNoPayment() throws Exception {
		login("4");
		int before = orders("4").size();
		buy("10", 1, 0);
		// User 4 already owns this e-book: confirming the repeat-purchase dialog goes straight to
		// success and the order count stays at before.
		dialog("您已经购买过，是否继续购买？").findViewById(R.id.btn_neg).performClick();
		dialog("购买成功，请在我的电子书中查看");
		assertEquals(before, orders("4").size());

		// Row 1 of marking page 0 is free: the upload screen gets no id, and after the upload the
		// first order added in this test is a "30" order for b6, tied to the one new detail.
		PublicWebViewActivity free = buy("30", 0, 1);
		Intent upload = startedForResult(free, CommentTopicActivity.class);
		assertNull(upload.getStringExtra("id"));
		upload(upload);
		Store.Order order = orders("4").get(before);
		assertEquals("b6", order.bussId);
		assertEquals("30", order.orderStatus);
		assertEquals(1, details("4").size());
		assertEquals(order.id, details("4").get(0).orderId);
		assertEquals("0", details("4").get(0).status);
	}

	@Test
	public void cancelledOrderCannotBePaidAndPaidOnesOfferNothing() throws Exception {
		Billing.paid = true;
		login("4");
		final ListView list = (ListView) Robolectric.buildActivity(OrderActivity.class).setup().visible().get()
				.findViewById(R.id.tab_list_view);
		waitUntil(() -> rows(list) > 0);
		int unpaid = row(list, "o5"), paid = row(list, "o3");
		tapRow(list, unpaid);
		sheet("取消订单");
		dialog("您是否确认取消改订单？").findViewById(R.id.btn_pos).performClick();
		waitUntil(() -> "取消订单成功！".equals(latestToast()));
		tapRow(list, unpaid);
		sheet("继续支付");
		// After cancelling, continuing payment of o5 is refused with the cancelled toast even
		// though billing pays, and o5 stays "40" without granting b3.
		dialog("您确定花费2980.00元购买？").findViewById(R.id.btn_neg).performClick();
		waitUntil(() -> "订单已取消".equals(latestToast()));
		assertEquals("40", server.store().order("o5").orderStatus);
		assertFalse(server.store().owns("4", "40", "b3"));

		// Reset clears the latest-dialog record, so the null check proves tapping the paid row
		// opened no dialog at all.
		ShadowDialog.reset();
		tapRow(list, paid);
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** The row (0-based) of the order. */
	private static int row(ListView list, String orderId) {
		// The loop has no end condition; it returns once the item at position i + 1, past the
		// header, has the id.
		for (int i = 0;; i++) if (((OrderInfo) list.getItemAtPosition(i + 1)).getId().equals(orderId)) return i;
	}
}
