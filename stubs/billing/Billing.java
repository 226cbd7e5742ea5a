// Stand-in for the payment provider's SDK behind payTools.PayUtils: no money moves. A payment
// request is answered with the value of `paid`, which is false (unpaid) unless a test sets it.
package billing;

public class Billing {

	/** The answer to every payment request; tests set it to true to have orders paid. */
	public static boolean paid = false;

	/** Asks the provider to pay the order; answers whether it was paid. */
	public static boolean pay(String orderNo, String money) {
		return paid;
	}
}
