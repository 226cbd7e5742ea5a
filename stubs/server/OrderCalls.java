// Stand-in for the app's backend: orders (placed by the app's OrdersService, paid by PayUtils after
// the billing stand-in), what a paid order grants, the user's orders and shipments.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import server.StandInServer.Call;
import server.StandInServer.Fail;
import server.StandInServer.Req;

class OrderCalls extends Calls {

	OrderCalls(Store store) {
		super(store);
	}

	@Override
	void register(Map<String, Call> routes) {
		routes.put("OrderService.addOrder", this::addOrder);
		routes.put("OrderService.payOrder", this::payOrder);
		routes.put("OrderService.myOrder", this::myOrder);
		routes.put("OrderService.removeOrder", this::removeOrder);
		routes.put("LogisticsService.findMyLogistics", this::findMyLogistics);
		routes.put("LogisticsService.updateMyLogistics", this::updateMyLogistics);
	}

	/** What an order is for: its name and price, whether it can be bought again, its stock. */
	private static class Item {
		String name, price;
		boolean again, soldOut;
		Runnable sell;
	}

	/** The item of bussId for an order type (see Store.Order). */
	private Item item(String type, String id) throws Fail {
		Item it = new Item();
		if (type.equals("20") && store.course(id) != null) {
			Store.Course c = store.course(id);
			it.name = c.name;
			it.price = c.price;
			it.soldOut = "0".equals(c.nums);
			it.sell = () -> {
				c.num = plus(c.num, 1);
				c.nums = plus(c.nums, -1);
			};
		} else if (type.equals("30") && store.live(id) != null) {
			Store.Live l = store.live(id);
			it.name = l.name;
			it.price = l.price;
			it.soldOut = "0".equals(l.nums);
			it.sell = () -> {
				l.num = plus(l.num, 1);
				l.nums = plus(l.nums, -1);
			};
		} else {
			Store.Book b = store.book(id);
			String bussType = type.equals("10") ? "10" : type.equals("40") ? "20" : type.equals("50") ? "30" : "";
			if (b == null || !b.bussType.equals(bussType)) throw new Fail(StandInServer.NOT_FOUND, "商品不存在");
			it.name = b.name;
			it.price = b.price;
			// paper books and essay markings are bought once per use; the rest is owned once bought
			it.again = type.equals("50") || "10".equals(b.type) && type.equals("10");
			it.soldOut = "0".equals(b.num);
			it.sell = () -> {
				b.num = plus(b.num, -1);
				b.nums = plus(b.nums, 1);
			};
		}
		return it;
	}

	/** A count kept as a string, moved by d (never below 0); left alone when it is no number. */
	private static String plus(String n, int d) {
		try {
			return String.valueOf(Math.max(0, Integer.parseInt(n) + d));
		} catch (NumberFormatException e) {
			return n;
		}
	}

	/**
	 * Places an unpaid order ("10"). A free item is granted at once ("30"); an item the user already
	 * owns answers with the paid order ("30"), so the app treats it as bought.
	 */
	Object addOrder(Req r) throws Fail {
		Store.User u = user(r, "userId");
		String type = r.s("bussType"), id = r.s("bussId");
		Item it = item(type, id);
		if (!it.again)
			for (Store.Order o : store.orders)
				if (o.userId.equals(u.id) && o.orderType.equals(type) && o.bussId.equals(id) && o.orderStatus.equals("30"))
					return view(o);
		if (it.soldOut) throw new Fail(StandInServer.INVALID, "该商品已售罄");
		Store.Order o = new Store.Order();
		o.id = store.newId("o");
		o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id.substring(1);
		o.userId = u.id;
		o.orderType = type;
		o.bussId = id;
		o.bussName = it.name;
		o.money = it.price;
		o.orderStatus = "10";
		o.name = r.s("name");
		o.phone = r.s("phone");
		o.address = r.s("address");
		store.orders.add(o);
		if (Double.parseDouble(it.price) == 0) grant(o, it);
		return view(o);
	}

