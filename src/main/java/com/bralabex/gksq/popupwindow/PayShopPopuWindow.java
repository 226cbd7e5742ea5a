/*
 * Shows a sign-up and payment popup whose form rows depend on type and isAddress. Tapping pay_qd
 * first checks whether bookListInfo is already paid and may ask the user to confirm. It then
 * validates the form with checkInfo and checks the network, and postData sends an order built from
 * getData through OrdersService. When the order callback asks for payment, payOrder confirms the
 * price and passes the order to PayUtils. Success, or an order result that needs no payment,
 * closes the popup, reports true to the host's webCall and marks bookListInfo paid.
 */
package com.bralabex.gksq.popupwindow;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.bralabex.gksq.bean.BookListInfo;
import com.bralabex.gksq.bean.OrderInfo;
import com.bralabex.gksq.callback.OrdersInters;
import com.bralabex.gksq.callback.PayCall;
import com.bralabex.gksq.callback.webCall;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.orders.OrdersService;
import com.bralabex.gksq.payTools.PayUtils;
import com.bralabex.gksq.tools.MsgInfoTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.view.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class PayShopPopuWindow extends PopupWindow implements OnClickListener {
	private View mMenuView;
	private Context mContext;
	private LinearLayout pay_l1, pay_l2, pay_l3, pay_l4, pay_l5, pay_qd;
	private RadioGroup main_rg;
	private RadioButton nan, nv;
	private EditText name, address, tel, bknum, bkgw, bkmc;
	/**
	 * Sex code set only by the main_rg listener: "1" for R.id.nan and "2" for any other checked
	 * id. It stays null until the user picks one, so checkInfo rejects the form in the modes that
	 * require sex.
	 */
	private String CurrentSex;
	/**
	 * Value 1 selects the registration form, with rows pay_l1 to pay_l3 and the bknum, bkgw and
	 * bkmc fields; any other value uses the shorter form chosen by isAddress.
	 */
	private int type;
	private webCall mWebCall;

	private BookListInfo bookListInfo;

	private String webType;

	private String bussType;

	// 当前地址
	private TextView pay_address;
	/**
	 * Chooses between the two forms used when type is not 1: true requires an address, false
	 * requires sex. It also toggles pay_l4 and pay_l5.
	 */
	private boolean isAddress;
	private String bussId;

	public PayShopPopuWindow(Context context, int height, int type, String webType,
			String bussType, String bussId, boolean isAddress,
			BookListInfo bookListInfo) {
		super(context);
		this.isAddress = isAddress;
		this.mContext = context;
		this.type = type;
		this.webType = webType;
		this.bussType = bussType;
		this.bussId = bussId;
		// The host context must implement webCall, or this cast throws ClassCastException; every
		// purchase outcome is reported through it.
		mWebCall = (webCall) context;
		this.bookListInfo = bookListInfo;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the popup's own size settings apply: width is 8/10 of
		// the screen, computed in integer math (1080 px gives 864 px), and height wraps the
		// content.
		mMenuView = inflater.inflate(R.layout.view_alertdialogpop, null);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(PhoneUtils.getPhoneWidth(context) * 8 / 10);
		// 设置弹出窗体的高
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());

		// Views are bound only after setContentView, because initView looks them up inside
		// mMenuView.
		initView();
	}

	private void initView() {
		pay_l1 = (LinearLayout) mMenuView.findViewById(R.id.pay_l1);
		pay_l2 = (LinearLayout) mMenuView.findViewById(R.id.pay_l2);
		pay_l3 = (LinearLayout) mMenuView.findViewById(R.id.pay_l3);
		pay_l4 = (LinearLayout) mMenuView.findViewById(R.id.pay_ll4);
		pay_l5 = (LinearLayout) mMenuView.findViewById(R.id.pay_ll5);
		pay_qd = (LinearLayout) mMenuView.findViewById(R.id.pay_qd);
		pay_address = (TextView) mMenuView.findViewById(R.id.pay_address);
		main_rg = (RadioGroup) mMenuView.findViewById(R.id.main_rg);
		name = (EditText) mMenuView.findViewById(R.id.name);
		address = (EditText) mMenuView.findViewById(R.id.address);
		tel = (EditText) mMenuView.findViewById(R.id.tel);
		bknum = (EditText) mMenuView.findViewById(R.id.bknum);
		bkgw = (EditText) mMenuView.findViewById(R.id.bkgw);
		bkmc = (EditText) mMenuView.findViewById(R.id.bkmc);
		pay_qd.setOnClickListener(this);
		nan = (RadioButton) mMenuView.findViewById(R.id.nan);
		nv = (RadioButton) mMenuView.findViewById(R.id.nv);
		// Only type 1 reveals the extra registration rows; other types leave them as the layout
		// defines them.
		if (type == 1) {
			pay_l1.setVisibility(View.VISIBLE);
			pay_l2.setVisibility(View.VISIBLE);
			pay_l3.setVisibility(View.VISIBLE);

		}
		// Exactly one of pay_l4 and pay_l5 is shown, matching the fields that checkInfo will
		// require.
		if (isAddress) {
			pay_l4.setVisibility(View.VISIBLE);
			pay_l5.setVisibility(View.GONE);

		} else {
			pay_l4.setVisibility(View.GONE);
			pay_l5.setVisibility(View.VISIBLE);
		}
		main_rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.nan) {
					CurrentSex = "1";
				} else {
					CurrentSex = "2";
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_qd:
			// An isPay of "1" means the item was bought before. Only items whose bussType and type
			// are both "10" can be bought again, after confirmation; others only get an
			// informative dialog.
			if (bookListInfo.getIsPay().equals("1")) {
				if (bookListInfo.getBussType().equals("10")
						&& bookListInfo.getType().equals("10")) {
					new AlertDialog(mContext)
							.builder()
							.setTitle("温馨提示")
							.setMsg("您已经购买过，是否继续购买？")
							.setNegativeButton("继续",
									new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											// Repurchase goes through the same validation and
											// network gate as a first purchase.
											if (checkInfo()
													&& PhoneUtils
															.checkNetwork(
																	mContext,
																	true)) {
												postData();
											}
										}
									})
							.setPositiveButton("取消",
									new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											// Cancel reports false to the host but leaves this
											// popup open.
											mWebCall.noteCall(false);
										}
									}).show();
				} else {
					new AlertDialog(mContext)
							.builder()
							.setTitle("温馨提示")
							.setMsg("您已经购买过，无需再次购买！")
							.setNegativeButton("知道了",
									new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											// Closes the popup and reports false, because no
											// purchase took place.
											dismiss();
											mWebCall.noteCall(false);
										}
									}).show();
				}
			} else {
				if (checkInfo() && PhoneUtils.checkNetwork(mContext, true)) {
					postData();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The callback is registered before AddOrder so that the result can be handled. An isOrder of
	 * true means the order needs payment and goes to payOrder. False is treated as a completed
	 * purchase: the popup closes, the host gets true and the item is marked paid.
	 */
	private void postData() {
		OrdersService ordersService = new OrdersService(mContext);
		ordersService.setOrder(new OrdersInters() {
			@Override
			public void AddOrders(boolean isOrder, OrderInfo orderInfo) {
				if (isOrder) {
					payOrder(orderInfo);
				} else {
					dismiss();
					mWebCall.noteCall(true);
					bookListInfo.setIsPay("1");
				}
			}

		});
		// The form payload from getData is read at call time, after checkInfo has already passed.
		ordersService.AddOrder(bussId, bookListInfo.getName(), bussType,
				bookListInfo.getPrice(), getData(), webType);
	}

	// 判断报名信息
	private boolean checkInfo() {
		// Checks run in a fixed order and stop at the first failure, showing its message as a
		// toast. The phone is tested for emptiness before PhoneUtils.isMobileNO checks its format.
		// Type 1 needs name, sex, phone, bknum, bkgw and bkmc. Otherwise isAddress mode needs
		// name, address and phone, and the remaining mode needs name, sex and phone.
		if (type == 1) {
			if (name.getText().toString().isEmpty()) {
				Toas.ShowInfo(mContext, "姓名不能为空！");
				return false;
			}
			if (CurrentSex == null || CurrentSex.equals("")) {
				Toas.ShowInfo(mContext, "性别不能为空！");
				return false;
			}
			if (tel.getText().toString().isEmpty()) {
				Toas.ShowInfo(mContext, "手机号码不能为空！");
				return false;
			}
			if (!PhoneUtils.isMobileNO(tel.getText().toString())) {
				Toas.ShowInfo(mContext, "手机号码不合法！");
				return false;
			}				
			if (bknum.getText().toString().isEmpty()) {
				Toas.ShowInfo(mContext, "报考人数不能为空！");
				return false;
			}	
			if (bkgw.getText().toString().isEmpty()) {
				Toas.ShowInfo(mContext, "报考岗位不能为空！");
				return false;
			}
			if (bkmc.getText().toString().isEmpty()) {
				Toas.ShowInfo(mContext, "报考名次不能为空！");
				return false;
			}
		} else {
			if (isAddress) {
				if (name.getText().toString().isEmpty()) {
					Toas.ShowInfo(mContext, "姓名不能为空！");
					return false;
				}
				if (address.getText().toString().isEmpty()) {
					Toas.ShowInfo(mContext, "地址不能为空！");
					return false;
				}
				if (tel.getText().toString().isEmpty()) {
					Toas.ShowInfo(mContext, "手机号码不能为空！");
					return false;
				}
				if (!PhoneUtils.isMobileNO(tel.getText().toString())) {
					Toas.ShowInfo(mContext, "手机号码不合法！");
					return false;
				}				
			} else {
				if (name.getText().toString().isEmpty()) {
					Toas.ShowInfo(mContext, "姓名不能为空！");
					return false;
				}
				if (CurrentSex == null || CurrentSex.equals("")) {
					Toas.ShowInfo(mContext, "性别不能为空！");
					return false;
				}
				if (tel.getText().toString().isEmpty()) {
					Toas.ShowInfo(mContext, "手机号码不能为空！");
					return false;
				}
				if (!PhoneUtils.isMobileNO(tel.getText().toString())) {
					Toas.ShowInfo(mContext, "手机号码不合法！");
					return false;
				}				
			}
		}
		return true;
	}

	// 获取报名信息
	private Data getData() {
		// Sets exactly the fields that checkInfo validated for the current mode, so a field hidden
		// in this mode is not set.
		Data data = new Data();
		if (type == 1) {
			data.setName(name.getText().toString());
			data.setSex(CurrentSex);
			data.setPhone(tel.getText().toString());
			data.setStation(bkgw.getText().toString());
			data.setCandidatesNum(bknum.getText().toString());
			data.setPlace(bkmc.getText().toString());
		} else {
			data.setName(name.getText().toString());
			if (isAddress) {
				data.setAddress(address.getText().toString());
			} else {
				data.setSex(CurrentSex);
			}
			data.setPhone(tel.getText().toString());
		}
		return data;
	}

	/**
	 * Builds a key from the current time as MMddHHmmss (10 characters) followed by the digits of a
	 * random int, then cuts it to 15 characters. For example, 0312143005 and 123456789 give
	 * 031214300512345. A negative random int puts its minus sign at position 10.
	 */
	private String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	// 确认支付
	private void payOrder(final OrderInfo orderInfo) {
		// Asks the user to confirm the price before paying. Here the negative button is the pay
		// action, and the positive button cancels and dismisses.
		new AlertDialog(mContext).builder().setMsg("您确定花费" + "" + bookListInfo.getPrice() + "元购买？")
				.setNegativeButton("支付", new OnClickListener() {

					@Override
					public void onClick(View v) {
						PayUtils payUtils = new PayUtils(mContext);
						// The callback is set before pay so that the result is delivered. Success
						// closes the popup, reports true and marks the item paid; failure shows
						// the returned message and keeps the popup open.
						payUtils.setIsPay(new PayCall() {
							@Override
							public void IsPay(boolean isPay, OrderInfo orderInfo,
									String msg) {
								if (isPay) {
									dismiss();
									mWebCall.noteCall(true);
									bookListInfo.setIsPay("1");
								} else {
									MsgInfoTools.getInfo(mContext,msg);
								}
							}
						});
						payUtils.pay(orderInfo);
					}
				}).setPositiveButton("取消", new OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				}).show();
	}

}
