/*
 * Covers the buyer's side of the shop as seeded users: ordering a paper book with billing left
 * unpaid, paying again and cancelling from the order list, confirming a shipped parcel, and
 * downloading then opening a bought e-book. Rows are read through row, which scrolls a row in and
 * returns its laid-out view, so the tests check text exactly as shown.
 */
package com.bralabex.gksq.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.tools.SharedPreferenceUtils;
import com.bralabex.gksq.ui.LookFlowActivity;
import com.bralabex.gksq.ui.MyBookActivity;
import com.bralabex.gksq.ui.OpenPdfActivity;
import com.bralabex.gksq.ui.OrderActivity;
import com.bralabex.gksq.ui.PublicWebViewActivity;
import com.bralabex.gksq.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;

import java.io.File;
import java.time.Duration;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class ShopTest extends ShopTestBase {

	/** The newest order of the user. */
	private static Store.Order lastOrder(String userId) {
		// The last matching order in the store's list, or null when the user has none.
		Store.Order last = null;
		for (Store.Order o : server.store().orders) if (o.userId.equals(userId)) last = o;
		return last;
	}

	/** My orders (or shipments, e-books) once its list has rows. */
	private static ListView list(Class<? extends Activity> screen) throws Exception {
		final ListView list = (ListView) Robolectric.buildActivity(screen).setup().visible().get().findViewById(R.id.tab_list_view);
		// Waits for at least one row besides header and footer, so the screen's server reply has
		// arrived.
		waitUntil(() -> rows(list) > 0);
		return list;
	}

	/** Row i (0-based) scrolled into view, as shown. */
	private static View row(ListView list, int i) {
		list.setSelection(i + 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));// a frame lays the rows out
		// setSelection(i + 1) skips the header row; the child index is that adapter position minus
		// the first visible one, e.g. i = 1 with position 0 first visible gives child 2.
		return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
	}

	@Test
	public void paperBookIsOrderedWithTheAddressButStaysUnpaid() throws Exception {
		// Billing.paid is left false here, so payment fails: the address form stays open and the
		// order is stored unpaid with status "10" and no shipment.
		login("2");
		ListView books = bookPage("10", 0);
		tapRow(books, 0);
		PublicWebViewActivity detail = next((Activity) books.getContext(), PublicWebViewActivity.class);
		assertEquals("￥58.00", text(detail.findViewById(R.id.public_price)));
		detail.findViewById(R.id.pay_tv).performClick();
		PopupWindow form = shadowOf(detail.getApplication()).getLatestPopupWindow();
		View v = form.getContentView();
		((EditText) v.findViewById(R.id.name)).setText("李四");
		((EditText) v.findViewById(R.id.address)).setText("上海市浦东新区世纪大道100号");
		((EditText) v.findViewById(R.id.tel)).setText("13800000002");
		v.findViewById(R.id.pay_qd).performClick();
		// btn_neg of the price dialog is the one that goes on to payment here.
		dialog("您确定花费58.00元购买？").findViewById(R.id.btn_neg).performClick();
		waitUntil(() -> "支付未完成，请稍后尝试！".equals(latestToast()));
		assertTrue(form.isShowing());
		Store.Order order = lastOrder("2");
		assertEquals("b1", order.bussId);
		assertEquals("10", order.orderStatus);
		assertEquals("上海市浦东新区世纪大道100号", order.address);
		for (Store.Shipment s : server.store().shipments) assertFalse(s.userId.equals("2"));
	}

	@Test
	public void myOrdersPayAgainStaysUnpaidAndCancelEndsTheOrder() throws Exception {
		login("1");
		ListView orders = list(OrderActivity.class);
		assertEquals("交易成功", text(row(orders, 0).findViewById(R.id.order_state)));
		assertEquals("订单号：20161020093000001", text(row(orders, 1).findViewById(R.id.order_num)));
		assertEquals("继续支付", text(row(orders, 1).findViewById(R.id.order_state)));
		tapRow(orders, 1);
		sheet("继续支付");
		dialog("您确定花费198.00元购买？").findViewById(R.id.btn_neg).performClick();
		waitUntil(() -> "支付未完成，请稍后尝试！".equals(latestToast()));
		// Without billing paid the retry leaves o1 at "10"; cancelling it afterwards moves it to
		// "40" and the row's label changes.
		assertEquals("10", server.store().order("o1").orderStatus);

		tapRow(orders, 1);
		sheet("取消订单");
		dialog("您是否确认取消改订单？").findViewById(R.id.btn_pos).performClick();
		waitUntil(() -> "取消订单成功！".equals(latestToast()));
		assertEquals("订单取消", text(row(orders, 1).findViewById(R.id.order_state)));
		assertEquals("40", server.store().order("o1").orderStatus);
	}

	@Test
	public void shippedParcelIsConfirmedReceived() throws Exception {
		login("4");
		ListView parcels = list(LookFlowActivity.class);
		View parcel = row(parcels, 0);
		assertEquals("已发货", text(parcel.findViewById(R.id.lookflow_isfh)));
		assertEquals("物流单号：SF20161019150000003", text(parcel.findViewById(R.id.lookflow_wlorser)));
		tapRow(parcels, 0);
		dialog("您确认收货？").findViewById(R.id.btn_neg).performClick();
		waitUntil(() -> "收货成功".equals(latestToast()));
		// parcel was fetched before the tap; its label changes in place once receipt is confirmed,
		// and the store's first shipment moves to "30".
		assertEquals("已收货", text(parcel.findViewById(R.id.lookflow_isfh)));
		assertEquals("30", server.store().shipments.get(0).status);
	}

	@Test
	public void boughtEBookDownloadsAndOpensInTheViewer() throws Exception {
		login("4");
		ListView books = list(MyBookActivity.class);
		final TextView state = (TextView) row(books, 0).findViewById(R.id.fileState);
		assertEquals("申论范文精选（电子书）", text(row(books, 0).findViewById(R.id.fileName)));
		assertEquals("点击下载", state.getText().toString());
		SharedPreferenceUtils.put(books.getContext(), AppConfigs.VIDEOSTATE, true);// downloads allowed off wifi
		state.performClick();
		final String url = "http://127.0.0.1:" + server.port() + "/files/ebook1.pdf";
		waitUntil(() -> {
			DownloadFileInfo d = FileDownloader.getDownloadFile(url);
			// Waits until the 595-byte file is complete and the row's label has switched from
			// download to view; the second tap then opens the viewer, whose title ends with the
			// file name and "1 / 1".
			return d != null && new File(d.getFilePath()).length() == 595 && "点击查看".equals(state.getText().toString());
		});
		state.performClick();
		OpenPdfActivity viewer = next((Activity) books.getContext(), OpenPdfActivity.class);
		assertTrue(viewer.getTitle().toString().endsWith("申论范文精选（电子书）.pdf 1 / 1"));
	}
}