	/** Called by the app once the payment went through: marks the order paid and grants the item. */
	Object payOrder(Req r) throws Fail {
		Store.User u = user(r, "userId");
		Store.Order o = store.order(r.s("id"));
		if (o == null || !o.userId.equals(u.id)) throw new Fail(StandInServer.NOT_FOUND, "订单不存在");
		if (o.orderStatus.equals("40")) throw new Fail(StandInServer.INVALID, "订单已取消");
		if (o.orderStatus.equals("20")) throw new Fail(StandInServer.INVALID, "商品已售罄，订单已失效");
		if (o.orderStatus.equals("10")) {
			Item it = item(o.orderType, o.bussId);
			if (it.soldOut) {
				o.orderStatus = "20";
				throw new Fail(StandInServer.INVALID, "商品已售罄，订单已失效");
			}
			grant(o, it);
		}
		return view(o);
	}

	/**
	 * A paid order: the sale is counted, an address gets a shipment (the stand-in ships at once), a
	 * marking gets its row awaiting the photos. Courses, live classes and books count as owned
	 * through their paid order (Store.owns).
	 */
	private void grant(Store.Order o, Item it) {
		o.orderStatus = "30";
		it.sell.run();
		if (!o.address.isEmpty()) {
			Store.Shipment s = new Store.Shipment();
			s.id = store.newId("s");
			s.userId = o.userId;
			s.bussName = o.bussName;
			s.addressee = o.name;
			s.addresseePhone = o.phone;
			s.addresseeAddress = o.address;
			s.operator = "顺丰速运";
			s.number = "SF" + o.orderNo;
			s.status = "20";
			store.shipments.add(s);
		}
		if (o.orderType.equals("50")) {
			Store.Detail d = new Store.Detail();
			d.id = store.newId("d");
			d.userId = o.userId;
			d.orderId = o.id;
			d.bookId = o.bussId;
			d.bookName = o.bussName;
			d.createDate = Store.now();
			d.status = "2";
			store.details.add(d);
		}
	}

	private static Map<String, Object> view(Store.Order o) {
		return map("id", o.id, "orderNo", o.orderNo, "orderType", o.orderType, "orderStatus", o.orderStatus,
				"bussName", o.bussName, "money", o.money);
	}

	/** #55: newest first. */
	Object myOrder(Req r) throws Fail {
		Store.User u = user(r, "userId");
		List<Object> out = new ArrayList<Object>();
		for (Store.Order o : store.orders) if (o.userId.equals(u.id)) out.add(view(o));
		Collections.reverse(out);
		return page(out, r);
	}

	/** #56: only an unpaid order can be cancelled. */
	Object removeOrder(Req r) throws Fail {
		Store.Order o = store.order(r.s("id"));
		if (o == null) throw new Fail(StandInServer.NOT_FOUND, "订单不存在");
		if (!o.orderStatus.equals("10") && !o.orderStatus.equals("40"))
			throw new Fail(StandInServer.INVALID, "只能取消待支付的订单");
		o.orderStatus = "40";
		return view(o);
	}

	/** #57: newest first. */
	Object findMyLogistics(Req r) throws Fail {
		Store.User u = user(r, "userId");
		List<Object> out = new ArrayList<Object>();
		for (Store.Shipment s : store.shipments)
			if (s.userId.equals(u.id))
				out.add(map("id", s.id, "status", s.status, "bussName", s.bussName, "addressee", s.addressee,
						"addresseePhone", s.addresseePhone, "addresseeAddress", s.addresseeAddress,
						"operator", s.operator, "number", s.number));
		Collections.reverse(out);
		return page(out, r);
	}

	/** #58: confirms receipt of a shipped parcel. */
	Object updateMyLogistics(Req r) throws Fail {
		Store.Shipment s = null;
		for (Store.Shipment x : store.shipments) if (x.id.equals(r.s("id"))) s = x;
		if (s == null) throw new Fail(StandInServer.NOT_FOUND, "物流信息不存在");
		if (!s.status.equals("20") && !s.status.equals("30")) throw new Fail(StandInServer.INVALID, "该商品尚未发货");
		s.status = "30";
		return null;
	}
}
